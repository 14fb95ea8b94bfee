package com.teltario.shop.bean;

/**
 * A tree that can be walked from its root and flattened into Node rows.
 */
public interface NodeInterface {
    /**
     * This tree node as a Node.
     */
    Node getNode();

    /**
     * The child at index as a Node, or null past the end.
     */
    Node getChild(int index);

    int getChildrenSize();

    /**
     * The child at index itself, so its own children can be walked; null past the end.
     */
    NodeInterface getChildSelf(int index);
}

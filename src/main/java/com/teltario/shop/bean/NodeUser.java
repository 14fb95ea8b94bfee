/*
 * Wraps a user and its subordinates in NodeInterface the same way. Each Node carries id and
 * userCname, and getChildSelf returns child records from childUsers for deeper walks.
 */
package com.teltario.shop.bean;

import java.util.List;

public class NodeUser implements NodeInterface {
    public int id;
    public String userCname;
    public List<NodeUser> childUsers;//lower level

    @Override
    public Node getNode() {
        return toNode(this);
    }

    @Override
    public Node getChild(int index) {
        if (childUsers == null || childUsers.size() <= index) {
            return null;
        }
        return toNode(childUsers.get(index));
    }

    @Override
    public int getChildrenSize() {
        return childUsers == null ? 0 : childUsers.size();
    }

    @Override
    public NodeInterface getChildSelf(int index) {
        if (childUsers != null && childUsers.size() > index) {
            return childUsers.get(index);
        }
        return null;
    }

    private Node toNode(NodeUser user) {
        Node node = new Node();
        node.id = user.id;
        // Always -1, so callers cannot read a parent from the Node itself.
        node.pId = -1;
        node.content = user.userCname;
        return node;
    }
}

package com.teltario.shop.bean;

import java.util.List;

/**
 * Area tree node; children live in areaDivisions.
 */
public class NodeArea implements NodeInterface {
    public int areaId;
    public String areaName;
    public List<NodeArea> areaDivisions;//lower level

    @Override
    public Node getNode() {
        return toNode(this);
    }

    @Override
    public Node getChild(int index) {
        // Only an index at or past the end returns null; a null list counts as empty.
        if (areaDivisions == null || areaDivisions.size() <= index) {
            return null;
        }
        return toNode(areaDivisions.get(index));
    }

    @Override
    public int getChildrenSize() {
        return areaDivisions == null ? 0 : areaDivisions.size();
    }

    @Override
    public NodeInterface getChildSelf(int index) {
        if (areaDivisions != null && areaDivisions.size() > index) {
            return areaDivisions.get(index);
        }
        return null;
    }

    private Node toNode(NodeArea area) {
        Node node = new Node();
        node.id = area.areaId;
        // pId starts at -1; the walk that flattens the tree sets it to the parent's id.
        node.pId = -1;
        node.content = area.areaName;
        return node;
    }
}

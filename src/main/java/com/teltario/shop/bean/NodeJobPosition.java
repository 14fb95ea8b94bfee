/*
 * Presents a job-position record through NodeInterface for tree-style display. getNode and
 * getChild turn a record into a Node holding jobId and jobName. getChildSelf returns the nested
 * record itself, so a caller can descend through userJobs level by level.
 */
package com.teltario.shop.bean;

import java.util.List;

public class NodeJobPosition implements NodeInterface {
    public int legwork;
    public int jobId;
    public int productLineId;
    public int isPlateForm;
    public int isAsus;
    public int parentJobId;
    public String jobName;
    public int isProduct;

    public String productLineName;
    public List<NodeJobPosition> userJobs;//lower level

    @Override
    public Node getNode() {
        return toNode(this);
    }

    @Override
    public Node getChild(int index) {
        // An index at or past the end, or a null list, yields null instead of throwing.
        if (userJobs == null || userJobs.size() <= index) {
            return null;
        }
        return toNode(userJobs.get(index));
    }

    @Override
    public int getChildrenSize() {
        return userJobs == null ? 0 : userJobs.size();
    }

    @Override
    public NodeInterface getChildSelf(int index) {
        if (userJobs != null && userJobs.size() > index) {
            return userJobs.get(index);
        }
        return null;
    }

    private Node toNode(NodeJobPosition jobPosition) {
        Node node = new Node();
        node.id = jobPosition.jobId;
        // Parent id is always -1, so the hierarchy exists only as nesting in userJobs.
        node.pId = -1;
        node.content = jobPosition.jobName;
        return node;
    }
}

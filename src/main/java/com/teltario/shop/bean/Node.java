package com.teltario.shop.bean;

/**
 * One row of a flattened tree, as used by the tree pickers. A negative pId marks a top-level
 * node; a child's pId is its parent's id.
 */
public class Node {
    public int id;
    public int pId;
    public String content;//text shown in the picker
    public boolean checked;
}

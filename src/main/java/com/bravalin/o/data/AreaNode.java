package com.bravalin.o.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 项目树（国家、省、城市、区域、项目、楼栋、单元）中的一个节点：节点信息、父节点与子节点。
 * 整棵树可放进 Intent 传递；checked 为选择通行区域时的勾选状态。
 */
public class AreaNode implements Serializable {
    private static final long serialVersionUID = 1L;

    private RetArea.AreaInfo info;
    private AreaNode parent;
    private List<AreaNode> children = new ArrayList<AreaNode>();
    private boolean checked;

    public RetArea.AreaInfo getInfo() {
        return info;
    }

    public void setInfo(RetArea.AreaInfo info) {
        this.info = info;
    }

    public AreaNode getParent() {
        return parent;
    }

    public void setParent(AreaNode parent) {
        this.parent = parent;
    }

    /**
     * Never null; a leaf has an empty list.
     */
    public List<AreaNode> getChildren() {
        return children;
    }

    /**
     * A null list is stored as an empty one, so getChildren stays non-null.
     */
    public void setChildren(List<AreaNode> children) {
        this.children = children == null ? new ArrayList<AreaNode>() : children;
    }

    public void addChildNode(AreaNode child) {
        children.add(child);
    }

    /**
     * The level of the node's info in the tree, or 0 without info.
     */
    public int getLevel() {
        return info == null ? 0 : info.getLevel();
    }

    public boolean hasChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}

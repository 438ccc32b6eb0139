/*
 * Only id, viewType and select have setters here; the other fields are read-only.
 */
package com.bravalin.o.data;

import java.io.Serializable;

/**
 * 商家下的一个商品分类（页签）；viewType "01" 列表展示，"02" 瀑布流；select 为弹出菜单中的选中状态
 */
public class BusProductClassifyBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String classifyName;
    private String classifyCode;
    private String viewType;
    private String img;
    private String img2;
    /**
     * Local state for the pop-up menu, unlike the other fields.
     */
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClassifyName() {
        return classifyName;
    }

    public String getClassifyCode() {
        return classifyCode;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public String getImg() {
        return img;
    }

    public String getImg2() {
        return img2;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * True when the products of this category are shown as a list ("01"), false for the staggered grid.
     */
    public boolean isLinearManager() {
        // The constant comes first, so a null viewType gives false (grid) without throwing; any
        // value other than "01", such as "02", also means grid.
        return "01".equals(viewType);
    }
}

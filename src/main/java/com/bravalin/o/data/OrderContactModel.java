/*
 * Holds one delivery address for an order: contact name and phone, community, project, building
 * and area ids, and two address texts. It can be filled field by field, copied from a shipping
 * address record, checked for emptiness and blanked. It is Serializable, so an instance can be
 * stored or passed whole.
 */
package com.bravalin.o.data;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 订单 - 收货地址类
 *
 */
public class OrderContactModel implements Serializable {
    /**
     * Fixed so that serialized instances still deserialize after compatible changes to the class.
     */
    private static final long serialVersionUID = 1603575640720749985L;
    private String id;
    private String userName;
    private String userPhone;
    private String cellName;
    private String projectId;

    /**
     * 详细地址
     */
    private String addr;
    /**
     * 如 小区名:1号楼1单元123室
     */
    private String viewAddList;

    private String areaId;
    private String buildingId;

    /**
     * datatype
     */
    private int dataType = 0;

    /**
     * dataType is the only value set here; every other field starts null until copy or a setter
     * fills it.
     */
    public OrderContactModel(int dataType) {
        super();
        this.dataType = dataType;
    }

    /**
     * Copies nine address fields from the shipping record. dataType is left unchanged, so a copied
     * instance keeps its own type.
     */
    public void copy(RetShippingAddress.ShippingAddressInfo model) {
        this.id = model.getId();
        this.userName = model.getUserName();
        this.userPhone = model.getUserPhone();
        this.cellName = model.getCellName();
        this.projectId = model.getProjectId();
        this.addr = model.getAddr();
        this.viewAddList = model.getViewAddList();
        this.buildingId = model.getBuildingId();
        this.areaId = model.getAreaId();
    }

    public String getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getCellName() {
        return cellName;
    }

    /**
     * A null or empty project id comes back as an empty string; the other getters return fields as
     * stored.
     */
    public String getProjectId() {
        return TextUtils.isEmpty(projectId) ? "" : projectId;
    }

    public String getAddr() {
        return addr;
    }

    public String getViewAddList() {
        return viewAddList;
    }

    public int getDataType() {
        return dataType;

    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public void setCellName(String cellName) {
        this.cellName = cellName;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setViewAddList(String viewAddList) {
        this.viewAddList = viewAddList;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    /**
     * True if any one of id, phone, name or display address is null or empty; projectId, addr,
     * areaId and buildingId are not checked.
     */
    public boolean isEmptyAddress() {
        return TextUtils.isEmpty(id) || TextUtils.isEmpty(userPhone) || TextUtils.isEmpty(userName) ||
                TextUtils.isEmpty(viewAddList);
    }

    /**
     * Sets exactly the four fields checked by isEmptyAddress to empty strings, so that method
     * returns true afterwards; the other fields keep their values.
     */
    public void setEmptyAddress() {
        id = "";
        userPhone = "";
        userName = "";
        viewAddList = "";
    }
}

/*
 * Serializable data holder for a meeting room's details: status, name, prices, deposit, capacity,
 * contact, images, identifiers, labels and reviews. Most fields have plain getter and setter
 * pairs, but the review list, the three labels and the enterprise name have no setter here. Two
 * methods turn string flags into booleans. Each treats null or empty as false and only the exact
 * text "1" as true.
 */
package com.bravalin.o.ework.data;

import android.text.TextUtils;

import com.bravalin.o.data.RetFoodDetails;

import java.io.Serializable;
import java.util.List;

public class MeetingRoomDetailModel implements Serializable {

    /**
     * Fixing the serial version means the stream identity no longer depends on the shape of the
     * class; changing this number makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = -1490873183934628780L;

    private String enabledStatus;
    private String id;
    private String name;
    /**
     * Prices and the bond are float, so decimal amounts such as 0.1 are held approximately; sums
     * of several prices can drift in the last digits.
     */
    private float originalPrice;
    private float lowestPrice;
    private float price;
    private float bond;
    /**
     * Whole-number capacity; an unset value stays 0, since int fields default to zero.
     */
    private int maxNum;
    private String manger;
    private String tel;
    private String boardroomImages;
    private String code;
    private String unitName;
    private String priceUnit;
    private String originalPriceUnit;


    private String isLike;// like 1 0
    private String evaluationCount;// 评论的总个数
    /**
     * Review entries reuse the nested element type of RetFoodDetails; the list is exposed only
     * through getEvaluation, which hands back the stored reference.
     */
    private List<RetFoodDetails.EvaluationInfo> evaluation;

    private String boardroomLabel1;//  原价标签
    private String boardroomLabel2;//  成员名称标签
    private String boardroomLabel3;//  是否清单跳转 1 :有清单

    private String productId;
    private String unitId;
    private String enterPriseName;


    public String getEnabledStatus() {
        return enabledStatus;
    }

    public void setEnabledStatus(String enabledStatus) {
        this.enabledStatus = enabledStatus;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(float originalPrice) {
        this.originalPrice = originalPrice;
    }

    public float getLowestPrice() {
        return lowestPrice;
    }

    public void setLowestPrice(float lowestPrice) {
        this.lowestPrice = lowestPrice;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getBond() {
        return bond;
    }

    public void setBond(float bond) {
        this.bond = bond;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public String getManger() {
        return manger;
    }

    public void setManger(String manger) {
        this.manger = manger;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getBoardroomImages() {
        return boardroomImages;
    }

    public void setBoardroomImages(String boardroomImages) {
        this.boardroomImages = boardroomImages;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public String getOriginalPriceUnit() {
        return originalPriceUnit;
    }

    public void setOriginalPriceUnit(String originalPriceUnit) {
        this.originalPriceUnit = originalPriceUnit;
    }

    /**
     * TextUtils.isEmpty returns false for null or empty text, which also keeps equals from running
     * on null; otherwise the result is true only for exactly "1", so "0", " 1" or "true" all give
     * false.
     */
    public boolean getIsLike() {
        return TextUtils.isEmpty(isLike) ? false : isLike.equals("1");
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public String getEvaluationCount() {
        return evaluationCount;
    }

    public void setEvaluationCount(String evaluationCount) {
        this.evaluationCount = evaluationCount;
    }

    public List<RetFoodDetails.EvaluationInfo> getEvaluation() {
        return evaluation;
    }

    public String getBoardroomLabel1() {
        return boardroomLabel1;
    }

    public String getBoardroomLabel2() {
        return boardroomLabel2;
    }

    /**
     * Applies the getIsLike rule to boardroomLabel3, so a missing label counts as no detail page.
     */
    public boolean haveWebDetail() {
        // boardroomLabel3 为 "1" 时有清单详情
        return TextUtils.isEmpty(boardroomLabel3) ? false : boardroomLabel3.equals("1");
    }

    public String getEnterPriseName() {
        return enterPriseName;
    }
}

/*
 * Gathers what a product detail page shows: the product, its specifications, delivery project,
 * flags, tags, reviews and sale counters, all without setters. Two tag forms sit side by side:
 * label holds plain strings, while labels holds structured entries from RetFoodDetails. Reviews
 * reuse RetFoodDetails' review type as well. Counts such as evaluationCount, joinedTotal and
 * remindMinite stay strings and need parsing before any arithmetic.
 */
package com.bravalin.o.data;

import java.io.Serializable;
import java.util.List;

/**
 * 商品详情：desc 是否有图文详情，hasCourtesy 是否有优惠券，label 标签文字，evaluationCount 评价总数（数字字符串），
 * joinedTotal 团购已参团人数，remindMinite 抢购开始前提醒的分钟数
 */
public class ProductDetailModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private ProductModel product;
    private List<ProductSpecificationModel> spec;
    private String deliveryPrj;
    private String deliveryPrjName;
    /**
     * Both boolean flags read false unless set, so a missing value means no detail content and no
     * coupons.
     */
    private boolean desc;
    private boolean hasCourtesy;
    private List<String> label;
    private List<RetFoodDetails.LabelInfo> labels;
    private String evaluationCount;
    private List<RetFoodDetails.EvaluationInfo> evaluation;
    private String joinedTotal;
    private String remindMinite;

    public ProductModel getProduct() {
        return product;
    }

    public List<ProductSpecificationModel> getSpec() {
        return spec;
    }

    public String getDeliveryPrj() {
        return deliveryPrj;
    }

    public String getDeliveryPrjName() {
        return deliveryPrjName;
    }

    public boolean isDesc() {
        return desc;
    }

    public boolean isHasCourtesy() {
        return hasCourtesy;
    }

    public List<String> getLabel() {
        return label;
    }

    public List<RetFoodDetails.LabelInfo> getLabels() {
        return labels;
    }

    public String getEvaluationCount() {
        return evaluationCount;
    }

    public List<RetFoodDetails.EvaluationInfo> getEvaluation() {
        return evaluation;
    }

    public String getJoinedTotal() {
        return joinedTotal;
    }

    public String getRemindMinite() {
        return remindMinite;
    }
}

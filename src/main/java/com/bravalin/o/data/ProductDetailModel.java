package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 商品详情：desc 是否有图文详情，hasCourtesy 是否有优惠券，label 标签文字，evaluationCount 评价总数（数字字符串），
 * joinedTotal 团购已参团人数，remindMinite 抢购开始前提醒的分钟数
 */
public class ProductDetailModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final String TAG = "ProductDetailModel";

    private ProductModel product;
    private List<ProductSpecificationModel> spec;
    private String deliveryPrj;
    private String deliveryPrjName;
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

    public void setProduct(ProductModel product) {
        this.product = product;
    }

    public List<ProductSpecificationModel> getSpec() {
        return spec;
    }

    public void setSpec(List<ProductSpecificationModel> spec) {
        this.spec = spec;
    }

    public String getDeliveryPrj() {
        return deliveryPrj;
    }

    public void setDeliveryPrj(String deliveryPrj) {
        this.deliveryPrj = deliveryPrj;
    }

    public String getDeliveryPrjName() {
        return deliveryPrjName;
    }

    public void setDeliveryPrjName(String deliveryPrjName) {
        this.deliveryPrjName = deliveryPrjName;
    }

    public boolean isDesc() {
        return desc;
    }

    public void setDesc(boolean desc) {
        this.desc = desc;
    }

    public boolean isHasCourtesy() {
        return hasCourtesy;
    }

    public void setHasCourtesy(boolean hasCourtesy) {
        this.hasCourtesy = hasCourtesy;
    }

    public List<String> getLabel() {
        return label;
    }

    public void setLabel(List<String> label) {
        this.label = label;
    }

    public List<RetFoodDetails.LabelInfo> getLabels() {
        return labels;
    }

    public void setLabels(List<RetFoodDetails.LabelInfo> labels) {
        this.labels = labels;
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

    public void setEvaluation(List<RetFoodDetails.EvaluationInfo> evaluation) {
        this.evaluation = evaluation;
    }

    public String getJoinedTotal() {
        return joinedTotal;
    }

    public void setJoinedTotal(String joinedTotal) {
        this.joinedTotal = joinedTotal;
    }

    public String getRemindMinite() {
        return remindMinite;
    }

    public void setRemindMinite(String remindMinite) {
        this.remindMinite = remindMinite;
    }

    public void print() {
        if (product != null) {
            product.print();
        } else {
            LogUtils.d(TAG, "product:null");
        }
        if (spec == null) {
            LogUtils.d(TAG, "spec:null");
        } else {
            LogUtils.d(TAG, "spec:size=" + spec.size());
            for (ProductSpecificationModel item : spec) {
                if (item != null) {
                    item.print();
                }
            }
        }
        LogUtils.d(TAG, "deliveryPrj=" + deliveryPrj);
        LogUtils.d(TAG, "deliveryPrjName=" + deliveryPrjName);
        LogUtils.d(TAG, "desc=" + desc);
        LogUtils.d(TAG, "hasCourtesy=" + hasCourtesy);
        LogUtils.d(TAG, "label=" + label);
        if (labels == null) {
            LogUtils.d(TAG, "labels:null");
        } else {
            LogUtils.d(TAG, "labels:size=" + labels.size());
            for (RetFoodDetails.LabelInfo item : labels) {
                if (item != null) {
                    item.print();
                }
            }
        }
        LogUtils.d(TAG, "evaluationCount=" + evaluationCount);
        if (evaluation == null) {
            LogUtils.d(TAG, "evaluation:null");
        } else {
            LogUtils.d(TAG, "evaluation:size=" + evaluation.size());
            for (RetFoodDetails.EvaluationInfo item : evaluation) {
                if (item != null) {
                    item.print();
                }
            }
        }
        LogUtils.d(TAG, "joinedTotal=" + joinedTotal);
        LogUtils.d(TAG, "remindMinite=" + remindMinite);
    }
}

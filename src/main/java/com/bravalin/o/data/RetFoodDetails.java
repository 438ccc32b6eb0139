/*
 * Bundles one product's detail reply: the product itself as a RetFoodList.FoodInfo, its labels, a
 * list of evaluations and an evaluation count string. print logs the result fields, then each part
 * in that order, writing a null marker for any absent part; clear nulls all four parts and leaves
 * code and describe. The outer class has no setters, so its fields come only from field-level
 * filling.
 */
package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 商品详情（老版订餐）：商品、标签、最新评价与评价总数
 */
public class RetFoodDetails extends RetBase {
    private static final String TAG = "FoodDetails";

    /**
     * 商品标签
     */
    public static class LabelInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        private static final String TAG = "LabelInfo";

        /**
         * labelName has no getter; print is its only reader.
         */
        private String labelType;
        private String labelName;

        public String getLabelType() {
            return labelType;
        }

        public void print() {
            LogUtils.d(TAG, "labelType=" + labelType);
            LogUtils.d(TAG, "labelName=" + labelName);
        }
    }

    /**
     * 一条评价：evaluationVal 评分，evaluationImage 逗号分隔的图片；dataType 1 为列表尾行
     */
    public static class EvaluationInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        private static final String TAG = "EvaluationInfo";

        /** 0 = data row; other values mark extra list rows (footer, header ...). */
        private int dataType = 0;
        /**
         * id has no getter; print is its only reader.
         */
        private String id;
        private String userImage;
        private String userName;
        private String tel;
        private String evaluationContent;
        /**
         * A float, so an absent score reads as 0.0 rather than null, logged as evaluationVal=0.0.
         */
        private float evaluationVal;
        private String evaluationImage;
        private String createTime;

        public EvaluationInfo() {
        }

        /**
         * Builds a marker row such as a footer: dataType is set and every other field keeps its
         * default, so the score is 0.0 and the strings are null.
         */
        public EvaluationInfo(int dataType) {
            this.dataType = dataType;
        }

        public int getDataType() {
            return dataType;
        }

        public String getUserImage() {
            return userImage;
        }

        public String getUserName() {
            return userName;
        }

        public String getTel() {
            return tel;
        }

        public String getEvaluationContent() {
            return evaluationContent;
        }

        public float getEvaluationVal() {
            return evaluationVal;
        }

        public String getEvaluationImage() {
            return evaluationImage;
        }

        public String getCreateTime() {
            return createTime;
        }

        /**
         * dataType is not logged; a marker row shows null strings and evaluationVal=0.0.
         */
        public void print() {
            LogUtils.d(TAG, "id=" + id);
            LogUtils.d(TAG, "userImage=" + userImage);
            LogUtils.d(TAG, "userName=" + userName);
            LogUtils.d(TAG, "tel=" + tel);
            LogUtils.d(TAG, "evaluationContent=" + evaluationContent);
            LogUtils.d(TAG, "evaluationVal=" + evaluationVal);
            LogUtils.d(TAG, "evaluationImage=" + evaluationImage);
            LogUtils.d(TAG, "createTime=" + createTime);
        }
    }

    /**
     * Shares RetFoodList's item type, so the product prints through FoodInfo.print.
     */
    private RetFoodList.FoodInfo foodInfo;
    private List<LabelInfo> labelList;
    private List<EvaluationInfo> evaluationList;
    /**
     * Kept apart from evaluationList; nothing here ties the count to the list size.
     */
    private String evaluationCount;

    public RetFoodDetails() {
        super(TAG);
    }

    public RetFoodList.FoodInfo getFoodInfo() {
        return foodInfo;
    }

    public List<LabelInfo> getLabelList() {
        return labelList;
    }

    public List<EvaluationInfo> getEvaluationList() {
        return evaluationList;
    }

    public String getEvaluationCount() {
        return evaluationCount;
    }

    @Override
    public void print() {
        super.print();
        if (foodInfo != null) {
            foodInfo.print();
        } else {
            LogUtils.d(TAG, "foodInfo:null");
        }
        // Each list logs "null" or its size, then only its non-null items, e.g. two labels with
        // one null log size=2 and one label dump.
        if (labelList == null) {
            LogUtils.d(TAG, "labelList:null");
        } else {
            LogUtils.d(TAG, "labelList:size=" + labelList.size());
            for (LabelInfo item : labelList) {
                if (item != null) {
                    item.print();
                }
            }
        }
        if (evaluationList == null) {
            LogUtils.d(TAG, "evaluationList:null");
        } else {
            LogUtils.d(TAG, "evaluationList:size=" + evaluationList.size());
            for (EvaluationInfo item : evaluationList) {
                if (item != null) {
                    item.print();
                }
            }
        }
        LogUtils.d(TAG, "evaluationCount=" + evaluationCount);
    }

    /** Drops the payload; code and describe stay. */
    @Override
    public void clear() {
        foodInfo = null;
        labelList = null;
        evaluationList = null;
        evaluationCount = null;
    }
}

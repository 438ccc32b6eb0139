/*
 * Holds one page of product evaluations, using the same EvaluationInfo rows as RetFoodDetails.
 * print logs the result fields, then "null" or the list size and each non-null row; clear drops
 * the list.
 */
package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

import java.util.List;

/**
 * 商品评价分页列表
 */
public class RetFoodRate extends RetBase {
    private static final String TAG = "FoodRate";

    /**
     * getEvaluationList returns this list itself, so appending a page or a footer row changes the
     * reply object.
     */
    private List<RetFoodDetails.EvaluationInfo> evaluationList;

    public RetFoodRate() {
        super(TAG);
    }

    public List<RetFoodDetails.EvaluationInfo> getEvaluationList() {
        return evaluationList;
    }

    public void setEvaluationList(List<RetFoodDetails.EvaluationInfo> evaluationList) {
        this.evaluationList = evaluationList;
    }

    @Override
    public void print() {
        super.print();
        if (evaluationList == null) {
            LogUtils.d(TAG, "evaluationList:null");
        } else {
            LogUtils.d(TAG, "evaluationList:size=" + evaluationList.size());
            for (RetFoodDetails.EvaluationInfo item : evaluationList) {
                if (item != null) {
                    item.print();
                }
            }
        }
    }

    /** Drops the payload; code and describe stay. */
    @Override
    public void clear() {
        evaluationList = null;
    }
}

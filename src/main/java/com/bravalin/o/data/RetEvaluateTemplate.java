/*
 * Returns an evaluation template: a list of EvaluateInfo items, each with an id, a name and a
 * score string. Only evaluateVal has a setter, so the score is the one field that can change after
 * loading; print logs the result fields then every non-null item, and clear drops the list.
 */
package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 评价模板：每一项评价指标及用户打的分
 */
public class RetEvaluateTemplate extends RetBase {
    private static final String TAG = "EvaluateTemplate";

    /**
     * 一项评价指标；evaluateVal 为用户给的分值（界面上修改）
     */
    public static class EvaluateInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        private static final String TAG = "EvaluateInfo";

        private String id;
        private String evaluateName;
        /**
         * A string, not a number; this class neither parses nor range-checks it.
         */
        private String evaluateVal;

        public String getId() {
            return id;
        }

        public String getEvaluateName() {
            return evaluateName;
        }

        public String getEvaluateVal() {
            return evaluateVal;
        }

        public void setEvaluateVal(String evaluateVal) {
            this.evaluateVal = evaluateVal;
        }

        public void print() {
            LogUtils.d(TAG, "id=" + id);
            LogUtils.d(TAG, "evaluateName=" + evaluateName);
            LogUtils.d(TAG, "evaluateVal=" + evaluateVal);
        }
    }

    /**
     * getList returns this list itself, so scores set on its items are visible through the reply
     * object.
     */
    private List<EvaluateInfo> list;

    public RetEvaluateTemplate() {
        super(TAG);
    }

    public List<EvaluateInfo> getList() {
        return list;
    }

    public void setList(List<EvaluateInfo> list) {
        this.list = list;
    }

    @Override
    public void print() {
        super.print();
        if (list == null) {
            LogUtils.d(TAG, "list:null");
        } else {
            LogUtils.d(TAG, "list:size=" + list.size());
            // Null items are skipped; the size line still counts them.
            for (EvaluateInfo item : list) {
                if (item != null) {
                    item.print();
                }
            }
        }
    }

    /** Drops the payload; code and describe stay. */
    @Override
    public void clear() {
        list = null;
    }
}

package com.bravalin.o.data;

import com.bravalin.o.utils.LogUtils;

import java.io.Serializable;

/**
 * 标签云中的一个标签
 */
public class HomePageDetailLabelModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final String TAG = "HomePageDetailLabelModel";

    private String labelWords;

    public String getLabelWords() {
        return labelWords;
    }

    public void setLabelWords(String labelWords) {
        this.labelWords = labelWords;
    }

    public void print() {
        LogUtils.d(TAG, "labelWords=" + labelWords);
    }
}

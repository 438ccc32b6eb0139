/*
 * An id and a value fixed at construction; with no getters, only a serializer that reads fields
 * directly can reach them.
 */
package com.bravalin.o.data;

import java.io.Serializable;

/**
 * 提交评价时的一项评分（以 JSON 提交）
 */
public class SaveEvaluateInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String evaluateVal;

    public SaveEvaluateInfo(String id, String evaluateVal) {
        this.id = id;
        this.evaluateVal = evaluateVal;
    }
}

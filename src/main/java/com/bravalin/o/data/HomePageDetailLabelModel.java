/*
 * Wraps a single tag text; getLabelWords returns null when no text was supplied.
 */
package com.bravalin.o.data;

import java.io.Serializable;

/**
 * 标签云中的一个标签
 */
public class HomePageDetailLabelModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String labelWords;

    public String getLabelWords() {
        return labelWords;
    }
}

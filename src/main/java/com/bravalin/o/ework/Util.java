/*
 * Turns one comma-separated string into a list of its parts, used for pictures and labels.
 */
package com.bravalin.o.ework;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * ework 工具
 */
public class Util {

    /**
     * 拆分逗号分隔的列表（图片地址、标签），去掉空白和空项；null 得到空列表
     */
    public static ArrayList<String> getImageList(String commaList) {
        ArrayList<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(commaList)) {
            for (String item : commaList.split(",")) {
                // Items that hold only spaces are skipped, so " a.jpg, ,b.jpg" yields [a.jpg,
                // b.jpg].
                if (!TextUtils.isEmpty(item.trim())) {
                    list.add(item.trim());
                }
            }
        }
        return list;
    }
}

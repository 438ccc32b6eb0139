package com.bravalin.o.project;

import android.text.TextUtils;

import com.bravalin.o.data.AreaNode;

import java.util.Comparator;

/**
 * Description:按拼音排序小区
 */
public class ProjectSortComparator implements Comparator<AreaNode> {

    /**
     * Nodes are compared by pinyin name only. If either node lacks a build name or a pinyin name,
     * the two are reported as equal.
     */
    @Override
    public int compare(AreaNode lhs, AreaNode rhs) {
        if (lhs != null && rhs != null && lhs.getInfo() != null && rhs.getInfo() != null
                && !TextUtils.isEmpty(lhs.getInfo().getBuildName()) && !TextUtils.isEmpty(rhs.getInfo().getBuildName())
                && !TextUtils.isEmpty(lhs.getInfo().getIpingyinName()) && !TextUtils.isEmpty(rhs.getInfo().getIpingyinName())
                ) {
            return lhs.getInfo().getIpingyinName().compareTo(rhs.getInfo().getIpingyinName());
        }
        return 0;
    }
}

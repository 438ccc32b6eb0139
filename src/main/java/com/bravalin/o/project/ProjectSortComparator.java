package com.bravalin.o.project;

import android.text.TextUtils;

import com.bravalin.o.data.AreaNode;

import java.util.Comparator;

/**
 * Description:按拼音排序小区
 */
public class ProjectSortComparator implements Comparator<AreaNode> {

    /**
     * Nodes are compared by pinyin name only. Nodes lacking a build name or a pinyin name are
     * reported as equal to each other and are sorted after all other nodes.
     */
    @Override
    public int compare(AreaNode lhs, AreaNode rhs) {
        boolean lhsNamed = hasNames(lhs);
        boolean rhsNamed = hasNames(rhs);
        if (lhsNamed && rhsNamed) {
            return lhs.getInfo().getIpingyinName().compareTo(rhs.getInfo().getIpingyinName());
        }
        if (lhsNamed != rhsNamed) {
            return lhsNamed ? -1 : 1;
        }
        return 0;
    }

    private static boolean hasNames(AreaNode node) {
        return node != null && node.getInfo() != null
                && !TextUtils.isEmpty(node.getInfo().getBuildName())
                && !TextUtils.isEmpty(node.getInfo().getIpingyinName());
    }
}

/*
 * Orders SortModel entries for an alphabetical index list and filters them by a search key.
 * compare ranks entries by sort letter with "#" last, then breaks ties by full pinyin.
 * initializeSortModel fills the two pinyin fields from the sort name, and both the tie-break and
 * filterData read those fields.
 */
package com.bravalin.o.utils;

import android.text.TextUtils;

import com.bravalin.o.data.SortModel;
import com.bravalin.o.sortlistview.CharacterParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * 按拼音排序：先按首字母 A-Z（"#" 排最后），同字母再按全拼。
 */
public class SortComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel lhs, SortModel rhs) {
        String l = lhs.getSortLetter();
        String r = rhs.getSortLetter();
        // Example: B against # returns 1 from the # side, so # sorts after B, while B against C
        // uses compareTo and B comes first. The sort letter of lhs must not be null.
        if (!l.equals(r)) {
            if ("#".equals(l)) {
                return 1;
            }
            if ("#".equals(r)) {
                return -1;
            }
            return l.compareTo(r);
        }
        // A null pinyin counts as empty, so it sorts first within its letter.
        return nonNull(lhs.getPingyinName()).compareTo(nonNull(rhs.getPingyinName()));
    }

    /**
     * 由 getSortName 算出全拼和首字母写回 model
     */
    public static void initializeSortModel(SortModel model) {
        String[] spelling = CharacterParser.getInstance().getSpellingInitial(model.getSortName());
        // If the parser returns null, the model keeps the pinyin fields it already had; otherwise
        // index 0 goes to the pinyin name and index 1 to the Ipinyin name.
        if (spelling != null) {
            model.setPingyinName(spelling[0]);
            model.setIpingyinName(spelling[1]);
        }
    }

    /**
     * 名称包含关键字，或全拼、首字母以关键字开头（不分大小写）的项，保持原顺序；关键字为空时返回全部
     */
    public static List<SortModel> filterData(String keywords, List<SortModel> source) {
        List<SortModel> result = new ArrayList<>();
        if (source == null) {
            return result;
        }
        // Only the sort name is lower-cased before matching; the pinyin fields are compared as
        // stored, so the key "zh" matches pinyin that starts with "zh" but not with "ZH".
        String key = keywords == null ? "" : keywords.trim().toLowerCase();
        for (SortModel model : source) {
            if (TextUtils.isEmpty(key)
                    || nonNull(model.getSortName()).toLowerCase().contains(key)
                    || nonNull(model.getPingyinName()).startsWith(key)
                    || nonNull(model.getIpingyinName()).startsWith(key)) {
                result.add(model);
            }
        }
        return result;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}

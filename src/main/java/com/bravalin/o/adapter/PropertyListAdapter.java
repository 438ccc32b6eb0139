package com.bravalin.o.adapter;

import android.app.Activity;

import com.bravalin.o.data.SortModel;
import com.bravalin.o.sortlistview.SortBaseAdapter;

import java.util.List;

/**
 * 城市（按拼音首字母分组）列表适配器：与 sortlistview.SortBaseAdapter 是同一个分组列表，
 * 另加按字母找位置（侧边字母栏用）；列表由界面自己按字母滚动，所以不需要 ListView。
 */
public class PropertyListAdapter extends SortBaseAdapter {

    public PropertyListAdapter(Activity activity) {
        super(activity, null);
    }

    /**
     * Shows the (already sorted) list.
     */
    public void setSortedSourceList(List<SortModel> list) {
        setList(list);
    }

    /**
     * The position of the first entry under the letter, or -1 when no entry has it.
     */
    public int getPositionByLetter(String letter) {
        for (int i = 0; i < getCount(); i++) {
            if (((SortModel) getItem(i)).getSortLetter().equals(letter)) {
                return i;
            }
        }
        return -1;
    }
}

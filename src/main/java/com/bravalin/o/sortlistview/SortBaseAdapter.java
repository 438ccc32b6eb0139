/*
 * Keeps two lists: mSourceList, the full set sorted by SortComparator, and mList, which is what
 * the ListView shows. mList is either that same list or the result of SortComparator.filterData.
 * getLetters, scrollToLetter and getItem positions all follow mList, so callers refresh the side
 * bar after each search.
 */
package com.bravalin.o.sortlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bravalin.o.R;
import com.bravalin.o.data.SortModel;
import com.bravalin.o.utils.SortComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 按拼音首字母分组的列表适配器（小区、企业、房屋、城市）：每组第一项上方显示字母，支持搜索和跳到某个字母。
 */
public class SortBaseAdapter extends BaseAdapter {

    private final Context mContext;
    private final ListView mListView;
    private List<SortModel> mSourceList = new ArrayList<>();
    private List<SortModel> mList = new ArrayList<>();

    public SortBaseAdapter(Context context, ListView listView) {
        mContext = context;
        mListView = listView;
    }

    /**
     * 设置数据并按拼音排序；null 清空
     */
    public void setList(List<? extends SortModel> list) {
        // A fresh list is built, so sorting never reorders the caller's list. Models without a
        // pinyin name are initialized first, which changes the caller's objects.
        mSourceList = new ArrayList<>();
        if (list != null) {
            for (SortModel model : list) {
                if (model.getIpingyinName() == null) {
                    SortComparator.initializeSortModel(model);
                }
                mSourceList.add(model);
            }
            Collections.sort(mSourceList, new SortComparator());
        }
        // Setting data drops any active search; the full list shows until searchList runs again.
        mList = mSourceList;
        notifyDataSetChanged();
    }

    /**
     * 只显示匹配关键字的项，空关键字显示全部
     */
    public void searchList(String keywords) {
        mList = SortComparator.filterData(keywords, mSourceList);
        notifyDataSetChanged();
    }

    /**
     * 当前显示的项中出现的首字母，按顺序
     */
    public List<String> getLetters() {
        List<String> letters = new ArrayList<>();
        for (SortModel model : mList) {
            // Kept in first-seen order over mList, e.g. items lettered A, A, C give [A, C].
            if (!letters.contains(model.getSortLetter())) {
                letters.add(model.getSortLetter());
            }
        }
        return letters;
    }

    /**
     * 列表滚到该字母的第一项
     */
    public void scrollToLetter(String letter) {
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getSortLetter().equals(letter)) {
                // Stops at the first item with that letter; a letter that is not present leaves
                // the list where it is.
                mListView.setSelection(i);
                return;
            }
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions return null instead of throwing.
        return position >= 0 && position < mList.size() ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sort_list_helpers, parent, false);
        }
        TextView tvLetter = (TextView) convertView.findViewById(R.id.tv_letter_sort_list_item);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_name_sort_list_item);
        SortModel model = mList.get(position);
        String letter = model.getSortLetter();
        // A letter header shows only on an item whose letter differs from the item above it, e.g.
        // letters A, A, B show headers at positions 0 and 2. Visibility is set every time because
        // rows are recycled.
        boolean first = position == 0 || !letter.equals(mList.get(position - 1).getSortLetter());
        tvLetter.setVisibility(first ? View.VISIBLE : View.GONE);
        tvLetter.setText(letter);
        tvName.setText(model.getSortName());
        return convertView;
    }
}

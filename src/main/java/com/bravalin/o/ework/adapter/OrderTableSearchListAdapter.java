/*
 * Backs a ListView of search conditions. setList hands over the list, getCount and getView read
 * it, and each row shows the condition's getVal text in tv_name. Rows are recycled: a Holder is
 * stored as the view tag, so findViewById runs only when a row is first inflated.
 */
package com.bravalin.o.ework.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravalin.o.R;
import com.bravalin.o.ework.data.RetTableSearch;

import java.util.List;

/**
 * 工位筛选条件（区域或租期）列表适配器（ListView）：每行一个条件名称，用与本地条件同样的行
 * 布局 layout_list_item_order_choose。
 */
public class OrderTableSearchListAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    private List<RetTableSearch.TableSearchInfo> mList;

    public OrderTableSearchListAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the list by reference and refreshes; null shows no rows.
     */
    public void setList(List<RetTableSearch.TableSearchInfo> list) {
        // The adapter reads the caller's list directly, so later changes to that list show up only
        // after another notifyDataSetChanged.
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list shows nothing until setList gives it a
        // list.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A new row is inflated and given a Holder only when no recycled view is offered;
        // otherwise the Holder saved in the tag is reused.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.layout_list_item_order_choose, parent, false);
            holder = new Holder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        RetTableSearch.TableSearchInfo info = mList.get(position);
        // A null entry shows an empty name instead of failing.
        holder.tv_name.setText(info == null ? "" : info.getVal());
        return convertView;
    }

    private static class Holder {
        public TextView tv_name;
    }
}

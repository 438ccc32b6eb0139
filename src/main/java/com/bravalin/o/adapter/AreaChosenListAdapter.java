/*
 * ListView adapter that shows one name per chosen AreaNode and reuses row views through a
 * ViewHolder stored as the row tag. The name is the node's info buildName. A level-5 node whose
 * parent has info gets the parent's buildName in front of its own.
 */
package com.bravalin.o.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravalin.o.R;
import com.bravalin.o.data.AreaNode;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选通行区域 列表适配器（ListView）：每行一个勾选的项目（第 4 级）或楼栋（第 5 级），
 * 楼栋行在前面带上所属项目的名称。
 */
public class AreaChosenListAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    /**
     * Starts empty so getCount is 0 before setList; setList may later store null here, which
     * getCount also treats as no rows.
     */
    private List<AreaNode> mList = new ArrayList<>();

    public AreaChosenListAdapter(Activity activity) {
        mLayoutInflater = LayoutInflater.from(activity);
    }

    /**
     * Keeps the list by reference; a null list shows no rows.
     */
    public void setList(List<AreaNode> list) {
        mList = list;
    }

    @Override
    public int getCount() {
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
        ViewHolder holder;
        // A recycled convertView already carries its ViewHolder in the tag, so findViewById runs
        // only when a row is first inflated.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_area_chosen, parent, false);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name_item_area_chosen);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AreaNode node = mList.get(position);
        // A node without info shows an empty name instead of failing; at level 5 the prefix still
        // applies, so a parent named "X" gives "X " with a trailing space.
        String name = node.getInfo() == null ? "" : node.getInfo().getBuildName();
        AreaNode parentNode = node.getParent();
        // A building (level 5) is shown under its project's name, e.g. "某某花园 1栋".
        if (5 == node.getLevel() && parentNode != null && parentNode.getInfo() != null) {
            name = parentNode.getInfo().getBuildName() + " " + name;
        }
        holder.tv_name.setText(name);
        return convertView;
    }

    private static final class ViewHolder {
        private TextView tv_name;
    }
}

/*
 * Fills a three-column grid of service entries, each with an icon loaded through GlideUtil, a name
 * and divider lines. getView works out from the position whether the cell sits in the last row or
 * last column and hides the matching divider. A single listener set with setOnChildClickListener
 * is attached to every cell's container. Each container carries its FunctionModuleInfo under the
 * tag_first key.
 */
package com.bravalin.o.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravalin.o.R;
import com.bravalin.o.data.RetFunctionModuleNavigate;
import com.bravalin.o.utils.GlideUtil;

import java.util.List;

/**
 * 服务页面数据适配器
 */

public class ServiceGridViewAdapter extends BaseAdapter {
    private Context mContext;
    private List<RetFunctionModuleNavigate.FunctionModuleInfo> mList;
    private final int NUM_COLUMNS = 3;
    private View.OnClickListener mListener;

    public ServiceGridViewAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setOnChildClickListener(View.OnClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Does not notify the grid, so the caller has to call notifyDataSetChanged after replacing the
     * list. A null list yields a count of 0.
     */
    public void setList(List<RetFunctionModuleNavigate.FunctionModuleInfo> mList) {
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_grid_item_service, null);
            holder = new ViewHolder();
            holder.v_container = convertView.findViewById(R.id.id_container);
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.v_vertical = convertView.findViewById(R.id.tv_vertical);
            holder.v_horizontal = convertView.findViewById(R.id.tv_horizontal);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Columns count
        int columns = NUM_COLUMNS;
        // Count number of rows
        int rows = getCount() + columns - 1;
        rows = (rows / columns);
        //是否显示水平线
        if (position / columns < (rows - 1)) {
            holder.v_horizontal.setVisibility(View.VISIBLE);
        } else {
            holder.v_horizontal.setVisibility(View.INVISIBLE);
        }

        //是否显示垂直线
        if ((position + 1) % NUM_COLUMNS == 0) {
            holder.v_vertical.setVisibility(View.INVISIBLE);
        } else {
            holder.v_vertical.setVisibility(View.VISIBLE);
        }

        RetFunctionModuleNavigate.FunctionModuleInfo info = mList.get(position);
        if (info != null) {
            GlideUtil.loadPic(mContext, info.getImg(), holder.iv_icon, R.drawable.pic_smallpicplaceholder);
            holder.tv_name.setText(info.getName());
            holder.v_container.setTag(R.id.tag_first, info);
            holder.v_container.setOnClickListener(mListener);
        } else {
            holder.v_container.setOnClickListener(null);
        }

        return convertView;
    }

    public final class ViewHolder {
        private View v_container;
        private ImageView iv_icon;
        private TextView tv_name;
        private View v_vertical;
        private View v_horizontal;
    }
}

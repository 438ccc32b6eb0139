/*
 * Backs a ListView of identity choices: getView reuses convertView with a tag-held ViewHolder and
 * copies each IdentityInfo's name and selected flag into the row. The list is held by reference
 * and the adapter never changes selection itself.
 */
package com.bravalin.o.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bravalin.o.R;
import com.bravalin.o.data.RetIdentity;

import java.util.List;

/**
 * 认证身份选择 列表适配器（ListView）：每行一个身份名称，选中的一行打勾。选择由界面在
 * 条目点击时改 IdentityInfo 的 select 后刷新。
 */
public class IdentityListAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    /**
     * Null until setList; getCount then reports zero rows.
     */
    private List<IdentityInfo> mList;

    public IdentityListAdapter(Activity activity) {
        mLayoutInflater = LayoutInflater.from(activity);
    }

    /**
     * Keeps the list by reference; the caller notifies.
     */
    public void setList(List<IdentityInfo> list) {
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
        // The first use of a row inflates it and stores the holder as its tag; reused rows fetch
        // the holder back instead of finding the views again.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_identity, parent, false);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name_item_identity);
            holder.cb_select = (CheckBox) convertView.findViewById(R.id.cb_select_item_identity);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        IdentityInfo info = mList.get(position);
        // A null entry leaves a reused row showing its previous content.
        if (info != null) {
            holder.tv_name.setText(info.getName());
            holder.cb_select.setChecked(info.isSelect());
        }
        return convertView;
    }

    private static final class ViewHolder {
        private TextView tv_name;
        private CheckBox cb_select;
    }

    /**
     * 一种可选身份：名称、身份编码（UIT001 企业主、UIT002 公司员工、UIT003 小微服务（公司）、
     * UIT004 小微服务（个人）），以及是否选中。与服务器的 RetIdentity.IdentityInfo 是同一种身份，
     * 名称即其 val。
     */
    public static class IdentityInfo extends RetIdentity.IdentityInfo {
        private static final long serialVersionUID = 1L;

        /**
         * Local selection state, declared here rather than in RetIdentity.IdentityInfo; false for
         * new objects.
         */
        private boolean select;

        /**
         * Name and val are the same stored value, read and written through the superclass
         * accessors.
         */
        public String getName() {
            return getVal();
        }

        public void setName(String name) {
            setVal(name);
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}

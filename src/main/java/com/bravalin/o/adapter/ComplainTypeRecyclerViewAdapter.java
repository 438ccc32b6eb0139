/*
 * RecyclerView adapter over ComplainTypeModel rows, each showing its busName in
 * item_complain_type. mList is never null: the constructor starts it empty, and setList replaces
 * null with an empty list before notifying. The row listener is attached to the item view in the
 * holder constructor. Each bind stores the current model as that view's tag, so the shared
 * listener can tell which type was tapped.
 */
package com.bravalin.o.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravalin.o.R;
import com.bravalin.o.data.ComplainTypeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 投诉类型 列表适配器：每行一个类型名，点行时被点的视图以 ComplainTypeModel 为 tag。
 */
public class ComplainTypeRecyclerViewAdapter extends RecyclerView.Adapter {
    private List<ComplainTypeModel> mList;
    private View.OnClickListener mListener;

    public ComplainTypeRecyclerViewAdapter() {
        mList = new ArrayList<>();
    }

    /**
     * Null shows no rows; the list is kept by reference and the view refreshed.
     */
    public void setList(List<ComplainTypeModel> list) {
        mList = list == null ? new ArrayList<ComplainTypeModel>() : list;
        notifyDataSetChanged();
    }

    /**
     * Read when holders are built, so set it before the list.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_complain_type, parent, false);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ComplainTypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ComplainTypeModel model = mList.get(position);
        ComplainTypeViewHolder viewHolder = (ComplainTypeViewHolder) holder;
        viewHolder.tvName.setText(model.getBusName());
        // The tag is reset on every bind because holders are reused for other positions; without
        // that, a stale tag would report the wrong type.
        viewHolder.itemView.setTag(model);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    private class ComplainTypeViewHolder extends BaseRecycleViewHolder {
        public TextView tvName;

        public ComplainTypeViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name_item_complain_type);
            // mListener is read only once, here; if it is null at that moment, the row gets no
            // click handler.
            itemView.setOnClickListener(mListener);
        }
    }
}

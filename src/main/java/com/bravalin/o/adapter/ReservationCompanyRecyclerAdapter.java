/*
 * Fills a staggered grid from a list where each entry's getDataType picks its cell: 0 builds a
 * company card, 1 builds a footer that spans the whole row, and any other value throws. Company
 * cards get the click listener when they are built and are re-tagged with their ReservationCompany
 * on every bind, while footers are created but never bound. Because the type comes from the list,
 * a caller shows the footer by adding an entry of type 1 and hides it by removing that entry and
 * calling setList again.
 */
package com.bravalin.o.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravalin.o.R;
import com.bravalin.o.data.ReservationCompany;
import com.bravalin.o.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 可预约商家 网格（两列）适配器：图片、商家名称、地址、订金。点格子时被点的视图在
 * R.id.tag_pic_detail 下带着 ReservationCompany。getDataType 为 1 的条目是横跨两列的加载底栏。
 */
public class ReservationCompanyRecyclerAdapter extends RecyclerView.Adapter {
    private Activity mActivity;
    /**
     * Company and footer entries sit in this one list, so positions count the footer too.
     */
    private List<ReservationCompany> mList = new ArrayList<>();
    private View.OnClickListener mListener;

    public ReservationCompanyRecyclerAdapter(Activity activity) {
        mActivity = activity;
    }

    /**
     * Read when holders are built, so set it before the list.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        mListener = listener;
    }

    /**
     * Keeps the list by reference (null becomes empty) and refreshes.
     */
    public void setList(List<ReservationCompany> list) {
        mList = list == null ? new ArrayList<ReservationCompany>() : list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseRecycleViewHolder holder;
        // viewType is whatever getItemViewType returned, which is the entry's own getDataType
        // value.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reservation_company, parent, false);
            holder = new CompanyViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_foot_recyclerview, parent, false);
            StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Full span only takes effect under a StaggeredGridLayoutManager; it makes the footer
            // stretch across every column instead of sitting in one.
            params.setFullSpan(true);
            view.setLayoutParams(params);
            holder = new RecyclerViewFootViewHolder(view);
        } else {
            // An entry with any other data type, such as 2, stops the list with this exception as
            // soon as a holder is needed for it.
            throw new RuntimeException("there is no type that matches the type " + viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders have nothing to fill, so binding stops before the list entry is read.
        if (!(holder instanceof CompanyViewHolder)) {
            return;
        }
        ReservationCompany company = mList.get(position);
        CompanyViewHolder viewHolder = (CompanyViewHolder) holder;
        // The company is stored under a tag key rather than as the plain tag, so the listener must
        // read it with getTag(R.id.tag_pic_detail).
        viewHolder.itemView.setTag(R.id.tag_pic_detail, company);
        // The placeholder shows while the picture loads.
        GlideUtil.loadPic(mActivity, company.getImgUrl(), viewHolder.ivPic, R.drawable.pic_smallpicplaceholder);
        viewHolder.tvName.setText(company.getEnterpriseName());
        viewHolder.tvAddress.setText(company.getAddress());
        // A null or empty deposit hides the line. Both branches set visibility because holders are
        // reused, and a row hidden for one company must reappear for the next.
        if (TextUtils.isEmpty(company.getDeposit())) {
            viewHolder.tvDeposit.setVisibility(View.GONE);
        } else {
            viewHolder.tvDeposit.setVisibility(View.VISIBLE);
            viewHolder.tvDeposit.setText("订金：" + mActivity.getString(R.string.money_unit_rmb) + company.getDeposit());
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the entry's type on every call, so changing an entry's data type needs a refresh
        // before it shows as another cell kind.
        return mList.get(position).getDataType();
    }

    private class CompanyViewHolder extends BaseRecycleViewHolder {
        public ImageView ivPic;
        public TextView tvName;
        public TextView tvAddress;
        public TextView tvDeposit;

        public CompanyViewHolder(View itemView) {
            super(itemView);
            ivPic = (ImageView) itemView.findViewById(R.id.iv_pic_item_reservation_company);
            tvName = (TextView) itemView.findViewById(R.id.tv_name_item_reservation_company);
            tvAddress = (TextView) itemView.findViewById(R.id.tv_address_item_reservation_company);
            tvDeposit = (TextView) itemView.findViewById(R.id.tv_deposit_item_reservation_company);
            // The listener is copied when the card is built; setting a new one later affects only
            // cards inflated after that.
            itemView.setOnClickListener(mListener);
        }
    }
}

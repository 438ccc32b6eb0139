/*
 * Lists pass authentication records under a header row that shows a ranking, and sets status text
 * and action buttons for each record. Header and records come from one list: each entry's data
 * type picks the header layout (2) or the record layout (0), and the header entry takes up a
 * position like any record. The re-identify and renewal listeners are read when a record holder is
 * created, so they must be set first. Each bound button then carries its record as a tag for those
 * listeners. Theme colors are resolved once, in the constructor.
 */
package com.bravalin.o.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravalin.o.R;
import com.bravalin.o.data.PassAuthenticationModle;
import com.bravalin.o.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class PassAuthenticationRecyclerViewAdapter extends RecyclerView.Adapter {

    private List<PassAuthenticationModle> passAuthenticationModleList;
    private View.OnClickListener reIdentyListener;
    private View.OnClickListener renewalIdentyListener;
    /**
     * Ranking text for the header; null or empty is shown as "0".
     */
    private String mRanking;
    /**
     * Theme colors are looked up once so that binding does not query resources for every row.
     */
    private int colorBlack, colorBlue, colorGray, colorRed;

    class PassAuthenticationHeadViewHolder extends BaseRecycleViewHolder {
        public TextView tv_ranking;

        public PassAuthenticationHeadViewHolder(View itemView) {
            super(itemView);
            tv_ranking = (TextView) itemView.findViewById(R.id.tv_ranking);
        }
    }

    class PassAuthenticationViewHolder extends BaseRecycleViewHolder {

        public TextView tvProject;
        public TextView tvDescrption;
        public TextView tvLostTime;
        public Button btnReIdenty;
        public Button btnRenewalIdenty;
        public TextView tv_status;
        public ImageView ivStatus;

        public PassAuthenticationViewHolder(View itemView) {
            super(itemView);
            tvProject = (TextView) itemView.findViewById(R.id.tv_project_item_pass_auth_adapter);
            tvDescrption = (TextView) itemView.findViewById(R.id.tv_description_item_pass_auth_adapter);
            tvLostTime = (TextView) itemView.findViewById(R.id.tv_lost_time_item_pass_auth_adapter);
            btnReIdenty = (Button) itemView.findViewById(R.id.btn_reidenty_item_pass_auth_adapter);
            btnRenewalIdenty = (Button) itemView.findViewById(R.id.btn_renewalidenty_item_pass_auth_adapter);
            ivStatus = (ImageView) itemView.findViewById(R.id.iv_status_item_pass_auth_adapter);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            btnReIdenty.setOnClickListener(reIdentyListener);
            btnRenewalIdenty.setOnClickListener(renewalIdentyListener);
        }
    }

    public PassAuthenticationRecyclerViewAdapter(Context context) {
        colorBlack = context.getResources().getColor(R.color.theme_black);
        colorGray = context.getResources().getColor(R.color.theme_gray);
        colorRed = context.getResources().getColor(R.color.theme_red);
        colorBlue = context.getResources().getColor(R.color.theme_blue2);
        setList(null);
    }

    /**
     * Stores the caller's list object itself and turns null into an empty list; the header must be
     * an entry in it too.
     */
    public void setList(List<PassAuthenticationModle> passAuthenticationModleList) {
        this.passAuthenticationModleList = passAuthenticationModleList == null ? new ArrayList<PassAuthenticationModle>() : passAuthenticationModleList;
        notifyDataSetChanged();
    }

    /**
     * Only stores the value. The header shows it on its next bind, so a refresh must follow if the
     * header is already on screen.
     */
    public void setRanking(String ranking) {
        mRanking = ranking;
    }

    public void setReIdentyListener(View.OnClickListener reIdentyListener) {
        this.reIdentyListener = reIdentyListener;
    }

    public void setRenewalIdentyListener(View.OnClickListener renewalIdentyListener) {
        this.renewalIdentyListener = renewalIdentyListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        BaseRecycleViewHolder holder = null;
        if (2 == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_list_item_pass_auth_head, parent, false);
            // Whatever the layout root declares, the row is forced to full width and content
            // height.
            view.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            holder = new PassAuthenticationHeadViewHolder(view);
        } else if (0 == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_list_item_pass_auth, parent, false);
            view.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            holder = new PassAuthenticationViewHolder(view);
        } else {
            // Types other than 2 and 0, including 1, fail here.
            throw new RuntimeException("there is no type that matches the type " + viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PassAuthenticationHeadViewHolder) {
            PassAuthenticationHeadViewHolder viewHolder = (PassAuthenticationHeadViewHolder) holder;
            // A missing ranking is written back as "0", so later binds skip this check.
            if (mRanking == null || mRanking.equals("")) {
                mRanking = "0";
            }
            viewHolder.tv_ranking.setText(mRanking);
        } else if (holder instanceof PassAuthenticationViewHolder) {
            PassAuthenticationViewHolder viewHolder = (PassAuthenticationViewHolder) holder;
            // The adapter position indexes the whole list, header entries included.
            PassAuthenticationModle passAuthenticationModle = passAuthenticationModleList.get(position);
            // Empty project names and descriptions hide their views, so recycled rows do not keep
            // old text.
            if (TextUtils.isEmpty(passAuthenticationModle.getProjectName())) {
                ViewUtil.gone(viewHolder.tvProject);
            } else {
                ViewUtil.visiable(viewHolder.tvProject);
                viewHolder.tvProject.setText(passAuthenticationModle.getProjectName());
            }

            if (TextUtils.isEmpty(passAuthenticationModle.getCname())) {
                ViewUtil.gone(viewHolder.tvDescrption);
            } else {
                ViewUtil.visiable(viewHolder.tvDescrption);
                viewHolder.tvDescrption.setText(passAuthenticationModle.getCname());
            }
            // Shows "valid until" followed by the lose time, in gray by default.
            viewHolder.tvLostTime.setText("有效期至" + passAuthenticationModle.getLoseTime());
            viewHolder.tvLostTime.setTextColor(colorGray);
            viewHolder.btnReIdenty.setTag(passAuthenticationModle);
            viewHolder.btnRenewalIdenty.setTag(passAuthenticationModle);
            // Resets everything the status branches below may change: both buttons and the status
            // icon are hidden and the status text is cleared. Without this, a recycled holder
            // would keep the buttons or colors of its last record.
            ViewUtil.gone(viewHolder.btnReIdenty);
            ViewUtil.gone(viewHolder.btnRenewalIdenty);
            ViewUtil.gone(viewHolder.ivStatus);
            viewHolder.tv_status.setText("");

            // Status is shown only when the level is 1 or -1. Any other level leaves the reset
            // state, with just the expiry line.
            if (passAuthenticationModle.getLleave() != 0
                    && (passAuthenticationModle.getLleave() == 1 || passAuthenticationModle.getLleave() == -1)) {
                // aStatus values other than 2, 3 and 4 also leave the reset state.
                if (passAuthenticationModle.getaStatus() == 2) {//审核中显示蓝色
                    viewHolder.tv_status.setTextColor(colorBlue);
                    viewHolder.tv_status.setText("审核中...");
                } else if (passAuthenticationModle.getaStatus() == 3) {//审核通过
                    // Approved records with lstatus 0 count as expired and show the renewal
                    // button. Any other lstatus shows "approved" in black.
                    if (passAuthenticationModle.getLstatus()==0) {//已过期
                        ViewUtil.visiable(viewHolder.btnRenewalIdenty);
                        viewHolder.tv_status.setTextColor(colorGray);
                        viewHolder.tv_status.setText("已过期");
                    } else {//未过期
                        viewHolder.tv_status.setTextColor(colorBlack);
                        viewHolder.tv_status.setText("审核通过");
                    }

                } else if (passAuthenticationModle.getaStatus() == 4) {//申请驳回
                    // A rejected record shows the re-identify button and a red "rejected" status.
                    // It also replaces the expiry line with the rejection reason in red, so the
                    // valid-until date no longer appears.
                    ViewUtil.gone(viewHolder.ivStatus);
                    ViewUtil.visiable(viewHolder.btnReIdenty);
                    viewHolder.tv_status.setTextColor(colorRed);
                    viewHolder.tv_status.setText("申请驳回");
                    viewHolder.tvLostTime.setTextColor(colorRed);
                    viewHolder.tvLostTime.setText(passAuthenticationModle.getAuditReject());
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count includes the header entry.
        return passAuthenticationModleList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 区分出数据 这个方法的返回值就是方法 onCreateViewHolder(ViewGroup parent, int viewType) 中接收到viewType
        return passAuthenticationModleList.get(position).getDataType();
    }
}

/*
 * Drives the welfare page's food list, where getDataType chooses a product row, a footer row or an
 * ad header row. Product rows bind a FoodInfo through FoodListAdapter.FoodItemViews and tag their
 * root with it for the shared click listener. The header's SliderLayout is captured when it binds
 * and kept in mSliderLayout, which setFoodAdPaths, onResume, onPause and onDestroy then act on.
 * mResumed records whether the page is showing, so a freshly filled carousel is stopped when it is
 * not.
 */
package com.bravalin.o.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bravalin.o.R;
import com.bravalin.o.data.RetFoodList;
import com.bravalin.o.utils.GlideUtil;
import com.bravalin.o.views.slider.SliderLayout;
import com.bravalin.o.views.slider.SliderLayoutUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 福利页 美食列表适配器。条目按 getDataType 分：0 商品行，1 加载底栏，2 列表头（广告轮播，
 * 图片地址由 setFoodAdPaths 给出）。轮播随页面 onResume/onPause 开停，onDestroy 时清空。
 */
public class FoodRecyclerViewAdapter extends RecyclerView.Adapter {
    private Activity mActivity;
    /**
     * Passed to GlideUtil.loadPic for product pictures, while mActivity goes to row binding and
     * carousel setup.
     */
    private Fragment mFragment;
    private List<RetFoodList.FoodInfo> mList = new ArrayList<>();
    private ArrayList<String> mFoodAdPaths;
    private View.OnClickListener mListener;
    /** The header's carousel once its row exists. */
    private SliderLayout mSliderLayout;
    /**
     * True between onResume and the next onPause or onDestroy; it starts false, so a header bound
     * before the first onResume ends up stopped.
     */
    private boolean mResumed;

    public FoodRecyclerViewAdapter(Activity activity, Fragment fragment) {
        mActivity = activity;
        mFragment = fragment;
    }

    /**
     * Pictures of the header carousel; a header already on screen shows them at once.
     */
    public void setFoodAdPaths(ArrayList<String> foodAdPaths) {
        mFoodAdPaths = foodAdPaths;
        if (mSliderLayout != null) {
            showAds();
        }
    }

    /**
     * Row tap; the clicked view carries the FoodInfo as its tag. Read when holders are built.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        mListener = listener;
    }

    /**
     * Keeps the list by reference (null becomes empty) and refreshes.
     */
    public void setList(List<RetFoodList.FoodInfo> list) {
        mList = list == null ? new ArrayList<RetFoodList.FoodInfo>() : list;
        notifyDataSetChanged();
    }

    /**
     * The shown list itself, never null.
     */
    public List<RetFoodList.FoodInfo> getList() {
        return mList;
    }

    /**
     * Restarts cycling of an existing header; with no header yet only the flag is set, and showAds
     * reads it later.
     */
    public void onResume() {
        mResumed = true;
        if (mSliderLayout != null) {
            mSliderLayout.startAutoCycle();
        }
    }

    public void onPause() {
        mResumed = false;
        if (mSliderLayout != null) {
            mSliderLayout.stopAutoCycle();
        }
    }

    /**
     * Also clears the slides and forgets the header, so later ad paths or lifecycle calls no
     * longer touch it; a later bind of a header would capture one again.
     */
    public void onDestroy() {
        mResumed = false;
        if (mSliderLayout != null) {
            mSliderLayout.stopAutoCycle();
            mSliderLayout.removeAllSliders();
            mSliderLayout = null;
        }
    }

    /**
     * Called both from setFoodAdPaths and from binding the header, so whichever of the two happens
     * last shows the current paths.
     */
    private void showAds() {
        SliderLayoutUtils.initFoodsliderLayout(mSliderLayout, mFoodAdPaths, mActivity);
        // initFoodsliderLayout starts cycling; it runs only while the page is shown.
        if (!mResumed) {
            mSliderLayout.stopAutoCycle();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseRecycleViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Type 0 is a product row, 1 the footer, 2 the ad header; the header keeps its inflated
        // layout params, unlike the other two.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_food, parent, false);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new FoodViewHolder(view);
        } else if (viewType == 1) {
            View view = inflater.inflate(R.layout.layout_foot_recyclerview, parent, false);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new RecyclerViewFootViewHolder(view);
        } else if (viewType == 2) {
            View view = inflater.inflate(R.layout.item_food_ad_head, parent, false);
            holder = new AdHeadViewHolder(view);
        } else {
            throw new RuntimeException("there is no type that matches the type " + viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FoodViewHolder) {
            RetFoodList.FoodInfo info = mList.get(position);
            FoodViewHolder viewHolder = (FoodViewHolder) holder;
            viewHolder.views.bind(mActivity, info);
            GlideUtil.loadPic(mFragment, info.getProductImage(), viewHolder.views.iv_pic, R.drawable.pic_smallpicplaceholder);
            // The tag lets the one listener set in FoodViewHolder know which FoodInfo was tapped;
            // it is reset on every bind because holders are recycled.
            viewHolder.views.root.setTag(info);
        } else if (holder instanceof AdHeadViewHolder) {
            // Each bind of a header replaces the kept reference, so it points at the most recently
            // bound header.
            mSliderLayout = ((AdHeadViewHolder) holder).sliderLayout;
            showAds();
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mList.get(position).getDataType();
    }

    private class FoodViewHolder extends BaseRecycleViewHolder {
        final FoodListAdapter.FoodItemViews views;

        public FoodViewHolder(View itemView) {
            super(itemView);
            views = new FoodListAdapter.FoodItemViews(itemView);
            // mListener is read once here, so only rows built after setOnClickListener get it; a
            // null listener leaves the row without a click handler.
            views.root.setOnClickListener(mListener);
        }
    }

    private class AdHeadViewHolder extends BaseRecycleViewHolder {
        final SliderLayout sliderLayout;

        public AdHeadViewHolder(View itemView) {
            super(itemView);
            sliderLayout = (SliderLayout) itemView.findViewById(R.id.slider_item_food_ad_head);
        }
    }
}

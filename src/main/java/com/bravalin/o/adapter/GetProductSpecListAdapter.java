/*
 * Feeds a staggered-grid RecyclerView with product cards, a footer and a group-purchase header,
 * choosing each row's type from its entry's data type. Product cards take their content from the
 * list. The header takes its content from a separately set GroupProductInfo. The footer and header
 * are stretched across every column at bind time. Click listeners are copied into holders when
 * they are created, and the clicked view's tag carries the ProductStaggeredModel or
 * GroupProductInfo it shows.
 */
package com.bravalin.o.adapter;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravalin.o.R;
import com.bravalin.o.data.GroupProductInfo;
import com.bravalin.o.data.ProductStaggeredModel;
import com.bravalin.o.utils.GlideUtil;
import com.zhy.android.percent.support.PercentLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class GetProductSpecListAdapter extends RecyclerView.Adapter {

    /**
     * Never null after construction, because setList replaces null with an empty list; that is why
     * getItemCount needs no null check.
     */
    private List<ProductStaggeredModel> productStaggeredModels;
    private Fragment fragment;
    private View.OnClickListener detailListener;
    private View.OnClickListener mGroupListener;

    /**
     * Shown only in the type 2 header; when it is null, the header gets no data.
     */
    private GroupProductInfo mGroupProductInfo;

    public GetProductSpecListAdapter(Fragment fragment) {
        this.fragment = fragment;
        setList(null);
    }

    public void setList(List<ProductStaggeredModel> list) {
        productStaggeredModels = list == null ? new ArrayList<ProductStaggeredModel>() : list;
        notifyDataSetChanged();
    }

    /**
     * Does not notify; the new info appears the next time a header row is bound, for example after
     * setList.
     */
    public void setGroupProductInfo(GroupProductInfo info) {
        this.mGroupProductInfo = info;
    }

    /**
     * Call this before rows are created: product holders read this field only in their
     * constructor.
     */
    public void setDetailListener(View.OnClickListener detailListener) {
        this.detailListener = detailListener;
    }

    /**
     * Same rule: only group headers created after this call get the listener.
     */
    public void setGroupListener(View.OnClickListener listener) {
        this.mGroupListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseRecycleViewHolder holder;
        // 0: product item, 1: footer, 2: group product header
        if (0 == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recycle_item_product_spec_list, parent, false);
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            holder = new ProductSpecLisViewHolder(view);
        } else if (1 == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_foot_recyclerview, parent, false);
            // The footer gets StaggeredGridLayoutManager params here because onBindViewHolder
            // casts its params to that type to set full span.
            StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT, StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
            holder = new RecyclerViewFootViewHolder(view);
        } else if (2 == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recycle_item_group_product, parent, false);
            StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT, StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
            holder = new GroupProductViewHolder(view);
        } else {
            throw new RuntimeException("there is no type that matches the type " + viewType);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Every entry must report 0, 1 or 2, or onCreateViewHolder throws.
        return productStaggeredModels.get(position).getDataType();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof ProductSpecLisViewHolder) {
            ProductStaggeredModel productStaggeredModel = productStaggeredModels.get(position);
            ProductSpecLisViewHolder productSpecLisViewHolder = (ProductSpecLisViewHolder) holder;
            GlideUtil.loadPic(fragment, productStaggeredModel.getProductImgPath(), productSpecLisViewHolder.ivProduct, R.drawable.pic_smallpicplaceholder);
            // Example: a price of 12.5 shows the currency unit, a space, then 12.5.
            productSpecLisViewHolder.tvPrice.setText(fragment.getString(R.string.money_unit_rmb) + " " + productStaggeredModel.getPrice());
            productSpecLisViewHolder.tvSales.setText(productStaggeredModel.getSales() + "人已购买");
            productSpecLisViewHolder.tvproduct.setText(productStaggeredModel.getProductName());
            productSpecLisViewHolder.root.setTag(productStaggeredModel);
        } else if (holder instanceof RecyclerViewFootViewHolder) {
            RecyclerViewFootViewHolder footViewHolder = (RecyclerViewFootViewHolder) holder;
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) footViewHolder.root.getLayoutParams();
            // Full span makes the footer fill a whole row across all columns instead of one cell.
            layoutParams.setFullSpan(true);
        } else if (holder instanceof GroupProductViewHolder) {
            GroupProductViewHolder groupProductViewHolder = (GroupProductViewHolder) holder;
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) groupProductViewHolder.root.getLayoutParams();
            // Stretched across all columns like the footer, even when no group info has been set.
            layoutParams.setFullSpan(true);
            if (mGroupProductInfo != null) {
                groupProductViewHolder.tvName.setText(mGroupProductInfo.getProductName());
                groupProductViewHolder.tvGroupon.setText(mGroupProductInfo.getCorrectNumber() + "人已参团");
                groupProductViewHolder.tvPrice.setText(mGroupProductInfo.getPrice() + "元");
                GlideUtil.loadPic(fragment, mGroupProductInfo.getImg(), groupProductViewHolder.ivProduct, R.drawable.pic_smallpicplaceholder);
                // The code treats an isEnd of "0" as ended: it shows the end image and overwrites
                // the participant count just set with "团购结束". Any other value, null included,
                // hides the image.
                if ("0".equals(mGroupProductInfo.getIsEnd())) {
                    groupProductViewHolder.ivTgend.setVisibility(View.VISIBLE);
                    groupProductViewHolder.tvGroupon.setText("团购结束");
                } else {
                    groupProductViewHolder.ivTgend.setVisibility(View.GONE);
                }
                // The container's tag is what mGroupListener receives through the clicked view.
                groupProductViewHolder.vContainer.setTag(mGroupProductInfo);
            }
        }
    }

    @Override
    public int getItemCount() {
        return productStaggeredModels.size();
    }

    /**
     * As an inner class, it reads detailListener from the adapter when it is constructed.
     */
    class ProductSpecLisViewHolder extends BaseRecycleViewHolder {

        public PercentLinearLayout root;
        public TextView tvproduct;
        public ImageView ivProduct;
        public TextView tvPrice;
        public TextView tvSales;

        public ProductSpecLisViewHolder(View itemView) {
            super(itemView);

            root = (PercentLinearLayout) itemView.findViewById(R.id.ll_product_info);
            tvproduct = (TextView) itemView.findViewById(R.id.tv_food_name);
            ivProduct = (ImageView) itemView.findViewById(R.id.iv_product);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_product_price);
            tvSales = (TextView) itemView.findViewById(R.id.tv_product_sales);

            root.setOnClickListener(detailListener);

        }

    }

    class GroupProductViewHolder extends BaseRecycleViewHolder {
        public View root;
        public View vContainer;
        public ImageView ivProduct;
        public TextView tvName;
        public TextView tvGroupon;
        public TextView tvPrice;
        public ImageView ivTgend;

        public GroupProductViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            vContainer = itemView.findViewById(R.id.id_container);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvGroupon = (TextView) itemView.findViewById(R.id.tv_groupon);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            ivProduct = (ImageView) itemView.findViewById(R.id.iv_pic);
            ivTgend = (ImageView) itemView.findViewById(R.id.iv_tgend);
            // The listener goes on the inner container, not on the full-width root.
            vContainer.setOnClickListener(mGroupListener);
        }
    }


}

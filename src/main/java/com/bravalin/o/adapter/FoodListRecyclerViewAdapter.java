/*
 * Adapter for a merchant's products in a two-column staggered grid. Each CompanyProductModel's
 * dataType selects the holder: 0 builds a ProductViewHolder from item_food_product, 1 the footer
 * with full-span StaggeredGridLayoutManager params, and any other value throws. Binding tags the
 * item view with its model for the shared click listener, loads the image with the Activity as the
 * Glide owner, and fills the name, price and sales text. mList is never null: it starts empty, and
 * setList replaces null with an empty list.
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
import com.bravalin.o.data.CompanyProductModel;
import com.bravalin.o.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家详情页 商品网格（两列瀑布流）适配器：图片、名称、价格、销量；点商品时被点的视图以
 * CompanyProductModel 为 tag。getDataType 为 1 的条目是横跨两列的加载底栏。
 */
public class FoodListRecyclerViewAdapter extends RecyclerView.Adapter {
    private Activity mActivity;
    private List<CompanyProductModel> mList = new ArrayList<>();
    private View.OnClickListener mListener;

    public FoodListRecyclerViewAdapter(Activity activity) {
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
    public void setList(List<CompanyProductModel> list) {
        mList = list == null ? new ArrayList<CompanyProductModel>() : list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseRecycleViewHolder holder;
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_food_product, parent, false);
            // Product cells keep the params from inflation, which under the staggered grid take
            // one column each.
            holder = new ProductViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_foot_recyclerview, parent, false);
            StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The footer crosses both columns.
            params.setFullSpan(true);
            // These params replace the ones from inflation; without setFullSpan the footer would
            // sit in a single column next to a product.
            view.setLayoutParams(params);
            holder = new RecyclerViewFootViewHolder(view);
        } else {
            throw new RuntimeException("there is no type that matches the type " + viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders have nothing to bind, and the instanceof check keeps the cast below from
        // failing for them.
        if (!(holder instanceof ProductViewHolder)) {
            return;
        }
        CompanyProductModel model = mList.get(position);
        ProductViewHolder viewHolder = (ProductViewHolder) holder;
        viewHolder.itemView.setTag(model);
        GlideUtil.loadPic(mActivity, model.getProductImgPath(), viewHolder.ivProduct, R.drawable.pic_smallpicplaceholder);
        viewHolder.tvName.setText(model.getProductName());
        // A space follows the currency string here: price "12" with unit "份" gives the currency
        // string followed by " 12/份", and an empty unit leaves off the slash part.
        String price = mActivity.getString(R.string.money_unit_rmb) + " " + model.getPrice();
        if (!TextUtils.isEmpty(model.getUnit())) {
            price += "/" + model.getUnit();
        }
        viewHolder.tvPrice.setText(price);
        // Empty or null sales show as "0人已购买".
        viewHolder.tvSales.setText((TextUtils.isEmpty(model.getSales()) ? "0" : model.getSales()) + "人已购买");
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mList.get(position).getDataType();
    }

    private class ProductViewHolder extends BaseRecycleViewHolder {
        public ImageView ivProduct;
        public TextView tvName;
        public TextView tvPrice;
        public TextView tvSales;

        public ProductViewHolder(View itemView) {
            super(itemView);
            ivProduct = (ImageView) itemView.findViewById(R.id.iv_pic_item_food_product);
            tvName = (TextView) itemView.findViewById(R.id.tv_name_item_food_product);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price_item_food_product);
            tvSales = (TextView) itemView.findViewById(R.id.tv_sales_item_food_product);
            // The listener is the one set at the moment this holder is built, so
            // setOnClickListener must be called before the first layout pass.
            itemView.setOnClickListener(mListener);
        }
    }
}

/*
 * ListView adapter for food products. Each row's views are found once into a FoodItemViews that is
 * kept as the row tag. bind then fills the text, and the adapter loads the product image with its
 * Context as the Glide owner. FoodItemViews is static and package-private, so another adapter in
 * this package can reuse the same binding.
 */
package com.bravalin.o.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravalin.o.R;
import com.bravalin.o.data.RetFoodList;
import com.bravalin.o.utils.GlideUtil;

import java.util.List;

/**
 * 美食商品 列表适配器（ListView，老版订餐）：图片、名称、商家、价格、原价、销量、送达时间。
 */
public class FoodListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<RetFoodList.FoodInfo> mList;

    public FoodListAdapter(Context context) {
        // The context is kept for the currency string and the Glide calls in getView, as well as
        // for the inflater.
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the list by reference; the caller notifies.
     */
    public void setList(List<RetFoodList.FoodInfo> list) {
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
        FoodItemViews views;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_food, parent, false);
            views = new FoodItemViews(convertView);
            convertView.setTag(views);
        } else {
            views = (FoodItemViews) convertView.getTag();
        }
        RetFoodList.FoodInfo info = mList.get(position);
        if (info != null) {
            views.bind(mContext, info);
            GlideUtil.loadPic(mContext, info.getProductImage(), views.iv_pic, R.drawable.pic_smallpicplaceholder);
        }
        return convertView;
    }

    /**
     * The views of one item_food row and how a FoodInfo fills them; shared with
     * FoodRecyclerViewAdapter (the picture is loaded by each adapter with its own Glide owner).
     */
    static final class FoodItemViews {
        final View root;
        final ImageView iv_pic;
        final TextView tv_name;
        final TextView tv_company;
        final TextView tv_price;
        final TextView tv_original_price;
        final TextView tv_sales;
        final TextView tv_time;

        FoodItemViews(View itemView) {
            root = itemView.findViewById(R.id.id_container);
            iv_pic = (ImageView) itemView.findViewById(R.id.iv_pic_item_food);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name_item_food);
            tv_company = (TextView) itemView.findViewById(R.id.tv_company_item_food);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price_item_food);
            tv_original_price = (TextView) itemView.findViewById(R.id.tv_original_price_item_food);
            tv_sales = (TextView) itemView.findViewById(R.id.tv_sales_item_food);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time_item_food);
            // Strike-through is set on the paint once per row view, so every reuse keeps the
            // crossed-out style; ANTI_ALIAS_FLAG is included because setFlags replaces all of the
            // paint's flags.
            tv_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }

        void bind(Context context, RetFoodList.FoodInfo info) {
            // Looked up once and shared by the price and the original price.
            String rmb = context.getString(R.string.money_unit_rmb);
            tv_name.setText(info.getProductName());
            tv_company.setText(info.getEnterpriseName());
            // e.g. "¥12.5/份"; without a unit only the price.
            String price = rmb + info.getPrice();
            if (!TextUtils.isEmpty(info.getUnit())) {
                price += "/" + info.getUnit();
            }
            tv_price.setText(price);
            // VISIBLE is set again explicitly because a reused row may have been hidden for an
            // earlier item without an original price.
            if (TextUtils.isEmpty(info.getOriginalPrice())) {
                tv_original_price.setVisibility(View.GONE);
            } else {
                tv_original_price.setVisibility(View.VISIBLE);
                tv_original_price.setText(rmb + info.getOriginalPrice());
            }
            // Empty or null sales show as "已售0" rather than "已售null".
            tv_sales.setText("已售" + (TextUtils.isEmpty(info.getSales()) ? "0" : info.getSales()));
            // Same hide-and-restore pattern: an average time of "30" shows "约30分钟送达", and an empty
            // one hides the line.
            if (TextUtils.isEmpty(info.getAverageTime())) {
                tv_time.setVisibility(View.GONE);
            } else {
                tv_time.setVisibility(View.VISIBLE);
                tv_time.setText("约" + info.getAverageTime() + "分钟送达");
            }
        }
    }
}

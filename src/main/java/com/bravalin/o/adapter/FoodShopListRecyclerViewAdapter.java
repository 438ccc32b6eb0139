/*
 * Binds a list of food shops to a RecyclerView, where each entry's data type picks a shop row or a
 * footer row. Callers hand in the list and two click listeners. Each shop holder copies the
 * listeners when it is created. Binding puts the shop and product models on the clickable views as
 * tags, so a listener can read which shop or dish the clicked view belongs to. Each shop row loads
 * its logo and up to three dish pictures through GlideUtil with the constructor's fragment, and
 * hides the price, offer and dish views that have no data.
 */
package com.bravalin.o.adapter;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bravalin.o.R;
import com.bravalin.o.data.CompanyProductModel;
import com.bravalin.o.data.FoodCompanyModel;
import com.bravalin.o.utils.GlideUtil;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.view.headpic.CircularImage;

import java.util.ArrayList;
import java.util.List;

public class FoodShopListRecyclerViewAdapter extends RecyclerView.Adapter {

    /**
     * Never null after construction, because setList swaps null for an empty list; it is the
     * caller's own list object, not a copy.
     */
    private List<FoodCompanyModel> foodCompanyModelList;

    /**
     * Used as the Glide lifecycle owner and to read string resources during binding.
     */
    private Fragment fragment;
    /**
     * Click handler for a whole shop row; the row view's tag holds its FoodCompanyModel.
     */
    private View.OnClickListener foodCompanyModelListener;
    /**
     * Click handler for the dish pictures; each picture carries its CompanyProductModel under
     * tag_pic_detail and its shop under tag_pic_company.
     */
    private View.OnClickListener mFoodListener;

    public FoodShopListRecyclerViewAdapter(Fragment fragment) {
        this.fragment = fragment;
        setList(null);
    }

    /**
     * Replaces the data and redraws every row. Each entry's getDataType must be 0 or 1, otherwise
     * creating its holder throws.
     */
    public void setList(List<FoodCompanyModel> list) {
        foodCompanyModelList = list == null ? new ArrayList<FoodCompanyModel>() : list;
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, so changes made through it show only after a notify call.
     */
    public List<FoodCompanyModel> getList() {
        if (null == foodCompanyModelList) {
            foodCompanyModelList = new ArrayList<>();
        }
        return foodCompanyModelList;
    }

    /**
     * Call this before rows are created: a holder reads this field only in its constructor, so
     * holders built earlier keep the old listener, possibly null.
     */
    public void setOnClickListener(View.OnClickListener foodCompanyModelListener) {
        this.foodCompanyModelListener = foodCompanyModelListener;
    }

    /**
     * Same ordering rule as setOnClickListener: only holders created after this call get the new
     * listener on their three pictures.
     */
    public void setFoodOnClickListener(View.OnClickListener listener) {
        this.mFoodListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        BaseRecycleViewHolder holder;
        // 0: shop item, 1: footer
        if (0 == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recycle_item_food_shop_list, parent, false);
            // Replaces the inflated params so the row fills the parent's width and wraps its
            // content height.
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            holder = new CompanyListViewHolder(view);
        } else if (1 == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_foot_recyclerview, parent, false);
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            holder = new RecyclerViewFootViewHolder(view);
        } else {
            // Reached by any data type other than 0 or 1, for example a model that returns 2.
            throw new RuntimeException("there is no type that matches the type " + viewType);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // The model decides its own row type, so a footer is just a list entry whose data type is
        // 1.
        return foodCompanyModelList.get(position).getDataType();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Footer holders fall through untouched and only shop rows get data; a null entry at a
        // shop position is skipped.
        if (holder instanceof CompanyListViewHolder) {
            FoodCompanyModel companyModel = foodCompanyModelList.get(position);
            if (companyModel != null) {
                CompanyListViewHolder companyListViewHolder = (CompanyListViewHolder) holder;
                // The row's tag is what foodCompanyModelListener gets back through the clicked
                // view.
                companyListViewHolder.rootView.setTag(companyModel);

                //加载图片
                GlideUtil.loadPic(fragment, companyModel.getEnterImgPath(), companyListViewHolder.iv_shop_logo, R.drawable.pic_smallpicplaceholder);

                companyListViewHolder.tv_shop_name.setText(companyModel.getCompanyName());
                // An empty average score shows no stars. Other non-numeric text makes
                // parseFloat throw and the bind fails.
                companyListViewHolder.rb_shop_rating.setRating(TextUtils.isEmpty(companyModel.getAverageScore()) ? 0f : Float.parseFloat(companyModel.getAverageScore()));

                if (TextUtils.isEmpty(companyModel.getAverageConsume())) {
                    ViewUtil.gone(companyListViewHolder.tv_shop_price);
                } else {
                    ViewUtil.visiable(companyListViewHolder.tv_shop_price);
                    // Example: an average consume of "25" shows the currency unit from resources
                    // followed by "25/人".
                    companyListViewHolder.tv_shop_price.setText(fragment.getString(R.string.money_unit_rmb) + companyModel.getAverageConsume() + "/人");
                }
                //园区名称
                companyListViewHolder.tv_shop_addr.setText(companyModel.getProjectName());
                companyListViewHolder.tv_shop_cuisine.setText(companyModel.getCuisineName());
                // Example: an average time of 30 shows "30分钟送餐".
                companyListViewHolder.tv_shop_time.setText(companyModel.getAverageTime() + "分钟送餐");

                //优惠文案
                if (TextUtils.isEmpty(companyModel.getProductDesc())) {
                    ViewUtil.gone(companyListViewHolder.tv_shop_privilege);
                    ViewUtil.gone(companyListViewHolder.tvDiscount);
                } else {
                    ViewUtil.visiable(companyListViewHolder.tv_shop_privilege);
                    companyListViewHolder.tv_shop_privilege.setText(companyModel.getProductDesc());
                    // The discount flag follows the offer text: both are shown or both are hidden.
                    ViewUtil.visiable(companyListViewHolder.tvDiscount);

                }
                List<CompanyProductModel> productModelList = companyModel.getProduct();
                //加载图片
                if (productModelList == null || productModelList.isEmpty()) {
                    ViewUtil.gone(companyListViewHolder.iv_food_pics[0]);
                    ViewUtil.gone(companyListViewHolder.iv_food_pics[1]);
                    ViewUtil.gone(companyListViewHolder.iv_food_pics[2]);
                } else if (productModelList.size() == 1) {
                    ViewUtil.visiable(companyListViewHolder.iv_food_pics[0]);
                    ViewUtil.gone(companyListViewHolder.iv_food_pics[1]);
                    ViewUtil.gone(companyListViewHolder.iv_food_pics[2]);
                    GlideUtil.loadPic(fragment, productModelList.get(0).getProductImgPath(), companyListViewHolder.iv_food_pics[0], R.drawable.pic_smallpicplaceholder);
                    companyListViewHolder.iv_food_pics[0].setTag(R.id.tag_pic_detail, productModelList.get(0));
                } else if (productModelList.size() == 2) {
                    ViewUtil.visiable(companyListViewHolder.iv_food_pics[0]);
                    ViewUtil.visiable(companyListViewHolder.iv_food_pics[1]);
                    ViewUtil.gone(companyListViewHolder.iv_food_pics[2]);
                    GlideUtil.loadPic(fragment, productModelList.get(0).getProductImgPath(), companyListViewHolder.iv_food_pics[0], R.drawable.pic_smallpicplaceholder);
                    GlideUtil.loadPic(fragment, productModelList.get(1).getProductImgPath(), companyListViewHolder.iv_food_pics[1], R.drawable.pic_smallpicplaceholder);
                    companyListViewHolder.iv_food_pics[0].setTag(R.id.tag_pic_detail, productModelList.get(0));
                    companyListViewHolder.iv_food_pics[1].setTag(R.id.tag_pic_detail, productModelList.get(1));
                } else {
                    ViewUtil.visiable(companyListViewHolder.iv_food_pics[0]);
                    ViewUtil.visiable(companyListViewHolder.iv_food_pics[1]);
                    ViewUtil.visiable(companyListViewHolder.iv_food_pics[2]);
                    GlideUtil.loadPic(fragment, productModelList.get(0).getProductImgPath(), companyListViewHolder.iv_food_pics[0], R.drawable.pic_smallpicplaceholder);
                    GlideUtil.loadPic(fragment, productModelList.get(1).getProductImgPath(), companyListViewHolder.iv_food_pics[1], R.drawable.pic_smallpicplaceholder);
                    GlideUtil.loadPic(fragment, productModelList.get(2).getProductImgPath(), companyListViewHolder.iv_food_pics[2], R.drawable.pic_smallpicplaceholder);
                    companyListViewHolder.iv_food_pics[0].setTag(R.id.tag_pic_detail, productModelList.get(0));
                    companyListViewHolder.iv_food_pics[1].setTag(R.id.tag_pic_detail, productModelList.get(1));
                    companyListViewHolder.iv_food_pics[2].setTag(R.id.tag_pic_detail, productModelList.get(2));
                }
                // All three pictures get the shop tag, hidden ones included, so every picture's
                // shop tag matches this row.
                companyListViewHolder.iv_food_pics[0].setTag(R.id.tag_pic_company, companyModel);
                companyListViewHolder.iv_food_pics[1].setTag(R.id.tag_pic_company, companyModel);
                companyListViewHolder.iv_food_pics[2].setTag(R.id.tag_pic_company, companyModel);
            }


        }
    }

    @Override
    public int getItemCount() {
        // Footer entries are counted too, since they live in the same list.
        return foodCompanyModelList == null ? 0 : foodCompanyModelList.size();
    }

    /**
     * As a non-static inner class, the holder reads the adapter's current listener fields when it
     * is constructed.
     */
    private class CompanyListViewHolder extends BaseRecycleViewHolder {
        public View rootView;
        public CircularImage iv_shop_logo;
        public TextView tv_shop_name;
        public RatingBar rb_shop_rating;
        public TextView tv_shop_price;
        public TextView tv_shop_addr;
        public TextView tv_shop_cuisine;
        public TextView tv_shop_time;
        /**
         * Three slots, matching the three picture views in the layout and the at-most-three
         * pictures that binding fills.
         */
        public ImageView[] iv_food_pics = new ImageView[3];
        public TextView tv_shop_privilege;
        public TextView tvDiscount;

        public CompanyListViewHolder(View itemView) {
            super(itemView);
            iv_shop_logo = (CircularImage) itemView.findViewById(R.id.iv_shop_logo);
            tv_shop_name = (TextView) itemView.findViewById(R.id.tv_shop_name);
            rb_shop_rating = (RatingBar) itemView.findViewById(R.id.rb_shop_rating);
            tv_shop_price = (TextView) itemView.findViewById(R.id.tv_shop_price);
            tv_shop_addr = (TextView) itemView.findViewById(R.id.tv_shop_addr);
            tv_shop_cuisine = (TextView) itemView.findViewById(R.id.tv_shop_cuisine);
            tv_shop_time = (TextView) itemView.findViewById(R.id.tv_shop_time);
            iv_food_pics[0] = (ImageView) itemView.findViewById(R.id.iv_shop_pic1);
            iv_food_pics[1] = (ImageView) itemView.findViewById(R.id.iv_shop_pic2);
            iv_food_pics[2] = (ImageView) itemView.findViewById(R.id.iv_shop_pic3);
            tv_shop_privilege = (TextView) itemView.findViewById(R.id.tv_shop_privilege);
            tvDiscount = (TextView) itemView.findViewById(R.id.tv_flag_discount);

            rootView = itemView;

            //设置监听器
            rootView.setOnClickListener(foodCompanyModelListener);
            iv_food_pics[0].setOnClickListener(mFoodListener);
            iv_food_pics[1].setOnClickListener(mFoodListener);
            iv_food_pics[2].setOnClickListener(mFoodListener);

        }
    }
}

/*
 * Feeds a RecyclerView with a list of FoodCompanyModel entries, and each entry's getDataType value
 * picks its row: 0 builds a company card, 1 builds a footer, and any other value throws when the
 * row is created. setList swaps in the backing list, turning null into an empty list, and redraws
 * everything. onBindViewHolder then fills a company card with a circular logo, name, rating,
 * average spend, project, cuisine, delivery time, offer text and up to three product pictures.
 * Clicks are handled outside this class: both listeners are attached when each card holder is
 * built, and the models are left in view tags so those listeners can find what was tapped.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bravalin.o.R;
import com.bravalin.o.data.CompanyProductModel;
import com.bravalin.o.data.FoodCompanyModel;
import com.bravalin.o.utils.GlideUtil;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.glide.GlideCircleTransform;

import java.util.ArrayList;
import java.util.List;

public class ProductCompanyListAdapter extends RecyclerView.Adapter {
    /**
     * Ties Glide image requests to this fragment's lifecycle, and supplies the context and string
     * resources used while binding.
     */
    private Fragment fragment;
    /**
     * Never null after construction, since the constructor goes through setList, which swaps null
     * for an empty list.
     */
    private List<FoodCompanyModel> foodCompanyModelList;
    private View.OnClickListener foodCompanyModelListener;
    private View.OnClickListener mFoodListener;

    public ProductCompanyListAdapter(Fragment fragment ) {
        this.fragment = fragment;
        setList(null);
    }

    public void setList(List<FoodCompanyModel> foodCompanyModelList) {
        // Keeps the caller's list object itself, so later edits to it are drawn only after another
        // notify call.
        this.foodCompanyModelList = foodCompanyModelList == null ? new ArrayList<FoodCompanyModel>() : foodCompanyModelList;
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list; edits made through it are not drawn until the adapter is
     * notified.
     */
    public List<FoodCompanyModel> getList() {
        if(foodCompanyModelList == null){
            foodCompanyModelList = new ArrayList<>();
        }
        return foodCompanyModelList;
    }

    /**
     * Read only in the company holder's constructor, so it must be set before rows are created;
     * holders built earlier keep the listener they were given.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        foodCompanyModelListener = listener;
    }

    /**
     * Same timing rule as the card listener: each holder copies this value once, when it is
     * constructed.
     */
    public void setFoodOnClickListener(View.OnClickListener listener) {
        mFoodListener = listener;
    }


    /**
     * The int parameter is the view type from getItemViewType, not an adapter position: 0 inflates
     * a company card, 1 the shared footer layout, and any other value throws. Both layouts get
     * match-parent width and wrap-content height.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        BaseRecycleViewHolder holder = null;
        if(position == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recycle_item_product_company_list, parent, false);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new ProductCompanyViewHolder(view);
        }else if(1 == position ) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_foot_recyclerview, parent, false);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new RecyclerViewFootViewHolder(view);
        }else{
            throw new RuntimeException("there is no type that matches the type " + position);
        }
        return holder;
    }

    /**
     * Footer rows get nothing bound. For a company card the model at this position is read, and a
     * null entry returns before any view is touched. The rating is the average score parsed as a
     * float, so "4.5" gives 4.5 stars, while an empty or null score shows 0; a non-numeric score
     * makes parseFloat throw.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ProductCompanyViewHolder) {
            FoodCompanyModel foodCompanyModel =  foodCompanyModelList.get(position);
            if(foodCompanyModel == null)
                return;
            ProductCompanyViewHolder holder = (ProductCompanyViewHolder) viewHolder;
            // The card's click listener reads the company from this tag.
            holder.rootView.setTag(foodCompanyModel);
            // The logo is cropped to a circle, and with RESULT Glide caches the transformed image
            // on disk rather than the source.
            Glide.with(fragment).load(foodCompanyModel.getEnterImgPath()).transform(new GlideCircleTransform(fragment.getContext())).crossFade().placeholder(R.drawable.pic_smallpicplaceholder).diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.iv_shop_logo);
            holder.tv_shop_name.setText(foodCompanyModel.getCompanyName());

            // 商家评分
            holder.rb_shop_rating.setRating(TextUtils.isEmpty(foodCompanyModel.getAverageScore()) ? 0f : Float.parseFloat(foodCompanyModel.getAverageScore()));

            // 商家人均消费情况
            if(TextUtils.isEmpty(foodCompanyModel.getAverageConsume())){
                ViewUtil.gone(holder.tv_shop_price);
            }else {
                ViewUtil.visiable(holder.tv_shop_price);
                // Shown as the currency unit string, then the amount, then a per-person suffix:
                // "25" becomes the unit followed by "25/人". An empty amount hides the price view
                // instead.
                holder.tv_shop_price.setText(fragment.getString(R.string.money_unit_rmb) + foodCompanyModel.getAverageConsume() + "/人");
            }

            // 商家所在项目名称
            holder.tv_shop_addr.setText(foodCompanyModel.getProjectName());

            // 商家口味类别
            holder.tv_shop_cuisine.setText(foodCompanyModel.getCuisineName());
            // Plain concatenation, so an average time of 30 reads "30分钟送餐".
            holder.tv_shop_time.setText(foodCompanyModel.getAverageTime()+"分钟送餐");

            // 商家优惠活动
            if(TextUtils.isEmpty(foodCompanyModel.getProductDesc())){
                // The offer text and the discount flag are shown or hidden together.
                ViewUtil.gone(holder.tv_shop_privilege);
                ViewUtil.gone(holder.tvDiscount);
            }else {
                ViewUtil.visiable(holder.tv_shop_privilege);
                holder.tv_shop_privilege.setText(foodCompanyModel.getProductDesc());
                ViewUtil.visiable(holder.tvDiscount);
            }


            // The branches below show one picture slot per product, capped at three. An empty or
            // null list hides all slots, and four or more products still show only the first
            // three. Each shown slot gets its product under tag_pic_detail for the picture click
            // listener.
            List<CompanyProductModel> companyProductModelList = foodCompanyModel.getProduct();
            // 商家菜品图片，最多显示三张
            if(companyProductModelList == null || companyProductModelList.isEmpty()){
                ViewUtil.gone(holder.iv_food_pics[0]);
                ViewUtil.gone(holder.iv_food_pics[1]);
                ViewUtil.gone(holder.iv_food_pics[2]);
            }else if(companyProductModelList.size() == 1) {
                ViewUtil.visiable(holder.iv_food_pics[0]);
                ViewUtil.gone(holder.iv_food_pics[1]);
                ViewUtil.gone(holder.iv_food_pics[2]);
                GlideUtil.loadPic(fragment,companyProductModelList.get(0).getProductImgPath(),holder.iv_food_pics[0], R.drawable.pic_smallpicplaceholder);
                holder.iv_food_pics[0].setTag(R.id.tag_pic_detail,companyProductModelList.get(0));
            }else if(companyProductModelList.size() == 2){
                ViewUtil.visiable(holder.iv_food_pics[0]);
                ViewUtil.visiable(holder.iv_food_pics[1]);
                ViewUtil.gone(holder.iv_food_pics[2]);
                GlideUtil.loadPic(fragment,companyProductModelList.get(0).getProductImgPath(),holder.iv_food_pics[0], R.drawable.pic_smallpicplaceholder);
                GlideUtil.loadPic(fragment,companyProductModelList.get(1).getProductImgPath(),holder.iv_food_pics[1], R.drawable.pic_smallpicplaceholder);
                holder.iv_food_pics[0].setTag(R.id.tag_pic_detail,companyProductModelList.get(0));
                holder.iv_food_pics[1].setTag(R.id.tag_pic_detail,companyProductModelList.get(1));
            }else{
                ViewUtil.visiable(holder.iv_food_pics[0]);
                ViewUtil.visiable(holder.iv_food_pics[1]);
                ViewUtil.visiable(holder.iv_food_pics[2]);
                GlideUtil.loadPic(fragment,companyProductModelList.get(0).getProductImgPath(),holder.iv_food_pics[0], R.drawable.pic_smallpicplaceholder);
                GlideUtil.loadPic(fragment,companyProductModelList.get(1).getProductImgPath(),holder.iv_food_pics[1], R.drawable.pic_smallpicplaceholder);
                GlideUtil.loadPic(fragment,companyProductModelList.get(2).getProductImgPath(),holder.iv_food_pics[2], R.drawable.pic_smallpicplaceholder);
                holder.iv_food_pics[0].setTag(R.id.tag_pic_detail,companyProductModelList.get(0));
                holder.iv_food_pics[1].setTag(R.id.tag_pic_detail,companyProductModelList.get(1));
                holder.iv_food_pics[2].setTag(R.id.tag_pic_detail,companyProductModelList.get(2));
            }
            // Every slot, visible or not, carries the company under tag_pic_company, so the
            // picture listener can tell which shop a product belongs to.
            holder.iv_food_pics[0].setTag(R.id.tag_pic_company,foodCompanyModel);
            holder.iv_food_pics[1].setTag(R.id.tag_pic_company,foodCompanyModel);
            holder.iv_food_pics[2].setTag(R.id.tag_pic_company,foodCompanyModel);

        }
    }


    @Override
    public int getItemCount() {
        // Footer rows are counted too, because they are entries in the same list.
        return foodCompanyModelList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The model decides its own row type; this value arrives as the int parameter of
        // onCreateViewHolder.
        return foodCompanyModelList.get(position).getDataType();
    }

    /**
     * Looks up every view of a company card once, so binding needs no further findViewById calls.
     */
    class ProductCompanyViewHolder extends BaseRecycleViewHolder {
        // Item Views
        public ImageView iv_shop_logo;
        public TextView tv_shop_name;
        public RatingBar rb_shop_rating;
        public TextView tv_shop_price;
        public TextView tv_shop_addr;
        public TextView tv_shop_cuisine;
        public TextView tv_shop_time;
        /**
         * Fixed at three slots; the bind code indexes 0 to 2 directly.
         */
        public ImageView[] iv_food_pics = new ImageView[3];
        public TextView tv_shop_privilege;
        public TextView tvDiscount;
        public View divider;
        public LinearLayout rootView;
        public ProductCompanyViewHolder(View itemView) {
            super(itemView);

            iv_shop_logo = (ImageView) itemView.findViewById(R.id.iv_shop_logo);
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
            divider = itemView.findViewById(R.id.divider);
            rootView = (LinearLayout) itemView.findViewById(R.id.ll_company_container);
            // The listeners are copied from the adapter at this moment, so the setters must run
            // before the RecyclerView creates its first card.
            rootView.setOnClickListener(foodCompanyModelListener);
            iv_food_pics[0].setOnClickListener(mFoodListener);
            iv_food_pics[1].setOnClickListener(mFoodListener);
            iv_food_pics[2].setOnClickListener(mFoodListener);
        }
    }


}

/*
 * Shows one product's detail page and lets the user favorite it, claim coupons, add it to the cart
 * or buy it. onCreate builds the view tree, wires listeners, then asks for the product either by
 * catalog id (getProductDetail) or by push id (getPushProductDetail); either success runs
 * fillView, swaps the load-state view for the content and footer, and sets loadSuccess, which the
 * action bar checks before its like and cart buttons do anything. The selected spec, its position,
 * its minimum quantity and the current buy number are shared fields kept in step by the spec tags,
 * the quantity box, the plus and minus buttons and the events handled in onEvent. Add-to-cart and
 * buy first open a spec sheet; onEvent handles the operate-product event, waits for the sheet to
 * close on API 14 and up, and then doSomethingAfterDimissSheet sends the cart request or opens the
 * order screen. EventBus registration in onCreate is paired with unregistration in onDestroy.
 */
package com.bravalin.o.food;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.flipboard.bottomsheet.InsetViewTransformer;
import com.flipboard.bottomsheet.OnSheetDismissedListener;
import com.google.gson.Gson;
import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.data.CompanyProductModel;
import com.bravalin.o.data.CouponBaseModel;
import com.bravalin.o.data.CouponProductModel;
import com.bravalin.o.data.FoodCompanyModel;
import com.bravalin.o.data.OrderPayItemDetailModel;
import com.bravalin.o.data.PayRequestCompanyModel;
import com.bravalin.o.data.PayRequestProductModel;
import com.bravalin.o.data.ProductDetailModel;
import com.bravalin.o.data.ProductModel;
import com.bravalin.o.data.ProductSpecificationModel;
import com.bravalin.o.data.PushProductDetailModel;
import com.bravalin.o.data.RetFoodDetails;
import com.bravalin.o.download.ChangeLoveStateElement;
import com.bravalin.o.download.GetCouponElement;
import com.bravalin.o.download.GetShoppingCartNumElement;
import com.bravalin.o.download.ProductDetailElement;
import com.bravalin.o.download.TrolleyAddElement;
import com.bravalin.o.download.volley.GsonRequest;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.home.HomeRefreshEvent;
import com.bravalin.o.personal.LookCommentPicActivity;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.GlideUtil;
import com.bravalin.o.utils.ScreenUtils;
import com.bravalin.o.utils.ToastUtil;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.fadingactionbar.extras.FadingActionBarHelper;
import com.bravalin.o.views.glide.GlideCircleTransform;
import com.bravalin.o.views.slider.SliderLayout;
import com.bravalin.o.views.slider.SliderLayoutUtils;
import com.bravalin.o.views.slider.SliderTypes.BaseSliderView;
import com.bravalin.o.views.taggroup.TagGroup;
import com.rockerhieu.emojicon.EmojiconTextView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields are declared at the end of the class; every view field stays null until initActionBar and
 * initView have run inside onCreate.
 */
public class FoodDetailsActivity extends BaseSwipBackAppCompatActivity
{

    /**
     * The call order matters: initActionBar needs the support action bar, initView looks views up
     * through bottomSheetLayout and footView created by initContentView, initEvent attaches
     * listeners to those views, and initData must set pushProductId before the branch that picks
     * the request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);

        initActionBar();
        initContentView();
        // bottomSheetLayout becomes the window's root view, so the sheets later shown with
        // BOTTOM_SHEET_LAYOUT_ID cover the whole screen, and every later findViewById goes through
        // it.
        setContentView(bottomSheetLayout);
        // 初始化FadingActionBarHelper的actionbar
        helper.initActionBar(FoodDetailsActivity.this);
        // 注册该Activity为订阅者，要跟onDestroy配合
        EventBus.getDefault().register(this);
        // ButterKnife injection runs after setContentView so that the content hierarchy already
        // exists when views are bound.
        ButterKnife.inject(this);

        initData();
        initView();
        initEvent();

        // A null or empty push id selects the catalog path; the retry listener in initEvent makes
        // the same choice.
        if (TextUtils.isEmpty(pushProductId)){
            //网络请求商品信息
            getProductDetail();
        }else { //如果是推送来的商品信息
            getPushProductDetail();
        }
    }

    /**
     * Builds the tree bottomSheetLayout > rootView (FrameLayout) > [backdrop image, vertical
     * column > load-state view, parallax scroll view, footer]. The helper supplies the action bar
     * background and the header and content layouts that createView turns into the scroll view.
     */
    private void initContentView()
    {
        // 设置actionbar背景
        helper = (FadingActionBarHelper) new FadingActionBarHelper()
                .actionBarBackground(R.drawable.bg_customer_action_bar)
                .headerLayout(R.layout.head_activity_food_list_details)
                .contentLayout(R.layout.activity_food_list_details)
                .parallax(false);

        // The backdrop ImageView is added first, so it sits under the content column and fills any
        // space the column leaves showing.
        rootView = new FrameLayout(this);
        LinearLayout contentView = new LinearLayout(this);

        // 初始化背景层
        ImageView decorImageView = new ImageView(this);
        decorImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        decorImageView.setImageResource(R.color.theme_background);

        rootView.addView(decorImageView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.FILL_PARENT));
        rootView.addView(contentView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.FILL_PARENT));
        rootView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.FILL_PARENT));
        contentView.setOrientation(LinearLayout.VERTICAL);
        // The load-state view starts out filling the column, while the scroll view and footer stay
        // gone until a detail request succeeds.
        loadStateView = new LoadStateView(this);
        contentView.addView(loadStateView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));


        // 创建视差滚动视图
        scrollView = helper.createView(this);
        // The weight of 1 lets the scroll view take all height left over after the footer once the
        // load-state view is gone.
        contentView.addView(scrollView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT,
                1.0f));

        footView = LayoutInflater.from(this).inflate(R.layout.foot_layout_activity_food_list_details, null);
        contentView.addView(footView);

        // Both stay hidden so nothing can be tapped before data arrives; the success callbacks of
        // both detail requests make them visible.
        ViewUtil.gone(scrollView);
        ViewUtil.gone(footView);

        // 底部弹出层
        bottomSheetLayout = new BottomSheetLayout(this);
        bottomSheetLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The same id is handed to the sheet fragments' show calls so they can find this layout as
        // their host.
        bottomSheetLayout.setId(BOTTOM_SHEET_LAYOUT_ID);
        bottomSheetLayout.addView(rootView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.FILL_PARENT));
    }

    /**
     * Replaces the title with a custom layout and keeps the like icon, cart badge and cart icon;
     * tvTrolleyNumber is null-checked later in onResume and onEvent.
     */
    private void initActionBar(){
        actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.action_bar_activity_food_details);
        ivLike = (ImageView) actionBar.getCustomView().findViewById(R.id.btn_love);
        tvTrolleyNumber = (TextView) actionBar.getCustomView().findViewById(R.id.tv_number_trolley);
        ivTrolley = (ImageView) actionBar.getCustomView().findViewById(R.id.btn_shopping);

    }

    /**
     * Dispatches by view id for the three action-bar buttons; like and cart are ignored until
     * loadSuccess is true, because setProductLoveState reads productInfo, which only exists after
     * fillView.
     */
    public void onClickActionBar(View view){
        switch (view.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_love:
                if (loadSuccess){
                    //收藏或取消收藏该商品
                    setProductLoveState();
                }
                break;
            case R.id.btn_shopping:
                if (loadSuccess && !Utils.isFastDoubleClick()){
                    //跳转到购物车界面
                    Intent intent = new Intent(this, ShoppingTrolleyActivity.class);
                    // Request code 0, like every child started here; onActivityResult only looks
                    // at the returned data, not the code.
                    startActivityForResult(intent, 0);
                }
                break;
        }
    }

    /**
     * Here productId comes only from key_food_detail; the push path takes it from its reply.
     * The non-push path needs key_food_company_info,
     * since getProductDetail and fillView call methods on companyModel.
     */
    private void initData()
    {
        if (getIntent().hasExtra("key_food_detail")){
            CompanyProductModel productModel = (CompanyProductModel) getIntent().getSerializableExtra("key_food_detail");
            productId = productModel.getId();
        }

        if (getIntent().hasExtra("key_food_company_info")){
            companyModel = (FoodCompanyModel) getIntent().getSerializableExtra("key_food_company_info");
        }

        if (getIntent().hasExtra("key_push_food_detail")){
            pushProductId = getIntent().getStringExtra("key_push_food_detail");
        }

        productDetailElement = new ProductDetailElement();
        changeLoveStateElement = new ChangeLoveStateElement();
        trolleyAddElement = new TrolleyAddElement();
        shoppingCartNumElement = new GetShoppingCartNumElement();
        // Built with the product coupon type; getProductCoupon sets the same type again before
        // each request.
        mProductCouponElement = new GetCouponElement("type_coupon_product");
        // Used only by getProductDetail, whose reply arrives as a raw string rather than through
        // GsonRequest.
        mGson = new Gson();
    }

    /**
     * Every lookup goes through bottomSheetLayout because the scroll content lives under it; the
     * two footer buttons are looked up in footView instead.
     */
    private void initView(){
        sliderLayout = (SliderLayout) bottomSheetLayout.findViewById(R.id.slider_activity_food_detail);
        tvProductName = (TextView) bottomSheetLayout.findViewById(R.id.tv_food_name);
        ratingBar = (RatingBar) bottomSheetLayout.findViewById(R.id.rb_food_rating);
        tvSales = (TextView) bottomSheetLayout.findViewById(R.id.tv_food_sales);
        tvDispatchTime = (TextView) bottomSheetLayout.findViewById(R.id.tv_food_time);
        tvPrice = (TextView) bottomSheetLayout.findViewById(R.id.tv_food_price);
        tvUnit = (TextView) bottomSheetLayout.findViewById(R.id.tv_food_unit);
        tvOriginalPrice = (TextView) bottomSheetLayout.findViewById(R.id.tv_food_original_price);
        // setFlags replaces all paint flags, so anti-aliasing is set again next to the
        // strike-through for both the old price and its currency sign.
        tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
        tvMoneyUnit = (TextView) bottomSheetLayout.findViewById(R.id.tv_money_unit_food_original_price);
        tvMoneyUnit.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
        tagGroupFoodDesc = (TagGroup) bottomSheetLayout.findViewById(R.id.tag_group_food_desc);
        llTaggroup = (LinearLayout) bottomSheetLayout.findViewById(R.id.ll_tag_group);
        tagGroupFoodSpec = (TagGroup) bottomSheetLayout.findViewById(R.id.tag_group_food_spec);
        btnDelete = (Button) bottomSheetLayout.findViewById(R.id.btn_delete_product);
        btnAdd = (Button) bottomSheetLayout.findViewById(R.id.btn_add_product);
        etNumber = (EditText) bottomSheetLayout.findViewById(R.id.et_food_num);
        rlAchieveCoupon = (RelativeLayout)bottomSheetLayout.findViewById(R.id.rl_container_coupon);
        llDesc = (LinearLayout) bottomSheetLayout.findViewById(R.id.layout_food_desc);
        tvDesc = (TextView) bottomSheetLayout.findViewById(R.id.tv_food_desc);
        rlFoodMoreDetail = (RelativeLayout) bottomSheetLayout.findViewById(R.id.rl_food_more_detail);
        tvCommentNumber = (TextView) bottomSheetLayout.findViewById(R.id.tv_food_rating_num);
        llComment = (LinearLayout) bottomSheetLayout.findViewById(R.id.layout_comment_info);
        ratingBarComment = (RatingBar) bottomSheetLayout.findViewById(R.id.rb_user_rating);
        tvCommentDate = (TextView) bottomSheetLayout.findViewById(R.id.tv_user_rate_time);
        tvCustomerNumber = (TextView) bottomSheetLayout.findViewById(R.id.tv_user_account);
        headImage = (ImageView) bottomSheetLayout.findViewById(R.id.iv_headpic_activity_product_detail);
        tvComment = (EmojiconTextView) bottomSheetLayout.findViewById(R.id.tv_user_rate_desc);
        ivComment1 = (ImageView) bottomSheetLayout.findViewById(R.id.iv_rating_pic1);
        ivComment2 = (ImageView) bottomSheetLayout.findViewById(R.id.iv_rating_pic2);
        ivComment3 = (ImageView) bottomSheetLayout.findViewById(R.id.iv_rating_pic3);
        btnMoreComment = (Button) bottomSheetLayout.findViewById(R.id.btn_more_rate);

        tvSupplier = (TextView) bottomSheetLayout.findViewById(R.id.tv_product_supplier);

        btnAddToTrolley = (Button) footView.findViewById(R.id.btn_add_to_shopping_trolley);
        btnBuy = (Button) footView.findViewById(R.id.btn_buy);

        v_payitem = (ViewGroup) bottomSheetLayout.findViewById(R.id.id_payitem);

        insetViewTransformer = new InsetViewTransformer();
    }

    private void initEvent(){
        // Tapping the failure state retries with the same catalog-or-push choice as onCreate; taps
        // while a load is already running are ignored.
        loadStateView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!loadStateView.isLoading()){
                    if (TextUtils.isEmpty(pushProductId)){
                        getProductDetail();
                    }else {
                        getPushProductDetail();
                    }
                }
            }
        });

        // 商品图片的点击监听，用于查看图片
        sliderClickListener = new BaseSliderView.OnSliderClickListener()
        {
            @Override
            public void onSliderClick(BaseSliderView slider)
            {
                //点击跳转到查看大图页面
                Bundle bundle = slider.getBundle();
                int key_image_index = bundle.getInt("key_image_index", 0);
                String key_image_paths = bundle.getString("key_image_paths");
                Intent intent = new Intent(FoodDetailsActivity.this, LookCommentPicActivity.class);
                intent.putExtra("key_image_path_comment", key_image_paths);
                intent.putExtra("key_image_index_comment", key_image_index);
                startActivity(intent);
            }
        };

        // Passes the current company, product, full detail, selected spec position and the raw
        // text of the quantity box; the spec is added only when one is selected, so the detail
        // screen gets no spec extra for products without specs.
        rlFoodMoreDetail.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(FoodDetailsActivity.this,FoodDetailWebActivity.class);
                intent.putExtra("key_food_company_info", companyModel);
                intent.putExtra("key_food_detail_info", productInfo);
                intent.putExtra("key_food_detail", productDetailModel);
                intent.putExtra("key_food_detail_select_spec_position", selectSpecPosition);
                intent.putExtra("key_food_buy_number", etNumber.getText().toString());
                if (selectSpec != null)
                {
                    intent.putExtra("key_food_spec_info", selectSpec);
                }
                startActivityForResult(intent, 0);
            }
        });

        etNumber.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }
            // Keeps buyNumber at or above lowestNum. Empty text sets buyNumber to lowestNum but
            // leaves the box empty until the focus listener refills it. A single digit below the
            // minimum is replaced, e.g. lowestNum 3 and typing 2 gives 3; replace and delete
            // re-enter this method with the new text. A leading zero is dropped only past two
            // characters, e.g. 012 becomes 12 while 05 stays and parses as 5.
            @Override
            public void afterTextChanged(Editable s)
            {
                if (TextUtils.isEmpty(s.toString())){
                    buyNumber = lowestNum;
                }else {
                    if (s.length() == 1){
                        if (Integer.parseInt(s.toString()) < lowestNum){
                            s.replace(0,1,"" + lowestNum);
                        }
                    }else if (s.length() > 2 && s.toString().startsWith("0")){
                        s.delete(0,1);
                    }
                    // A parse failure, such as a number too large for int, leaves i at lowestNum,
                    // so buyNumber falls back to the minimum. A multi-digit value below the
                    // minimum, e.g. 15 with lowestNum 20, fails the check and leaves buyNumber
                    // unchanged.
                    int i = lowestNum;
                    try{
                        i = Integer.parseInt(s.toString());
                    }catch (NumberFormatException e){
                        e.printStackTrace();
                    }
                    if (i >= lowestNum){
                        buyNumber = i;
                    }
                }
            }
        });

        // Losing focus with an empty box writes lowestNum back in; gaining focus with text puts
        // the cursor one place before the end.
        etNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus){
                    if (TextUtils.isEmpty(etNumber.getText().toString())){
                        etNumber.setText("" + lowestNum);
                    }
                }else {
                    if (!TextUtils.isEmpty(etNumber.getText().toString())){
                        etNumber.setSelection(etNumber.getText().length() -1);
                    }
                }
            }
        });

//      默认购买数量
        etNumber.setText("1");

        rlAchieveCoupon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getProductCoupon();
            }
        });

        // Shared by the three comment thumbnails and the reviewer's avatar; the fast double-click
        // guard stops two viewer screens from opening.
        lookCommentPicListener = new LookCommentPicActivity.ILookCommentPicListener()
        {
            @Override
            public void onLookPic(String path, int index)
            {
                if (!Utils.isFastDoubleClick()) {
                    Intent intent = new Intent(FoodDetailsActivity.this, LookCommentPicActivity.class);
                    intent.putExtra("key_image_path_comment", path);
                    intent.putExtra("key_image_index_comment", index);
                    startActivity(intent);
                }
            }
        };

        ivComment1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The tag holds the full comma-separated image list set in fillView, and the index
                // passed picks the picture to start from, so thumbnail k opens at image k.
                String path = (String) v.getTag(R.id.tag_pic_detail);
                lookCommentPicListener.onLookPic(path, 0);
            }
        });

        ivComment2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String path = (String) v.getTag(R.id.tag_pic_detail);
                lookCommentPicListener.onLookPic(path, 1);
            }
        });

        ivComment3.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String path = (String) v.getTag(R.id.tag_pic_detail);
                lookCommentPicListener.onLookPic(path, 2);
            }
        });

        // Lowers the count only while it is above the minimum, e.g. lowestNum 2 and buyNumber 3
        // gives 2, after which further taps do nothing; setText re-runs the watcher and the cursor
        // moves to the end.
        btnDelete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (buyNumber > lowestNum){
                    buyNumber --;
                    etNumber.setText("" + buyNumber);
                    etNumber.setSelection(etNumber.getText().length());
                }
            }
        });

        // No upper bound is applied here; the watcher re-reads the new text after setText.
        btnAdd.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ++buyNumber;
                etNumber.setText("" + buyNumber);
                etNumber.setSelection(etNumber.getText().length());
            }
        });

        btnAddToTrolley.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Clearing focus first lets the focus listener refill an empty box with lowestNum
                // before the sheet reads buyNumber.
                etNumber.clearFocus();
                // False marks the action as add-to-cart for both the sheet's arguments and
                // doSomethingAfterDimissSheet.
                isBuyProduct = false;
                showSpecFragment();
            }
        });

        btnMoreComment.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!Utils.isFastDoubleClick()) {
                    Intent intent = new Intent(FoodDetailsActivity.this, FoodCommentActivity.class);
                    intent.putExtra("PRODUCTID", productId);
                    startActivity(intent);
                }
            }
        });

        btnBuy.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!Utils.isFastDoubleClick()) {
                    isBuyProduct = true;
                    showSpecFragment();
                }
            }
        });

        // Tag positions match specificationModelList order because setDefaultTags built the tags
        // from that list; switching spec resets the buy number to the new spec's minimum before
        // redrawing.
        tagGroupFoodSpec.setCheckListener(new TagGroup.CheckListener()
        {
            @Override
            public void check(int position)
            {
                selectSpec = specificationModelList.get(position);
                selectSpecPosition = position;
                lowestNum = selectSpec.getLowestNum();
                buyNumber = lowestNum;
                changeSpec();
            }
        });
    }

    /**
     * Redraws price, original price, unit and pictures from selectSpec, which must be non-null. It
     * writes the current buyNumber into the box but does not touch lowestNum, which callers set
     * themselves.
     */
    private void changeSpec(){
        etNumber.setText("" + buyNumber);
        tvPrice.setText(getString(R.string.money_unit_rmb) +  selectSpec.getPrice());
        // An original price of 0 hides both the struck-through number and its currency sign; any
        // other value shows them.
        if (selectSpec.getOriginalPrice() == 0){
            ViewUtil.invisible(tvMoneyUnit);
            ViewUtil.invisible(tvOriginalPrice);
        }else {
            tvOriginalPrice.setText(selectSpec.getOriginalPrice() + "");
            ViewUtil.visiable(tvMoneyUnit);
            ViewUtil.visiable(tvOriginalPrice);
        }
        // A unit such as box is shown as /box after the price; an empty unit hides the field.
        if (TextUtils.isEmpty(selectSpec.getUnit())){
            ViewUtil.invisible(tvUnit);
        }else {
            tvUnit.setText("/" + selectSpec.getUnit());
            ViewUtil.visiable(tvUnit);
        }

        String imagesPath = selectSpec.getProductImage();
        // Cleared before refilling so a spec change replaces the slides instead of adding to them;
        // a path string like a.jpg,b.jpg becomes two slides.
        foodImages.clear();
        if (!TextUtils.isEmpty(imagesPath)){
            String[] productImage = imagesPath.split(",");
            for (int i = 0;i < productImage.length;i++){
                foodImages.add(productImage[i]);
            }
        }

        SliderLayoutUtils.initFoodsliderLayout(sliderLayout, foodImages, FoodDetailsActivity.this, sliderClickListener);
    }

    /**
     * Hands the sheet the current spec position, full detail, buy number, minimum and buy-or-cart
     * flag. Below API 14 a separate dialog version is shown under a string tag; otherwise the
     * bottom-sheet version is hosted in bottomSheetLayout by its id.
     */
    private void showSpecFragment(){
        Bundle bundle = new Bundle();
        bundle.putInt("key_select_spec_position", selectSpecPosition);
        bundle.putSerializable("key_product_detail", productDetailModel);
        bundle.putInt("key_buy_number", buyNumber);
        bundle.putInt("key_lowest_number", lowestNum);
        bundle.putBoolean("key_is_buy_product", isBuyProduct);
        bundle.putBoolean("key_is_in_food_detail", true);
        if (Build.VERSION.SDK_INT < 14){
            SelectSpecFragmentLowAPI selectSpecFragmentLowAPI = new SelectSpecFragmentLowAPI();
            selectSpecFragmentLowAPI.setArguments(bundle);
            selectSpecFragmentLowAPI.show(getSupportFragmentManager(), "SelectSpecFragmentLowAPI");
        }else {
            SelectSpecFragment selectSpecFragment = new SelectSpecFragment();
            selectSpecFragment.setArguments(bundle);
            selectSpecFragment.show(getSupportFragmentManager(), BOTTOM_SHEET_LAYOUT_ID);
        }

    }

    /**
     * Opens the coupon list for productId with the already fetched coupon model, choosing the
     * fragment version by API level the same way as showSpecFragment.
     */
    private void showCouponFragment(CouponProductModel model){
        Bundle bundle = new Bundle();
        bundle.putString("key_product_id_to_coupon", productId);
        bundle.putSerializable("key_coupon_product_model", model);

        if (Build.VERSION.SDK_INT < 14){
            ProductCouponFragmentLowAPI productCouponFragmentLowAPI = new ProductCouponFragmentLowAPI();
            productCouponFragmentLowAPI.setArguments(bundle);
            productCouponFragmentLowAPI.show(getSupportFragmentManager(), "ProductCouponFragmentLowAPI");
        }else {
            ProductCouponFragment productCouponFragment = new ProductCouponFragment();
            productCouponFragment.setArguments(bundle);
            productCouponFragment.show(getSupportFragmentManager(), BOTTOM_SHEET_LAYOUT_ID);
        }
    }

    /**
     * EventBus delivers HomeRefreshEvent posts here. A cart refresh updates the badge, hiding it
     * for empty or 0. An operate-product event carries the spec position and count chosen in the
     * sheet. A dismiss event closes the sheet, on API 14 and up only.
     */
    public void onEvent(final HomeRefreshEvent event)
    {
        if (event.isTrolleyRefresh()) {
            if (tvTrolleyNumber != null) {
                if (!TextUtils.isEmpty(event.getEventData()) && !event.getEventData().equals("0")) {
                    ViewUtil.visiable(tvTrolleyNumber);
                } else {
                    ViewUtil.gone(tvTrolleyNumber);
                }
                tvTrolleyNumber.setText(event.getEventData());
            }
        } else if (event.isOperateProductInDetailEvent()){   //接收加入购物车或去购买事件
            // Below API 14 there is no bottom sheet to wait for, so the purchase or cart action
            // runs at once.
            if (Build.VERSION.SDK_INT < 14){
                doSomethingAfterDimissSheet(event);
            }else {
                // On newer APIs the action waits until the sheet has fully closed, so the order
                // screen or loading dialog does not appear over a sheet still sliding away.
                bottomSheetLayout.addOnSheetDismissedListener(new OnSheetDismissedListener()
                {
                    @Override
                    public void onDismissed(
                            BottomSheetLayout bottomSheetLayout)
                    {
                        // The listener removes itself before acting, so a later dismissal, e.g. of
                        // the coupon sheet, does not repeat the order or cart request.
                        bottomSheetLayout.removeOnSheetDismissedListener(this);
                        doSomethingAfterDimissSheet(event);
                    }
                });
                bottomSheetLayout.dismissSheet();
            }
        }else if (event.isDismissFragmentInDetailEvent()){  //4.0及以上版本收到隐藏事件时, dismiss窗口
            if (Build.VERSION.SDK_INT >= 14){
                bottomSheetLayout.dismissSheet();
            }
        }
    }

    /**
     * Applies the sheet's choice to this screen and then acts on it. E.g. a sheet result of
     * position 2 and count 5: tag 0 is unchecked, tag 2 is checked, changeSpec redraws the price
     * and pictures, lowestNum becomes spec 2's minimum, the box shows 5, and then isBuyProduct
     * picks buy or add-to-cart.
     */
    private void doSomethingAfterDimissSheet(HomeRefreshEvent dimissEvent){
        if (specificationModelList != null && !specificationModelList.isEmpty()){
            if (selectSpecPosition != dimissEvent.getSpecPosition()){
                tagGroupFoodSpec.getTagAt(selectSpecPosition).setChecked(false);
                selectSpecPosition = dimissEvent.getSpecPosition();
                selectSpec = specificationModelList.get(selectSpecPosition);
                tagGroupFoodSpec.getTagAt(selectSpecPosition).setChecked(true);
                changeSpec();
            }
            lowestNum = selectSpec.getLowestNum();
        }
        // Set after changeSpec, which had written the old buyNumber into the box, so the count
        // from the sheet is the one that stays.
        buyNumber = dimissEvent.getBuyNumber();
        etNumber.setText("" + buyNumber);

        if (isBuyProduct){
            buyProduct();
        }else {
            addFoodToTrolley();
        }
    }

    /**
     * request several product coupons
     */
    private void getProductCoupon(){
        // Shows a loading dialog, then opens the coupon sheet only when the reply has at least one
        // non-null coupon list; a null reply or two null lists just closes the dialog. Errors show
        // the generic network message.
        showLoadingDialog();
        mProductCouponElement.setCouponType("type_coupon_product");
        mProductCouponElement.setProductId(productId);
        MyApplication.getInstance().addToRequestQueue(new GsonRequest<>(mProductCouponElement, CouponProductModel.class, new Response.Listener<CouponProductModel>()
        {
            @Override
            public void onResponse(CouponProductModel couponProductModel)
            {
                dissmissLoadingDialog();
                if (couponProductModel != null){
                    List<CouponBaseModel> achievableModelList = couponProductModel.getType1();
                    List<CouponBaseModel> unachievableModelList = couponProductModel.getType2();
                    if (achievableModelList != null || unachievableModelList != null){
                        showCouponFragment(couponProductModel);
                    }
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
                VolleyErrorHelper.handleError(volleyError, FoodDetailsActivity.this, R.string.error_network);
                dissmissLoadingDialog();
            }
        }));
    }

    /**
     * Builds a one-company, one-product order request. With a spec it uses the spec's price, id,
     * code and name; without one, the product-level price. The quantity is the box text, while
     * buyNumber goes in as a separate extra; clearFocus first lets an empty box be refilled with
     * lowestNum before it is read.
     */
    private void buyProduct(){
        etNumber.clearFocus();
        Intent intent = new Intent(this, FoodOrderActivity.class);
        // 将公司信息传入
        intent.putExtra("key_food_company_info", companyModel);
        List<PayRequestCompanyModel> payProductList = new ArrayList<>();
        PayRequestCompanyModel requestCompanyModel = new PayRequestCompanyModel(companyModel.getCompanyId());
        if (selectSpec != null){
            requestCompanyModel.getSubProductFood().add(new PayRequestProductModel(
                    productInfo.getId(),
                    selectSpec.getPrice() + "",
                    etNumber.getText().toString(),
                    selectSpec.getId(),
                    selectSpec.getSpecCode(),
                    selectSpec.getSpecName()
                ));
        }else {
            requestCompanyModel.getSubProductFood().add(new PayRequestProductModel(
                    productInfo.getId(),
                    productInfo.getPrice() + "",
                    etNumber.getText().toString()
                ));
        }

        payProductList.add(requestCompanyModel);
        // Only requestCompanyModel is passed on; the order screen also gets the product, the count
        // and, when one exists, the selected spec.
        intent.putExtra("key_request_interal_money_model", requestCompanyModel);
        intent.putExtra("key_product_detail_list_food_order", productInfo);
        intent.putExtra("key_product_detail_number_food_order", buyNumber);
        if (selectSpec != null){
            intent.putExtra("key_product_detail_spec_food_order", selectSpec);
        }
        startActivityForResult(intent, 0);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Reads the cached cart count on every resume so the badge reflects changes made on other
        // screens; empty or 0 hides it.
        if (tvTrolleyNumber != null){
            if (!TextUtils.isEmpty(CacheUtils.getTrolleyNumber()) && !CacheUtils.getTrolleyNumber().equals("0")){
                ViewUtil.visiable(tvTrolleyNumber);
            }else {
                ViewUtil.gone(tvTrolleyNumber);
            }
            tvTrolleyNumber.setText(CacheUtils.getTrolleyNumber());
        }
        if (sliderLayout != null)
        {
            // Restarts the auto-cycling that onPause and onStop stop.
            sliderLayout.startAutoCycle();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child returning data with result_pay_complete, whether the order, cart or detail
        // screen since all use code 0, makes this screen pass the data to its own caller and
        // close.
        if (null != data) {
            if (data.hasExtra("result_pay_complete")) {
                setResult(Activity.RESULT_OK, data);
                FoodDetailsActivity.this.finish();
            }
        }
    }

    /**
     * 向服务器请求商品详情信息
     */
    private void getProductDetail(){
        // Token and id are set again on each call because the same element is reused when the user
        // taps retry.
        loadStateView.loading();
        productDetailElement.setmToken(CacheUtils.getToken());
        productDetailElement.setProductId(productId);
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(productDetailElement, new Response.Listener<String>()
        {
            @Override
            public void onResponse(final String s)
            {
                try{
                    // Delivery fields from the detail overwrite the company's only when non-empty.
                    // Any exception here shows the failure state, leaving loadSuccess false.
                    productDetailModel = mGson.fromJson(s, ProductDetailModel.class);
                    if (!TextUtils.isEmpty(productDetailModel.getDeliveryPrj())){
                        companyModel.setDeliveryPrj(productDetailModel.getDeliveryPrj());
                    }
                    if (!TextUtils.isEmpty(productDetailModel.getDeliveryPrjName())){
                        companyModel.setDeliveryPrjName(productDetailModel.getDeliveryPrjName());
                    }
                    // fillView runs before the content is shown, so the views never appear empty;
                    // loadSuccess is set last, only if nothing above threw.
                    fillView(productDetailModel);
                    ViewUtil.gone(loadStateView);
                    ViewUtil.visiable(scrollView);
                    ViewUtil.visiable(footView);
                    loadSuccess = true;
                }catch (Exception e){
                    e.printStackTrace();
                    loadStateView.loadDataFail();
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
                // The helper reports the error, then the failure state is shown so a tap can
                // retry.
                VolleyErrorHelper.handleError(volleyError, FoodDetailsActivity.this);
                loadStateView.loadDataFail();
            }
        }));
    }

    /**
     * 向服务器请求推送来的商品详情信息
     */
    private void getPushProductDetail(){
        // Switches the shared detail element to push mode and addresses it by the push id; the
        // reply supplies both detail and company, replacing any company from the intent.
        loadStateView.loading();
        productDetailElement.setGetPushDetail(true);
        productDetailElement.setId(pushProductId);
        MyApplication.getInstance().addToRequestQueue(new GsonRequest<>(productDetailElement, PushProductDetailModel.class, new Response.Listener<PushProductDetailModel>()
        {

            @Override
            public void onResponse(PushProductDetailModel model)
            {
                // All three parts must be present; otherwise the failure state is shown and
                // loadSuccess stays false.
                if (model != null && model.getProductDetail() != null && model.getCompany() != null){
                    productDetailModel = model.getProductDetail();
                    companyModel = model.getCompany();
                    fillView(productDetailModel);
                    // Must follow fillView, which is where productInfo is assigned; coupons, likes
                    // and comments then use this id.
                    productId = productInfo.getId();
                    ViewUtil.gone(loadStateView);
                    ViewUtil.visiable(scrollView);
                    ViewUtil.visiable(footView);
                    loadSuccess = true;
                }else {
                    loadStateView.loadDataFail();
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
                VolleyErrorHelper.handleError(volleyError, FoodDetailsActivity.this);
                loadStateView.loadDataFail();
            }
        }));
    }

    /**
     * 填充视图UI
     * @param detailModel
     */
    private void fillView(ProductDetailModel detailModel){
        // productInfo and the spec list are stored first because later methods, such as
        // setProductLoveState, addFoodToTrolley and buyProduct, read these fields rather than the
        // model.
        productInfo = detailModel.getProduct();
        specificationModelList = detailModel.getSpec();
        // Only an isLike of 0 shows the not-liked icon; any other value shows the liked one.
        if (productInfo.getIsLike() == 0){
            ivLike.setImageResource(R.drawable.button_food_details_unlike);
        }else {
            ivLike.setImageResource(R.drawable.button_food_details_like);

        }
        tvProductName.setText(productInfo.getProductName());
        // The average rating arrives as a string and is parsed into the star bar.
        ratingBar.setRating(Float.parseFloat(productInfo.getAverageVal()));
        tvSales.setText(productInfo.getSales() + "人已购买");
        tvDispatchTime.setText("平均配送时间" + productInfo.getAverageTime() + "分钟");
        tvSupplier.setText("本商品由" + companyModel.getCompanyName() + "提供" );
        setFoodDescTagGroup(detailModel);

        // 显示查看详情入口
        if (detailModel.isDesc()){
            ViewUtil.visiable(rlFoodMoreDetail);
        }else {
            ViewUtil.gone(rlFoodMoreDetail);
        }

        if (detailModel.isHasCourtesy()){
            ViewUtil.visiable(rlAchieveCoupon);
        }else {
            ViewUtil.gone(rlAchieveCoupon);
        }

        // With one or more specs, setDefaultTags selects spec 0 and sets lowestNum and buyNumber
        // to its minimum, so the price, unit and pictures shown are spec 0's; the single-spec and
        // multi-spec branches run the same steps. With no specs, the product's own values are used
        // and selectSpec stays null.
        if (specificationModelList != null && !specificationModelList.isEmpty()){
            if (specificationModelList.size() == 1){
                ViewUtil.gone(llTaggroup);
                setDefaultTags(specificationModelList);
                String imagesPath = specificationModelList.get(0).getProductImage();
                if (!TextUtils.isEmpty(imagesPath)){
                    String[] productImage = imagesPath.split(",");
                    for (int i = 0;i < productImage.length;i++){
                        foodImages.add(productImage[i]);
                    }
                }
                tvPrice.setText(getString(R.string.money_unit_rmb) + selectSpec.getPrice());
                if (selectSpec.getOriginalPrice() == 0){
                    ViewUtil.invisible(tvMoneyUnit);
                    ViewUtil.invisible(tvOriginalPrice);
                }else {
                    tvOriginalPrice.setText(selectSpec.getOriginalPrice() + "");
                }
                if (TextUtils.isEmpty(selectSpec.getUnit())){
                    ViewUtil.invisible(tvUnit);
                }else {
                    tvUnit.setText("/" + selectSpec.getUnit());
                    ViewUtil.visiable(tvUnit);
                }
            }else {
                ViewUtil.gone(llTaggroup);
                setDefaultTags(specificationModelList);
                String imagesPath = specificationModelList.get(0).getProductImage();
                if (!TextUtils.isEmpty(imagesPath)){
                    String[] productImage = imagesPath.split(",");
                    for (int i = 0;i < productImage.length;i++){
                        foodImages.add(productImage[i]);
                    }
                }
                tvPrice.setText(getString(R.string.money_unit_rmb) + selectSpec.getPrice());
                if (selectSpec.getOriginalPrice() == 0){
                    ViewUtil.invisible(tvMoneyUnit);
                    ViewUtil.invisible(tvOriginalPrice);
                }else {
                    tvOriginalPrice.setText(selectSpec.getOriginalPrice() + "");
                }
                if (TextUtils.isEmpty(selectSpec.getUnit())){
                    ViewUtil.invisible(tvUnit);
                }else {
                    tvUnit.setText("/" + selectSpec.getUnit());
                    ViewUtil.visiable(tvUnit);
                }
            }
        }else {
            // In this branch selectSpec is null, which makes buyProduct use the product price and
            // addFoodToTrolley send no spec.
            ViewUtil.gone(llTaggroup);
            String imagesPath = productInfo.getProductImage();
            tvPrice.setText(getString(R.string.money_unit_rmb) + productInfo.getPrice());
            if (productInfo.getOriginalPrice() == 0){
                ViewUtil.invisible(tvMoneyUnit);
                ViewUtil.invisible(tvOriginalPrice);
            }else {
                tvOriginalPrice.setText(productInfo.getOriginalPrice() + "");
            }
            if (TextUtils.isEmpty(productInfo.getUnit())){
                ViewUtil.invisible(tvUnit);
            }else {
                tvUnit.setText("/" + productInfo.getUnit());
                ViewUtil.visiable(tvUnit);
            }
            if (!TextUtils.isEmpty(imagesPath)){
                String[] productImage = imagesPath.split(",");
                for (int i = 0;i < productImage.length;i++){
                    foodImages.add(productImage[i]);
                }
            }
        }
        // Shows the count set above, e.g. a first spec with a minimum of 2 puts 2 in the box.
        etNumber.setText("" + buyNumber);
        SliderLayoutUtils.initFoodsliderLayout(sliderLayout, foodImages, FoodDetailsActivity.this, sliderClickListener);
        // 去掉标签字符串首尾的括号
        StringBuilder tagBuilder = new StringBuilder(detailModel.getLabel().toString());
        // Drops the first and last characters, e.g. [spicy, new] becomes spicy, new; an empty
        // result such as from [] hides the description row.
        tagBuilder.deleteCharAt(tagBuilder.length() - 1).deleteCharAt(0);
        if (TextUtils.isEmpty(tagBuilder.toString())){
            ViewUtil.gone(llDesc);
        }else {
            ViewUtil.visiable(llDesc);
            tvDesc.setText(tagBuilder.toString());
        }
        // The evaluation count comes as a string; a positive count shows only the first
        // evaluation, with the rest reachable through the more-comments button.
        int commentCount = Integer.parseInt(detailModel.getEvaluationCount());
        if (commentCount > 0){
            ViewUtil.visiable(llComment);
            ViewUtil.visiable(tvCommentNumber);
            ViewUtil.visiable(btnMoreComment);
            tvCommentNumber.setText("(" + commentCount + ")");
            final RetFoodDetails.EvaluationInfo evaluationInfo = detailModel.getEvaluation().get(0);
            ratingBarComment.setRating(evaluationInfo.getEvaluationVal());
            tvCommentDate.setText(Utils.formatTime2Date(evaluationInfo.getCreateTime()));
            tvCustomerNumber.setText(evaluationInfo.getTel());
            tvComment.setText(evaluationInfo.getEvaluationContent());
            // The avatar is loaded with a circular transform; the RESULT disk strategy caches the
            // transformed image rather than the source.
            Glide.with(FoodDetailsActivity.this)
                .load(evaluationInfo.getUserImage())
                .crossFade()
                .placeholder(R.drawable.pic_headplaceholder)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .transform(new GlideCircleTransform(FoodDetailsActivity.this))
                .into(headImage);

            // The avatar opens in the image viewer at index 0 only when it has a URL.
            if (!TextUtils.isEmpty(evaluationInfo.getUserImage())){
                headImage.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        lookCommentPicListener.onLookPic(evaluationInfo.getUserImage(),0);
                    }
                });
            }

            String[] commentPics = null;
            int pictureSize = 0;

            // Up to three thumbnails are filled, in order, from the comma-separated list, each
            // tagged with the whole list; e.g. a,b,c,d shows a, b and c, while d can only be
            // reached by swiping in the viewer.
            if (!TextUtils.isEmpty(evaluationInfo.getEvaluationImage())){
                commentPics = evaluationInfo.getEvaluationImage().split(",");
                pictureSize = commentPics.length;
            }

            if (commentPics != null && pictureSize > 0){
                ivComment1.setVisibility(View.VISIBLE);
                GlideUtil.loadPic(FoodDetailsActivity.this, commentPics[0], ivComment1, R.drawable.pic_smallpicplaceholder);
                ivComment1.setTag(R.id.tag_pic_detail, evaluationInfo.getEvaluationImage());
                if (pictureSize > 1){
                    ivComment2.setVisibility(View.VISIBLE);
                    GlideUtil.loadPic(FoodDetailsActivity.this, commentPics[1], ivComment2, R.drawable.pic_smallpicplaceholder);
                    ivComment2.setTag(R.id.tag_pic_detail, evaluationInfo.getEvaluationImage());
                }

                if (pictureSize > 2){
                    ivComment3.setVisibility(View.VISIBLE);
                    GlideUtil.loadPic(FoodDetailsActivity.this, commentPics[2], ivComment3, R.drawable.pic_smallpicplaceholder);
                    ivComment3.setTag(R.id.tag_pic_detail, evaluationInfo.getEvaluationImage());
                }
            }
        }else {
            ViewUtil.gone(llComment);
            ViewUtil.gone(tvCommentNumber);
            ViewUtil.gone(btnMoreComment);
        }
        //allocate paiditem
        setPayItem();
    }

    /**
     * 填充描述
     * @param detailModel
     */
    private void setFoodDescTagGroup(ProductDetailModel detailModel){
        // Each label contributes its label type as one tag; a null or empty list hides the tag
        // group.
        List<RetFoodDetails.LabelInfo> labes = detailModel.getLabels();
        if (labes != null && !labes.isEmpty()){
            List<String> tagDesc = new ArrayList<>();
            for (int i = 0;i < labes.size();i++){
                tagDesc.add(labes.get(i).getLabelType());
            }
            tagGroupFoodDesc.setTags(tagDesc);
            ViewUtil.visiable(tagGroupFoodDesc);
        }else {
            ViewUtil.gone(tagGroupFoodDesc);
        }
    }

    /**
     * Requires a non-empty list because it checks tag 0 and reads element 0. Tags follow list
     * order, so a checked position maps straight back to the list, and buyNumber is reset to the
     * first spec's minimum.
     */
    private void setDefaultTags(List<ProductSpecificationModel> specificationModelList){
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < specificationModelList.size(); i++){
            tags.add(specificationModelList.get(i).getSpecName());
        }
        tagGroupFoodSpec.setTags(tags);
        tagGroupFoodSpec.getTagAt(0).setChecked(true);
        selectSpecPosition = 0;
        selectSpec = specificationModelList.get(0);
        lowestNum = selectSpec.getLowestNum();
        buyNumber = lowestNum;
    }

    /**
     * 设置商品收藏状态
     */
    private void setProductLoveState(){
        changeLoveStateElement.setmToken(CacheUtils.getToken());
        changeLoveStateElement.setProductId(productId);
        // The flag is true when the product is currently liked, so the request undoes the current
        // state.
        changeLoveStateElement.setFlag((productInfo.getIsLike() == 1) ? true : false);
        showLoadingDialog();
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(changeLoveStateElement, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String s)
            {
                // 设置商品收藏状态
                productInfo.setIsLike((productInfo.getIsLike() == 1) ? 0 : 1);
                ivLike.setImageResource((productInfo.getIsLike() == 0) ? R.drawable.button_food_details_unlike :R.drawable.button_food_details_like);
                dissmissLoadingDialog();
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
                VolleyErrorHelper.handleError(volleyError, FoodDetailsActivity.this);
                dissmissLoadingDialog();
            }
        }));
    }

    /**
     * 添加商品到购物车
     */
    private void addFoodToTrolley(){
        // Sends the product-level price and buyNumber, with selectSpec attached, which is null for
        // products without specs; the token and user id come from the cache.
        trolleyAddElement.setmToken(CacheUtils.getToken());
        trolleyAddElement.setUserId(CacheUtils.getUserId());
        trolleyAddElement.setCompanyId(companyModel.getCompanyId());
        trolleyAddElement.setProductId(productInfo.getId());
        trolleyAddElement.setProductName(productInfo.getProductName());
        trolleyAddElement.setProductPrice(productInfo.getPrice() + "");
        trolleyAddElement.setProductNum(buyNumber + "");
        trolleyAddElement.setSpecificationModel(selectSpec);
        showLoadingDialog();
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(trolleyAddElement, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String s)
            {
                // After a success toast, the cart count is fetched again to update the badge.
                ToastUtil.shwoBottomToast(FoodDetailsActivity.this, "加入购物车成功");
                dissmissLoadingDialog();
                getShoppingCartNum();
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
                VolleyErrorHelper.handleError(volleyError, FoodDetailsActivity.this);
                dissmissLoadingDialog();
            }
        }));
    }

    /**
     * 获取购物车数量
     */
    private void getShoppingCartNum(){
        // Fetches the cart count for the cached user. A reply of 0 becomes an empty string, so the
        // badge hides, before it is posted as a cart-refresh event and cached for later onResume
        // calls. Errors are handled without a toast.
        shoppingCartNumElement.setUserId(CacheUtils.getUserId());
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(shoppingCartNumElement, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String s)
            {
                if (s.equals("0")){
                    s = "";
                }
                EventBus.getDefault().post(new HomeRefreshEvent(s, "type_food_trolley_refresh"));
                CacheUtils.setTrolleyNumber(s);
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
                VolleyErrorHelper.handleErrorWithoutToast(volleyError, FoodDetailsActivity.this);
            }
        }));
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (sliderLayout != null)
        {
            // onPause and onStop both stop the slider, and onResume restarts it, so it only cycles
            // while the screen is in the foreground.
            sliderLayout.stopAutoCycle();
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        if (sliderLayout != null)
        {
            sliderLayout.stopAutoCycle();
        }
    }

    @Override
    protected void onDestroy()
    {
        // Sliders are removed and every request still tagged with one of this screen's elements is
        // cancelled, so no callback reaches views of a destroyed activity; unregistering pairs
        // with the register call in onCreate.
        super.onDestroy();
//      停止图片滑动
        if (sliderLayout != null)
        {
            sliderLayout.stopAutoCycle();
            sliderLayout.removeAllSliders();
        }

        // 取消volley请求
        MyApplication.getInstance().cancelPendingRequests(productDetailElement);
        MyApplication.getInstance().cancelPendingRequests(changeLoveStateElement);
        MyApplication.getInstance().cancelPendingRequests(trolleyAddElement);
        MyApplication.getInstance().cancelPendingRequests(shoppingCartNumElement);
        MyApplication.getInstance().cancelPendingRequests(mProductCouponElement);

        // 取消订阅该Activity的消息
        EventBus.getDefault().unregister(this);
    }

    /**
     * 填充支付项，每行三项
     */
    private void setPayItem(){
        // Lays out one TextView per paid item on a three-column grid of absolute margins, clearing
        // old views first so a repeat call does not duplicate items. E.g. a 1080 px width and a 30
        // px margin give a column width of (1080 - 60) / 3 = 340; item 4 has row 1 and column 1,
        // so top 32 and left 340. A null or empty list, or a null productInfo, hides the
        // container.
        if (productInfo != null){
            List<OrderPayItemDetailModel> list = productInfo.getPaidItemList();
            if (list != null && list.size() != 0){
                ViewUtil.visiable(v_payitem);
                Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/LantingXihei.ttf");
                int lineSize = 3;
                int color = getResources().getColor(R.color.theme_gray);
                float textSize = 12.0f;
                int width = ScreenUtils.getScreenWidth(this);
                int margin = getResources().getDimensionPixelSize(R.dimen.margin_normal_margin);
                int itemWidth = (width - margin * 2) / lineSize;
                int itemHeight = 32;
                v_payitem.removeAllViews();
                for (int i = 0; i < list.size(); i++){
                    TextView tv = new TextView(this);
                    tv.setTextColor(color);
                    tv.setGravity(Gravity.LEFT);
                    tv.setTextSize(textSize);
                    // Ids run from 0 upward in list order; a null item still takes a grid slot,
                    // with empty text.
                    tv.setId(i);
                    OrderPayItemDetailModel item = list.get(i);
                    if (item != null){
                        tv.setText(item.getItemName() + " " + item.getPrice() + "元");
                    }
                    if (typeface != null){
                        tv.setTypeface(typeface);
                    }
                    // 按行列计算每一项的位置
                    int row = i / lineSize;
                    int col = i % lineSize;
                    RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    relativeParams.topMargin = row * itemHeight;
                    relativeParams.leftMargin = col * itemWidth;
                    v_payitem.addView(tv, relativeParams);
                }
            }else {
                ViewUtil.gone(v_payitem);
            }
        }else {
            ViewUtil.gone(v_payitem);
        }
    }

    /*定义变量*/
    private final int BOTTOM_SHEET_LAYOUT_ID = 10001;
    private BottomSheetLayout bottomSheetLayout;
    private FrameLayout rootView;

    private LoadStateView loadStateView;
    private View scrollView;
    private View footView;

    // 滑动视差的帮助类
    private FadingActionBarHelper helper;

    private ActionBar actionBar;
    private ImageView ivLike;
    private TextView tvTrolleyNumber;
    private ImageView ivTrolley;

    // contentView中的控件
    private SliderLayout sliderLayout;
    private TextView tvProductName;
    private RatingBar ratingBar;
    private TextView tvSales;
    private TextView tvDispatchTime;
    private TextView tvPrice;
    private TextView tvUnit;
    private TextView tvOriginalPrice;
    private TextView tvMoneyUnit;
    private TagGroup tagGroupFoodDesc;
    private LinearLayout llTaggroup;
    private TagGroup tagGroupFoodSpec;
    private Button btnDelete;
    private Button btnAdd;
    private EditText etNumber;
    private RelativeLayout rlAchieveCoupon;
    private LinearLayout llDesc;
    private TextView tvDesc;
    private RelativeLayout rlFoodMoreDetail;
    private TextView tvCommentNumber;
    private LinearLayout llComment;
    private RatingBar ratingBarComment;
    private TextView tvCommentDate;
    private TextView tvCustomerNumber;
    private EmojiconTextView tvComment;
    private BaseSliderView.OnSliderClickListener sliderClickListener;
    private ImageView headImage, ivComment1, ivComment2, ivComment3;
    private Button btnMoreComment;
    private TextView tvSupplier;

    // footView中的控件
    private Button btnAddToTrolley;
    private Button btnBuy;

    private ProductDetailModel productDetailModel;
    private ProductModel productInfo;
    /**
     * Kept at or above lowestNum by the minus button and the text watcher; both start at 1 and are
     * reset from the selected spec's minimum whenever a spec is chosen.
     */
    private int buyNumber = 1;
    private int lowestNum = 1;
    private FoodCompanyModel companyModel;
    private List<ProductSpecificationModel> specificationModelList;
    /**
     * Set to true only by the success paths of the two detail requests; the like and cart
     * action-bar buttons check it.
     */
    private boolean loadSuccess = false;
    /**
     * Comes from the intent on the catalog path or from the reply on the push path; used for
     * coupons, likes and the comment list.
     */
    private String productId;
    /**
     * Non-empty means the screen was opened from a push and loads through getPushProductDetail.
     */
    private String pushProductId;
    /**
     * Null while the product has no specs; otherwise the spec at selectSpecPosition in
     * specificationModelList, which is also the checked tag.
     */
    private ProductSpecificationModel selectSpec;
    private int selectSpecPosition = 0;
    /**
     * Chooses between buying and adding to the cart once the spec sheet has been dismissed.
     */
    private boolean isBuyProduct = false;
    /**
     * Pictures currently given to the slider; changeSpec clears it before refilling, while
     * fillView adds to it.
     */
    private ArrayList<String> foodImages = new ArrayList<>();
    /*本页面持有的Element*/
    private ProductDetailElement productDetailElement;
    private ChangeLoveStateElement changeLoveStateElement;
    private TrolleyAddElement trolleyAddElement;
    private GetShoppingCartNumElement shoppingCartNumElement;

    private Gson mGson;

    private GetCouponElement mProductCouponElement;

    private InsetViewTransformer insetViewTransformer;
    private LookCommentPicActivity.ILookCommentPicListener lookCommentPicListener;
    private ViewGroup v_payitem;    //支付项
}

/*
 * Shows one food item's details: images in a slider, prices, sales, labels, the first review, and
 * buttons to open all reviews or go on to ordering. onCreate binds the views, then getFoodDetail
 * sends a request built from the cached token and the item id in the intent. Its success callback
 * stores the response in fields and then calls initView, which reads those fields and so must not
 * run earlier. The loading-status view shows progress and failure, and a tap on it retries. A
 * result from the ordering screen can close this screen and pass the payment data back.
 */
package com.bravalin.o.most.food;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravalin.o.BaseSwipeBackActivity;
import com.bravalin.o.R;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.data.RetFoodDetails;
import com.bravalin.o.data.RetFoodList;
import com.bravalin.o.download.FoodDetailsElement;
import com.bravalin.o.download.volley.GsonRequest;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.personal.LookCommentPicActivity;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.GlideUtil;
import com.bravalin.o.utils.LogUtils;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.view.headpic.CircularImage;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.XCFlowLayout;
import com.bravalin.o.views.slider.SliderLayout;
import com.bravalin.o.views.slider.SliderLayoutUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜品详情
 */
@Deprecated
public class FoodDetailsActivity extends BaseSwipeBackActivity implements ViewPager.OnPageChangeListener{
     /**
      * Tag for the log line written in onPause.
      */
     private static final String TAG = "FoodDetailsActivity";

    //菜品信息（从接口返回数据中提取）
    private RetFoodList.FoodInfo mFoodInfo;
    /**
     *表示当前页面的位置
     */
    private int mCurrentIndex = 0;
    private boolean mScrolling = false;

    private TextView tv_name, tv_price,tv_unit,tv_prime_price;
    private XCFlowLayout mLabelLayout;
    private TextView tv_user_name,tv_rate,tv_rate_time,
            tv_rate_num,tv_more_rate,tv_relay;
    @InjectView(R.id.tv_sales_food_recycle_adapter)
    TextView tvSales;
    private LinearLayout lly_get;
    @InjectView(R.id.rb_food_detail)
    RatingBar mRatingBar;
    private CircularImage iv_user_head;
    /**
     * Three review thumbnail slots, found in setUpView and filled by initView with at most the
     * first three images of the first review.
     */
    private ImageView[] iv_rate_pic;
    /**
     * One request description is reused for every load: getFoodDetail overwrites its token and
     * item id before each send, and onDestroy passes it to cancelPendingRequests.
     */
    private FoodDetailsElement mFoodDetailsElement;

    @InjectView(R.id.layout_loading_status)
    LoadStateView mLoadStateView;
    @InjectView(R.id.layout_ui_container)
    View uiContainer;

    @InjectView(R.id.slider_activity_food_detail)
    SliderLayout mSliderLayout;

    /**
     * Response data, null until the first successful response and set back to null in onDestroy.
     */
    private List<RetFoodDetails.EvaluationInfo> mEvaluationList;
    private List<RetFoodDetails.LabelInfo> mLabelList;
    /**
     * Review count as the response gives it, shown unchanged inside the "评价(...)" label.
     */
    private String mEvaluationCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_details);
        // Binds the @InjectView fields and the @OnClick reload handler. It must come after
        // setContentView so the ids resolve, and before getFoodDetail, which uses mLoadStateView.
        ButterKnife.inject(this);
        mFoodDetailsElement = new FoodDetailsElement();
        initTitleBar();
        setUpView();
        getFoodDetail();
    }

    /**
     * Sets the title text and makes the back button close the screen.
     */
    private void initTitleBar() {

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        Button btn_back = (Button) findViewById(R.id.btn_back);

        tv_title.setText(getResources().getString(R.string.title_food_details));

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @OnClick(R.id.layout_loading_status)
    public void reload() {
        // Taps are ignored while a request is in progress, so repeated taps don't queue duplicate
        // loads.
        if (!mLoadStateView.isLoading()) {
            getFoodDetail();
        }
    }

    /**
     * Finds the views not bound by annotation; initView uses every one of them without a null
     * check, so each id must exist in activity_food_details.
     */
    private void setUpView(){
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_price = (TextView) findViewById(R.id.tv_price_value_subcribe_head);
        tv_unit = (TextView) findViewById(R.id.tv_unit_food_recycle_adapter);
        tv_prime_price = (TextView) findViewById(R.id.tv_prime_price);

        mLabelLayout = (XCFlowLayout) findViewById(R.id.id_label_page);

        tv_rate_num = (TextView) findViewById(R.id.tv_rate_num);
        iv_user_head = (CircularImage) findViewById(R.id.iv_head);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_rate = (TextView) findViewById(R.id.tv_tate);
        iv_rate_pic = new ImageView[3];
        iv_rate_pic[0] = (ImageView) findViewById(R.id.iv_rate_pic);
        iv_rate_pic[1] = (ImageView) findViewById(R.id.iv_rate_pic2);
        iv_rate_pic[2] = (ImageView) findViewById(R.id.iv_rate_pic3);


        tv_rate_time = (TextView) findViewById(R.id.tv_rate_time);
        tv_more_rate = (TextView) findViewById(R.id.tv_rate_more);
        lly_get = (LinearLayout) findViewById(R.id.id_get);
        tv_relay = (TextView) findViewById(R.id.tv_relay);
    }

    /**
     * Fills the screen from the stored response. It is called only from the success callback,
     * after mFoodInfo, mLabelList, mEvaluationList and mEvaluationCount are set. A retry calls it
     * again and sets each listener anew.
     */
    public void initView() {
        //设置slider
        String images = mFoodInfo.getProductImage();
        ArrayList<String> foodImages = new ArrayList<>();
        // Product images arrive as one comma-separated string: "a.jpg,b.jpg" gives two slider
        // entries, and a null or empty string gives an empty list.
        if (!TextUtils.isEmpty(images)) {
            String[] productImage = images.split(",");
            for (int j = 0; j < productImage.length; j++) {
                foodImages.add(productImage[j]);
            }
        }
        SliderLayoutUtils.initFoodsliderLayout(mSliderLayout, foodImages,this);

        // setFlags replaces the paint's whole flag set, so anti-aliasing is passed again alongside
        // the strikethrough that crosses out the original price.
        tv_prime_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG
                | Paint.ANTI_ALIAS_FLAG);
        tv_name.setText(mFoodInfo.getProductName());
        tv_price.setText(mFoodInfo.getPrice());
        tv_unit.setText("元/" + mFoodInfo.getUnit());

        tv_prime_price.setText(getString(R.string.money_unit_rmb) + mFoodInfo.getOriginalPrice() + "元/"
                + mFoodInfo.getUnit());
        tvProvider.setText("本产品由" + mFoodInfo.getEnterpriseName() + "提供");
        // Both prices are parsed as floats. For example, price "12" and lowest price "12" give 12
        // <= 12, so tv_relay is hidden; price "15" keeps it as the layout set it.
        if (Float.valueOf(mFoodInfo.getPrice()) <= Float.valueOf(mFoodInfo.getLowestPrice())) {
            tv_relay.setVisibility(View.GONE);
        }
        // Empty sales removes its view and the space it took (GONE), while an empty average time
        // only hides its view and keeps the space (INVISIBLE).
        if (TextUtils.isEmpty(mFoodInfo.getSales())) {
            ViewUtil.gone(tvSales);
        }
        tvSales.setText("销量:" + mFoodInfo.getSales());

        if (TextUtils.isEmpty(mFoodInfo.getAverageTime())) {
            ViewUtil.invisible(tvAverageTime);
        }
        tvAverageTime.setText("平均送餐时间:" + mFoodInfo.getAverageTime() + "分钟");

        //标签名称数组
        String[] labels = new String[mLabelList.size()];
        for(int i = 0;i < mLabelList.size();i++){
            labels[i] = mLabelList.get(i).getLabelType();
        }
        mLabelLayout.setLabels(labels);
        tv_rate_num.setText("评价(" + mEvaluationCount + ")");

        // Only the first review is previewed. With no reviews, its views and the "more reviews"
        // button are hidden.
        final RetFoodDetails.EvaluationInfo evaluationInfo = mEvaluationList.size()>0?mEvaluationList.get(0):null;
        if (evaluationInfo == null) {
            iv_user_head.setVisibility(View.GONE);
            tv_user_name.setVisibility(View.GONE);
            tv_rate.setVisibility(View.GONE);
            tv_rate_time.setVisibility(View.GONE);
            tv_more_rate.setVisibility(View.GONE);
            mRatingBar.setVisibility(View.GONE);
        } else {
            GlideUtil.loadPic(this, evaluationInfo.getUserImage(), iv_user_head, R.drawable.pic_headplaceholder);
            tv_user_name.setText(evaluationInfo.getUserName());
            tv_rate.setText(evaluationInfo.getEvaluationContent());
            mRatingBar.setRating(evaluationInfo.getEvaluationVal());
            final String  evaluationImage = evaluationInfo.getEvaluationImage();
            final ArrayList<String> list = new ArrayList<>();
            if (!TextUtils.isEmpty(evaluationImage)) {
                String[] evaluationImages = evaluationImage.split(",");
                for (int j = 0; j < evaluationImages.length; j++) {
                    list.add(evaluationImages[j]);
                }
            }
            // Fills up to three thumbnails: for "x,y" the list size is 2, so slots 0 and 1 show x
            // and y, and slot 2 keeps the visibility the layout gave it.
            if (list != null && list.size() > 0) {
                iv_rate_pic[0].setVisibility(View.VISIBLE);
                GlideUtil.loadPic(this, list.get(0), iv_rate_pic[0], R.drawable.pic_smallpicplaceholder);
                iv_rate_pic[0].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!Utils.isFastDoubleClick()) {
                            Intent intent = new Intent(FoodDetailsActivity.this, LookCommentPicActivity.class);
                            // Each thumbnail passes the full comma-separated string plus its own
                            // index, so the viewer opens at the tapped picture.
                            intent.putExtra("key_image_path_comment", evaluationImage);
                            intent.putExtra("key_image_index_comment", 0);
                            startActivity(intent);
                        }
                    }
                });
                if (list.size() > 1) {
                    iv_rate_pic[1].setVisibility(View.VISIBLE);
                    GlideUtil.loadPic(this, list.get(1), iv_rate_pic[1], R.drawable.pic_smallpicplaceholder);
                    iv_rate_pic[1].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!Utils.isFastDoubleClick()) {
                                Intent intent = new Intent(FoodDetailsActivity.this, LookCommentPicActivity.class);
                                intent.putExtra("key_image_path_comment", evaluationImage);
                                intent.putExtra("key_image_index_comment", 1);
                                startActivity(intent);
                            }
                        }
                    });
                }
                if(list.size() > 2){
                    iv_rate_pic[2].setVisibility(View.VISIBLE);
                    GlideUtil.loadPic(this, list.get(2), iv_rate_pic[2], R.drawable.pic_smallpicplaceholder);
                    iv_rate_pic[2].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!Utils.isFastDoubleClick()) {
                                Intent intent = new Intent(FoodDetailsActivity.this, LookCommentPicActivity.class);
                                intent.putExtra("key_image_path_comment", evaluationImage);
                                intent.putExtra("key_image_index_comment", 2);
                                startActivity(intent);
                            }
                        }
                    });
                }
            }

            tv_rate_time.setText(Utils.formatTime2(evaluationInfo.getCreateTime()));
        }
        // Set even when the button is hidden; it reads mFoodInfo's id at click time.
        tv_more_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Utils.isFastDoubleClick()) {
                    Intent intent = new Intent(FoodDetailsActivity.this, AllRateActivity.class);
                    intent.putExtra("PRODUCTID", mFoodInfo.getId());
                    startActivity(intent);
                }
            }
        });

        lly_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Utils.isFastDoubleClick()) {
                    Intent intent = new Intent(FoodDetailsActivity.this, OrderDetailsActivity.class);
                    intent.putExtra("PRODUCTID", mFoodInfo.getId());
                    intent.putExtra("PRODUCTNAME", mFoodInfo.getProductName());
                    intent.putExtra("PRODUCTPRICE", mFoodInfo.getPrice());
                    // Request code 1 is the one onActivityResult checks for.
                    startActivityForResult(intent, 1);
                }
            }
        });
    }

    @InjectView(R.id.tv_averageTime)
    TextView tvAverageTime;

    @InjectView(R.id.tv_provider_activity_food_detail)
    TextView tvProvider;

    /**
     * Puts the loading view into its loading state, then queues a GsonRequest that parses the
     * reply into RetFoodDetails. Volley delivers both callbacks on the main thread, so they can
     * update views directly.
     */
    private void getFoodDetail(){
        mLoadStateView.loading();
        mFoodDetailsElement.setFixedParams(CacheUtils.getToken());
        // The item id comes from the intent extra "key_id_food_detail".
        mFoodDetailsElement.setParams(getIntent().getStringExtra("key_id_food_detail"));
        MyApplication.getInstance().addToRequestQueue(new GsonRequest<>(mFoodDetailsElement, RetFoodDetails.class,
                new Response.Listener<RetFoodDetails>() {
                    @Override
                    public void onResponse(RetFoodDetails response) {
                        mFoodInfo = response.getFoodInfo();
                        mLabelList = response.getLabelList();
                        mEvaluationList = response.getEvaluationList();
                        mEvaluationCount = response.getEvaluationCount();
                        // initView runs before the container is made visible, so the container
                        // appears already filled.
                        initView();
                        //隐藏加载状态视图
                        ViewUtil.gone(mLoadStateView);
                        //整个布局设为可见
                        ViewUtil.visiable(uiContainer);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyErrorHelper.handleErrorWithoutToast(error, FoodDetailsActivity.this);
                // On failure the loading view switches to its failed state, where a tap calls
                // reload again.
                mLoadStateView.loadDataFail();
            }
        }));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        mCurrentIndex = position;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 for request 1 closes this screen. The data goes back as RESULT_OK
        // only when it carries "result_pay_complete"; otherwise the screen finishes without
        // setting a result.
        if(requestCode == 1 && resultCode == 1) {
            if (data != null && data.hasExtra("result_pay_complete")) {
                setResult(RESULT_OK, data);
            }
            finish();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Auto-cycling runs only while the screen is in the foreground: it starts here and stops
        // in onPause.
        if (mSliderLayout != null) {
            mSliderLayout.startAutoCycle();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.i(TAG, "onPause()");
        if (mSliderLayout != null) {
            mSliderLayout.stopAutoCycle();
        }
    }

    @Override
    protected void onDestroy() {
        // Runs before the fields are cleared, so that pending requests for this element are
        // cancelled while the screen is being torn down.
        MyApplication.getInstance().cancelPendingRequests(mFoodDetailsElement);

        mLabelLayout.clear();
        mFoodInfo = null;
        mSliderLayout.stopAutoCycle();
        mSliderLayout.removeAllSliders();

        // The lists stay null when no response ever arrived, hence the checks.
        if(mLabelList != null){
            mLabelList.clear();
            mLabelList = null;
        }
        if(mEvaluationList != null){
            mEvaluationList.clear();
            mEvaluationList = null;
        }

        // The superclass teardown runs last, after this screen's own cleanup.
        super.onDestroy();
    }
}

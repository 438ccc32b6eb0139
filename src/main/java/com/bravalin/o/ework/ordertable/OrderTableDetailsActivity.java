/*
 * Shows the details of one bookable table: an image slider, monthly and daily prices, area, tags,
 * description, a phone button and a map marker. onCreate builds the content view in code around a
 * fading action bar helper, reads the booking choices from the intent and requests the details. A
 * load-state view covers the screen until the response arrives, and fillView then fills the views
 * and starts a reverse geocode that places the map marker. The booking and web-details screens
 * open for a result, and RESULT_OK from either closes this screen with RESULT_OK.
 */
package com.bravalin.o.ework.ordertable;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.ework.Util;
import com.bravalin.o.ework.data.RetTableDetails;
import com.bravalin.o.ework.download.TableDetailsElement;
import com.bravalin.o.home.HomeRefreshEvent;
import com.bravalin.o.personal.LookCommentPicActivity;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.fadingactionbar.extras.FadingActionBarHelper;
import com.bravalin.o.views.slider.SliderLayout;
import com.bravalin.o.views.slider.SliderLayoutUtils;
import com.bravalin.o.views.slider.SliderTypes.BaseSliderView;
import com.bravalin.o.views.taggroup.TagGroup;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 工位预定详情
 */
public class OrderTableDetailsActivity extends BaseSwipBackAppCompatActivity implements OnGetGeoCoderResultListener {

    //view
    private FadingActionBarHelper helper;
    /**
     * The fading helper's scrolling content; it stays hidden, along with footView, until details
     * arrive.
     */
    private View scrollView;
    private View footView;
    /**
     * Root built in code: a background image behind a vertical container that holds the load-state
     * view, the scroll view and the footer.
     */
    private FrameLayout rootView;
    private MapView mMapView;
    private LoadStateView loadStateView;

    //slider
    private SliderLayout sliderLayout;

    private TextView tv_monthly_price;
    private TextView tv_daily_price;
    private TextView tv_area;
    private TagGroup tagGroupFoodDesc;
    private TextView tv_desc;
    private RelativeLayout rlFoodMoreDetail;
    private Button btnAddToTrolley;
    private Button btnBuy;
    private BaiduMap mBaiduMap;


    //data
    private TableDetailsElement mTableDetailsElement;
    /**
     * Null until a response carrying info arrives. The footer and more-detail click handlers read
     * it, and their views only become visible once it is set.
     */
    private RetTableDetails.TableDetailsInfo mTableDetailsInfo;
    /**
     * Created in initEvent, which runs before initData, so it exists by the time fillView passes
     * it to the slider.
     */
    private BaseSliderView.OnSliderClickListener sliderClickListener;
    private ActionBar actionBar;

    private String mTableId;
    private String mArea;//分区
    private String mTenancy;//租赁方式
    /**
     * The four booking choices are forwarded unchanged to the booking and web-details screens.
     */
    private String mBeginTime;//start time

    //Map
    private GeoCoder mSearch = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        initActionBar();
        initContentView();
        setContentView(rootView);
        // Needs the helper built in initContentView and the content view already set, so
        // initActionBar, initContentView and setContentView must keep this order.
        helper.initActionBar(this);
        EventBus.getDefault().register(this);

        ButterKnife.inject(this);

        mTableId = getIntent().getStringExtra("key_order_table_id");
        mArea = getIntent().getStringExtra("key_order_choose_area");
        mTenancy = getIntent().getStringExtra("key_order_choose_tenancy");
        mBeginTime = getIntent().getStringExtra("key_order_choose_begin_time");

        // initView looks up the views that initEvent attaches listeners to, and initEvent creates
        // the slider listener that initData's request later uses, so this order matters.
        initView();
        initEvent();
        initData();

    }

    private void initContentView() {
        helper = (FadingActionBarHelper) new FadingActionBarHelper()
                .actionBarBackground(R.drawable.bg_customer_action_bar)
                .headerLayout(R.layout.layout_order_table_details_header)
                .contentLayout(R.layout.layout_order_table_details_content)
                .parallax(false);

        rootView = new FrameLayout(this);
        LinearLayout container = new LinearLayout(this);
        // The background image is added first, so it is drawn underneath the container.
        ImageView ivBackground = new ImageView(this);
        ivBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ivBackground.setImageResource(R.drawable.bg_layout_base);
        rootView.addView(ivBackground, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        container.setOrientation(LinearLayout.VERTICAL);

        loadStateView = new LoadStateView(this);
        // The load-state view and the scroll view both ask for full height, but only one is
        // visible at a time. The scroll view's weight of 1 lets it share the height with the
        // footer below it.
        container.addView(loadStateView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        scrollView = helper.createView(this);
        container.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        // Inflated without a parent, so the footer is added with the container's default layout
        // params.
        footView = LayoutInflater.from(this).inflate(R.layout.layout_order_table_details_footer, null);
        container.addView(footView);
    }

    private void initActionBar() {
        actionBar = getSupportActionBar();

        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.layout_order_table_details_action_bar);

    }

    /**
     * Finishes on btn_back and ignores any other id.
     */
    public void onClickActionBar(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    private void initData() {

        mTableDetailsElement = new TableDetailsElement();
        // Content and footer stay hidden while the load-state view shows loading, until
        // getTableDetails answers.
        ViewUtil.gone(scrollView);
        ViewUtil.gone(footView);
        ViewUtil.visiable(loadStateView);
        loadStateView.loading();
        getTableDetails();
    }

    private void initView() {
        sliderLayout = (SliderLayout) rootView.findViewById(R.id.slider_activity_food_detail);
        tv_monthly_price = (TextView) rootView.findViewById(R.id.tv_monthly_price);
        tv_daily_price = (TextView) rootView.findViewById(R.id.tv_daily_price);
        tv_area = (TextView) rootView.findViewById(R.id.tv_area);
        tagGroupFoodDesc = (TagGroup) rootView.findViewById(R.id.tag_group_food_desc);
        tv_desc = (TextView) rootView.findViewById(R.id.tv_desc);
        rlFoodMoreDetail = (RelativeLayout) rootView.findViewById(R.id.rl_food_more_detail);
        mMapView = (MapView) rootView.findViewById(R.id.bmapView);
        btnAddToTrolley = (Button) footView.findViewById(R.id.btn_add_to_shopping_trolley);
        btnBuy = (Button) footView.findViewById(R.id.btn_buy);
        mBaiduMap = mMapView.getMap();
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
    }

    private void initEvent() {
        loadStateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps while a request is loading are ignored, so repeated taps do not queue extra
                // requests.
                if (!loadStateView.isLoading()) {
                    loadStateView.loading();
                    getTableDetails();
                }
            }
        });

        sliderClickListener = new BaseSliderView.OnSliderClickListener() {
            @Override
            public void onSliderClick(BaseSliderView slider) {
                // The slider's bundle carries the tapped index (default 0) and the image paths
                // string, and both are forwarded to the picture viewer.
                Bundle bundle = slider.getBundle();
                int index = bundle.getInt("key_image_index", 0);
                String paths = bundle.getString("key_image_paths");
                Intent intent = new Intent(OrderTableDetailsActivity.this, LookCommentPicActivity.class);
                intent.putExtra("key_image_path_comment", paths);
                intent.putExtra("key_image_index_comment", index);
                startActivity(intent);
            }
        };

        rlFoodMoreDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nothing happens when Utils.isFastDoubleClick reports a repeated tap.
                if (!Utils.isFastDoubleClick()) {
                    Intent intent = new Intent(OrderTableDetailsActivity.this, OrderTableDetailsWebActivity.class);

                    intent.putExtra("key_order_table_id", mTableId);
                    intent.putExtra("key_order_choose_area", mArea);
                    intent.putExtra("key_order_choose_tenancy", mTenancy);
                    intent.putExtra("key_order_choose_begin_time", mBeginTime);
                    intent.putExtra("key_order_table_phone", mTableDetailsInfo.getPhone());

                    // Request code 8 is checked in onActivityResult; a RESULT_OK from the web
                    // details screen closes this one.
                    startActivityForResult(intent, 8);
                }
            }
        });

        btnAddToTrolley.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isFastDoubleClick()) {
                    String phoneNo = mTableDetailsInfo.getPhone();

                    // A null or empty phone does nothing. Otherwise the number, which fillView
                    // also shows as this button's text, is passed to Utils.callUp.
                    if (phoneNo != null && !phoneNo.equals("")) {
                        Utils.callUp(OrderTableDetailsActivity.this, phoneNo);
                    }
                }
            }
        });

        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isFastDoubleClick()) {
                    Intent intent = new Intent(OrderTableDetailsActivity.this, OrderTableBookActivity.class);
                    intent.putExtra("key_order_table_id", mTableId);
                    intent.putExtra("key_order_choose_area", mArea);
                    intent.putExtra("key_order_choose_tenancy", mTenancy);
                    intent.putExtra("key_order_choose_begin_time", mBeginTime);
                    // Request code 7: the booking screen returns RESULT_OK from its confirm
                    // dialog, and that closes this screen as well.
                    startActivityForResult(intent, 7);
                }
            }
        });


    }

    /**
     * EventBus.register in onCreate needs at least one onEvent method on the subscriber; this one
     * has an empty body.
     */
    public void onEvent(HomeRefreshEvent event) {
    }

    @Override
    public void onResume() {
        // The MapView receives each lifecycle call, and the slider auto-cycles only between
        // onResume and onPause.
        mMapView.onResume();
        super.onResume();
        if (sliderLayout != null) {
            sliderLayout.startAutoCycle();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 7 and 8 are treated alike: RESULT_OK is passed back up and the screen closes. A
        // cancelled result or any other code leaves it open.
        if (requestCode == 7 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        } else if (requestCode == 8 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onPause() {
        mMapView.onPause();
        super.onPause();
        if (sliderLayout != null) {
            sliderLayout.stopAutoCycle();
        }


    }

    @Override
    protected void onStop() {
        super.onStop();
        if (sliderLayout != null) {
            sliderLayout.stopAutoCycle();
        }
    }

    @Override
    protected void onDestroy() {
        // The geocoder and map view are released, and the slider drops its images. The unregister
        // matches the register in onCreate.
        mSearch.destroy();
        mMapView.onDestroy();
        super.onDestroy();
        if (sliderLayout != null) {
            sliderLayout.stopAutoCycle();
            sliderLayout.removeAllSliders();
        }
        EventBus.getDefault().unregister(this);
    }


    private void getTableDetails() {
        // Reuses the element created in initData, so a retry resends the same table id.
        mTableDetailsElement.setParams(mTableId);

        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(mTableDetailsElement, new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {
                mTableDetailsElement.parseResponseData(s);
                mTableDetailsInfo = mTableDetailsElement.getRet().getInfo();
                // A response with no info shows the empty message in the load-state view and keeps
                // the content and footer hidden.
                if (mTableDetailsInfo == null) {
                    loadStateView.loadEmpty(R.string.table_details_empty);
                } else {
                    ViewUtil.visiable(scrollView);
                    ViewUtil.visiable(footView);
                    ViewUtil.gone(loadStateView);
                    fillView();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On failure the load-state view shows its error state; a tap on it runs
                // getTableDetails again.
                loadStateView.loadDataFail();
            }
        }));
    }

    private void fillView() {
        sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Right_Bottom);
        // Office images and OfficeLabel2 both become lists through Util.getImageList. A null or
        // empty tag list leaves the tag group unchanged.
        SliderLayoutUtils.initTableSliderLayout(sliderLayout, Util.getImageList(mTableDetailsInfo.getOfficeImages()), this, sliderClickListener);
        tv_monthly_price.setText(mTableDetailsInfo.getFeeMonthUnit());

        tv_daily_price.setText(mTableDetailsInfo.getFeeDayUnit());
        tv_area.setText(mTableDetailsInfo.getOfficeArea());
        List<String> tagDesc = Util.getImageList(mTableDetailsInfo.getOfficeLabel2());
        if (tagDesc != null && tagDesc.size() > 0) {
            tagGroupFoodDesc.setTags(tagDesc);
        }

        tv_desc.setText(mTableDetailsInfo.getOfficeLabel1());

        // The call button shows the phone number as its text; its click handler dials the same
        // number.
        btnAddToTrolley.setText(mTableDetailsInfo.getPhone());

        // A Label3 of "0" hides the more-detail row; any other value, including null, shows it.
        if ("0".equals(mTableDetailsInfo.getOfficeLabel3())) {
            ViewUtil.gone(rlFoodMoreDetail);
        } else {
            ViewUtil.visiable(rlFoodMoreDetail);
        }

        try {
            // A coordinate that is missing or cannot be parsed is logged and no marker is placed.
            // The rest of the view is already filled at this point.
            LatLng ptCenter = new LatLng(Float.valueOf(mTableDetailsInfo.getLatitude()), Float.valueOf((mTableDetailsInfo.getLongitude())));
            // The marker is placed later from the location in the geocode result, not directly
            // from ptCenter.
            mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }


    }

    /**
     * Forward geocoding is not requested, so this callback has no work to do.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // A null result or any error code leaves the map unchanged. On success, earlier overlays
        // are cleared so only one marker remains, and the map is centred on it.
        if (result != null) {
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                mBaiduMap.clear();
                mBaiduMap.addOverlay(new MarkerOptions().position(result.getLocation()).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka)));
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));

            }
        }
    }
}

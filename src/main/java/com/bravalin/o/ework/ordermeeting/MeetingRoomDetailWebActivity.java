/*
 * Shows a meeting room's detail page in a WebView and lets the user go on to book it. onCreate
 * reads the room model, the times and the projector flag from the launching intent, builds the
 * WebView into its container, hooks its page callbacks and loads the detail URL. onPageFinished
 * then shows either the page or a failure view that reloads on tap. Booking opens
 * BookMeetingRoomOrderActivity with the same extras, either from the book button or from a confirm
 * event on the EventBus. A payment-complete result is passed back to this activity's caller.
 */
package com.bravalin.o.ework.ordermeeting;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.flipboard.bottomsheet.OnSheetDismissedListener;
import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.ework.data.MeetingRoomDetailModel;
import com.bravalin.o.utils.HtmlUtils;
import com.bravalin.o.utils.LogUtils;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.LoadStateView;

import de.greenrobot.event.EventBus;

public class MeetingRoomDetailWebActivity extends BaseSwipBackAppCompatActivity {
    private WebView mWebViewMeetingRoomDetail;
    /**
     * Set to false by a main-frame load error and read when the page finishes. It starts true, so
     * a first load without errors shows the content.
     */
    private boolean loadSuccess = true;
    private Intent getIntent;
    /**
     * Must be present in the launching intent: initData calls getProductId on it with no null
     * check, and bookMeetingRoom forwards it unchanged.
     */
    private MeetingRoomDetailModel detailModel;
    private String detailUrl;
    private String selectBeginTime;
    private String selectEndTime;
    private boolean needProjector = false;
    //视图
    @InjectView(R.id.img_back_action_bar_top)
    ImageView mImgBackActionBarTop;
    @InjectView(R.id.tv_title_action_bar_top)
    TextView mTvTitleActionBarTop;
    @InjectView(R.id.layout_loading_status)
    LoadStateView mLayoutLoadingStatus;
    @InjectView(R.id.rl_webView_container_meeting_room_detail)
    RelativeLayout mRelativeLayout;
    @InjectView(R.id.btn_book)
    Button mBtnBook;
    @InjectView(R.id.layout_ui_container)
    BottomSheetLayout mLayoutUiContainer;

    /**
     * The order matters here. initData supplies detailUrl, initView creates the WebView that
     * initEvent attaches its client to, and loadUrl runs only after the client is set, so the
     * first page's callbacks are seen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_room_web_detail);
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);
        initData();
        initView();
        initEvent();
        mWebViewMeetingRoomDetail.loadUrl(detailUrl);
    }

    private void initData() {
        getIntent = getIntent();
        detailModel = (MeetingRoomDetailModel) getIntent.getSerializableExtra("key_meeting_room_detail_info");
        detailUrl = HtmlUtils.getFoodDetail(detailModel.getProductId());
        LogUtils.i("MeetingRoomDetailWebActivity", "detailUrl:" + detailUrl);
        selectBeginTime = getIntent.getStringExtra("key_order_meeting_begin_time");
        selectEndTime = getIntent.getStringExtra("key_order_meeting_end_time");
        needProjector = getIntent.getBooleanExtra("key_order_meeting_need_projector", false);
    }

    private void initView() {
        ViewUtil.visiable(mImgBackActionBarTop);
        mTvTitleActionBarTop.setText(getString(R.string.food_detail_web));
        // The WebView is created in code and added to the container with match-parent params
        // rather than taken from the layout, so onDestroy has to detach and destroy it itself.
        mWebViewMeetingRoomDetail = new WebView(MeetingRoomDetailWebActivity.this);
        mWebViewMeetingRoomDetail.getSettings().setJavaScriptEnabled(true);
        RelativeLayout.LayoutParams mWebViewMeetingRoomDetailParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mRelativeLayout.addView(mWebViewMeetingRoomDetail, mWebViewMeetingRoomDetailParams);
    }


    private void initEvent() {
        mWebViewMeetingRoomDetail.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Errors for sub-resources are ignored; only a failed main page marks the load as
                // failed.
                if (request.isForMainFrame()) {
                    loadSuccess = false;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!loadSuccess) {
                    // The next load (a tap on the failure view) starts as a good one again.
                    loadSuccess = true;
                    mLayoutLoadingStatus.setVisibility(View.VISIBLE);
                    mLayoutLoadingStatus.loadNetWorkFail();
                } else {
                    // On success the loading view is hidden and the bottom-sheet container is
                    // shown.
                    ViewUtil.gone(mLayoutLoadingStatus);
                    ViewUtil.visiable(mLayoutUiContainer);
                }
            }
        });
    }

    @OnClick({R.id.img_back_action_bar_top, R.id.layout_loading_status, R.id.btn_book})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back_action_bar_top:
                finish();
                break;
            case R.id.layout_loading_status:
                // A tap while the view reports loading is ignored, so a second reload is not
                // stacked on one that is still running.
                if (!mLayoutLoadingStatus.isLoading()) {
                    mWebViewMeetingRoomDetail.loadUrl(detailUrl);
                }
                break;
            case R.id.btn_book:
                // Skipped when Utils.isFastDoubleClick() returns true, so a quick second tap does
                // not open the order screen twice.
                if (!Utils.isFastDoubleClick()) {
                    bookMeetingRoom();
                }
                break;
        }
    }

    /**
     * EventBus calls this for each posted MeetingRoomEvent while the activity is registered,
     * between onCreate and onDestroy. Events flagged as belonging to the detail activity are
     * ignored. On a confirm below API 14, booking starts at once. Otherwise a one-shot listener is
     * added that books only after the sheet has finished closing, and then the sheet is dismissed.
     * A cancel just closes the sheet on API 14 and up.
     */
    public void onEvent(MeetingRoomEvent event) {
        if (!event.isInDetailActivity()) {
            if (event.isConfirm()) {
                if (Build.VERSION.SDK_INT < 14) {
                    bookMeetingRoom();
                } else {
                    mLayoutUiContainer.addOnSheetDismissedListener(new OnSheetDismissedListener() {
                        @Override
                        public void onDismissed(BottomSheetLayout bottomSheetLayout) {
                            // The listener removes itself first, so later sheet dismissals do not
                            // start another booking.
                            bottomSheetLayout.removeOnSheetDismissedListener(this);
                            bookMeetingRoom();
                        }
                    });
                    mLayoutUiContainer.dismissSheet();
                }
            } else {
                if (Build.VERSION.SDK_INT >= 14) {
                    mLayoutUiContainer.dismissSheet();
                }
            }
        }
    }

    private void bookMeetingRoom() {
        Intent intent = new Intent(this, BookMeetingRoomOrderActivity.class);
        intent.putExtra("key_meeting_room_detail_info", detailModel);
        intent.putExtra("key_order_meeting_need_projector", needProjector);
        intent.putExtra("key_order_meeting_begin_time", selectBeginTime);
        intent.putExtra("key_order_meeting_end_time", selectEndTime);
        startActivityForResult(intent, 0);
    }

    private void showBottomFragment() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_meeting_room_detail_info", detailModel);
        bundle.putSerializable("key_show_confirm_fragment_in_detail", false);
        if (Build.VERSION.SDK_INT < 14) {
            MeetingRoomConfirmLowAPIFragment lowAPIFragment = new MeetingRoomConfirmLowAPIFragment();
            lowAPIFragment.setArguments(bundle);
            lowAPIFragment.show(getSupportFragmentManager(), "MeetingRoomConfirmLowAPIFragment");
        } else {
            MeetingRoomConfirmBottomFragment bottomFragment = new MeetingRoomConfirmBottomFragment();
            bottomFragment.setArguments(bundle);
            bottomFragment.show(getSupportFragmentManager(), R.id.layout_ui_container);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //when payment is complete, pass the result back and close
        if (data != null && data.hasExtra("result_pay_complete")) {
            // The result code from the order screen is not checked. Any returned intent that
            // carries the payment flag is forwarded as RESULT_OK with the same extras.
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The WebView is taken out of its container before destroy() is called, which is the order
        // destroy() expects.
        if (mRelativeLayout != null) {
            mRelativeLayout.removeAllViews();
        }
        if (mWebViewMeetingRoomDetail != null) {
            mWebViewMeetingRoomDetail.destroy();
        }
    }
}

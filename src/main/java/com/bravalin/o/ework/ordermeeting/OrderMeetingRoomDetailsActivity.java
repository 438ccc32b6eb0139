/*
 * Shows one meeting room fetched by its id and hands the booking context on to the next screens.
 * onCreate reads the room id, projector flag and time range from the intent, then getDetail queues
 * the request. A parsed room fills the views in showDetail, while a failure leaves the load-state
 * view showing a retry. The book button and the web-detail link both go through
 * startWithBookExtras, which passes the parsed room with the unchanged booking context. A result
 * carrying the payment-complete extra is handed back and this screen closes.
 */
package com.bravalin.o.ework.ordermeeting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.download.MeetingRoomDetailElement;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.ework.data.MeetingRoomDetailModel;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.LoadStateView;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * 会议室详情：会议室列表点选后打开（key_id_meeting_room_detail，连同是否要投影仪和起止时间）。按 id 取会议室
 * 信息，显示名称、价格、容纳人数和设施；“预订”进入 BookMeetingRoomOrderActivity，有图文清单时可看网页详情。
 * 预订付款完成后把带 result_pay_complete、key_id_subscribe_detail、result_book_success_message 的结果
 * 以 RESULT_OK 交回列表并关闭。
 */
public class OrderMeetingRoomDetailsActivity extends BaseSwipBackAppCompatActivity {

    private String mRoomId;
    /**
     * Booking context from the list screen; it is never changed here and is only forwarded in
     * startWithBookExtras.
     */
    private boolean needProjector;
    private String selectBeginTime;
    private String selectEndTime;
    /**
     * Null until a detail response parses; startWithBookExtras does nothing while it is null.
     */
    private MeetingRoomDetailModel mDetailModel;
    private MeetingRoomDetailElement mDetailElement;

    private LoadStateView mLoadStateView;
    private View mUiContainer;
    private TextView tvName;
    private TextView tvPrice;
    private TextView tvMaxNum;
    private TextView tvLabel;
    private TextView tvWebDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_meeting_room_details);
        mRoomId = getIntent().getStringExtra("key_id_meeting_room_detail");
        needProjector = getIntent().getBooleanExtra("key_order_meeting_need_projector", false);
        selectBeginTime = getIntent().getStringExtra("key_order_meeting_begin_time");
        selectEndTime = getIntent().getStringExtra("key_order_meeting_end_time");
        mDetailElement = new MeetingRoomDetailElement();
        initView();
        getDetail();
    }

    private void initView() {
        ImageView imgBack = (ImageView) findViewById(R.id.img_back_action_bar_top);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title_action_bar_top);
        mLoadStateView = (LoadStateView) findViewById(R.id.layout_loading_status);
        mUiContainer = findViewById(R.id.layout_ui_container);
        tvName = (TextView) findViewById(R.id.tv_name_meeting_room);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvMaxNum = (TextView) findViewById(R.id.tv_max_num_meeting_room);
        tvLabel = (TextView) findViewById(R.id.tv_label_meeting_room);
        tvWebDetail = (TextView) findViewById(R.id.tv_web_detail_meeting_room);
        Button btnBook = (Button) findViewById(R.id.btn_book);

        ViewUtil.visiable(imgBack);
        tvTitle.setText(getString(R.string.title_meeting_room_details));
        // Hidden until showDetail succeeds, so the user never sees the empty views.
        ViewUtil.gone(mUiContainer);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mLoadStateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap retries only after the current load has ended, so tapping during a load
                // does not queue a second request.
                if (!mLoadStateView.isLoading()) {
                    getDetail();
                }
            }
        });
        tvWebDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastDoubleClick filters quick repeat taps so that one tap opens one screen.
                if (!Utils.isFastDoubleClick()) {
                    startWithBookExtras(MeetingRoomDetailWebActivity.class);
                }
            }
        });
        btnBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isFastDoubleClick()) {
                    startWithBookExtras(BookMeetingRoomOrderActivity.class);
                }
            }
        });
    }

    private void getDetail() {
        ViewUtil.visiable(mLoadStateView);
        mLoadStateView.loading();
        // The id is set again on every attempt, so a retry sends the same room id.
        mDetailElement.setParams(mRoomId);
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(mDetailElement,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // optString gives an empty string when the boardroom key is missing;
                            // that case, malformed JSON and a null Gson result all end in the fail
                            // state below.
                            String room = new JSONObject(response).optString("boardroom");
                            mDetailModel = new Gson().fromJson(room, MeetingRoomDetailModel.class);
                        } catch (Exception e) {
                            mDetailModel = null;
                        }
                        if (mDetailModel == null) {
                            mLoadStateView.loadDataFail();
                        } else {
                            showDetail();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error is handled without a toast; the load-state view is what offers the
                // retry.
                VolleyErrorHelper.handleErrorWithoutToast(error, OrderMeetingRoomDetailsActivity.this);
                mLoadStateView.loadDataFail();
            }
        }));
    }

    private void showDetail() {
        tvName.setText(mDetailModel.getName());
        // A preset price text wins. Otherwise the numeric price is formatted with 2 as the digit
        // argument, and the unit name is appended, or nothing when the unit is null.
        if (!TextUtils.isEmpty(mDetailModel.getPriceUnit())) {
            tvPrice.setText(mDetailModel.getPriceUnit());
        } else {
            tvPrice.setText(Utils.formatPrice(mDetailModel.getPrice(), 2)
                    + (mDetailModel.getUnitName() == null ? "" : mDetailModel.getUnitName()));
        }
        // The max count is turned into a string and put into the format resource's placeholder.
        tvMaxNum.setText(String.format(getString(R.string.book_meeting_person_number), "" + mDetailModel.getMaxNum()));
        tvLabel.setText(mDetailModel.getBoardroomLabel1());
        // The web-detail link appears only when the model reports a web detail.
        if (mDetailModel.haveWebDetail()) {
            ViewUtil.visiable(tvWebDetail);
        } else {
            ViewUtil.gone(tvWebDetail);
        }
        // The swap to content happens last, after every view is filled.
        ViewUtil.gone(mLoadStateView);
        ViewUtil.visiable(mUiContainer);
    }

    private void startWithBookExtras(Class<?> target) {
        if (mDetailModel == null) {
            return;
        }
        Intent intent = new Intent(this, target);
        intent.putExtra("key_meeting_room_detail_info", mDetailModel);
        intent.putExtra("key_order_meeting_need_projector", needProjector);
        intent.putExtra("key_order_meeting_begin_time", selectBeginTime);
        intent.putExtra("key_order_meeting_end_time", selectEndTime);
        // Both targets use request code 0; onActivityResult tells results apart only by their
        // extras.
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A return without the payment-complete extra, such as a plain back press, leaves this
        // screen open. With that extra, the whole intent is passed back unchanged.
        if (data != null && data.hasExtra("result_pay_complete")) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels any request still queued under this element, so no response callback reaches the
        // views after the screen is gone.
        MyApplication.getInstance().cancelPendingRequests(mDetailElement);
        super.onDestroy();
    }
}

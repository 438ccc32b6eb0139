/*
 * Loads one room's name and deposit by id, shows them, and hands them to the deposit page on
 * reserve. The request goes through the application's Volley queue using a single
 * FlatDepositElement, which carries the token as a fixed parameter and gets the room id before
 * each request. The response is parsed into the element and read back through getRet. The
 * load-state view covers the content until a reply arrives, shows failure otherwise, and retries
 * when tapped while idle.
 */
package com.bravalin.o.most.flat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.data.RetFlatDeposit;
import com.bravalin.o.download.FlatDepositElement;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.LoadStateView;

/**
 * 公寓房源详情：房源列表点选后打开（key_flat_id）。按房间 id 取房间名称和订金，“预订”进入交订金页
 * FlatDepositActivity（名称和订金随 Intent 带过去）；进入过预订流程后本页以 RESULT_OK 结束，让列表重新加载。
 */
public class FlatDetailsActivity extends BaseSwipBackAppCompatActivity {

    private String mFlatId;
    /**
     * Name and deposit stay null until a successful response; the reserve intent carries whatever
     * they hold at click time.
     */
    private String mRoomName;
    private String mDeposit;
    private FlatDepositElement mFlatDepositElement;

    private LoadStateView mLoadStateView;
    private View mContentView;
    private TextView tv_room_name;
    private TextView tv_deposit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flat_details);
        mFlatId = getIntent().getStringExtra("key_flat_id");
        mFlatDepositElement = new FlatDepositElement();
        mFlatDepositElement.setFixedParams(CacheUtils.getToken());
        initView();
        getFlatInfo();
    }

    private void initView() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        Button btn_back = (Button) findViewById(R.id.btn_back);
        mLoadStateView = (LoadStateView) findViewById(R.id.layout_loading_status);
        mContentView = findViewById(R.id.id_content);
        tv_room_name = (TextView) findViewById(R.id.tv_room_name);
        tv_deposit = (TextView) findViewById(R.id.tv_deposit);
        Button btn_reserve = (Button) findViewById(R.id.btn_reserve);

        tv_title.setText(getString(R.string.title_flat_details));
        // Content starts hidden so empty fields are never shown before the first response.
        ViewUtil.gone(mContentView);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mLoadStateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap during loading is ignored, so it does not queue a second request.
                if (!mLoadStateView.isLoading()) {
                    getFlatInfo();
                }
            }
        });
        btn_reserve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against a quick double tap opening the deposit page twice.
                if (!Utils.isFastDoubleClick()) {
                    Intent intent = new Intent(FlatDetailsActivity.this, FlatDepositActivity.class);
                    intent.putExtra("key_flat_room_type", true);
                    intent.putExtra("key_flat_room_id", mFlatId);
                    intent.putExtra("key_flat_room_name", mRoomName);
                    intent.putExtra("key_flat_room_deposit", mDeposit);
                    // Request code 0 is the value onActivityResult matches.
                    startActivityForResult(intent, 0);
                }
            }
        });
    }

    private void getFlatInfo() {
        ViewUtil.visiable(mLoadStateView);
        mLoadStateView.loading();
        mFlatDepositElement.setParams(mFlatId);
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(mFlatDepositElement,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The element parses the body and keeps the result, so getRet must be read
                        // after parseResponseData.
                        mFlatDepositElement.parseResponseData(response);
                        RetFlatDeposit ret = mFlatDepositElement.getRet();
                        mRoomName = ret.getRoomName();
                        mDeposit = ret.getDeposit();
                        tv_room_name.setText(mRoomName);
                        tv_deposit.setText(String.format(getString(R.string.flat_deposit), mDeposit));
                        ViewUtil.gone(mLoadStateView);
                        ViewUtil.visiable(mContentView);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyErrorHelper.handleErrorWithoutToast(error, FlatDetailsActivity.this);
                // The load-state view stays visible in its failure state, and tapping it retries
                // through the listener set in initView.
                mLoadStateView.loadDataFail();
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked, and setResult just records the result; this page stays
        // open until the user leaves it.
        if (requestCode == 0) {
            setResult(RESULT_OK);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels pending requests registered for this element before teardown, so a late reply is
        // not delivered to this page.
        MyApplication.getInstance().cancelPendingRequests(mFlatDepositElement);
        super.onDestroy();
    }
}

/*
 * Collects a contact name and phone number and sends a table booking. onCreate reads the table id,
 * area, tenancy and start time from the launching intent and pre-fills the contact fields from the
 * cached login. The submit button stays enabled only while both fields hold non-blank text. On
 * submit, all six values go out in one network request. Success shows a single-button dialog whose
 * click returns RESULT_OK and closes the screen, and failure hides the loading dialog and passes
 * the error to the shared error helper.
 */
package com.bravalin.o.ework.ordertable;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.dialog.BaseConfirmDialog;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.ework.download.TableBookElement;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.PickContactUtil;

public class OrderTableBookActivity extends BaseSwipBackAppCompatActivity implements BaseConfirmDialog.OnConfirmClickListener {

    /**
     * One flag per contact field, index 0 for the name and 1 for the phone. A flag is true while
     * that field's trimmed text is non-empty, and checkButton enables submit only when every flag
     * is true.
     */
    private boolean[] mFlag = {false, false};
    private PickContactUtil mPickContactUtil;
    private TableBookElement mTableBookElement;

    private BaseConfirmDialog mConfirmDialog;

    private String mTableId;
    private String mArea;//分区
    private String mTenancy;//租赁方式
    private String mBeginTime;//start time
    /**
     * Kept so onDestroy can cancel a booking that is still in flight; each submit replaces it.
     */
    private ListStringRequest mBookRequest;

    @InjectView(R.id.et_contact_name)
    EditText et_contact_name;
    @InjectView(R.id.et_contact_phone)
    EditText et_contact_phone;
    @InjectView(R.id.btn_submit)
    Button btn_submit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_table_book);
        // Must follow setContentView so the injected fields exist before initView adds watchers
        // and initData sets text.
        ButterKnife.inject(this);

        mTableId = getIntent().getStringExtra("key_order_table_id");
        mArea = getIntent().getStringExtra("key_order_choose_area");
        mTenancy = getIntent().getStringExtra("key_order_choose_tenancy");
        mBeginTime = getIntent().getStringExtra("key_order_choose_begin_time");

        initTitleBar();
        // initView runs before initData, so the watchers already exist when the cached name and
        // phone are set; if both are non-blank, submit is enabled at once.
        initView();
        initEvent();
        initData();

    }

    private void initTitleBar() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        Button btn_back = (Button) findViewById(R.id.btn_back);
        tv_title.setText(R.string.order_table);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {

        mPickContactUtil = new PickContactUtil(this);
        mTableBookElement = new TableBookElement();
        // Setting the text fires the watchers from initView, which update mFlag and the button;
        // for example, a blank cached phone leaves mFlag[1] false and submit disabled.
        et_contact_name.setText(CacheUtils.getLoginInfo().getUserName());
        et_contact_phone.setText(CacheUtils.getLoginInfo().getTel());
    }

    private void initView() {
        mConfirmDialog = new BaseConfirmDialog(OrderTableBookActivity.this);
        mConfirmDialog.setOnConfirmClickListener(this);
        mConfirmDialog.setConfirmTitle("提示");
        mConfirmDialog.setConfirmInfo("您已经预约成功，客服会尽快和您取得联系");
        mConfirmDialog.setSingleButton("知道了");
        et_contact_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Whitespace-only input counts as empty, so typing "   " clears the flag just as
                // deleting everything does.
                if (s.toString().trim().equals("")) {
                    mFlag[0] = false;
                } else {
                    mFlag[0] = true;
                }

                checkButton();
            }
        });

        et_contact_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().equals("")) {
                    mFlag[1] = false;
                } else {
                    mFlag[1] = true;
                }

                checkButton();

            }
        });

        // Starts disabled; only the two watchers, through checkButton, can enable it.
        btn_submit.setEnabled(false);
    }

    @OnClick(R.id.btn_contants)
    public void pickContact() {

        mPickContactUtil.pickContact();

    }

    @OnClick(R.id.btn_submit)
    public void submit() {

        bookTable();

    }

    private void initEvent() {

    }

    @Override
    protected void onDestroy() {

        if (mBookRequest != null) {
            // Cancelling before ButterKnife.reset means Volley will not deliver a late response to
            // listeners that touch the released views.
            mBookRequest.cancel();
        }
        ButterKnife.reset(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the picker helper reports a picked contact, its name and phone overwrite both
        // fields, and the watchers re-evaluate the submit button.
        if (mPickContactUtil.onActivityResult(requestCode, resultCode, data)) {
            et_contact_name.setText(mPickContactUtil.getContactName());
            et_contact_phone.setText(mPickContactUtil.getContactPhone());
        }
    }

    private void checkButton() {
        // The first false flag disables submit and returns early; only when every flag is true
        // does the loop fall through to enable it.
        for (int i = 0; i < mFlag.length; i++) {
            if (!mFlag[i]) {
                btn_submit.setEnabled(false);
                return;
            }
        }

        btn_submit.setEnabled(true);
    }

    @Override
    public void onConfirmClick(boolean ok) {
        // The ok value is ignored. The dialog's only button always returns RESULT_OK, and the
        // details screen reacts to this by closing itself too.
        setResult(Activity.RESULT_OK);
        finish();
    }

    private void bookTable() {
        showLoadingDialog();
        // Both contact values are trimmed before sending. The arguments go in this order: table
        // id, area, begin time, tenancy, name, phone.
        mTableBookElement.setParams(mTableId, mArea, mBeginTime, mTenancy, et_contact_name.getText().toString().trim(), et_contact_phone.getText().toString().trim());

        MyApplication.getInstance().addToRequestQueue(mBookRequest = new ListStringRequest(mTableBookElement, new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {

                // The dialog is shown after parsing without checking the parsed result.
                mTableBookElement.parseResponseData(s);
                dissmissLoadingDialog();

                mConfirmDialog.show();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The loading dialog opened in bookTable is closed on both the success path and
                // the error path.
                dissmissLoadingDialog();
                VolleyErrorHelper.handleError(volleyError, OrderTableBookActivity.this);

            }
        }));
    }
}

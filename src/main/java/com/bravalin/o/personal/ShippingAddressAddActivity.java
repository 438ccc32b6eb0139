/*
 * Lets the user add a new shipping address or edit or delete an existing one, depending on the
 * "key_add_address" extra and the address passed in "key_address_info". Name and phone are typed
 * or picked from the contacts app, and the location comes back from ChooseAddrActivity. Three
 * flags track those inputs, and checkEnable turns the OK button on only when all are set. submit
 * and delAddress write an operation type and parameters into one shared ShippingAddressAddElement,
 * then call addAddress to send it through the app's Volley queue. On success the screen shows a
 * toast, returns RESULT_OK and finishes.
 */
package com.bravalin.o.personal;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.data.RetShippingAddress;
import com.bravalin.o.data.RetVisitAddr;
import com.bravalin.o.download.ShippingAddressAddElement;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.UnkonwStatusException;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.most.food.ChooseAddrActivity;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ToastUtil;
import com.bravalin.o.utils.Utils;

import de.greenrobot.event.EventBus;

public class ShippingAddressAddActivity extends BaseSwipBackAppCompatActivity {


    private EditText et_name;
    private EditText et_phone;
    private Button btn_contacts;
    private View view_address;
    private TextView tv_address;
    /**
     * Index 0 is a non-blank name, 1 is a non-blank phone and 2 is a chosen address; checkEnable
     * needs all three true.
     */
    private boolean[] mFlag = new boolean[]{false, false, false};
    private Button btn_ok;
    private ShippingAddressAddElement mShippingAddressAddElement;
    /**
     * True means add mode: the delete button is hidden and the form is prefilled from the login
     * info. False means edit mode with the address from the intent.
     */
    private boolean isAdd;
    /**
     * The address being edited; in edit mode submit and delAddress both read its id to name the
     * record on the server.
     */
    private RetShippingAddress.ShippingAddressInfo mAddressInfo;
    /**
     * The location sent with add or edit requests. mFlag[2] is set true only where this is also
     * assigned, in initData or after ChooseAddrActivity returns, so submit can read it once OK is
     * enabled.
     */
    private RetVisitAddr.VisitAddrInfo mAddrInfo;

    /**
     *  地址删除、修改、新增 标志(类型)  0/添加 1/修改 2/删除
     */
    private int mType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipping_address_add);
        ButterKnife.inject(this);
        // The extras must be read before the init calls, because initTitleBar and initData branch
        // on isAdd and mAddressInfo.
        isAdd = getIntent().getBooleanExtra("key_add_address", false);
        mAddressInfo = (RetShippingAddress.ShippingAddressInfo) getIntent().getSerializableExtra("key_address_info");

        initTitleBar();
        // initView runs before initEvent and initData because both use the views it looks up. It
        // also registers the text watchers, so the setText calls in initData update mFlag[0] and
        // mFlag[1].
        initView();
        initEvent();
        initData();
    }

    private void initTitleBar() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        Button btn_back = (Button) findViewById(R.id.btn_back);
        // The view with id btn_save serves as the delete button and is shown only in edit mode.
        Button btn_del = (Button) findViewById(R.id.btn_save);
        if (isAdd) {
            tv_title.setText("新增地址");
            btn_del.setVisibility(View.GONE);
        } else {
            tv_title.setText("修改地址");
            btn_del.setVisibility(View.VISIBLE);
        }
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delAddress();
            }
        });
    }


    private void initData() {
        mShippingAddressAddElement = new ShippingAddressAddElement();
        // The cached token is set once here as a fixed parameter; submit and delAddress later fill
        // in only the type and the per-request params.
        mShippingAddressAddElement.setFixedParams(CacheUtils.getToken());
        if (isAdd) {
            et_name.setText(CacheUtils.getLoginInfo().getUserName());
            et_phone.setText(CacheUtils.getLoginInfo().getTel());
        } else {
            if (null != mAddressInfo) {
                et_name.setText(mAddressInfo.getUserName());
                et_phone.setText(mAddressInfo.getUserPhone());
                tv_address.setText(mAddressInfo.getViewAddList());
                // Rebuilds a VisitAddrInfo from the saved address so submit can read one set of
                // getters in both modes; the saved area id becomes the unit id.
                mAddrInfo = new RetVisitAddr.VisitAddrInfo();
                mAddrInfo.setProjectName(mAddressInfo.getCellName());
                mAddrInfo.setProjectId(mAddressInfo.getProjectId());
                mAddrInfo.setAddr(mAddressInfo.getAddr());
                mAddrInfo.setBuildId(mAddressInfo.getBuildingId());
                mAddrInfo.setUnitId(mAddressInfo.getAreaId());
                // The address has no text watcher, so its flag can only be set here or in
                // onActivityResult. All three flags are forced true so OK is enabled straight away
                // in edit mode.
                mFlag[0] = true;
                mFlag[1] = true;
                mFlag[2] = true;
                checkEnable();
            }
        }
        // Puts the cursor at the end of the prefilled name.
        et_name.setSelection(et_name.getText().length());
    }


    private void initView() {
        btn_contacts = (Button) findViewById(R.id.btn_contants);
        et_name = (EditText) findViewById(R.id.et_guest_name);
        et_phone = (EditText) findViewById(R.id.et_guest_phone);
        view_address = findViewById(R.id.id_address);
        tv_address = (TextView) findViewById(R.id.tv_address);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        // OK starts disabled and stays so until checkEnable sees every flag true.
        btn_ok.setEnabled(false);

        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Input made only of whitespace counts as empty, so "  " clears the flag and
                // disables OK.
                if (s.toString().trim().equals("")) {
                    mFlag[0] = false;
                } else {
                    mFlag[0] = true;
                }
                checkEnable();
            }
        });

        et_phone.addTextChangedListener(new TextWatcher() {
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
                checkEnable();
            }
        });
    }

    private void initEvent() {
        btn_contacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Utils.isFastDoubleClick filters rapid repeated taps so only one picker is
                // launched.
                if (!Utils.isFastDoubleClick()) {
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            ContactsContract.Contacts.CONTENT_URI);
                    // Request code 19 marks the contact-pick result in onActivityResult.
                    startActivityForResult(intent, 19);
                }
            }
        });

        view_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isFastDoubleClick()) {
                    Intent intent = new Intent(ShippingAddressAddActivity.this, ChooseAddrActivity.class);
                    // Request code 1 marks the address chooser; onActivityResult accepts its
                    // result only when the result code is 1, not RESULT_OK.
                    startActivityForResult(intent, 1);
                }
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 19 && resultCode == RESULT_OK) {
            try {
                ContentResolver contentResolver = getContentResolver();
                Uri contactData = data.getData();
                // Reads the picked contact's display name and _ID from the first row of the
                // returned contact URI.
                Cursor cursor = managedQuery(contactData, null, null, null, null);
                cursor.moveToFirst();
                String username = cursor.getString(cursor.getColumnIndex(
                        ContactsContract.Contacts.DISPLAY_NAME));
                String contactId = cursor.getString(cursor.getColumnIndex(
                        ContactsContract.Contacts._ID));
                // Looks up the phone rows for that contact id. Each row overwrites et_phone, so a
                // contact with two numbers ends up showing the one in the last row.
                Cursor phone =contentResolver.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
                while (phone.moveToNext()) {
                    String usernumber = phone.getString(phone.getColumnIndex(
                            ContactsContract.CommonDataKinds.Phone.NUMBER));
                    et_phone.setText(usernumber);
                }
                phone.close();
                et_name.setText(username);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 1 && resultCode == 1) {
            // The chooser returns a VisitAddrInfo under "ADDR"; its unit name is what the address
            // line shows.
            mAddrInfo = (RetVisitAddr.VisitAddrInfo) data.getSerializableExtra("ADDR");
            tv_address.setText(mAddrInfo.getUnitName());
            mFlag[2] = true;
            checkEnable();
        }
    }

    @Override
    protected void onDestroy() {
        ButterKnife.reset(this);
        // Cancels requests still pending for the shared element while the activity is being
        // destroyed.
        MyApplication.getInstance().cancelPendingRequests(mShippingAddressAddElement);
        super.onDestroy();
    }

    /**
     * Stops at the first false flag. For example {true, false, true} disables OK, and only {true,
     * true, true} enables it.
     */
    private void checkEnable() {
        for (int i = 0; i < mFlag.length; i++) {
            if (!mFlag[i]) {
                btn_ok.setEnabled(false);
                return;
            }
        }
        btn_ok.setEnabled(true);

    }

    /**
     * Only blank fields are caught by the OK button; the phone format is checked here, and an
     * invalid number stops with a toast and sends nothing.
     */
    private void submit() {
        String name = et_name.getText().toString().trim();
        String tel = et_phone.getText().toString().trim();

        //手机号验证
        if (!Utils.isMobileNO(tel)) {
            ToastUtil.shwoBottomToast(this, "请输入正确手机号码!");
            return;
        } else {
            if (isAdd) {
                // 地址添加数据填充
                mType = 0;
                mShippingAddressAddElement.setType(0);
                // A new address is sent with an empty id as the last parameter, while the edit
                // branch passes the existing record's id.
                mShippingAddressAddElement.setParams(name, tel, mAddrInfo.getProjectName(), mAddrInfo.getProjectId(), mAddrInfo.getBuildId(), mAddrInfo.getUnitId(), mAddrInfo.getAddr(), "");
                addAddress();
            } else {
                // 地址修改数据填充
                mType = 1;
                mShippingAddressAddElement.setType(1);
                mShippingAddressAddElement.setParams(name, tel, mAddrInfo.getProjectName(), mAddrInfo.getProjectId(), mAddrInfo.getBuildId(), mAddrInfo.getUnitId(), mAddrInfo.getAddr(), mAddressInfo.getId());
                addAddress();
            }
        }
    }

    /**
     * Reachable only from the delete button, which is visible only in edit mode. Every field
     * except the record id is sent as an empty string.
     */
    private void delAddress() {
        // 地址删除数据填充
        mType = 2;
        mShippingAddressAddElement.setType(2);
        mShippingAddressAddElement.setParams("", "", "", "", "", "", "", mAddressInfo.getId());
        addAddress();
    }

    /**
     * Sends whatever type and params were last written to the element, so it serves add, edit and
     * delete alike. The loading dialog is dismissed in both the success and the error callback.
     */
    private void addAddress() {
        showLoadingDialog();
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(mShippingAddressAddElement,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        dissmissLoadingDialog();
                        // mType was set just before the request, and it chooses which success
                        // message is shown.
                        mShippingAddressAddElement.parseResponseData(s);
                        if (mType == 0) {
                            ToastUtil.shwoBottomToast(ShippingAddressAddActivity.this, "新增成功");
                        } else if (mType == 1) {
                            ToastUtil.shwoBottomToast(ShippingAddressAddActivity.this, "修改成功");
                        } else if (mType == 2) {
                            ToastUtil.shwoBottomToast(ShippingAddressAddActivity.this, "删除成功");
                            // 发送地址已删除事件
                            EventBus.getDefault().post(new FoodOrderEvent(mAddressInfo.getId(), "type_detete_address"));
                        }
                        // The caller gets RESULT_OK after any of the three operations and cannot
                        // tell them apart from the result code.
                        setResult(RESULT_OK);
                        finish();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dissmissLoadingDialog();
                // An UnkonwStatusException shows the generic failure string; all other Volley
                // errors go to VolleyErrorHelper.
                if (volleyError instanceof UnkonwStatusException) {
                    ToastUtil.shwoBottomToast(ShippingAddressAddActivity.this, R.string.error_failed);
                } else {
                    VolleyErrorHelper.handleError(volleyError, ShippingAddressAddActivity.this);
                }
            }
        }));
    }
}

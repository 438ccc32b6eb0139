/*
 * Adds, modifies or deletes one invoice title, depending on the key_add_invoice extra and the
 * button the user taps. In add mode the user switches the type between personal ("1") and company
 * ("2") and types a name. In modify mode the passed InvoiceInfo fills the text box and a delete
 * button appears. submit and delInvoice set mType and configure the shared mInvoiceAddElement,
 * then addInvoice sends it; on success it shows a toast chosen by mType, sets RESULT_OK and
 * closes, which makes the list screen reload.
 */
package com.bravalin.o.personal;

import android.os.Bundle;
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
import com.bravalin.o.data.RetInvoice;
import com.bravalin.o.download.InvoiceAddElement;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ToastUtil;

/**
 * 发票抬头新增与修改
 */
public class InvoiceAddActivity extends BaseSwipBackAppCompatActivity {

    /**
     * Comes from the key_add_invoice extra; it is false when the screen is opened to edit an
     * existing title.
     */
    private boolean isAdd;

    private EditText et_modify;
    private View v_add;
    private EditText et_name;
    private View v_type;
    private TextView tv_type;

    private Button btn_ok;

    /**
     * Null in add mode, since no info extra is passed; modify and delete both send its id.
     */
    private RetInvoice.InvoiceInfo mInvoiceInfo;

    private InvoiceAddElement mInvoiceAddElement;

    /**
     * Type code kept as a string, "1" or "2", and sent unchanged in the request.
     */
    private String mInvoiceType;

    private String mInvoiceName;

    //操作类型，0是新增，1是修改，2是删除
    private int mType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_add);
        ButterKnife.inject(this);
        // Read before the init methods, because the title bar, the visible fields and the initial
        // data all branch on these two values.
        isAdd = getIntent().getBooleanExtra("key_add_invoice", false);
        mInvoiceInfo = (RetInvoice.InvoiceInfo) getIntent().getSerializableExtra("key_invoice_info");
        initTitleBar();
        initView();
        initEvent();
        initData();
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        Button btn_back = (Button) findViewById(R.id.btn_back);
        // The button with the save id acts as the delete button here, and it is shown only in
        // modify mode.
        Button btn_del = (Button) findViewById(R.id.btn_save);

        if (isAdd) {
            tv_title.setText("新增发票抬头");
            btn_del.setVisibility(View.GONE);
        } else {
            tv_title.setText("修改发票抬头");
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
                delInvoice();
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initView() {
        et_modify = (EditText) findViewById(R.id.et_modify);
        v_add = findViewById(R.id.id_add);
        et_name = (EditText) findViewById(R.id.tv_name);

        v_type = findViewById(R.id.id_type);
        tv_type = (TextView) findViewById(R.id.tv_type);

        btn_ok = (Button) findViewById(R.id.btn_ok);
        // Save stays off until a watcher sees non-blank text.
        btn_ok.setEnabled(false);

        et_name.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming makes whitespace-only input count as empty, so spaces alone can't
                // enable save.
                if (s.toString().trim().equals("")) {
                    btn_ok.setEnabled(false);
                } else {
                    btn_ok.setEnabled(true);
                }
            }
        });

        et_modify.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().equals("")) {
                    btn_ok.setEnabled(false);
                } else {
                    btn_ok.setEnabled(true);
                }
            }
        });

        // Add mode shows the type and name block; modify mode shows only the single edit box.
        if (isAdd) {
            v_add.setVisibility(View.VISIBLE);
            et_modify.setVisibility(View.GONE);
        } else {
            v_add.setVisibility(View.GONE);
            et_modify.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化事件
     */
    private void initEvent() {

        // 切换类型
        v_type.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Flips "1" to "2" and "2" to "1". Any other value leaves the type unchanged, but
                // the name is still cleared below.
                if (mInvoiceType.equals("1")) {
                    mInvoiceType = "2";
                    mInvoiceName = "公司";
                    et_name.setHint("请输入公司名称");
                } else if (mInvoiceType.equals("2")) {
                    mInvoiceType = "1";
                    mInvoiceName = "个人";
                    et_name.setHint("请输入个人姓名");
                }

                tv_type.setText(mInvoiceName);
                // Clearing the name fires its watcher, which disables save until a new name is
                // typed.
                et_name.setText("");
            }
        });

        // 保存
        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mInvoiceAddElement = new InvoiceAddElement();
        // Only the token is fixed; the type, name, description and id are set per submit or
        // delete.
        mInvoiceAddElement.setFixedParams(CacheUtils.getToken());

        if (isAdd) {
            mInvoiceType = "1";
            mInvoiceName = "个人";
            et_name.setHint("请输入个人姓名");
            tv_type.setText(mInvoiceName);
        } else {
            if (mInvoiceInfo != null) {
                et_modify.setText(mInvoiceInfo.getInvoiceDesc());
                // The setText above fires the watcher, which enables save for non-blank text.
                // Disabling it again keeps save off until the user actually edits.
                btn_ok.setEnabled(false);
                mInvoiceType = mInvoiceInfo.getInvoiceType();
                mInvoiceName = mInvoiceInfo.getInvoiceName();

                if (mInvoiceType.equals("1")) {
                    et_modify.setHint("请输入个人姓名");
                } else if (mInvoiceType.equals("2")) {
                    et_modify.setHint("请输入公司名称");
                }

                // Places the cursor after the prefilled text.
                et_modify.setSelection(et_modify.getText().length());
            }
        }
    }

    /**
     * 提交
     */
    private void submit() {
        if (isAdd) {
            mType = 0;
            String desc = et_name.getText().toString().trim();
            mInvoiceAddElement.setType(0);
            // Add mode sends an empty id, since no record exists yet.
            mInvoiceAddElement.setParams(mInvoiceType, mInvoiceName, desc, "");
            addInvoice();
        } else {
            mType = 1;
            String desc = et_modify.getText().toString().trim();
            mInvoiceAddElement.setType(1);
            // Modify mode sends the existing record's id with the edited description.
            mInvoiceAddElement.setParams(mInvoiceType, mInvoiceName, desc, mInvoiceInfo.getId());
            addInvoice();
        }
    }

    /**
     * 删除
     */
    private void delInvoice() {
        mType = 2;
        mInvoiceAddElement.setType(2);
        // Delete sends only the id, with the other fields blank.
        mInvoiceAddElement.setParams("", "", "", mInvoiceInfo.getId());
        addInvoice();
    }

    /**
     * 提交发票抬头的新增、修改或删除请求
     */
    private void addInvoice() {
        // The dialog is dismissed in both the success and the error callback.
        showLoadingDialog();
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(mInvoiceAddElement, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                dissmissLoadingDialog();
                // The parsed result isn't read here; the toast, RESULT_OK and finish follow every
                // delivered response.
                mInvoiceAddElement.parseResponseData(response);

                if (mType == 0) {
                    ToastUtil.shwoBottomToast(InvoiceAddActivity.this, "新增成功");
                } else if (mType == 1) {
                    ToastUtil.shwoBottomToast(InvoiceAddActivity.this, "修改成功");
                } else if (mType == 2) {
                    ToastUtil.shwoBottomToast(InvoiceAddActivity.this, "删除成功");
                }

                // RESULT_OK makes InvoiceActivity's onActivityResult reload its list from page
                // one.
                setResult(RESULT_OK);
                finish();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                dissmissLoadingDialog();
                // On failure the screen stays open with its input intact, so the user can try
                // again.
                VolleyErrorHelper.handleError(error, InvoiceAddActivity.this);
            }
        }));
    }

    @Override
    protected void onDestroy() {
        ButterKnife.reset(this);
        // Cancels queued requests for mInvoiceAddElement before the activity is torn down.
        MyApplication.getInstance().cancelPendingRequests(mInvoiceAddElement);
        super.onDestroy();
    }
}

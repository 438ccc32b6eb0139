/*
 * Lets the user add, edit or delete one car entry, choosing the mode from the boolean extra
 * "key_add_car" and, when editing, prefilling from the serializable "key_car_info". The code
 * prefix comes from MyCarProvinceCodeActivity under request code 23, and the number is typed.
 * mFlag holds one readiness flag for each, and checkEnable turns the OK button on only when both
 * are set. submit and delCar store a type of 0, 1 or 2 in both mType and the shared
 * MyCarAddElement, then addCar queues the element; success shows a matching toast, returns
 * RESULT_OK and finishes.
 */
package com.bravalin.o.personal;

import android.content.Intent;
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
import com.bravalin.o.data.RetMyCar;
import com.bravalin.o.download.MyCarAddElement;
import com.bravalin.o.download.volley.ListStringRequest;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.utils.CacheUtils;
import com.bravalin.o.utils.ToastUtil;

public class MyCarAddActivity extends BaseSwipBackAppCompatActivity {
    /**
     * Prefix put into tv_code for a new car; it counts as a chosen code, so add mode only waits
     * for the number.
     */
    private final String DEFAULT_CODE = "粤B";
    private boolean isAdd;
    private TextView tv_code;
    private EditText et_no;
    private Button btn_ok;
    /**
     * Index 0 is set once a code prefix is present and index 1 while the trimmed number is
     * non-empty; both start false.
     */
    private boolean[] mFlag = new boolean[]{false, false};
    private MyCarAddElement mMyCarAddElement;
    private RetMyCar.CarInfo mCarInfo;
    /**
     * Remembers which operation is in flight so the shared response listener can pick its toast: 0
     * add, 1 edit, 2 delete.
     */
    private int mType=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycar_add);
        ButterKnife.inject(this);
        isAdd = getIntent().getBooleanExtra("key_add_car", false);
        mCarInfo= (RetMyCar.CarInfo) getIntent().getSerializableExtra("key_car_info");
        // initView must run before initEvent and initData, because they use tv_code, et_no and
        // btn_ok, which it looks up.
        initTitleBar();
        initView();
        initEvent();
        initData();
    }

    private void initTitleBar() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        Button btn_back = (Button) findViewById(R.id.btn_back);
        // The btn_save view acts as the delete button here; it is hidden in add mode and shown
        // when editing.
        Button btn_del = (Button) findViewById(R.id.btn_save);
        if (isAdd){
            tv_title.setText("新增车辆");
            btn_del.setVisibility(View.GONE);
        }else {
            tv_title.setText("修改车辆");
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
               delCar();
            }
        });
    }

    private void initView() {
        tv_code = (TextView) findViewById(R.id.tv_code);
        et_no = (EditText) findViewById(R.id.tv_no);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setEnabled(false);

        et_no.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming makes whitespace-only input count as empty, so "  " clears flag 1 and
                // disables OK.
                String car_no=s.toString().trim();
                if(car_no.equals("")){
                    mFlag[1]=false;
                }else {
                    mFlag[1]=true;
                }
                checkEnable();
            }
        });
    }

    private void initEvent() {
        tv_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MyCarAddActivity.this,MyCarProvinceCodeActivity.class);
                // The picked code comes back in onActivityResult, which matches on this same
                // request code 23.
                startActivityForResult(intent,23);
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void initData() {
        mMyCarAddElement = new MyCarAddElement();
        // The cached token is set once as a fixed parameter; later calls only change the type and
        // params.
        mMyCarAddElement.setFixedParams(CacheUtils.getToken());
        if (isAdd){
            tv_code.setText(DEFAULT_CODE);
            mFlag[0]=true;
            et_no.requestFocus();
        }else {
            if (mCarInfo!=null){
                tv_code.setText(mCarInfo.getCarCode());
                // setText fires the watcher while mFlag[0] is still false, so checkEnable disables
                // OK. The flags set afterwards do not re-enable it, so OK stays off until the user
                // edits the number or picks a new code.
                et_no.setText(mCarInfo.getCarNo());
                et_no.setSelection(et_no.getText().length());
                btn_ok.setEnabled(false);
                mFlag[0]=true;
                mFlag[1]=true;
            }
        }
    }

    /**
     * Both branches read the trimmed prefix and number; edit passes the existing car id as the
     * third parameter, while add passes an empty string.
     */
    private void submit(){
        if (isAdd){
            mType=0;
            String code=tv_code.getText().toString().trim();
            String no=et_no.getText().toString().trim();
            mMyCarAddElement.setType(0);
            mMyCarAddElement.setParams(code,no,"");
            addCar();
        }else {
            mType=1;
            String code=tv_code.getText().toString().trim();
            String no=et_no.getText().toString().trim();
            mMyCarAddElement.setType(1);
            mMyCarAddElement.setParams(code,no,mCarInfo.getId());
            addCar();
        }
    }

    private void delCar(){
        mType=2;
        mMyCarAddElement.setType(2);
        // Delete sends an empty code and number and only the car id.
        mMyCarAddElement.setParams("","",mCarInfo.getId());
        addCar();
    }

    private void addCar() {
        // The loading dialog is dismissed in both the success and the error listener.
        showLoadingDialog();
        MyApplication.getInstance().addToRequestQueue(new ListStringRequest(mMyCarAddElement,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dissmissLoadingDialog();
                        // The listener does not inspect what parsing yields, so any response that
                        // reaches here ends with a toast, RESULT_OK and finish.
                        mMyCarAddElement.parseResponseData(response);
                        if (mType==0) {
                            ToastUtil.shwoBottomToast(MyCarAddActivity.this, "新增成功");
                        }else if (mType==1){
                            ToastUtil.shwoBottomToast(MyCarAddActivity.this, "修改成功");
                        }else if(mType==2){
                            ToastUtil.shwoBottomToast(MyCarAddActivity.this, "删除成功");
                        }
                        setResult(RESULT_OK);
                        MyCarAddActivity.this.finish();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dissmissLoadingDialog();
                // On error the activity stays open with its input intact, so the user can submit
                // again.
                VolleyErrorHelper.handleError(error, MyCarAddActivity.this);
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==23){
            if (resultCode==RESULT_OK){
                // Cancelling the picker or getting a null intent leaves the current prefix and
                // flags unchanged.
                if (data!=null){
                    String carCode=data.getStringExtra("key_car_code");
                    tv_code.setText(carCode);
                    mFlag[0]=true;
                    checkEnable();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        ButterKnife.reset(this);
        // Asks the application to cancel requests still pending for mMyCarAddElement before the
        // activity goes away.
        MyApplication.getInstance().cancelPendingRequests(mMyCarAddElement);
        super.onDestroy();
    }

    private void checkEnable(){
        // Stops at the first false flag, so {true, false} disables OK at index 1; only {true,
        // true} reaches the enable line.
        for (int i=0;i<mFlag.length;i++){
            if (!mFlag[i]){
                btn_ok.setEnabled(false);
                return;
            }
        }
        btn_ok.setEnabled(true);
    }
}

/*
 * Lets the user view or edit a car plate made of a two-character prefix, picked on another screen,
 * and a typed number, then returns the joined plate to the caller. The starting plate and a lock
 * flag arrive as intent extras. When the screen is locked, both parts are disabled and the save
 * button is hidden. The two entries of mFlag, one per part, are set by init, the text watcher and
 * the prefix picker's result. checkEnable enables save only when both are true.
 */
package com.bravalin.o.invite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.personal.MyCarProvinceCodeActivity;
import com.bravalin.o.views.ClearEditText;

import java.util.Timer;
import java.util.TimerTask;

public class ParkingActivity extends BaseSwipBackAppCompatActivity {
    /**
     * Read once in onCreate; true makes the screen read-only.
     */
    private boolean mLock;
    /**
     * Plate passed in as CARNUM; save stays disabled while the entered plate equals it.
     */
    private String mOld;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking);

        // The extras are read before initTitleBar and init because both branch on mLock and split
        // mOld.
        mLock = getIntent().getBooleanExtra("LOCK", false);
        mOld = getIntent().getStringExtra("CARNUM");

        initTitleBar();
        init();
    }

    private TextView tv_title;
    private Button btn_back;
    private Button btn_save;
    private void initTitleBar() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_save = (Button) findViewById(R.id.btn_save);

        tv_title.setText("预留车位");
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if(mLock)
        {
            btn_save.setVisibility(View.GONE);
        }
        else
        {
            btn_save.setVisibility(View.VISIBLE);
        }

        // Starts disabled in every mode; only checkEnable can turn it on.
        btn_save.setEnabled(false);
        btn_save.setText("确定");
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private final String DEFAULT_CODE = "粤B";

    private TextView tv_code;
    private EditText et_no;

    /**
     * Index 0 is true once a prefix is shown; index 1 is true when the number is non-empty and
     * prefix plus number differs from mOld.
     */
    private boolean[] mFlag = new boolean[]{
            false,//车牌省简称
            false//车牌号码
    };

    private void init()
    {
        tv_code = (TextView) findViewById(R.id.tv_code);
        et_no = (EditText) findViewById(R.id.tv_no);

        tv_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ParkingActivity.this,MyCarProvinceCodeActivity.class);
                // Request code 23 is the one matched in onActivityResult.
                startActivityForResult(intent, 23);

            }
        });

        et_no.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String no = s.toString().trim();
                if(s.toString().trim().equals(""))
                {
                    mFlag[1] = false;
                }
                else
                {
                    mFlag[1] = true;

                    // Example: with mOld "AB123" and prefix "AB", typing "123" clears the flag
                    // while "1234" sets it.
                    String carnum = tv_code.getText() + no;
                    if(carnum.equals(mOld))
                        mFlag[1] = false;
                }
                checkEnable();
            }
        });

        // Only an unlocked screen falls back to the default prefix, so a locked screen with no
        // usable plate shows an empty prefix and mFlag[0] stays false.
        String code = getCarCode(mOld);
        if(!mLock && (code == null || code.equals("")))
            code = DEFAULT_CODE;
        tv_code.setText(code);

        if(!tv_code.getText().toString().trim().equals(""))//修改车牌时，默认有车牌号信息，所以就跳过了
        {
            mFlag[0] = true;
        }

        // The watcher is already attached, so this setText runs it; the prefix is set first so
        // that run compares against the right prefix, leaving save disabled for an unchanged
        // plate.
        et_no.setText(getCarNo(mOld));

        if(mLock)
        {
            tv_code.setEnabled(false);
            et_no.setEnabled(false);
            ((ClearEditText)et_no).clearIcon();
        }
        else
        {
            et_no.requestFocus();
            et_no.setSelection(et_no.getText().length());
            // Shows the keyboard once after 500 ms; the timer cancels itself after that single
            // run.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                public void run() {
                    InputMethodManager inputManager = (InputMethodManager) et_no.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(et_no, 0);
                    timer.cancel();
                }
            }, 500);
        }
    }

    private void submit()
    {
        String carnum = tv_code.getText().toString().trim();
        String no = et_no.getText().toString().trim();

        // An empty number returns an empty plate rather than the bare prefix.
        if(no == null || no.equals(""))
            carnum = "";
        else
        {
            carnum += no;
        }


        Intent intent = new Intent();
        intent.putExtra("CARNUM", carnum);
        // The caller receives result code 1, not RESULT_OK.
        ParkingActivity.this.setResult(1, intent);
        finish();
    }

    /**
     * Returns the first two characters, or "" for null or shorter input; "AB123" gives "AB".
     */
    private String getCarCode(String carNum)
    {
        String carCode = "";
        if(carNum!=null&&carNum.length()>=2)
        {
            carCode = carNum.substring(0,2);
        }
        return carCode;
    }

    /**
     * Returns everything after the two-character prefix, or "" unless the input has at least three
     * characters; "AB" gives "".
     */
    private String getCarNo(String carNum)
    {
        String carNo = "";
        if(carNum!=null&&carNum.length()>=3)
        {
            carNo = carNum.substring(2);
        }
        return carNo;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 23 matches the request started from tv_code.
        if(requestCode == 23 && resultCode == RESULT_OK&&data!=null){
            String carCode=data.getStringExtra("key_car_code");
            tv_code.setText(carCode);
            mFlag[0] = true;
            String no = et_no.getText().toString().trim();
            // Recomputed with the same rule as the text watcher, since a new prefix alone can make
            // the plate differ from mOld.
            mFlag[1] = !no.equals("") && !(tv_code.getText() + no).equals(mOld);
            checkEnable();
        }
    }

    /**
     * Enables save only if every flag is true, otherwise disables it.
     */
    private void checkEnable()
    {
        for(int i = 0; i < mFlag.length; i ++)
        {
            if(!mFlag[i])
            {
                btn_save.setEnabled(false);
                return;
            }
        }
        btn_save.setEnabled(true);
    }
}

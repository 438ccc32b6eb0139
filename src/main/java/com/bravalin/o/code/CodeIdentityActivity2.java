/*
 * Lets the user pick one of four identities with four check boxes, starting with the staff
 * identity already chosen, then forwards the code to the next step. Each box's click handler calls
 * changeIdentity with a fixed position, which checks that box alone, updates the hint text and
 * sets mIdentity. The next button routes UIT001 and UIT002 to the project picker and the other
 * codes to the submit page, both started for a result. A RESULT_OK from either page is passed back
 * to this page's caller before it closes. The background image is loaded from the current
 * project's stored picture path.
 */
package com.bravalin.o.code;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.utils.PreferencesUtils;
import com.bravalin.o.utils.Utils;

public class CodeIdentityActivity2 extends BaseSwipBackAppCompatActivity {

    private ImageView ivBackground;
    private String projectPicturePath;

    private String mIdentity; // "UIT001"：业主，"UIT002"：员工

    private boolean isFromMyAreaIdenty = false; // true 代表是从更改身份页面跳转过来的

    private Button btn_commit;

    private TextView tv_hint;
    private CheckBox cb_owner;
    private CheckBox cb_staff;
    private CheckBox cb_company;
    private CheckBox cb_person;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_code_identity2);

        ButterKnife.inject(this);

        // The first element of the account info is the key used to look up the stored picture path
        // for the current project.
        String[] user = Utils.getAccountInfo(this);
        String mAccount = user[0];

        projectPicturePath = PreferencesUtils.getCurrentProjectPicture(this, mAccount);

        isFromMyAreaIdenty = getIntent().getBooleanExtra("key_is_from_my_area_identy", false);

        // initView must run first, because initEvent and initData both use the views it looks up;
        // initData's default choice writes to those check boxes and the hint.
        initTitleBar();
        initView();
        initEvent();
        initData();
    }

    private void initTitleBar() {
        ImageView btn_back = (ImageView) findViewById(R.id.btn_back);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

    }

    private void initView() {

        ivBackground = (ImageView) findViewById(R.id.iv_bg_activity_code_indentity);
        // Loads the stored picture path into the background; if the load fails, the bundled
        // bg_times_square drawable is shown instead, and RESULT caches the final transformed image
        // on disk.
        Glide.with(this)
                .load(projectPicturePath)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .crossFade()
                .error(R.drawable.bg_times_square)
                .into(ivBackground);

        cb_owner = (CheckBox) findViewById(R.id.cb_owner);
        cb_staff = (CheckBox) findViewById(R.id.cb_staff);
        // The company and person boxes map to positions 2 and 3 in changeIdentity, giving codes
        // UIT003 and UIT004.
        cb_company = (CheckBox) findViewById(R.id.cb_other_company);
        cb_person = (CheckBox) findViewById(R.id.cb_other_person);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        btn_commit = (Button) findViewById(R.id.btn_next);

    }

    private void initEvent() {
        // Each box passes its own fixed position, and changeIdentity then forces that box checked
        // even if the tap had just unchecked it, so one box always stays selected.
        cb_owner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeIdentity(0);
            }
        });
        cb_staff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeIdentity(1);
            }
        });
        cb_company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeIdentity(2);
            }
        });
        cb_person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeIdentity(3);
            }
        });
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the owner and staff codes go through project selection; request codes 0 and
                // 1 are not told apart in onActivityResult.
                if ("UIT001".equals(mIdentity) || "UIT002".equals(mIdentity)) { // 如果是业主或者员工身份，选择工作地点，如果是其余两个，直接填写资料
                    Intent intent = new Intent(CodeIdentityActivity2.this, CodeProjectActivity.class);
                    intent.putExtra("key_code_identity", mIdentity);
                    intent.putExtra("key_is_from_my_area_identy", isFromMyAreaIdenty);
                    startActivityForResult(intent, 0);
                } else {
                    Intent intent = new Intent(CodeIdentityActivity2.this, CodeSubmitActivity.class);
                    intent.putExtra("key_code_identity", mIdentity);
                    intent.putExtra("key_is_from_my_area_identy", isFromMyAreaIdenty);
                    startActivityForResult(intent, 1);
                }

            }
        });

    }

    private void initData() {
        // Starts with staff chosen, so mIdentity is UIT002 and the next button works without any
        // tap.
        changeIdentity(1);
    }

    @Override
    protected void onDestroy() {

        ButterKnife.reset(this);

        super.onDestroy();

    }

    /**
     * Checks only the box at the given position and sets its hint text and code; positions outside
     * 0 to 3 change nothing. For example, position 2 checks the company box and sets UIT003.
     */
    private void changeIdentity(int position) {
        if (position == 0) {
            cb_owner.setChecked(true);
            cb_staff.setChecked(false);
            cb_company.setChecked(false);
            cb_person.setChecked(false);
            tv_hint.setText("我的房产在这儿");
            mIdentity = "UIT001";
        } else if (position == 1) {
            cb_owner.setChecked(false);
            cb_staff.setChecked(true);
            cb_company.setChecked(false);
            cb_person.setChecked(false);
            tv_hint.setText("我在这儿上班");
            mIdentity = "UIT002";
        } else if (position == 2) {
            cb_owner.setChecked(false);
            cb_staff.setChecked(false);
            cb_company.setChecked(true);
            cb_person.setChecked(false);
            tv_hint.setText("以公司身份为企业／员工提供服务");
            mIdentity = "UIT003";
        } else if (position == 3) {
            cb_owner.setChecked(false);
            cb_staff.setChecked(false);
            cb_company.setChecked(false);
            cb_person.setChecked(true);
            tv_hint.setText("以个人身份为企业／员工提供服务");
            mIdentity = "UIT004";
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other results leave this page open so the user can choose again.
        if (resultCode == RESULT_OK) {
            // 后续页面完成后，把结果传回上一页并关闭
            setResult(RESULT_OK, data);
            finish();
        }
    }
}

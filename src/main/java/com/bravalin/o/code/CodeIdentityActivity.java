/*
 * Lets the user pick one of four identities from a list, then sends the chosen code to the next
 * step of the flow. Tapping a row marks only that row as selected in the shared list, records its
 * code in mIdentity and enables the commit button. The commit button opens the project picker for
 * codes UIT001 and UIT002 and the submit page for the other two. Both follow-up pages are started
 * for a result, and a RESULT_OK from either is passed straight back to this page's caller before
 * it closes. The flag saying the page was reached from the identity-change page is read from the
 * launching intent and forwarded unchanged.
 */
package com.bravalin.o.code;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.adapter.IdentityListAdapter;
import com.bravalin.o.utils.PreferencesUtils;
import com.bravalin.o.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择身份
 */

public class CodeIdentityActivity extends BaseSwipBackAppCompatActivity {

    private ImageView ivBackground;
    private String projectPicturePath;

    /**
     * Stays null until a row is tapped; after that it always equals the code of the row at
     * mSelectIndex, including UIT003 or UIT004 for the two service rows.
     */
    private String mIdentity; // "UIT001"：业主，"UIT002"：员工

    /**
     * Only forwarded to the next page; nothing in this page branches on it.
     */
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

        setContentView(R.layout.activity_code_identity);

        ButterKnife.inject(this);

        // The first element of the account info array is the account key used to look up the
        // stored project picture path.
        String[] user = Utils.getAccountInfo(this);
        String mAccount = user[0];

        projectPicturePath = PreferencesUtils.getCurrentProjectPicture(this, mAccount);

        isFromMyAreaIdenty = getIntent().getBooleanExtra("key_is_from_my_area_identy", false);

        // Order matters: initView creates btn_commit and the list, and initEvent then attaches the
        // commit handler to that button.
        initTitleBar();
        initView();
        initEvent();
        initData();
    }

    private void initTitleBar() {
        Button btn_back = (Button) findViewById(R.id.btn_back);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);

        tv_title.setText("您的身份");

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

    }

    private void initView() {

        mListView = (ListView) findViewById(R.id.list_identity);
        btn_commit = (Button) findViewById(R.id.btn_submit);

        // The add order fixes the row positions, which do not follow code order: 0 is staff
        // (UIT002), 1 is owner (UIT001), 2 is personal service (UIT004) and 3 is company service
        // (UIT003).
        mList = new ArrayList<>();

        IdentityListAdapter.IdentityInfo identityInfo = new IdentityListAdapter.IdentityInfo();
        identityInfo.setName("公司员工");
        identityInfo.setCode("UIT002");
        identityInfo.setSelect(false);
        mList.add(identityInfo);

        identityInfo = new IdentityListAdapter.IdentityInfo();
        identityInfo.setName("企业主");
        identityInfo.setCode("UIT001");
        identityInfo.setSelect(false);
        mList.add(identityInfo);

        identityInfo = new IdentityListAdapter.IdentityInfo();
        identityInfo.setName("小微服务（个人）");
        identityInfo.setCode("UIT004");
        identityInfo.setSelect(false);
        mList.add(identityInfo);

        identityInfo = new IdentityListAdapter.IdentityInfo();
        identityInfo.setName("小微服务（公司）");
        identityInfo.setCode("UIT003");
        identityInfo.setSelect(false);
        mList.add(identityInfo);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the row that is already selected does nothing; mSelectIndex starts at
                // -1, so the first tap always passes this check.
                if (mSelectIndex != position) {

                    mSelectIndex = position;

                    // Every row is rewritten so that exactly one is selected; for example, tapping
                    // position 1 after position 0 clears row 0, marks row 1 and sets mIdentity to
                    // UIT001.
                    for (int i = 0; i < mList.size(); i++) {

                        IdentityListAdapter.IdentityInfo info = mList.get(i);
                        // Null entries are skipped and keep no selection state.
                        if (info == null) {
                            continue;
                        }

                        if (i == position) {
                            info.setSelect(true);
                            mIdentity = info.getCode();
                        } else {
                            info.setSelect(false);
                        }
                    }

                    // The list objects were changed in place, so the adapter is told to redraw its
                    // rows.
                    mAdapter.notifyDataSetChanged();
                    // The button is enabled on the first selection and stays enabled, since
                    // nothing in this page disables it again.
                    btn_commit.setEnabled(true);
                }
            }
        });

        // The adapter is given the same list instance that the click handler edits, so selection
        // changes show after notifyDataSetChanged.
        mAdapter = new IdentityListAdapter(this);
        mAdapter.setList(mList);

        mListView.setAdapter(mAdapter);
    }

    private void initEvent() {
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Request code 0 is used for the project picker and 1 for the submit page;
                // onActivityResult does not tell them apart and checks only the result code.
                if ("UIT001".equals(mIdentity) || "UIT002".equals(mIdentity)) { // 如果是业主或者员工身份，选择工作地点，如果是其余两个（小微身份），直接填写资料
                    Intent intent = new Intent(CodeIdentityActivity.this, CodeProjectActivity.class);
                    intent.putExtra("key_code_identity", mIdentity);
                    intent.putExtra("key_is_from_my_area_identy", isFromMyAreaIdenty);
                    startActivityForResult(intent, 0);
                } else {
                    Intent intent = new Intent(CodeIdentityActivity.this, CodeSubmitActivity.class);
                    intent.putExtra("key_code_identity", mIdentity);
                    intent.putExtra("key_is_from_my_area_identy", isFromMyAreaIdenty);
                    startActivityForResult(intent, 1);
                }

            }
        });

    }

    private void initData() {

    }

    @Override
    protected void onDestroy() {

        // Releases the ButterKnife bindings before the base class runs its own teardown.
        ButterKnife.reset(this);

        super.onDestroy();

    }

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
        // Any other result, such as the user backing out of the next page, leaves this page open
        // so another identity can be chosen.
        if (resultCode == RESULT_OK) {
            // 后续页面完成后，把结果传回上一页并关闭
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * Index of the selected row, or -1 while none is selected; the click handler compares against
     * it to ignore repeat taps.
     */
    private int mSelectIndex = -1;
    private ListView mListView;
    private IdentityListAdapter mAdapter;
    private List<IdentityListAdapter.IdentityInfo> mList;
}

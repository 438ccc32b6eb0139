/*
 * Lets an owner or staff member pick a project before going on to the submit page. Tapping the
 * project row opens the project chooser with request 0x11; the id and name it returns are stored
 * and shown, and only then is the next button enabled. The next button passes the identity
 * received from the previous page, the chosen project id and the identity-change flag to the
 * submit page. Any later RESULT_OK from the submit page is passed back up, and this page closes.
 */
package com.bravalin.o.code;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.download.GetProjectPictureElement;
import com.bravalin.o.project.ChangeProjectActivity;
import com.bravalin.o.utils.PreferencesUtils;
import com.bravalin.o.utils.Utils;

/**
 * 业主或员工选择项目页面
 */

public class CodeProjectActivity extends BaseSwipBackAppCompatActivity{

    /**
     * Received from the previous page and forwarded unchanged to the submit page.
     */
    private String mIdentity;

    /**
     * Null until the project chooser returns; because the next button stays disabled until then,
     * it is set whenever the submit page is opened.
     */
    private String mProjectId;

    private boolean isFromMyAreaIdenty = false;

    private Button btn_commit;

    private TextView tv_hint;
    private TextView tv_project;

    private View v_project; // 名称为tv_project的TextView控件所在的view，用以设置监听

    private String projectPicturePath;
    ImageView ivBackground;

    private GetProjectPictureElement getProjectPictureElement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_code_project);

        ButterKnife.inject(this);

        String[] user = Utils.getAccountInfo(this);
        String mAccount = user[0];

        projectPicturePath = PreferencesUtils.getCurrentProjectPicture(this, mAccount);

        mIdentity = getIntent().getStringExtra("key_code_identity");
        isFromMyAreaIdenty = getIntent().getBooleanExtra("key_is_from_my_area_identy", false);

        initTitleBar();
        initView();
        initEvent();
        initData();
    }

    private void initTitleBar() {
        Button btn_back = (Button) findViewById(R.id.btn_back);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);

        tv_title.setText("工作地点");

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

    }

    private void initView() {

        v_project = findViewById(R.id.id_project);
        tv_project = (TextView) findViewById(R.id.tv_project);
        btn_commit = (Button) findViewById(R.id.btn_next);

        // Stays disabled until onActivityResult receives a chosen project, which keeps a null
        // mProjectId from being sent on.
        btn_commit.setEnabled(false);
    }

    private void initEvent() {

        v_project.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(CodeProjectActivity.this, ChangeProjectActivity.class);
                // 0x11 tells this result apart from the submit page's request code 0 in
                // onActivityResult.
                startActivityForResult(intent, 0x11);
            }
        });

        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(CodeProjectActivity.this, CodeSubmitActivity.class);
                intent.putExtra("key_code_identity", mIdentity);
                intent.putExtra("key_project_id", mProjectId);
                intent.putExtra("key_is_from_my_area_identy", isFromMyAreaIdenty);
                startActivityForResult(intent, 0);
            }
        });

    }

    private void initData() {

        getProjectPictureElement = new GetProjectPictureElement();

    }

    private void getProjectPicture(String projectId) {

    }

    @Override
    protected void onDestroy() {

        ButterKnife.reset(this);

        super.onDestroy();

        // Cancels pending requests keyed by the picture element that initData created.
        MyApplication.getInstance().cancelPendingRequests(getProjectPictureElement);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0x11 && resultCode == RESULT_OK) { // 选择项目页面返回到此页面
            // A RESULT_OK without data is ignored, leaving the button disabled if no project was
            // chosen earlier.
            if (data != null) {

                mProjectId = data.getStringExtra("key_project_id");
                final String projectName = data.getStringExtra("key_project_name");
                tv_project.setText(projectName);

                getProjectPicture(mProjectId);

                btn_commit.setEnabled(true);
            }
        } else if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}

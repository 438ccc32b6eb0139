/*
 * Shows an order address form whose title depends on whether an address is being added or changed.
 * onCreate inflates the layout, injects the views and then runs the three init steps in order; the
 * contact picker and confirm button are wired to onClick alongside the back arrow.
 */
package com.bravalin.o.food;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bravalin.o.BaseSwipeBackActivity;
import com.bravalin.o.R;
import com.bravalin.o.data.OrderContactModel;
import com.bravalin.o.utils.ViewUtil;

@Deprecated
public class EditOrderAddressActivity extends BaseSwipeBackActivity {

    @InjectView(R.id.img_back_action_bar_top)
    ImageView imgBack;
    @InjectView(R.id.tv_title_action_bar_top)
    TextView tvTitle;

    @InjectView(R.id.iv_select_contacts)
    ImageView ivSelectContacts;
    @InjectView(R.id.tv_phone_number)
    TextView tvPhoneNumber;
    @InjectView(R.id.tv_contact_name)
    TextView tvContactName;
    @InjectView(R.id.tv_order_address)
    TextView tvOrderAddress;
    @InjectView(R.id.et_base_address)
    EditText etBaseAddress;
    @InjectView(R.id.et_detail_address)
    EditText etDetailAddress;
    @InjectView(R.id.btn_confirm)
    Button btnConfirm;

    /**
     * Picks the title in initView; nothing shown here changes it from true, so the add title is
     * used.
     */
    private boolean isAdd = true;
    private OrderContactModel contactModel;


    /**
     * ButterKnife.inject must come before initView, which reads imgBack and tvTitle.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_order_address);
        ButterKnife.inject(this);
        initData();
        initView();
        initEvent();
    }

    private void initData() {


    }

    private void initView() {
        ViewUtil.visiable(imgBack);
        if (isAdd) {
            tvTitle.setText("新增地址");
        } else {
            tvTitle.setText("修改地址");
        }
    }

    private void initEvent() {

    }


    /**
     * Only the back arrow has an effect; the contact picker and confirm ids are matched by their
     * cases but do nothing.
     */
    @OnClick({R.id.img_back_action_bar_top, R.id.iv_select_contacts, R.id.btn_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back_action_bar_top:
                finish();
                break;
            case R.id.iv_select_contacts:
                break;
            case R.id.btn_confirm:
                break;
        }
    }

}

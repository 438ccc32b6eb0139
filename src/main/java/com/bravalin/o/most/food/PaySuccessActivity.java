/*
 * Shows a payment success screen whose content depends on the type string in the
 * "key_type_pay_success" extra. initData reads that type and, for each order-like type, the
 * contact, phone, address, price and subscribe id extras; initView then shows or hides the order
 * block, the repair notice and individual fields for the same type. initEvent makes the details
 * button open the subscription details for the stored subscribe id and the back button close the
 * screen. initData must run before initView, because initView branches on typeSuccess and displays
 * the values it reads.
 */
package com.bravalin.o.most.food;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.personal.SubscribeDetailsNewActivity;
import com.bravalin.o.utils.Utils;
import com.bravalin.o.utils.ViewUtil;

public class PaySuccessActivity extends BaseSwipBackAppCompatActivity {

    /**
     * initData and initView compare these values with equals; OrderDetailsActivity sends
     * TYPE_ORDER_PAY_SUCCESS. TYPE_FLAT_PAY_SUCCESS has no branch in initView, so it falls into
     * the final else.
     */
    public static final String TYPE_ORDER_PAY_SUCCESS = "type_order_pay_success";
    public static final String TYPE_ORDER_SINGLE_PRODUCT_PAY_SUCCESS = "type_order_single_product_pay_success";
    public static final String TYPE_ORDER_MULTI_PRODUCT_PAY_SUCCESS = "type_order_multi_product_pay_success";
    public static final String TYPE_FLAT_PAY_SUCCESS = "type_flat_pay_success";
    public static final String TYPE_PARKING_PAY_SUCCESS = "type_parking_pay_success";
    public static final String TYPE_REPAIR_PAY_SUCCESS = "type_repair_pay_success";

    private TextView tv_contact;
    private TextView tv_phone;
    private TextView tv_addr;
    private TextView tv_price;
    private Button btn_back;
    private Button btn_details;

    private String mContact;
    private String mPhone;
    private String mAddr;
    private String mPrice;
    private String mSubId;
    /**
     * Holds the launching intent that initData reads all extras from.
     */
    private Intent getIntent;
    private String typeSuccess;

    /**
     * These fields are package-visible so the view injector can assign them, and they are filled
     * when ButterKnife.inject runs in onCreate.
     */
    @InjectView(R.id.tv_contact_tag)
    TextView tv_contact_tag;
    @InjectView(R.id.tv_addr_tag)
    TextView tv_addr_tag;
    @InjectView(R.id.tv_name_tag)
    TextView tv_name_tag;
    @InjectView(R.id.tv_name)
    TextView tv_name;
    @InjectView(R.id.layout_container_order_info)
    View orderView;
    @InjectView(R.id.tv_notice_repair)
    TextView tvRepairNotice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        // Injection must happen before initView, which shows, hides and fills these fields.
        ButterKnife.inject(this);

        initTitleBar();
        initData();
        initView();
        initEvent();
    }

    private void initData() {
        getIntent = getIntent();

        // Without the type extra, typeSuccess and every detail field stay null.
        if (getIntent.hasExtra("key_type_pay_success")) {
            typeSuccess = getIntent.getStringExtra("key_type_pay_success");
            if (typeSuccess.equals(TYPE_ORDER_PAY_SUCCESS)) {
                mContact = getIntent.getStringExtra("CONTACT");
                mPhone = getIntent.getStringExtra("PHONE");
                mAddr = getIntent.getStringExtra("ADDR");
                mPrice = getIntent.getStringExtra("PRODUCTPRICE");
                mSubId = getIntent.getStringExtra("SUBID");
            } else if (typeSuccess.equals(TYPE_REPAIR_PAY_SUCCESS)) {
                // repair payments carry no order details
            } else if (typeSuccess.equals(TYPE_ORDER_SINGLE_PRODUCT_PAY_SUCCESS)) {
                mContact = getIntent.getStringExtra("CONTACT");
                mPhone = getIntent.getStringExtra("PHONE");
                mAddr = getIntent.getStringExtra("ADDR");
                mPrice = getIntent.getStringExtra("PRODUCTPRICE");
                mSubId = getIntent.getStringExtra("SUBID");
            } else if (typeSuccess.equals(TYPE_ORDER_MULTI_PRODUCT_PAY_SUCCESS)) {
                mContact = getIntent.getStringExtra("CONTACT");
                mPhone = getIntent.getStringExtra("PHONE");
                mAddr = getIntent.getStringExtra("ADDR");
                mPrice = getIntent.getStringExtra("PRODUCTPRICE");
                mSubId = getIntent.getStringExtra("SUBID");
            } else if (typeSuccess.equals(TYPE_PARKING_PAY_SUCCESS)) {
                mContact = getIntent.getStringExtra("CONTACT");
                mAddr = getIntent.getStringExtra("ADDR");
                mPrice = getIntent.getStringExtra("PRODUCTPRICE");
                mSubId = getIntent.getStringExtra("SUBID");
            }

        }
    }

    private void initTitleBar() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        Button btn_back = (Button) findViewById(R.id.btn_back);

        tv_title.setText("支付成功");
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        tv_contact = (TextView) findViewById(R.id.tv_contact);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_addr = (TextView) findViewById(R.id.tv_addr);
        tv_price = (TextView) findViewById(R.id.tv_price_value_subcribe_head);

        btn_details = (Button) findViewById(R.id.btn_details);
        // This field is the bottom button with id btn_goback; the title bar's back button is a
        // separate local variable in initTitleBar.
        btn_back = (Button) findViewById(R.id.btn_goback);
        if (typeSuccess.equals(TYPE_ORDER_PAY_SUCCESS)) {
            ViewUtil.visiable(orderView);
            ViewUtil.gone(tvRepairNotice);
            tv_contact.setText(mContact);
            tv_phone.setText(mPhone);
            tv_addr.setText(mAddr);
            tv_price.setText(mPrice);
        } else if (typeSuccess.equals(TYPE_REPAIR_PAY_SUCCESS)) {
            ViewUtil.gone(orderView);
            ViewUtil.visiable(tvRepairNotice);
        } else if (typeSuccess.equals(TYPE_ORDER_SINGLE_PRODUCT_PAY_SUCCESS)) {
            ViewUtil.visiable(orderView);
            ViewUtil.gone(tvRepairNotice);
            tv_contact.setText(mContact);
            tv_phone.setText(mPhone);
            tv_addr.setText(mAddr);
            tv_price.setText(mPrice);
        } else if (typeSuccess.equals(TYPE_ORDER_MULTI_PRODUCT_PAY_SUCCESS)) {
            ViewUtil.visiable(orderView);
            ViewUtil.gone(tvRepairNotice);
            tv_contact.setText(mContact);
            tv_phone.setText(mPhone);
            tv_addr.setText(mAddr);
            tv_price.setText(mPrice);
            // The multi-product layout matches the single order layout except that the details
            // button is hidden, so there is no subscription link.
            ViewUtil.gone(btn_details);
        } else if (typeSuccess.equals(TYPE_PARKING_PAY_SUCCESS)) {
            // Parking uses invisible rather than gone for the contact and phone views, so they
            // keep their space. The name row is shown with the contact value, and the address tag
            // is relabelled for the parking lot.
            ViewUtil.visiable(orderView);
            ViewUtil.gone(tvRepairNotice);
            ViewUtil.invisible(tv_contact_tag);
            ViewUtil.invisible(tv_contact);
            ViewUtil.invisible(tv_phone);
            ViewUtil.visiable(tv_name_tag);
            ViewUtil.visiable(tv_name);
            tv_addr_tag.setText("车场：");
            tv_name.setText(mContact);
            tv_addr.setText(mAddr);
            tv_price.setText(mPrice);
        } else {
            // Any unmatched type, including TYPE_FLAT_PAY_SUCCESS, hides both the order block and
            // the repair notice.
            ViewUtil.gone(orderView);
            ViewUtil.gone(tvRepairNotice);
        }
    }

    private void initEvent() {
        btn_details.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The fast double-click guard keeps one tap from opening the details screen twice;
                // the subscribe id is whatever initData read for the current type.
                if (!Utils.isFastDoubleClick()) {
                    Intent intent = new Intent(PaySuccessActivity.this, SubscribeDetailsNewActivity.class);
                    intent.putExtra("key_id_subscribe_detail", mSubId);
                    PaySuccessActivity.this.startActivity(intent);
                }
            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

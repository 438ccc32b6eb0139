/*
 * Shows one coupon's details. The data either comes ready-made from a serialized intent extra or
 * is fetched with a Volley GsonRequest when only an id arrives. Both paths end in
 * fillViewWithData, which hides the LoadStateView, shows the content container and fills the
 * labels. The LoadStateView shows loading and failure, and tapping it retries the fetch when a
 * request element exists.
 */
package com.bravalin.o.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.app.MyApplication;
import com.bravalin.o.data.CouponBaseModel;
import com.bravalin.o.data.ProductCouponPersonalBaseModel;
import com.bravalin.o.download.GetCouponElement;
import com.bravalin.o.download.volley.GsonRequest;
import com.bravalin.o.download.volley.VolleyErrorHelper;
import com.bravalin.o.utils.GlideUtil;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.LoadStateView;

public class CouponDetailActivity extends BaseSwipBackAppCompatActivity {
  @InjectView(R.id.img_back_action_bar_top) ImageView mImgBackActionBarTop;
  @InjectView(R.id.tv_title_action_bar_top) TextView mTvTitleActionBarTop;
  @InjectView(R.id.layout_loading_status) LoadStateView mLayoutLoadingStatus;
  @InjectView(R.id.layout_ui_container) LinearLayout mLayoutUiContainer;
  @InjectView(R.id.iv_company_logo) ImageView mIvCompanyLogo;
  @InjectView(R.id.tv_company_name) TextView mTvCompanyName;
  @InjectView(R.id.tv_deductible_amount_coupon) TextView mTvDeductibleAmountCoupon;
  @InjectView(R.id.tv_money_unit) TextView mTvMoneyUnit;
  @InjectView(R.id.tv_discount_unit) TextView mTvDiscountUnit;
  @InjectView(R.id.tv_type_discount) TextView mTvTypeDiscount;
  @InjectView(R.id.tv_card_code) TextView mTvCardCode;
  @InjectView(R.id.tv_coupon_name) TextView mTvCouponName;
  @InjectView(R.id.tv_use_limit) TextView mTvUseLimit;
  @InjectView(R.id.tv_effective_time) TextView mTvEffectiveTime;
  @InjectView(R.id.tv_product_limit) TextView mTvProductLimit;

  private Intent getIntent;
  private ProductCouponPersonalBaseModel mCouponPersonalBaseModel;
  /**
   * Created only when no model came in but an id did. getCouponDetail does nothing while it is
   * null, so retry taps are ignored in the other cases.
   */
  private GetCouponElement mCouponElement;
  /**
   * Stays empty when no id comes with the intent; onCreate then shows the failure state instead of
   * fetching.
   */
  private String id = "";

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_coupon_detail);
    ButterKnife.inject(this);
    initData();
    initView();
    initEvent();

    // A model passed in the intent is already on screen from initView, so a fetch happens only
    // without one.
    if (mCouponPersonalBaseModel == null) {
      if (TextUtils.isEmpty(id)) {
        mLayoutLoadingStatus.loadDataFail();
      } else {
        // Must exist before the first fetch, since getCouponDetail returns early while it is null.
        mCouponElement = new GetCouponElement("type_coupon_get_detail");
        getCouponDetail();
      }
    }
  }

  private void initData() {
    getIntent = getIntent();
    // Both extras are read independently. If both are present, the model wins and the id is never
    // used.
    if (getIntent.hasExtra("key_coupon_model_to_detail")) {
      mCouponPersonalBaseModel =
          (ProductCouponPersonalBaseModel) getIntent.getSerializableExtra("key_coupon_model_to_detail");
    }
    if (getIntent.hasExtra("key_coupon_detail_push_id")) {
      id = getIntent.getStringExtra("key_coupon_detail_push_id");
    }
  }

  private void initView() {
    ViewUtil.visiable(mImgBackActionBarTop);
    mTvTitleActionBarTop.setText(getString(R.string.title_coupon_detail));

    if (mCouponPersonalBaseModel != null) {
      fillViewWithData(mCouponPersonalBaseModel);
    }
  }

  private void initEvent() {
  }

  @OnClick({ R.id.img_back_action_bar_top, R.id.layout_loading_status }) public void onClick(View view) {
    switch (view.getId()) {
      case R.id.img_back_action_bar_top:
        this.finish();
        break;
      case R.id.layout_loading_status:
        // Taps while a request is running are ignored, so repeated taps don't queue extra
        // requests.
        if (!mLayoutLoadingStatus.isLoading()) {
          getCouponDetail();
        }
        break;
      default:
        break;
    }
  }

  private void getCouponDetail() {
    if (mCouponElement == null) {
      return;
    }
    // The loading state shows until the request ends. The content or loadDataFail then replaces
    // it.
    mLayoutLoadingStatus.loading();
    // Set on every call, so a retry sends the same id again.
    mCouponElement.setId(id);
    GsonRequest<ProductCouponPersonalBaseModel> request =
        new GsonRequest<>(mCouponElement, ProductCouponPersonalBaseModel.class,
            new Response.Listener<ProductCouponPersonalBaseModel>() {
              @Override public void onResponse(ProductCouponPersonalBaseModel response) {
                // A null parsed response is shown as a failure, the same as a network error.
                if (response == null) {
                  mLayoutLoadingStatus.loadDataFail();
                } else {
                  mCouponPersonalBaseModel = response;
                  fillViewWithData(mCouponPersonalBaseModel);
                }
              }
            }, new Response.ErrorListener() {
          // Besides showing the failure state, the error is passed to VolleyErrorHelper with this
          // activity as context.
          @Override public void onErrorResponse(VolleyError error) {
            mLayoutLoadingStatus.loadDataFail();
            VolleyErrorHelper.handleError(error, CouponDetailActivity.this);
          }
        });
    // The request goes on the application-wide queue; results come back through the two listeners
    // above.
    MyApplication.getInstance().addToRequestQueue(request);
  }

  private void fillViewWithData(ProductCouponPersonalBaseModel model) {
    ViewUtil.gone(mLayoutLoadingStatus);
    ViewUtil.visiable(mLayoutUiContainer);
    // Switches the container to software rendering; the null Paint keeps the default.
    mLayoutUiContainer.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    CouponBaseModel courtesyCardBean = model.getCourtesyCardBean();
    // Without a card bean only the card code below is filled; the other labels keep their layout
    // defaults.
    if (courtesyCardBean != null) {
      GlideUtil.loadPic(this, courtesyCardBean.getImgUrl(), mIvCompanyLogo, R.drawable.pic_smallpicplaceholder);
      mTvCompanyName.setText(courtesyCardBean.getTitle());
      mTvDeductibleAmountCoupon.setText(courtesyCardBean.getDeductibleAmount());
      mTvCouponName.setText(courtesyCardBean.getTitle());
      mTvUseLimit.setText(courtesyCardBean.getPurchaseAmountString());
      // The string resource takes the start and end times as its two format arguments, in that
      // order.
      mTvEffectiveTime.setText(
          String.format(getString(R.string.tv_effective_date_coupon_detail), courtesyCardBean.getEffectiveTime(),
              courtesyCardBean.getIneffectiveTime()));
      mTvProductLimit.setText(courtesyCardBean.getDescribeContent());
      // Discount coupons show the discount unit and type label instead of the money unit. Other
      // coupons show only the money unit.
      if (courtesyCardBean.isDiscountCoupon()) {
        ViewUtil.gone(mTvMoneyUnit);
        ViewUtil.visiable(mTvDiscountUnit);
        ViewUtil.visiable(mTvTypeDiscount);
      } else {
        ViewUtil.visiable(mTvMoneyUnit);
        ViewUtil.gone(mTvDiscountUnit);
        ViewUtil.gone(mTvTypeDiscount);
      }
    }
    // Reads the field rather than the parameter; both callers pass that same field, so the two
    // agree.
    mTvCardCode.setText(mCouponPersonalBaseModel.getCourtesyCardCode());
  }
}

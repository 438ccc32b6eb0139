/*
 * Binds the personal fragment's layout views to its fields and wires click listeners to its
 * handler methods, then clears those fields again. inject looks up each id in source through the
 * ButterKnife Finder, casts the result to the field's declared type, assigns it to target, and for
 * ids paired with a method attaches an anonymous OnClickListener that forwards the click to that
 * method on target. reset nulls each of the 33 fields that inject assigns, but the listeners stay
 * on the views. inject must run before any field or handler is used.
 */
package com.bravalin.o.home;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravalin.o.R;
import com.bravalin.o.view.headpic.CircularImage;
import com.bravalin.o.views.LoadStateView;

/**
 * Static-only helper with no state of its own, so both methods act solely on the target passed in.
 */
public class PersonalFragment$$ViewInjector {
  /**
   * findRequiredView throws when an id is absent from source, so one missing view fails the whole
   * bind; the description string names the field or method that needed it and appears in that
   * error. Because one local view variable is reused, each listener is attached right after its
   * lookup, before view is overwritten by the next one.
   */
  public static void inject(ButterKnife.Finder finder, final com.bravalin.o.home.PersonalFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_grid, "field 'grid_service'");
    // The cast throws ClassCastException if the layout puts a different widget type under this id;
    // plain View fields such as uiContainer below need no cast.
    target.grid_service = (GridView) view;
    // The loading-state view is both a field and a click target: tapping it calls reload, which
    // retries the profile and account requests.
    view = finder.findRequiredView(source, R.id.layout_loading_status, "field 'mLoadStateView' and method 'reload'");
    target.mLoadStateView = (LoadStateView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.reload();
        }
      });
    view = finder.findRequiredView(source, R.id.layout_ui_container, "field 'uiContainer'");
    target.uiContainer = view;
    view = finder.findRequiredView(source, R.id.rl_headpic_fragment_personal, "field 'rlPersonal'");
    target.rlPersonal = view;
    view = finder.findRequiredView(source, R.id.iv_background_fragment_personal, "field 'ivBackground'");
    target.ivBackground = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_headpic_fragment_personal, "field 'cImagePersonal'");
    target.cImagePersonal = (CircularImage) view;
    view = finder.findRequiredView(source, R.id.tv_user_name_fragment_personal, "field 'tvUserName'");
    target.tvUserName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = (TextView) view;
    // These entry rows get injector listeners here, but the fragment's setView runs later in
    // onCreateView and may replace a row's listener with its own module listener, so a click can
    // end in localJump instead of the method named here.
    view = finder.findRequiredView(source, R.id.rl_subscribe_fragment_personal, "field 'rlSubscribe' and method 'gotoSubscribe'");
    target.rlSubscribe = view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.gotoSubscribe();
        }
      });
    // Bound as a field only; no click handler is attached to this id.
    view = finder.findRequiredView(source, R.id.id_subscribe, "field 'v_subscribe'");
    target.v_subscribe = view;
    view = finder.findRequiredView(source, R.id.rl_message_fragment_personal, "field 'rlMessage' and method 'gotoMessageCenter'");
    target.rlMessage = view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.gotoMessageCenter();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_coupon_fragment_personal, "field 'v_coupon' and method 'checkMyCoupon'");
    target.v_coupon = view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.checkMyCoupon();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_pass_areas_fragment_personal, "field 'v_area' and method 'gotoPassAreaList'");
    target.v_area = view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.gotoPassAreaList();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_setting_fragment_personal, "field 'rlSetting' and method 'gotoSetting'");
    target.rlSetting = view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.gotoSetting();
        }
      });
    view = finder.findRequiredView(source, R.id.id_repair, "field 'v_repair' and method 'gotoRepair'");
    target.v_repair = view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.gotoRepair();
        }
      });
    view = finder.findRequiredView(source, R.id.id_complain, "field 'v_complain' and method 'gotoComplain'");
    target.v_complain = view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.gotoComplain();
        }
      });
    view = finder.findRequiredView(source, R.id.id_service, "field 'v_service' and method 'gotoService'");
    target.v_service = view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.gotoService();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_point_fragment_personal, "field 'v_point' and method 'checkMyIntegral'");
    target.v_point = view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.checkMyIntegral();
        }
      });
    // Entry labels whose text the fragment sets from module names or from fallback string
    // resources.
    view = finder.findRequiredView(source, R.id.tv_message, "field 'tv_message'");
    target.tv_message = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_coupon, "field 'tv_coupon'");
    target.tv_coupon = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_pass_area, "field 'tv_pass_area'");
    target.tv_pass_area = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_setting, "field 'tv_setting'");
    target.tv_setting = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_repair, "field 'tv_repair'");
    target.tv_repair = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_complain, "field 'tv_complain'");
    target.tv_complain = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_service, "field 'tv_service'");
    target.tv_service = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_subscribe, "field 'tv_subscribe'");
    target.tv_subscribe = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_point, "field 'tv_point'");
    target.tv_point = (TextView) view;
    // Five count badges for the order rows; this class only binds them and writes no text.
    view = finder.findRequiredView(source, R.id.tv_number_subscribe_not_pay, "field 'mTvNumberSubscribeNotPay'");
    target.mTvNumberSubscribeNotPay = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_number_subscribe_processing, "field 'mTvNumberSubscribeProcessing'");
    target.mTvNumberSubscribeProcessing = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_number_subscribe_not_confirm, "field 'mTvNumberSubscribeNotConfirm'");
    target.mTvNumberSubscribeNotConfirm = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_number_subscribe_not_comment, "field 'mTvNumberSubscribeNotComment'");
    target.mTvNumberSubscribeNotComment = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_number_subscribe_all, "field 'mTvNumberSubscribeAll'");
    target.mTvNumberSubscribeAll = (TextView) view;
    // Clickable without a field, so reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.id_headpic, "method 'gotoPersonalInfo'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.gotoPersonalInfo();
        }
      });
    // All five order rows forward to the same target.onClick and pass the clicked view, so that
    // handler can switch on the view's id to choose the order type.
    view = finder.findRequiredView(source, R.id.rl_subscribe_not_pay, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_subscribe_processing, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_subscribe_not_confirm, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_subscribe_not_comment, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_subscribe_all, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // A second settings control with its own handler, separate from the settings row bound above.
    view = finder.findRequiredView(source, R.id.btn_setting, "method 'gotoSetting1'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.gotoSetting1();
        }
      });
  }

  /**
   * Called from ButterKnife.reset when the fragment's view is destroyed; after this, any access to
   * these fields from a late callback sees null rather than a detached view.
   */
  public static void reset(com.bravalin.o.home.PersonalFragment target) {
    target.grid_service = null;
    target.mLoadStateView = null;
    target.uiContainer = null;
    target.rlPersonal = null;
    target.ivBackground = null;
    target.cImagePersonal = null;
    target.tvUserName = null;
    target.tv_title = null;
    target.tvPhone = null;
    target.rlSubscribe = null;
    target.v_subscribe = null;
    target.rlMessage = null;
    target.v_coupon = null;
    target.v_area = null;
    target.rlSetting = null;
    target.v_repair = null;
    target.v_complain = null;
    target.v_service = null;
    target.v_point = null;
    target.tv_message = null;
    target.tv_coupon = null;
    target.tv_pass_area = null;
    target.tv_setting = null;
    target.tv_repair = null;
    target.tv_complain = null;
    target.tv_service = null;
    target.tv_subscribe = null;
    target.tv_point = null;
    target.mTvNumberSubscribeNotPay = null;
    target.mTvNumberSubscribeProcessing = null;
    target.mTvNumberSubscribeNotConfirm = null;
    target.mTvNumberSubscribeNotComment = null;
    target.mTvNumberSubscribeAll = null;
  }
}

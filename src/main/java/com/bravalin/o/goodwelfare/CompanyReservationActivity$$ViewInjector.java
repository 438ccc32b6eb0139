/*
 * Looks up each required view in the activity's layout, stores it in the matching activity field,
 * and sends clicks on five of those views to the activity's single onClick. inject must run after
 * the layout is set, because every lookup goes through source. reset nulls the same fields inject
 * filled and leaves the click listeners on the views as they are.
 */
package com.bravalin.o.goodwelfare;

import android.view.View;

import butterknife.ButterKnife;

import com.bravalin.o.R;

public class CompanyReservationActivity$$ViewInjector {

  /**
   * findRequiredView fails with the given description when an id is missing from source, so every
   * id listed here must exist in the activity's layout. The local view is reused for one lookup
   * after another. Each listener captures the final target rather than view, so reassigning view
   * later does not redirect earlier listeners.
   */
  public static void inject(ButterKnife.Finder finder, final CompanyReservationActivity target, Object source) {
    View view = finder.findRequiredView(source, R.id.img_back_action_bar_top, "field 'mImgBackActionBarTop' and method 'onClick'");
    target.mImgBackActionBarTop = (android.widget.ImageView) view;
    // Each listener forwards to target.onClick, which switches on the view id, so one activity
    // method handles all five clickable views.
    view.setOnClickListener(
        new android.view.View.OnClickListener() {
          @Override public void onClick(
            android.view.View p0
          ) {
            target.onClick(p0);
          }
        });
    target.mTvTitleActionBarTop = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_title_action_bar_top, "field 'mTvTitleActionBarTop'");
    view = finder.findRequiredView(source, R.id.tv_reservaion_subscription, "field 'mTvReservaionSubscription'");
    target.mTvReservaionSubscription = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.btn_reservaion, "field 'mBtnReservaion' and method 'onClick'");
    target.mBtnReservaion = (android.widget.Button) view;
    view.setOnClickListener(
        new android.view.View.OnClickListener() {
          @Override public void onClick(
            android.view.View p0
          ) {
            target.onClick(p0);
          }
        });
    // The id and field names differ here: tv_select_invoice fills mTvPersonalNumber, which the
    // activity uses to show the chosen diner count. Keep this pairing if either name changes.
    target.mTvPersonalNumber = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_select_invoice, "field 'mTvPersonalNumber'");
    view = finder.findRequiredView(source, R.id.rl_select_invoice, "field 'mRlInputPersonalNumber' and method 'onClick'");
    target.mRlInputPersonalNumber = (android.widget.RelativeLayout) view;
    view.setOnClickListener(
        new android.view.View.OnClickListener() {
          @Override public void onClick(
            android.view.View p0
          ) {
            target.onClick(p0);
          }
        });
    target.mTvReservaionDate = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_reservaion_date, "field 'mTvReservaionDate'");
    view = finder.findRequiredView(source, R.id.rl_reservaion_date, "field 'mRlReservaionDate' and method 'onClick'");
    target.mRlReservaionDate = (android.widget.RelativeLayout) view;
    view.setOnClickListener(
        new android.view.View.OnClickListener() {
          @Override public void onClick(
            android.view.View p0
          ) {
            target.onClick(p0);
          }
        });
    target.mEtReservaionPersonalName = (android.widget.EditText) finder.findRequiredView(source, R.id.et_reservaion_personal_name, "field 'mEtReservaionPersonalName'");
    view = finder.findRequiredView(source, R.id.rg_reservaion_sex, "field 'mRgReservaionSex'");
    target.mRgReservaionSex = (android.widget.RadioGroup) view;
    view = finder.findRequiredView(source, R.id.et_reservaion_phone, "field 'mEtReservaionPhone'");
    target.mEtReservaionPhone = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.et_reservaion_extra_demand, "field 'mEtReservaionExtraDemand'");
    target.mEtReservaionExtraDemand = (android.widget.EditText) view;
    // et_sign_in_person_name is bound to mEtReservaionOtherPhone, which the activity fills with
    // the phone number of the person booked for.
    view = finder.findRequiredView(source, R.id.et_sign_in_person_name, "field 'mEtReservaionOtherPhone'");
    target.mEtReservaionOtherPhone = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.et_reservaion_other_personal_name, "field 'mEtReservaionOtherPersonalName'");
    target.mEtReservaionOtherPersonalName = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.rg_reservaion_other_sex, "field 'mRgReservaionOtherSex'");
    target.mRgReservaionOtherSex = (android.widget.RadioGroup) view;
    view = finder.findRequiredView(source, R.id.ll_reservaion_for_other, "field 'mLlReservaionForOther'");
    target.mLlReservaionForOther = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.rl_reservaion_single_room, "field 'mRlReservaionSingleRoom'");
    target.mRlReservaionSingleRoom = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.cb_reservaion_for_other, "field 'mCbReservaionForOther'");
    target.mCbReservaionForOther = (android.widget.CheckBox) view;
    view = finder.findRequiredView(source, R.id.cb_reservaion_single_room, "field 'mCbReservaionSingleRoom'");
    target.mCbReservaionSingleRoom = (android.widget.CheckBox) view;
    // This view gets only a click listener and no field, so reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.rl_sign_in_person_name, "method 'onClick'");
    view.setOnClickListener(
        new android.view.View.OnClickListener() {
          @Override public void onClick(
            android.view.View p0
          ) {
            target.onClick(p0);
          }
        });
  }

  /**
   * Nulls exactly the nineteen fields inject assigned. Any field added to inject should also be
   * cleared here.
   */
  public static void reset(CompanyReservationActivity target) {
    target.mImgBackActionBarTop = null;
    target.mTvTitleActionBarTop = null;
    target.mTvReservaionSubscription = null;
    target.mBtnReservaion = null;
    target.mTvPersonalNumber = null;
    target.mRlInputPersonalNumber = null;
    target.mTvReservaionDate = null;
    target.mRlReservaionDate = null;
    target.mEtReservaionPersonalName = null;
    target.mRgReservaionSex = null;
    target.mEtReservaionPhone = null;
    target.mEtReservaionExtraDemand = null;
    target.mEtReservaionOtherPhone = null;
    target.mEtReservaionOtherPersonalName = null;
    target.mRgReservaionOtherSex = null;
    target.mLlReservaionForOther = null;
    target.mRlReservaionSingleRoom = null;
    target.mCbReservaionForOther = null;
    target.mCbReservaionSingleRoom = null;
  }
}

/*
 * Binds each view of the meeting-room order screen to its field on the activity and wires up click
 * handling. inject looks up every id in source through the finder, casts the view to the field's
 * widget type and stores it on target. Five views (the back icon, invoice row, contact row,
 * agreement text and confirm button) get listeners that all forward to the single target.onClick,
 * which branches on the view id. reset nulls the same fields, so inject must run before the fields
 * are read, and reset drops the references afterwards.
 */
package com.bravalin.o.ework.ordermeeting;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravalin.o.R;

public class BookMeetingRoomOrderActivity$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, so an id missing from the layout stops injection with the
   * quoted field description instead of leaving a null field. Each cast must match the widget type
   * in the layout, or it throws ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final BookMeetingRoomOrderActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_back_action_bar_top, "field 'mImgBackActionBarTop' and method 'onClick'");
    target.mImgBackActionBarTop = (ImageView) view;
    // Every listener passes the clicked view through, so target.onClick can tell the five sources
    // apart by id. Removing a setOnClickListener here silences that case in onClick.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title_action_bar_top, "field 'mTvTitleActionBarTop'");
    target.mTvTitleActionBarTop = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_pic_meeting_room, "field 'mIvPicMeetingRoom'");
    target.mIvPicMeetingRoom = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_name_meeting_room, "field 'mTvNameMeetingRoom'");
    target.mTvNameMeetingRoom = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_price, "field 'mTvPrice'");
    target.mTvPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_original_price, "field 'mTvOriginalPrice'");
    target.mTvOriginalPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_hours, "field 'mTvHours'");
    target.mTvHours = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_money_reservation, "field 'mTvMoneyReservation'");
    target.mTvMoneyReservation = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_select_invoice, "field 'mTvSelectInvoice'");
    target.mTvSelectInvoice = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_select_invoice, "field 'mRlSelectInvoice' and method 'onClick'");
    target.mRlSelectInvoice = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_person_name, "field 'mEtSignInPersonName'");
    target.mEtSignInPersonName = (EditText) view;
    // The whole contact row carries the click that opens the contacts picker, not the name field
    // inside it.
    view = finder.findRequiredView(source, R.id.rl_person_name, "field 'mRlSignInPersonName' and method 'onClick'");
    target.mRlSignInPersonName = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_personal_phone, "field 'mEtSignInPersonalPhone'");
    target.mEtSignInPersonalPhone = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_reservaion_extra_demand, "field 'mEtReservaionExtraDemand'");
    target.mEtReservaionExtraDemand = (EditText) view;
    view = finder.findRequiredView(source, R.id.cb_konw_agreement, "field 'mCbKonwAgreement'");
    target.mCbKonwAgreement = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.tv_agreement, "field 'mTvAggrement' and method 'onClick'");
    target.mTvAggrement = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_totle_money, "field 'mTvTotleMoney'");
    target.mTvTotleMoney = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm' and method 'onClick'");
    target.mBtnConfirm = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears the same eighteen fields that inject assigns. Listeners already set on the views are
   * not removed here.
   */
  public static void reset(BookMeetingRoomOrderActivity target) {
    target.mImgBackActionBarTop = null;
    target.mTvTitleActionBarTop = null;
    target.mIvPicMeetingRoom = null;
    target.mTvNameMeetingRoom = null;
    target.mTvPrice = null;
    target.mTvOriginalPrice = null;
    target.mTvHours = null;
    target.mTvMoneyReservation = null;
    target.mTvSelectInvoice = null;
    target.mRlSelectInvoice = null;
    target.mEtSignInPersonName = null;
    target.mRlSignInPersonName = null;
    target.mEtSignInPersonalPhone = null;
    target.mEtReservaionExtraDemand = null;
    target.mCbKonwAgreement = null;
    target.mTvAggrement = null;
    target.mTvTotleMoney = null;
    target.mBtnConfirm = null;
  }
}

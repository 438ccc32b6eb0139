/*
 * Connects ChangePhoneActivity's annotated fields and click handlers to its layout. inject looks
 * up each view by resource id through the ButterKnife finder on the given source, casts it into
 * the activity's package-visible field, and attaches click listeners that call back,
 * checkAndGetAuthCode and bindPhone. reset sets all six fields to null.
 */
package com.bravalin.o.personal;

import android.view.View;

import butterknife.ButterKnife;

import com.bravalin.o.R;

public class ChangePhoneActivity$$ViewInjector {
    public static void inject(final ButterKnife.Finder finder, final com.bravalin.o.personal.ChangePhoneActivity target, Object source) {
        View view;
        // findRequiredView fails when the id is missing from the layout, and the description
        // string names the field and method in that error; the same view is then both stored and
        // given a listener.
        view = finder.findRequiredView(source, R.id.img_back_action_bar_top, "field 'imgBack' and method 'back'");
        target.imgBack = (android.widget.ImageView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.back();
                    }
                }
        );
        // tvTitle, etPhone and etAuthcode are only stored, with no listener.
        target.tvTitle = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_title_action_bar_top, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.btn_getauth_activity_change_phone, "field 'btnGetAuthCode' and method 'checkAndGetAuthCode'");
        target.btnGetAuthCode = (android.widget.Button) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.checkAndGetAuthCode();
                    }
                }
        );
        target.etPhone = (android.widget.EditText) finder.findRequiredView(source, R.id.et_phone_activity_change_phone, "field 'etPhone'");
        target.etAuthcode = (android.widget.EditText) finder.findRequiredView(source, R.id.et_authcode_activity_change_phone, "field 'etAuthcode'");
        view = finder.findRequiredView(source, R.id.btn_confirm_activity_change_phone, "field 'btnConfirm' and method 'bindPhone'");
        target.btnConfirm = (android.widget.Button) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.bindPhone();
                    }
                }
        );
    }

    /**
     * Clearing the six references stops the activity's fields from holding views once the layout
     * is released.
     */
    public static void reset(com.bravalin.o.personal.ChangePhoneActivity target) {
        target.imgBack = null;
        target.tvTitle = null;
        target.btnGetAuthCode = null;
        target.etPhone = null;
        target.etAuthcode = null;
        target.btnConfirm = null;
    }
}

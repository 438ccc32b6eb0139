/*
 * Binds the views of ChangeUserNameActivity's layout into its fields and attaches three click
 * listeners that call its back, clearText and saveName methods. reset sets the same five fields
 * back to null. Each lookup goes through ButterKnife's Finder, which requires the view to exist.
 * The quoted text names the field and method for its error message.
 */
package com.bravalin.o.personal;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravalin.o.R;

public class ChangeUserNameActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.bravalin.o.personal.ChangeUserNameActivity target, Object source) {
        View view;
        // The back image needs both a field and a listener, so its View is kept in view for
        // setOnClickListener before view is reassigned.
        view = finder.findRequiredView(source, R.id.img_back_action_bar_top, "field 'imgBack' and method 'back'");
        target.imgBack = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.back();
                    }
                });
        // tvTitle and etUserName get no listener, so they are cast straight into their fields
        // without going through view.
        target.tvTitle = (TextView) finder.findRequiredView(source, R.id.tv_title_action_bar_top, "field 'tvTitle'");
        target.etUserName = (EditText) finder.findRequiredView(source, R.id.et_activity_change_username, "field 'etUserName'");
        // Like the back button, the clear icon keeps its View in view so the listener can be
        // attached.
        view = finder.findRequiredView(source, R.id.iv_clear_username_activity_change_username, "field 'imgClear' and method 'clearText'");
        target.imgClear = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.clearText();
                    }
                });
        view = finder.findRequiredView(source, R.id.btn_save_name_activity_change_username, "field 'btnSave' and method 'saveName'");
        target.btnSave = (Button) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.saveName();
                    }
                });
    }

    /**
     * Drops the activity's references to the five bound views; the listeners set in inject stay on
     * the views themselves.
     */
    public static void reset(com.bravalin.o.personal.ChangeUserNameActivity target) {
        target.imgBack = null;
        target.tvTitle = null;
        target.etUserName = null;
        target.imgClear = null;
        target.btnSave = null;
    }
}

/*
 * Connects PersonalDetailActivity's view fields to views found by id in source, and wires row taps
 * to the activity's handler methods; reset later drops those field references. inject has to run
 * after the layout is in place, because every lookup goes through findRequiredView, which fails
 * when the id is absent and reports the description string naming the field or method that needed
 * it. Each listener captures target and calls exactly one handler per tap, with no filtering of
 * its own. reset clears only fields, so the four rows bound solely to methods keep their
 * listeners.
 */
package com.bravalin.o.personal;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravalin.o.R;
import com.bravalin.o.view.headpic.CircularImage;
import com.bravalin.o.views.LoadStateView;

public class PersonalDetailActivity$$ViewInjector {
    /**
     * Each view is looked up into the shared local view, then cast and assigned. Where the
     * description names a method, a listener is attached before the next lookup overwrites view.
     * If a layout element has a different type than its field, the cast throws.
     */
    public static void inject(ButterKnife.Finder finder, final PersonalDetailActivity target, Object source) {
        View view;
        // The UI container and several row fields are typed View, so they are stored without a
        // cast.
        view = finder.findRequiredView(source, R.id.layout_ui_container, "field 'mUiContainer'");
        target.mUiContainer = view;
        // The loading-status view is both the load indicator and the tap target for retrying a
        // failed load.
        view = finder.findRequiredView(source, R.id.layout_loading_status, "field 'mLoadStateView' and method 'reload'");
        target.mLoadStateView = (LoadStateView) view;
        // Every tap calls reload; the activity itself decides whether a load is already running
        // and the tap should be ignored.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View view
                    ) {
                        target.reload();
                    }
                });
        // A tap on the back arrow goes through back, which calls finish and so hands the collected
        // result to the caller.
        view = finder.findRequiredView(source, R.id.img_back_action_bar_top, "field 'imgBack' and method 'back'");
        target.imgBack = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View view
                    ) {
                        target.back();
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_title_action_bar_top, "field 'tvTitle'");
        target.tvTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_save_action_bar_top, "field 'tvSave'");
        target.tvSave = (TextView) view;
        // This row is kept as rlHeadPic and is also made clickable, so a tap opens the picture
        // chooser through chooseHeadPic.
        view = finder.findRequiredView(source, R.id.rl_headpic_activity_personal_detail, "field 'rlHeadPic' and method 'chooseHeadPic'");
        target.rlHeadPic = view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View view
                    ) {
                        target.chooseHeadPic();
                    }
                });
        view = finder.findRequiredView(source, R.id.iv_headpic_activity_personal_detail, "field 'imgHead'");
        target.imgHead = (CircularImage) view;
        // Taps on the user-name row reach changeUserName, which drops fast repeated taps before
        // starting the rename screen.
        view = finder.findRequiredView(source, R.id.rl_user_name_activity_personal_detail, "field 'rlUserName' and method 'changeUserName'");
        target.rlUserName = view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View view
                    ) {
                        target.changeUserName();
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_user_name_activity_personal_detail, "field 'tvUserName'");
        target.tvUserName = (TextView) view;
        // The account row gets a field but no listener, so tapping it does nothing here.
        view = finder.findRequiredView(source, R.id.rl_account_activity_personal_detail, "field 'rlAccount'");
        target.rlAccount = view;
        view = finder.findRequiredView(source, R.id.tv_account_activity_personal_detail, "field 'tvAccount'");
        target.tvAccount = (TextView) view;
        view = finder.findRequiredView(source, R.id.rl_phone_activity_personal_detail, "field 'rlPhone' and method 'bindPhoneNumber'");
        target.rlPhone = view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View view
                    ) {
                        target.bindPhoneNumber();
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_phone_activity_personal_detail, "field 'tvPhone'");
        target.tvPhone = (TextView) view;
        view = finder.findRequiredView(source, R.id.rl_personal_mail_activity_personal_detail, "field 'viewPersonalMail' and method 'bindPersonMail'");
        target.viewPersonalMail = view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View view
                    ) {
                        target.bindPersonMail();
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_personal_mail_activity_personal_detail, "field 'tvPersonalMail'");
        target.tvPersonalMail = (TextView) view;
        view = finder.findRequiredView(source, R.id.rl_company_mail_activity_personal_detail, "field 'rlCompanyMail' and method 'bindCompanyMail'");
        target.rlCompanyMail = view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View view
                    ) {
                        target.bindCompanyMail();
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_company_mail_activity_personal_detail, "field 'tvCompanyMail'");
        target.tvCompanyMail = (TextView) view;
        // The logout text is stored as a field and also opens the quit notice dialog through
        // logout.
        view = finder.findRequiredView(source, R.id.tv_login_out_activity_personal_detail, "field 'tvLoginOut' and method 'logout'");
        target.tvLoginOut = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View view
                    ) {
                        target.logout();
                    }
                });
        // From here on, rows are looked up only to attach a listener. No field keeps them, which
        // is why reset has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.rl_my_car, "method 'myCar'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View view
                    ) {
                        target.myCar();
                    }
                });
        view = finder.findRequiredView(source, R.id.rl_address, "method 'shippingAddress'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View view
                    ) {
                        target.shippingAddress();
                    }
                });
        view = finder.findRequiredView(source, R.id.rl_invoice, "method 'invoice'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View view
                    ) {
                        target.invoice();
                    }
                });
        view = finder.findRequiredView(source, R.id.rl_change_password, "method 'changePassword'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View view
                    ) {
                        target.changePassword();
                    }
                });
    }

    /**
     * Sets each injected field back to null so the activity stops referencing its views; the
     * listeners attached in inject stay on the views.
     */
    public static void reset(PersonalDetailActivity target) {
        target.mUiContainer = null;
        target.mLoadStateView = null;
        target.imgBack = null;
        target.tvTitle = null;
        target.tvSave = null;
        target.rlHeadPic = null;
        target.imgHead = null;
        target.rlUserName = null;
        target.tvUserName = null;
        target.rlAccount = null;
        target.tvAccount = null;
        target.rlPhone = null;
        target.tvPhone = null;
        target.viewPersonalMail = null;
        target.tvPersonalMail = null;
        target.rlCompanyMail = null;
        target.tvCompanyMail = null;
        target.tvLoginOut = null;
    }
}

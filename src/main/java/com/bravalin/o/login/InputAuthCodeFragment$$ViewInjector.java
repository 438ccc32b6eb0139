/*
 * Wires the fragment's widgets into its fields by looking each one up through a ButterKnife
 * Finder, and attaches click listeners to the resend text and the next button. inject must run
 * before the fragment touches any of these fields. reset clears the same set afterwards, so the
 * fragment stops holding on to a destroyed view tree.
 */
package com.bravalin.o.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravalin.o.R;

public class InputAuthCodeFragment$$ViewInjector
{
    /**
     * Each lookup passes a description naming the field, and the method where a listener is bound,
     * for findRequiredView to use when the id is absent from source. The result is cast to the
     * field's declared widget type, so a layout whose view under an id has another class fails
     * here with a ClassCastException. target is final so the anonymous listeners below can capture
     * it.
     */
    public static void inject(ButterKnife.Finder finder, final InputAuthCodeFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_number1_fragment_input_auth, "field 'tvNumber1'");
        target.tvNumber1 = (TextView)view;
        view = finder.findRequiredView(source, R.id.tv_number2_fragment_input_auth, "field 'tvNumber2'");
        target.tvNumber2 = (TextView)view;
        view = finder.findRequiredView(source, R.id.tv_number3_fragment_input_auth, "field 'tvNumber3'");
        target.tvNumber3 = (TextView)view;
        view = finder.findRequiredView(source, R.id.tv_number4_fragment_input_auth, "field 'tvNumber4'");
        target.tvNumber4 = (TextView)view;
        view = finder.findRequiredView(source, R.id.tv_number5_fragment_input_auth, "field 'tvNumber5'");
        target.tvNumber5 = (TextView)view;
        view = finder.findRequiredView(source, R.id.tv_number6_fragment_input_auth, "field 'tvNumber6'");
        target.tvNumber6 = (TextView)view;
        view = finder.findRequiredView(source, R.id.tv_number7_fragment_input_auth, "field 'tvNumber7'");
        target.tvNumber7 = (TextView)view;
        view = finder.findRequiredView(source, R.id.tv_number8_fragment_input_auth, "field 'tvNumber8'");
        target.tvNumber8 = (TextView)view;
        view = finder.findRequiredView(source, R.id.tv_number9_fragment_input_auth, "field 'tvNumber9'");
        target.tvNumber9 = (TextView)view;
        view = finder.findRequiredView(source, R.id.tv_number10_fragment_input_auth, "field 'tvNumber10'");
        target.tvNumber10 = (TextView)view;
        view = finder.findRequiredView(source, R.id.tv_number11_fragment_input_auth, "field 'tvNumber11'");
        target.tvNumber11 = (TextView)view;
        view = finder.findRequiredView(source, R.id.tv_code1_fragment_input_auth, "field 'tvCode1'");
        target.tvCode1 = (TextView)view;
        // Dividers stay plain View with no cast, because the fragment only changes their
        // background.
        view = finder.findRequiredView(source, R.id.divider1_fragment_input_auth, "field 'divider1'");
        target.divider1 = view;
        target.tvCode2 = (TextView)finder.findRequiredView(source, R.id.tv_code2_fragment_input_auth, "field 'tvCode2'");
        view = finder.findRequiredView(source, R.id.divider2_fragment_input_auth, "field 'divider2'");
        target.divider2 = view;
        target.tvCode3 = (TextView)finder.findRequiredView(source, R.id.tv_code3_fragment_input_auth, "field 'tvCode3'");
        view = finder.findRequiredView(source, R.id.divider3_fragment_input_auth, "field 'divider3'");
        target.divider3 = view;
        target.tvCode4 = (TextView)finder.findRequiredView(source, R.id.tv_code4_fragment_input_auth, "field 'tvCode4'");
        view = finder.findRequiredView(source, R.id.divider4_fragment_input_auth, "field 'divider4'");
        target.divider4 = view;
        target.tvError = (TextView)finder.findRequiredView(source, R.id.tv_error_fragment_input_auth, "field 'tvError'");
        view = finder.findRequiredView(source, R.id.ll_container_resend_fragment_input_auth, "field 'resendLayout'");
        target.resendLayout = (LinearLayout)view;
        view = finder.findRequiredView(source, R.id.tv_count_down_fragment_input_auth, "field 'tvCountDown'");
        target.tvCountDown = (TextView)view;
        // One lookup serves both the tvResend field and the resendAuthCode click handler, so the
        // same view reference is used for the assignment and the listener.
        view = finder.findRequiredView(source, R.id.tv_resend_fragment_input_auth, "field 'tvResend' and method 'resendAuthCode'");
        target.tvResend = (TextView)view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View p0) {
                target.resendAuthCode();
            }
        });
        target.edInputAuthCode = (EditText)finder.findRequiredView(source, R.id.ed_input_auth_code_fragment_input_auth, "field 'edInputAuthCode'");
        view = finder.findRequiredView(source, R.id.btn_next_fragment_input_auth, "field 'btnNext' and method 'nexStep'");
        target.btnNext = (Button)view;
        // A click here runs nexStep, which submits the collected code; the fragment disables this
        // button itself while that request is pending.
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View p0) {
                target.nexStep();
            }
        });
    }

    /**
     * Nulls all 25 fields that inject assigned, in the same order. Click listeners stay attached
     * to the views; only the fragment's references are dropped.
     */
    public static void reset(InputAuthCodeFragment target) {
        target.tvNumber1 = null;
        target.tvNumber2 = null;
        target.tvNumber3 = null;
        target.tvNumber4 = null;
        target.tvNumber5 = null;
        target.tvNumber6 = null;
        target.tvNumber7 = null;
        target.tvNumber8 = null;
        target.tvNumber9 = null;
        target.tvNumber10 = null;
        target.tvNumber11 = null;
        target.tvCode1 = null;
        target.divider1 = null;
        target.tvCode2 = null;
        target.divider2 = null;
        target.tvCode3 = null;
        target.divider3 = null;
        target.tvCode4 = null;
        target.divider4 = null;
        target.tvError = null;
        target.resendLayout = null;
        target.tvCountDown = null;
        target.tvResend = null;
        target.edInputAuthCode = null;
        target.btnNext = null;
    }
}

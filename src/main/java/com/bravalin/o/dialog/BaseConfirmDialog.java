/*
 * Confirmation dialog with a title, a message and either two buttons (cancel and ok) or a single
 * one. The setters only store text and the button mode; the show listener copies them into the
 * views, so changes take effect on the next show. Each button dismisses the dialog and then
 * reports to the OnConfirmClickListener: cancel reports false, and ok and the single button report
 * true.
 */
package com.bravalin.o.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bravalin.o.R;

public class BaseConfirmDialog extends Dialog {

    private OnConfirmClickListener mListener;
    private TextView tv_title, tv_info, tv_cancel, tv_ok, tv_single;
    private View v_two;
    /**
     * Null or empty values leave the layout's own text in place for the message and the button
     * labels; the title is skipped only when it is null.
     */
    private String mTitle, mInfo, mCancel, mOk;
    /**
     * Selects the single-button layout. setSingleButton sets it and setConfirmButton clears it, so
     * whichever of the two was called last wins.
     */
    private boolean isSingle;

    public BaseConfirmDialog(Context context) {
        super(context, R.style.inputDialogStyle);
    }

    public void setOnConfirmClickListener(OnConfirmClickListener l) {
        mListener = l;
    }

    public BaseConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_base_confirm);
        tv_title = (TextView) findViewById(R.id.tv_confirm_title);
        tv_info = (TextView) findViewById(R.id.tv_confirm_info);
        tv_cancel = (TextView) findViewById(R.id.tv_confirm_cancel);
        tv_ok = (TextView) findViewById(R.id.tv_confirm_ok);
        v_two = findViewById(R.id.id_two);
        tv_single = (TextView) findViewById(R.id.tv_confirm_single);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The listener may be unset; the dialog closes either way.
                if (mListener != null)
                    mListener.onConfirmClick(false);
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.onConfirmClick(true);
                }
            }
        });
        tv_single.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null)
                    mListener.onConfirmClick(true);
            }
        });
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (mTitle != null)
                    tv_title.setText(mTitle);
                if (mInfo != null && !mInfo.equals("")) {
                    tv_info.setText(mInfo);
                }
                // Only one of the two-button row and the single button is visible: single mode
                // hides v_two and shows tv_single, and the other mode does the reverse.
                if (isSingle) {
                    v_two.setVisibility(View.GONE);
                    tv_single.setVisibility(View.VISIBLE);
                    if (mOk != null && !mOk.equals(""))
                        tv_single.setText(mOk);
                } else {
                    v_two.setVisibility(View.VISIBLE);
                    tv_single.setVisibility(View.GONE);
                    if (mCancel != null && !mCancel.equals(""))
                        tv_cancel.setText(mCancel);
                    if (mOk != null && !mOk.equals(""))
                        tv_ok.setText(mOk);
                }
            }
        });
        // Touching outside closes the dialog without calling the listener, because only the three
        // button handlers call it.
        setCanceledOnTouchOutside(true);
    }

    public void setConfirmTitle(String s) {
        mTitle = s;
    }

    public void setConfirmInfo(String s) {
        mInfo = s;
    }

    public void setConfirmButton(String cancel, String ok) {
        isSingle = false;
        mCancel = cancel;
        mOk = ok;
    }

    /**
     * Leaves mCancel unchanged; it is ignored while the single-button layout is shown.
     */
    public void setSingleButton(String ok) {
        isSingle = true;
        mOk = ok;
    }

    public interface OnConfirmClickListener {
        /**
         * 如果是单一的按钮则true，如果是2个按钮，则true选中后边按钮，反之亦然。
         *
         * @param b 按钮true
         */
        void onConfirmClick(boolean b);
    }
}

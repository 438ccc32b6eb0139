/*
 * A Dialog that keeps its title, initial text and input type in fields until onCreate inflates the
 * layout, and then applies them. Setters called after creation also update the views directly.
 * Both buttons close the dialog and then report an action code together with the trimmed text.
 */
package com.bravalin.o.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bravalin.o.R;

/**
 * 输入对话框：标题、一个输入框和取消 / 确定。确定回调 (1, 输入内容)，取消回调 (0, 输入内容)，回调前先关闭。
 */
public class InputDialog extends android.app.Dialog {

    private OnInputClickListener mListener;
    private CharSequence mTitle;
    private String mInfo;
    /**
     * Plain text until setInputType changes it.
     */
    private int mInputType = InputType.TYPE_CLASS_TEXT;
    private TextView tvTitle;
    private EditText etInput;

    public InputDialog(Context context) {
        super(context, R.style.inputDialogStyle);
    }

    public void setOnInputClickListener(OnInputClickListener listener) {
        mListener = listener;
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle = title;
        // Before onCreate the view does not exist yet, so the value waits in mTitle. super is not
        // called, so the window's own title is never set.
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    /**
     * 输入框的初始内容
     */
    public void setInfo(String info) {
        mInfo = info;
        if (etInput != null) {
            etInput.setText(info);
        }
    }

    /**
     * @param inputType 如 InputType.TYPE_CLASS_NUMBER
     */
    public void setInputType(int inputType) {
        mInputType = inputType;
        if (etInput != null) {
            etInput.setInputType(inputType);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input_helpers);
        tvTitle = (TextView) findViewById(R.id.tv_title_input_dialog);
        etInput = (EditText) findViewById(R.id.et_input_dialog);
        // Applies whatever the setters stored earlier; a null title or text shows as empty.
        tvTitle.setText(mTitle);
        etInput.setText(mInfo);
        etInput.setInputType(mInputType);
        // The 0 and 1 given here are the action codes the listener receives.
        findViewById(R.id.tv_cancel_input_dialog).setOnClickListener(new ClickListener(0));
        findViewById(R.id.tv_ok_input_dialog).setOnClickListener(new ClickListener(1));
    }

    private class ClickListener implements View.OnClickListener {
        private final int mAction;

        ClickListener(int action) {
            mAction = action;
        }

        @Override
        public void onClick(View v) {
            // Dismissing first still leaves etInput readable, because the field keeps the view; an
            // input of "  42 " reaches the listener as "42".
            dismiss();
            if (mListener != null) {
                mListener.onInputClick(mAction, etInput.getText().toString().trim());
            }
        }
    }

    public interface OnInputClickListener {
        /**
         * @param action 1 确定，0 取消
         * @param info   输入的内容（去掉首尾空白）
         */
        void onInputClick(int action, String info);
    }
}

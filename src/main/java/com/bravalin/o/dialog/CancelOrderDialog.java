/*
 * A BaseConfirmDialog preset with a prompt title, a cancel-order question and two buttons.
 * setNotice replaces the question text, and setCanceOrderlListener reports only the confirming
 * choice.
 */
package com.bravalin.o.dialog;

import android.content.Context;

/**
 * 取消订单（或撤销投诉）的确认：点“确定”才回调 cancelOrder。
 */
public class CancelOrderDialog extends BaseConfirmDialog {

    public CancelOrderDialog(Context context) {
        super(context);
        setConfirmTitle("提示");
        setConfirmInfo("确定取消该订单吗？");
        setConfirmButton("再想想", "确定");
    }

    public void setNotice(String notice) {
        setConfirmInfo(notice);
    }

    public void setCanceOrderlListener(final IOnOderCancelListener listener) {
        setOnConfirmClickListener(new OnConfirmClickListener() {
            @Override
            public void onConfirmClick(boolean ok) {
                // A false result or a null listener is ignored here.
                if (ok && listener != null) {
                    listener.cancelOrder();
                }
            }
        });
    }

    public interface IOnOderCancelListener {
        void cancelOrder();
    }
}

/*
 * Connects the order-detail screen's fields to the views in its layout and clears them again.
 * inject finds each required view by id in the source, casts it to the field's type and stores it
 * on the target. reset sets the same thirteen fields back to null.
 */
package com.bravalin.o.personal;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.bravalin.o.R;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;

public class SubscribeDetailsNewActivity$$ViewInjector {
    /**
     * Each findRequiredView call fails if the id is not in the source, and the quoted text names
     * the field for that error. Each cast fails at runtime if the layout declares a different view
     * class for that id.
     */
    public static void inject(ButterKnife.Finder finder, final SubscribeDetailsNewActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.layout_loading_status, "field 'mLoadingStatus' and method 'reload'");
        target.mLoadingStatus = (LoadStateView) view;
        // The loading-status view gets a click listener as well as a field, so a tap on the empty
        // or failed state calls reload on the activity.
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View p0) {
                target.reload();
            }
        });
        view = finder.findRequiredView(source, R.id.layout_ui_container, "field 'mUiContainer'");
        target.mUiContainer = view;
        view = finder.findRequiredView(source, R.id.btn_cancel_order, "field 'mBtnCancelOrder'");
        target.mBtnCancelOrder = (Button) view;
        view = finder.findRequiredView(source, R.id.btn_go_to_pay, "field 'mBtnGoToPay'");
        target.mBtnGoToPay = (Button) view;
        view = finder.findRequiredView(source, R.id.btn_confirm_receive_order, "field 'mBtnConfirmReceiveOrder'");
        target.mBtnConfirmReceiveOrder = (Button) view;
        view = finder.findRequiredView(source, R.id.btn_return_order, "field 'mBtnReturnOrder'");
        target.mBtnReturnOrder = (Button) view;
        view = finder.findRequiredView(source, R.id.btn_comment, "field 'mBtnComment'");
        target.mBtnComment = (Button) view;
        view = finder.findRequiredView(source, R.id.ll_operation, "field 'mLlOperation'");
        target.mLlOperation = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.listview_pull_to_refresh, "field 'pullToRefresh'");
        target.pullToRefresh = (PullToRefreshRecyclerView) view;
        view = finder.findRequiredView(source, R.id.btn_get_car, "field 'mBtnGetCar'");
        target.mBtnGetCar = (Button) view;
        view = finder.findRequiredView(source, R.id.btn_drop_car, "field 'mBtnDropCar'");
        target.mBtnDropCar = (Button) view;
        view = finder.findRequiredView(source, R.id.btn_rent_cancel, "field 'mBtnRentCancel'");
        target.mBtnRentCancel = (Button) view;
        view = finder.findRequiredView(source, R.id.btn_rent_pay, "field 'mBtnRentPay'");
        target.mBtnRentPay = (Button) view;
    }

    /**
     * Only the field references are cleared. The click listener set in inject stays on the loading
     * view itself.
     */
    public static void reset(SubscribeDetailsNewActivity target) {
        target.mLoadingStatus = null;
        target.mUiContainer = null;
        target.mBtnCancelOrder = null;
        target.mBtnGoToPay = null;
        target.mBtnConfirmReceiveOrder = null;
        target.mBtnReturnOrder = null;
        target.mBtnComment = null;
        target.mLlOperation = null;
        target.pullToRefresh = null;
        target.mBtnGetCar = null;
        target.mBtnDropCar = null;
        target.mBtnRentCancel = null;
        target.mBtnRentPay = null;
    }
}

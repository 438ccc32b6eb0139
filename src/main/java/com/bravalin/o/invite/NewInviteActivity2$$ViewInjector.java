/*
 * Binds the views of NewInviteActivity2 by resource id for ButterKnife. `inject` looks up each
 * required view through the Finder in the given source, casts it into the matching field of the
 * target, and attaches listeners that pass clicks on to `target.onClick`. `reset` sets the same
 * eight fields back to null. `inject` has to run before the activity reads any of these fields.
 */
package com.bravalin.o.invite;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravalin.o.R;
import com.bravalin.o.views.LoadStateView;

public class NewInviteActivity2$$ViewInjector {
    /**
     * `findRequiredView` fails when an id is absent from the source. The description string names
     * the field or method being bound so the failure message points at it. The `target` parameter
     * is final so the anonymous listeners below can call back into it.
     */
    public static void inject(ButterKnife.Finder finder, final NewInviteActivity2 target, Object source) {
        View view;
        // The load-state view is both stored in a field and made clickable. A tap on it reaches
        // `onClick`, which retries loading the parking hours.
        view = finder.findRequiredView(source, R.id.layout_loading_status, "field 'mLoadStateView' and method 'onClick'");
        target.mLoadStateView = (LoadStateView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.layout_ui_container, "field 'mUiContainer'");
        target.mUiContainer = view;
        view = finder.findRequiredView(source, R.id.cb_parking_switch, "field 'mCbParkingSwitch'");
        target.mCbParkingSwitch = (CheckBox) view;
        view = finder.findRequiredView(source, R.id.tv_parking_number, "field 'mTvParkingNumber'");
        target.mTvParkingNumber = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_parking_time, "field 'mTvParkingTime'");
        target.mTvParkingTime = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_parking_time_unit, "field 'mTvParkingTimeUnit'");
        target.mTvParkingTimeUnit = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_parking_price, "field 'mTvParkingPrice'");
        target.mTvParkingPrice = (TextView) view;
        view = finder.findRequiredView(source, R.id.ll_container_parking_space, "field 'mLlContainerParkingSpace'");
        target.mLlContainerParkingSpace = (LinearLayout) view;
        // These three rows only receive a click listener and are not stored in any field, so
        // `reset` has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.rl_input_car_number, "method 'onClick'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.rl_parking_time, "method 'onClick'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.rl_parking_price, "method 'onClick'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                }
        );
    }

    /**
     * Only the field references are cleared here. The listeners that `inject` attached stay on the
     * views.
     */
    public static void reset(NewInviteActivity2 target) {
        target.mLoadStateView = null;
        target.mUiContainer = null;
        target.mCbParkingSwitch = null;
        target.mTvParkingNumber = null;
        target.mTvParkingTime = null;
        target.mTvParkingTimeUnit = null;
        target.mTvParkingPrice = null;
        target.mLlContainerParkingSpace = null;
    }
}

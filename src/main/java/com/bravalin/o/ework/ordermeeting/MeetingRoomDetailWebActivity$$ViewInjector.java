/*
 * Binds MeetingRoomDetailWebActivity's annotated view fields to the views of its layout and routes
 * taps to its onClick. inject looks up each view by id, casts it to the field's type and stores it
 * on the target. reset nulls the same six fields. inject has to run after the layout is set,
 * because every lookup is a required one.
 */
package com.bravalin.o.ework.ordermeeting;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.bravalin.o.R;
import com.bravalin.o.views.LoadStateView;

public class MeetingRoomDetailWebActivity$$ViewInjector {
    /**
     * Three views get a listener that passes the tapped view to target.onClick(View), which then
     * switches on the view's id: the back image, the loading-status view and the book button. The
     * title, the web container and the bottom sheet are only assigned. The quoted text names the
     * field and method for the lookup's failure message.
     */
    public static void inject(ButterKnife.Finder finder, final MeetingRoomDetailWebActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.img_back_action_bar_top, "field 'mImgBackActionBarTop' and method 'onClick'");
        target.mImgBackActionBarTop = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0) {
                        target.onClick(p0);
                    }
                });
        target.mTvTitleActionBarTop = (TextView) finder.findRequiredView(source, R.id.tv_title_action_bar_top, "field 'mTvTitleActionBarTop'");
        view = finder.findRequiredView(source, R.id.layout_loading_status, "field 'mLayoutLoadingStatus' and method 'onClick'");
        target.mLayoutLoadingStatus = (LoadStateView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0) {
                        target.onClick(p0);
                    }
                });
        target.mRelativeLayout = (RelativeLayout) finder.findRequiredView(source, R.id.rl_webView_container_meeting_room_detail, "field 'mRelativeLayout'");
        view = finder.findRequiredView(source, R.id.btn_book, "field 'mBtnBook' and method 'onClick'");
        target.mBtnBook = (Button) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0) {
                        target.onClick(p0);
                    }
                });
        target.mLayoutUiContainer = (BottomSheetLayout) finder.findRequiredView(source, R.id.layout_ui_container, "field 'mLayoutUiContainer'");
    }

    /**
     * Only the field references are cleared here; the click listeners that inject set on the views
     * stay in place.
     */
    public static void reset(MeetingRoomDetailWebActivity target) {
        target.mImgBackActionBarTop = null;
        target.mTvTitleActionBarTop = null;
        target.mLayoutLoadingStatus = null;
        target.mRelativeLayout = null;
        target.mBtnBook = null;
        target.mLayoutUiContainer = null;
    }
}

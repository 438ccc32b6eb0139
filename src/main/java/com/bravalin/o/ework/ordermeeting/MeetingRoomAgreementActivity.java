/*
 * Shows a lease agreement screen. onCreate sets the layout, binds the views, shows the back icon,
 * and sets the title text and the agreement text, the latter read from a string resource. Tapping
 * the back icon closes the screen.
 */
package com.bravalin.o.ework.ordermeeting;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.utils.ViewUtil;

/**
 * 精英会议室专用的租赁协议
 */

public class MeetingRoomAgreementActivity extends BaseSwipBackAppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement_meeting_room);
        // Binding must come after setContentView so the views exist, and before the lines below
        // use the bound fields.
        ButterKnife.inject(this);
        ViewUtil.visiable(mImgBackActionBarTop);
        mTvTitleActionBarTop.setText("租赁协议");
        mTvAgreement.setText(getString(R.string.agreement_elite_center_book));
    }

    @InjectView(R.id.img_back_action_bar_top)
    ImageView mImgBackActionBarTop;
    @InjectView(R.id.tv_title_action_bar_top)
    TextView mTvTitleActionBarTop;
    @InjectView(R.id.tv_agreement)
    TextView mTvAgreement;

    @OnClick(R.id.img_back_action_bar_top)
    public void onClick() {
        // Only closes this activity; the same handler is wired to the back icon by the binding
        // code.
        finish();
    }
}

/*
 * Presents a meeting room's name, price and first picture in a bottom sheet and reports the user's
 * choice through EventBus. The room model and a flag for whether the sheet was opened from the
 * detail screen arrive as fragment arguments. onCreateView binds the views, and onViewCreated
 * reads the arguments and fills those views. Each button posts a MeetingRoomEvent carrying the
 * flag. Neither button hides the sheet within this class. Page statistics are reported on resume
 * and pause.
 */
package com.bravalin.o.ework.ordermeeting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.flipboard.bottomsheet.commons.BottomSheetFragment;
import com.bravalin.o.R;
import com.bravalin.o.ework.data.MeetingRoomDetailModel;
import com.bravalin.o.utils.GlideUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import de.greenrobot.event.EventBus;

public class MeetingRoomConfirmBottomFragment extends BottomSheetFragment {
    /**
     * The room shown in the sheet; it is read from the arguments once and not changed afterwards.
     */
    private MeetingRoomDetailModel mDetailModel;
    /**
     * Defaults to true here, and also when the argument key is absent.
     */
    private boolean isInDetailActivity = true;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_meeting_room_deail, container, false);
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        // With no arguments nothing is filled in, so the name, price and image keep whatever the
        // layout gives them.
        if (arguments != null) {
            // The caller must store a MeetingRoomDetailModel under this key, since initView uses
            // it without a null check.
            mDetailModel = (MeetingRoomDetailModel) arguments.getSerializable("key_meeting_room_detail_info");
            isInDetailActivity = arguments.getBoolean("key_show_confirm_fragment_in_detail", true);
            initView();
            initEvent();
        }
    }


    private void initView() {
        mTvNameMeetingRoom.setText(mDetailModel.getName());
        mTvPrice.setText(mDetailModel.getPriceUnit());
        String productImages = mDetailModel.getBoardroomImages();
        if (!TextUtils.isEmpty(productImages)) {
            // Only the first comma-separated entry is shown: for "a.jpg,b.jpg" it loads "a.jpg".
            String[] productImage = productImages.split(",");
            // A value made only of commas, such as ",,", splits into an empty array and goes to
            // the else branch with an empty URL.
            if (productImage.length >= 1) {
                GlideUtil.loadPic(this, productImage[0], mIvMeetingRoom, R.drawable.pic_smallpicplaceholder, true);
            } else {
                GlideUtil.loadPic(this, "", mIvMeetingRoom, R.drawable.pic_smallpicplaceholder, true);
            }
        } else {
            GlideUtil.loadPic(this, "", mIvMeetingRoom, R.drawable.pic_smallpicplaceholder, true);
        }
    }

    private void initEvent() {
    }

    @OnClick({R.id.btn_confirm, R.id.btn_dismiss})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                // The event carries the opened-from-detail flag plus confirm set to true, so a
                // receiver can tell a confirmation from a dismissal and know where the sheet was
                // shown.
                MeetingRoomEvent confirmEvent = new MeetingRoomEvent(isInDetailActivity);
                confirmEvent.setConfirm(true);
                EventBus.getDefault().post(confirmEvent);
                break;
            case R.id.btn_dismiss:
                // Dismissal posts the same event type without calling setConfirm, which is the
                // only thing that differs from the confirm event.
                MeetingRoomEvent dimissEvent = new MeetingRoomEvent(isInDetailActivity);
                EventBus.getDefault().post(dimissEvent);
                break;
        }
    }

    @InjectView(R.id.btn_dismiss)
    Button mBtnDismiss;
    @InjectView(R.id.tv_name_meeting_room)
    TextView mTvNameMeetingRoom;
    @InjectView(R.id.tv_price)
    TextView mTvPrice;
    @InjectView(R.id.btn_confirm)
    Button mBtnConfirm;
    @InjectView(R.id.iv_meeting_room)
    RoundedImageView mIvMeetingRoom;

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with the onPause call below so the statistics library can time this page.
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views after the view is destroyed. The next onCreateView binds fresh
        // ones.
        ButterKnife.reset(this);
    }
}

/*
 * Shows the same meeting room summary as the bottom sheet, but as a title-less dialog that closes
 * itself after either button. The room model and the opened-from-detail flag come from the
 * fragment arguments. onViewCreated fills in the name, the price and the first image. A click
 * posts a MeetingRoomEvent carrying that flag over EventBus, then calls dismiss.
 */
package com.bravalin.o.ework.ordermeeting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bravalin.o.R;
import com.bravalin.o.ework.data.MeetingRoomDetailModel;
import com.bravalin.o.utils.GlideUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import de.greenrobot.event.EventBus;

public class MeetingRoomConfirmLowAPIFragment extends DialogFragment {
    public static final String TAG = "MeetingRoomConfirmLowAPIFragment";

    private MeetingRoomDetailModel mDetailModel;
    /**
     * Stays true unless the arguments say otherwise, and is passed into every event this dialog
     * posts.
     */
    private boolean isInDetailActivity = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before the dialog is built, for the no-title flag
        // and the theme to take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.style_meeting_room_dialog_appcompat);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout differs from the bottom sheet's, but it must have the same five view ids,
        // because the binding code looks them all up.
        View rootView = inflater.inflate(R.layout.fragment_meeting_room_deail_low_api, container, false);
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments the views keep their layout contents and the flag stays true.
        if (arguments != null) {
            // The caller must store a MeetingRoomDetailModel under this key, since initView reads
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
            // Only the first URL is used: "x.png,y.png" shows x.png. A value of only commas, such
            // as ",,", splits into an empty array, so an empty URL is loaded instead.
            String[] productImage = productImages.split(",");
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
                // The event is posted first and the dialog then closes itself, unlike the bottom
                // sheet, which stays open after posting.
                MeetingRoomEvent confirmEvent = new MeetingRoomEvent(isInDetailActivity);
                confirmEvent.setConfirm(true);
                EventBus.getDefault().post(confirmEvent);
                dismiss();
                break;
            case R.id.btn_dismiss:
                // The same event type is posted without setConfirm, which is what marks it as a
                // dismissal rather than a confirmation.
                MeetingRoomEvent dimissEvent = new MeetingRoomEvent(isInDetailActivity);
                EventBus.getDefault().post(dimissEvent);
                dismiss();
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
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views once the dialog's view is gone. onCreateView binds fresh ones if
        // the view is created again.
        ButterKnife.reset(this);
    }
}

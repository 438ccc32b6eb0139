/*
 * Bottom share board dialog whose six item views each map by position to one SHARE_MEDIA. onCreate
 * inflates the layout and attaches an index-bound click listener to each item; a click dismisses
 * the board and passes that item's platform to the callback set by setShareboardclickCallback,
 * which can be set before show.
 */
package com.bravalin.o.share;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.bravalin.o.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareBoardDialog extends Dialog {

    private View[] mShareItems;
    private ShareBoardlistener mListener;

    public ShareBoardDialog(Context context) {
        super(context, R.style.shareDialogStyle);
    }

    /**
     * Order must match the id_share_item_0..5 views, since item i reports mShareMedias[i].
     */
    private final SHARE_MEDIA[] mShareMedias = new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN,//微信
            SHARE_MEDIA.WEIXIN_CIRCLE,//微信朋友圈
            SHARE_MEDIA.SINA,//新浪
            SHARE_MEDIA.QQ,//qq
            SHARE_MEDIA.QZONE,//Qzone空间
            SHARE_MEDIA.TENCENT//腾讯微博，分享需要去授权
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_board);
        getWindow().setGravity(Gravity.BOTTOM);
        // Six views for six platforms; a missing id in the layout would make setOnClickListener
        // below throw.
        mShareItems = new View[6];
        mShareItems[0] = findViewById(R.id.id_share_item_0);
        mShareItems[1] = findViewById(R.id.id_share_item_1);
        mShareItems[2] = findViewById(R.id.id_share_item_2);
        mShareItems[3] = findViewById(R.id.id_share_item_3);
        mShareItems[4] = findViewById(R.id.id_share_item_4);
        mShareItems[5] = findViewById(R.id.id_share_item_5);

        int size = mShareItems.length;
        for (int i = 0; i < size; i++) {
            mShareItems[i].setOnClickListener(new IClickListener(i));
        }
    }

    private class IClickListener implements View.OnClickListener {

        private int mIndex;

        public IClickListener(int index) {
            mIndex = index;
        }

        @Override
        public void onClick(View v) {
            // Dismisses before notifying so the board is gone even if the callback starts another
            // screen; the SnsPlatform argument is always null.
            dismiss();
            if (mListener != null) {
                mListener.onclick(null, mShareMedias[mIndex]);
            }
        }
    }

    public void setShareboardclickCallback(ShareBoardlistener shareboardclickCallback) {
        this.mListener = shareboardclickCallback;
    }
}

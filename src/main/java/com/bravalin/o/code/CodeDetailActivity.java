/*
 * Shows the details of a pass passed in through the intent: a title chosen by its object type, its
 * code number, its expiry time and a QR image. The QR bitmap is built on a plain background thread
 * and handed to a main-thread handler as a message with what 1. The mDestroyed flag coordinates
 * the handler with onDestroy, so a bitmap that arrives after destruction is recycled instead of
 * shown. onDestroy also recycles any bitmap already displayed.
 */
package com.bravalin.o.code;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.data.RetCertificate;
import com.bravalin.o.utils.Utils;
import com.bravalin.qrcode.EncodingHandler;

public class CodeDetailActivity extends BaseSwipBackAppCompatActivity {
	
	private RetCertificate.CertificateInfo mCertificateInfo;
	
	private ImageView iv_qrcode;
	private TextView tv_code;
	private TextView tv_validity;
	private LinearLayout lly_warn;
    private Bitmap mQrCode;
    /**
     * Set only in onDestroy. The handler checks it so a bitmap that arrives late is not attached
     * to a dead view.
     */
    private boolean mDestroyed;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_details);
        // The certificate must arrive under the "CERTIFICATE" extra. It is read before
        // initTitleBar and initViews, which both use it.
        mCertificateInfo = (RetCertificate.CertificateInfo) getIntent().getSerializableExtra("CERTIFICATE");
        mCertificateInfo.print();
		initTitleBar();
        initViews();
        initData();
	}



	private void initTitleBar() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		Button btn_back = (Button) findViewById(R.id.btn_back);
		// The three known object types pick the title. Any other type leaves the layout's default
		// title text unchanged.
		if("UIT001".equals(mCertificateInfo.getObjectType())) {
			tv_title.setText("业主通行证");
		} else
		if ("UIT002".equals(mCertificateInfo.getObjectType())) {
			tv_title.setText("员工通行证");
		} else
		if ("UIT003".equals(mCertificateInfo.getObjectType())) {
			tv_title.setText("服务通行证");
		}
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void initViews(){


		iv_qrcode = (ImageView) findViewById(R.id.iv_qrcode);
		tv_code = (TextView) findViewById(R.id.tv_code);
		tv_validity = (TextView) findViewById(R.id.tv_notice_refresh_rate);
        lly_warn = (LinearLayout) findViewById(R.id.id_warn);
		
		tv_code.setText(mCertificateInfo.getQrNum());
		tv_validity.setText("有效期至："+Utils.formatTime(mCertificateInfo.getLoseTime()));
		
		final RetCertificate.CertificateInfo info = mCertificateInfo;
		// The QR encoding runs off the main thread. mHandler is a field initializer, so it already
		// exists when this thread posts to it, even though it is declared below.
		new Thread(){
			public void run() {
				Bitmap qrCode = EncodingHandler
						.createQRCode(info.getQrVal(), 180);
				mHandler.obtainMessage(1, qrCode).sendToTarget();
			};
		}.start();
        // The warning row is hidden only for QR type "3". INVISIBLE keeps its space, so the layout
        // does not shift.
        if("3".equals(mCertificateInfo.getQrType())){
            lly_warn.setVisibility(View.INVISIBLE);
        }else{
            lly_warn.setVisibility(View.VISIBLE);
        }

	}
	
	private void initData() {
	}
	
	/**
	 * The handler is bound to the main thread's looper because it is created during construction.
	 * It acts only on messages with what 1 that carry a non-null bitmap.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			Bitmap qrCode = (Bitmap) msg.obj;
			if (msg.what == 1 && qrCode != null) {
				if (mDestroyed) {
					qrCode.recycle();
					return;
				}
				mQrCode = qrCode;
				iv_qrcode.setImageBitmap(mQrCode);
			}
		};
	};



    @Override
    protected void onDestroy() {
        // The flag is set before the pending messages are removed. A message that still reaches
        // handleMessage then recycles its bitmap instead of showing it.
        mDestroyed = true;
        mHandler.removeCallbacksAndMessages(null);
        if (mQrCode != null) {
            mQrCode.recycle();
        }

        mCertificateInfo = null;
        super.onDestroy();
    }
}

/*
 * Hosts a shake-and-lottery web page in a JavaScript-bridge web view and plays a bundled sound
 * when the page asks for it. onCreate reads the page address from the intent, creates the web view
 * inside the container, prepares the media player and then loads the page. The page calls two
 * bridge handlers: playMusic starts the sound, and goToUrl passes JSON that checkResult turns into
 * a coupon or game screen. Playback is paused in onPause, stopped in onStop and released in
 * onDestroy, where the web view is also destroyed.
 */
package com.bravalin.o.goodwelfare;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.data.HtmlDetailModel;
import com.bravalin.o.personal.MyCouponActivity;
import com.bravalin.o.utils.ConfigUtils;
import com.bravalin.o.utils.LogUtils;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.LoadStateView;

/**
 * Story: 摇一摇页面
 */

public class ShakeAndLotteryWebActivity extends BaseSwipBackAppCompatActivity {

    private final String TAG = "ShakeAndLotteryWebActivity";

    @InjectView(R.id.layout_loading_status)
    LoadStateView mLoadStateView;
    @InjectView(R.id.iv_close)
    ImageView mIvClose;
    @InjectView(R.id.layout_ui_container)
    RelativeLayout mLayoutUiContainer;

    //webView
    private BridgeWebView mBridgeWebView;

    private Gson mGson;
    //webView加载的url地址
    private String url;

    private boolean mLoadError = false;

    //声音播放
    private MediaPlayer mMediaPlayer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shake_and_lottery);
        ButterKnife.inject(this);

        initData();
        initView();
        initEvent();

        loadUrl(url);
    }

    private void initData() {
        if (getIntent().hasExtra("key_home_detail_url")) {
            url = getIntent().getStringExtra("key_home_detail_url");
        }

        mGson = new Gson();
    }

    private void initView() {
        // The web view is created in code and added with -1, -1, which is MATCH_PARENT for width
        // and height, so it fills the container.
        mBridgeWebView = new BridgeWebView(this);
        // With LOAD_NO_CACHE, every load, retries included, is fetched from the network.
        mBridgeWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mLayoutUiContainer.addView(mBridgeWebView, new RelativeLayout.LayoutParams(-1, -1));
        mBridgeWebView.setDefaultHandler(new DefaultHandler());
        // The software layer turns off hardware acceleration for this view only.
        mBridgeWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    private void initEvent() {
        // The raw shakemusic resource is loaded once here, and every playMusic call reuses it.
        mMediaPlayer = MediaPlayer.create(this, R.raw.shakemusic);
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                ViewUtil.gone(mLoadStateView);
                ViewUtil.visiable(mLayoutUiContainer);
            }
        });
        // create() hands back a player that is prepared already, so the listener above is not
        // called for it: the page is shown now.
        ViewUtil.gone(mLoadStateView);
        ViewUtil.visiable(mLayoutUiContainer);
    }

    @SuppressWarnings("unused")
    @OnClick({R.id.layout_loading_status, R.id.iv_close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_loading_status:
                // A retry is allowed only when no load is in progress. It reloads the same url and
                // registers both handlers again.
                if (!mLoadStateView.isLoading()){
                    loadUrl(url);
                }
                break;
            case R.id.iv_close:
                finish();
                break;
        }
    }

    public void playMusic() {
        // Start is skipped while the sound is already playing, so repeated calls from the page
        // neither restart it nor layer it.
        if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
        }
    }

    private void loadUrl(String url) {
        // Each call registers the playMusic and goToUrl handlers that the page invokes by name
        // through the bridge.
        mLoadStateView.loading();
        mBridgeWebView.loadUrl(url);

        mBridgeWebView.registerHandler("playMusic", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtils.i(TAG, "data:" + data);
                playMusic();
            }
        });
        mBridgeWebView.registerHandler("goToUrl", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtils.i(TAG, "data:" + data);
                checkResult(data);
            }
        });
    }

    private void checkResult(String data) {
        try {
            // data is JSON for HtmlDetailModel. A coupon opens MyCouponActivity with the prize
            // type. A game opens GameDetailWebActivity at the configured game-page prefix joined
            // with the model's url. Any other kind, and malformed JSON, does nothing except print
            // a stack trace.
            HtmlDetailModel detailModel = mGson.fromJson(data, HtmlDetailModel.class);
            if (detailModel.isCoupon()) { //优惠券
                Intent intent = new Intent(this, MyCouponActivity.class);
                intent.putExtra("key_type_coupon", detailModel.getPrizeType());
                startActivity(intent);
            } else if (detailModel.isGame()) { //游戏
                Intent intent = new Intent(this, GameDetailWebActivity.class);
                intent.putExtra("key_home_detail_url", ConfigUtils.SERVER_GAME_DETAIL_HTML_HEAD + detailModel.getUrl());
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pausing keeps the playback position. onStop stops the sound fully once the screen is no
        // longer visible.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and the nulled field keep release from running twice and stop playMusic
        // from touching a released player.
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        // Detaches the WebView from the container and destroys it.
        if (mLayoutUiContainer != null && mBridgeWebView != null) {
            mLayoutUiContainer.removeView(mBridgeWebView);
            mBridgeWebView.destroy();
        }
    }
}

/*
 * Hosts the register or password-reset flow: a ViewPager of fragments over a background image,
 * with the content faded in once the image loads. The pager adapter is built from a boolean intent
 * extra. This activity and its fragments talk through EventBus RegisterEvents. Activity-typed
 * events either open a photo action sheet or scroll the pager, and a picked photo is posted back
 * as a fragment-typed event aimed at page 2. onCreate builds everything before registering on the
 * bus, and onDestroy unregisters and clears the photo helper.
 */
package com.bravalin.o.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.adapter.RegisterFragmentPagerAdapter;
import com.bravalin.o.dialog.ActionSheet;
import com.bravalin.o.utils.TakePhotoUtils;
import com.bravalin.o.utils.ViewUtil;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

import de.greenrobot.event.EventBus;

public class RegisterActivity1 extends BaseSwipBackAppCompatActivity {
    @InjectView(R.id.layout_ui_container) LinearLayout uiContainer;
    @InjectView(R.id.iv_bg_activity_register) ImageView ivBackground;
    @InjectView(R.id.img_back_action_bar_top) ImageView imgBack;
    @InjectView(R.id.viewpager_activity_register1) ViewPager viewpager;
    /**
     * Defaults to true when the intent has no "key_is_register" extra; it is passed unchanged to
     * the pager adapter.
     */
    private boolean isRegister = true;
    private TakePhotoUtils mTakePhotoUtils;
    private ActionSheet mActionSheet;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register1);
        ButterKnife.inject(this);
        checkToken = false;
        initData();
        initView();
        initEvent();
        // Registered last, so no event arrives before mActionSheet and the pager exist;
        // onEventMainThread uses both.
        EventBus.getDefault().register(this);
    }

    private void initData() {
        isRegister = getIntent().getBooleanExtra("key_is_register", true);
    }

    private void initView() {
        ViewUtil.visiable(imgBack);
        RegisterFragmentPagerAdapter adapter =
                new RegisterFragmentPagerAdapter(getSupportFragmentManager(), isRegister);
        viewpager.setAdapter(adapter);
        // The UI container is revealed only once the background drawable is ready, so the content
        // never appears over an empty background.
        Glide.with(this).load(R.drawable.bg_times_square)
                .into(new GlideDrawableImageViewTarget(ivBackground) {
                    @Override public void onResourceReady(GlideDrawable resource,
                                                          GlideAnimation<? super GlideDrawable> animation) {
                        super.onResourceReady(resource, animation);
                        ViewUtil.visiable(uiContainer);
                        // Alpha keyframes 0, 1, 1 over 500 ms: the fade reaches full opacity about
                        // halfway through and holds there for the remaining time.
                        ObjectAnimator animator =
                                ObjectAnimator.ofFloat(uiContainer, "alpha", 0.0f, 1.0f, 1.0f).setDuration(500);
                        animator.addListener(new Animator.AnimatorListener() {
                            @Override public void onAnimationStart(Animator animation) {

                            }

                            @Override public void onAnimationEnd(Animator animation) {
                                ViewUtil.visiable(uiContainer);
                            }

                            @Override public void onAnimationCancel(Animator animation) {

                            }

                            @Override public void onAnimationRepeat(Animator animation) {

                            }
                        });
                        animator.start();
                    }
                });
    }

    @OnClick(R.id.img_back_action_bar_top) public void back() {
        finish();
    }

    private void initEvent() {
        mTakePhotoUtils = new TakePhotoUtils(RegisterActivity1.this);
        mActionSheet = new ActionSheet(this);
        mActionSheet.setTitle("选择图片");
        mActionSheet.clearItem();
        // Item order defines the indices handled below: the first item added is index 0 (take a
        // photo), the second is index 1 (pick from the gallery).
        mActionSheet.addItem("拍照");
        mActionSheet.addItem("从相册选取");
        mActionSheet.setCanceledOnTouchOutside(true);
        mActionSheet.setOnItemSelectedListener(new ActionSheet.OnItemSelectedListener() {
            @Override public void onItemSelected(int index) {
                if (index == 0) {
                    mTakePhotoUtils.takePhoto(100, 100);
                } else if (index == 1) {
                    mTakePhotoUtils.selectPhoto(100, 100);
                }
            }
        });
    }

    /**
     * EventBus calls this on the main thread for each posted RegisterEvent, and fragment-typed
     * events are ignored here. A take-picture event only opens the sheet and its scrollTo is not
     * used; any other activity event animates the pager to scrollTo.
     */
    public void onEventMainThread(RegisterEvent event) {
        if (event.getEventType() == RegisterEvent.ACTIVITY_EVENT_TYPE) {
            if (event.isTakePicture()) {
                mActionSheet.show();
            } else {
                viewpager.setCurrentItem(event.getScrollTo(), true);
            }
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A bitmap is read only when TakePhotoUtils reports it handled this result; any other
        // request code gets only the base class handling.
        if (mTakePhotoUtils.activityResult(requestCode, resultCode, data)) {
            Bitmap headBitmap = mTakePhotoUtils.getBitmap(data);
            // Posted as FRAGMENT_EVENT_TYPE, so this activity's own handler skips it and only
            // fragment subscribers react to the page-2 target and bitmap.
            RegisterEvent picEvent = new RegisterEvent(RegisterEvent.FRAGMENT_EVENT_TYPE);
            picEvent.setTakePicture(true);
            picEvent.setScrollTo(2);
            picEvent.setHeadBitmap(headBitmap);
            EventBus.getDefault().post(picEvent);
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // A failure in clear() is caught and printed so that destruction still completes; the bus
        // is already unregistered by then.
        try {
            mTakePhotoUtils.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

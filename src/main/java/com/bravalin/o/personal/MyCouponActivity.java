/*
 * Shows the user's coupons as two tabs, product coupons and then gift coupons, in a ViewPager
 * linked to a SmartTabLayout. The optional "key_type_coupon" extra is read first into couponType,
 * and then the title and back button are set up. An RxJava Observable builds the page list on a
 * new thread and delivers it on the main thread, where the adapter is attached. A couponType of
 * "1" opens the gift page; any other value keeps the first page.
 */
package com.bravalin.o.personal;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.tablayout.SmartTabLayout;
import com.bravalin.o.views.tablayout.v4.FragmentPagerItem;
import com.bravalin.o.views.tablayout.v4.FragmentPagerItemAdapter;
import com.bravalin.o.views.tablayout.v4.FragmentPagerItems;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 我的优惠券界面
 */
public class MyCouponActivity extends BaseSwipBackAppCompatActivity {

    @InjectView(R.id.img_back_action_bar_top)
    ImageView mImgBackActionBarTop;
    @InjectView(R.id.tv_title_action_bar_top)
    TextView mTvTitleActionBarTop;
    @InjectView(R.id.smart_tab_layout)
    SmartTabLayout mSmartTabLayout;
    @InjectView(R.id.viewpager)
    ViewPager mViewpager;
    private String couponType = "2";//"1"时默认显示礼品券页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupon);
        //初始化控件
        ButterKnife.inject(this);
        //初始化数据
        initData();
        //设置界面
        initView();
        //处理逻辑业务
        initEvent();
    }

    private void initData() {

        // The default is overwritten only when the extra exists; a present but null value is
        // caught by the isEmpty check in onNext.
        if (getIntent().hasExtra("key_type_coupon")) {
            couponType = getIntent().getStringExtra("key_type_coupon");
        }

    }

    /**
     * 初始化控件
     */
    private void initView() {

        mTvTitleActionBarTop.setText(getString(R.string.title_my_coupon));
        ViewUtil.visiable(mImgBackActionBarTop);

    }

    /**
     * 控件交互监听
     * @param view
     */
    @OnClick(R.id.img_back_action_bar_top)
    public void onClick(View view){

        switch (view.getId()) {

            case R.id.img_back_action_bar_top:

                finish();

                break;
        }


    }

    /**
     * Kept so onDestroy can unsubscribe from the page-building Observable.
     */
    private Subscriber mSubscriber;
    /**
     * 处理逻辑事件
     */
    private void initEvent() {

        Observable pagesObservable = Observable.create(new Observable.OnSubscribe<FragmentPagerItems>() {
            @Override
            public void call(Subscriber<? super FragmentPagerItems> subscriber) {


                // Runs on the thread chosen by subscribeOn and only builds the item list; nothing
                // here touches views.
                FragmentPagerItems pages = new FragmentPagerItems(MyCouponActivity.this);
                pages.add(FragmentPagerItem.of(getString(R.string.title_product_coupon), ProductCouponFragment.class));
                pages.add(FragmentPagerItem.of(getString(R.string.title_gift_coupon), GiftCouponFragment.class));

                subscriber.onNext(pages);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());

        mSubscriber = new Subscriber<FragmentPagerItems>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(FragmentPagerItems fragmentPagerItems) {

                // View work is done here because observeOn moves onNext to the main thread.
                FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(
                        getSupportFragmentManager(), fragmentPagerItems);

                mViewpager.setAdapter(adapter);

                mSmartTabLayout.setViewPager(mViewpager);

                if (!TextUtils.isEmpty(couponType) && couponType.equals("1")) {

                    // Index 1 is the gift page because it was added second.
                    mViewpager.setCurrentItem(1);
                }
            }
        };

        // Subscribing starts the background work. couponType is already set by then, because
        // initData runs before initEvent.
        pagesObservable.subscribe(mSubscriber);

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // Unsubscribing stops a still-pending delivery from touching the pager after destruction.
        mSubscriber.unsubscribe();
    }
}

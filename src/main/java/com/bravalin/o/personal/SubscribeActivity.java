/*
 * Shows a subscription list as four tabs: all, "2", "6" and "3". Each tab is a SubscribeFragment
 * that gets its type string in the "key_type_subscribe" argument. An RxJava Observable builds the
 * page list on a new thread and delivers it on the main thread, where the pager adapter and tab
 * strip are attached. The tab selected first follows the type passed in the intent. The list,
 * download and refresh callbacks it declares have empty bodies.
 */
package com.bravalin.o.personal;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bravalin.o.BaseSwipBackAppCompatActivity;
import com.bravalin.o.R;
import com.bravalin.o.data.RetSubScribeList;
import com.bravalin.o.download.HttpDownload;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.RefreshListView;
import com.bravalin.o.views.tablayout.SmartTabLayout;
import com.bravalin.o.views.tablayout.v4.FragmentPagerItem;
import com.bravalin.o.views.tablayout.v4.FragmentPagerItemAdapter;
import com.bravalin.o.views.tablayout.v4.FragmentPagerItems;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 订阅列表界面
 */
public class SubscribeActivity extends BaseSwipBackAppCompatActivity
        implements AdapterView.OnItemClickListener, HttpDownload.OnDownloadFinishedListener,
        RefreshListView.OnListViewRefreshListener {

    private final String TAG = "SubscribeActivity";
    @InjectView(R.id.smart_tab_layout)
    SmartTabLayout mSmartTabLayout;
    @InjectView(R.id.viewpager)
    ViewPager mViewpager;
    /**
     * toolbar指向
     */
    private Toolbar mToolbar;
    /**
     * Kept as a field so onDestroy can unsubscribe it.
     */
    private Subscriber mSubscriber;
    /**
     * Stays null when the intent has no "key_type_subscribe" extra, and getCurrentPosition then
     * picks tab 0.
     */
    private String subscribeType;

    /**
     * Maps the type string to a tab index that must match the page order built in initEvent. For
     * example "6" gives 2, and null or any unlisted value gives 0, the "all" tab.
     */
    private int getCurrentPosition() {
        int currentPosition = 0;
        if ("2".equals(subscribeType)) {
            /*待付款*/
            currentPosition = 1;
        } else if ("6".equals(subscribeType)) {
            /*待确认*/
            currentPosition = 2;
        } else if ("3".equals(subscribeType)) {
            /*待评价*/
            currentPosition = 3;
        }
        return currentPosition;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe);

        ButterKnife.inject(this);
        /* 视图初始化 */
        initTitleBar();
        // initData runs before initEvent, so subscribeType is already set by the time onNext
        // chooses the starting tab.
        initData();
        initView();
        initEvent();
    }

    /**
     * 标题栏初始化
     */
    private void initTitleBar() {
        /* title text */
        TextView tv_title = (TextView) findViewById(R.id.tv_title_action_bar_top);
        tv_title.setText(getResources().getString(R.string.title_subscribe));
        /* back */
        ImageView imgBack = (ImageView) findViewById(R.id.img_back_action_bar_top);
        ViewUtil.visiable(imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
    }

    private void initData() {
        if (getIntent().hasExtra("key_type_subscribe")) {
            subscribeType = getIntent().getStringExtra("key_type_subscribe");
        }
    }

    private void initView() {
    }

    private void initEvent() {
        // we create an observable
        Observable<FragmentPagerItems> observable =
                Observable.create(
                        new Observable.OnSubscribe<FragmentPagerItems>() {
                            @Override
                            public void call(Subscriber<? super FragmentPagerItems> subscriber) {
                                Bundle bundle;
                                // Each page gets its own Bundle so every fragment keeps its own
                                // type argument.
                                bundle = new Bundle();
                                // The first page uses "ALL". Adding pages in a different order
                                // would break the indices from getCurrentPosition.
                                bundle.putString("key_type_subscribe", "ALL");
                                FragmentPagerItems pages =
                                        new FragmentPagerItems(SubscribeActivity.this);
                                pages.add(FragmentPagerItem.
                                        of(getString(R.string.title_subscribe_all),
                                                SubscribeFragment.class, bundle));
                                bundle = new Bundle();
                                bundle.putString("key_type_subscribe", "2");
                                pages.add(FragmentPagerItem.
                                        of(getString(R.string.title_subscribe_not_pay),
                                                SubscribeFragment.class, bundle));
                                bundle = new Bundle();
                                bundle.putString("key_type_subscribe", "6");
                                pages.add(FragmentPagerItem.
                                        of(getString(R.string.title_subscribe_not_confirm),
                                                SubscribeFragment.class, bundle));
                                bundle = new Bundle();
                                bundle.putString("key_type_subscribe", "3");
                                pages.add(FragmentPagerItem.
                                        of(getString(R.string.title_subscribe_not_comment),
                                                SubscribeFragment.class, bundle));
                                subscriber.onNext(pages);
                                subscriber.onCompleted();
                            }
                        })
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread());
        mSubscriber = new Subscriber<FragmentPagerItems>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(FragmentPagerItems fragmentPagerItems) {
                FragmentPagerItemAdapter adapter =
                        new FragmentPagerItemAdapter(
                                SubscribeActivity.this.getSupportFragmentManager(),
                                fragmentPagerItems);
                // The adapter must be set before the tab layout is linked to the pager and before
                // the current item is chosen.
                mViewpager.setAdapter(adapter);
                mSmartTabLayout.setViewPager(mViewpager);
                mViewpager.setCurrentItem(getCurrentPosition());
            }
        };
        observable.subscribe(mSubscriber);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onDownloadFinished(String action, int ret, String describe) {

    }

    @Override
    public void onRefreshing() {

    }

    @Override
    public void onLoading() {

    }

    private void loadingFinsh(List<RetSubScribeList.SubScribeInfo> list, boolean loadSuc) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops a late onNext from touching views after the activity is gone.
        mSubscriber.unsubscribe();
    }

}

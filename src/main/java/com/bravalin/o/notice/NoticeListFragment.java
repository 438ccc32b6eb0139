/*
 * Shows a pull-to-refresh list of notices and serves as the view side of a presenter pairing.
 * Dagger fills the presenter and adapter in onCreate, and ButterKnife binds the views in
 * onCreateView. onViewCreated then registers this fragment with the presenter, wires the list and
 * asks for the first page. The presenter calls back through the NoticeListView methods to render
 * items, swap the loading overlay for the content and set whether pulling up can load more. A
 * tapped item is handed to the presenter, and viewNoticeDetail opens the detail screen by notice
 * id.
 */
package com.bravalin.o.notice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bravalin.o.R;
import com.bravalin.o.adapter.NoticeMVPRecyclerViewAdapter;
import com.bravalin.o.data.RetNotice;
import com.bravalin.o.di.components.NoticeComponet;
import com.bravalin.o.mvp.presenters.NoticeListPresenter;
import com.bravalin.o.mvp.views.NoticeListView;
import com.bravalin.o.utils.ViewUtil;
import com.bravalin.o.views.LoadStateView;
import com.bravalin.o.views.pulltorefresh.PullToRefreshBase;
import com.bravalin.o.views.pulltorefresh.PullToRefreshRecyclerView;

import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

public class NoticeListFragment extends NoticeBaseFragment implements NoticeListView {

  @InjectView(R.id.layout_loading_status)
  LoadStateView loadStateView;
  @InjectView(R.id.listview_pull_to_refresh)
  PullToRefreshRecyclerView pullToRefresh;
  @InjectView(R.id.layout_ui_container)
  RelativeLayout mUiContainer;
  private RecyclerView recyclerView;
  @Inject NoticeListPresenter noticeListPresenter;
  @Inject NoticeMVPRecyclerViewAdapter mAdapter;

  @Override public void onAttach(Context context) {
    super.onAttach(context);
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Injection has to run here, before onViewCreated, because that method dereferences the
    // presenter and adapter fields.
    getComponet(NoticeComponet.class).inject(this);

  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View fragmentView = inflater.inflate(R.layout.fragment_notice_list, container, false);
    ButterKnife.inject(this, fragmentView);
    return fragmentView;
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The view is handed to the presenter before any request so its callbacks have a target.
    // initView also runs before getNoticeList so the adapter is attached when data arrives.
    noticeListPresenter.setNoticeListView(this);
    initData();
    initView();
    initEvent();

    // Only a fresh start triggers the first load; a restored state issues no request here.
    if (savedInstanceState == null) {
      getNoticeList();
    }
  }

  private void initData() {

  }

  private void initView() {
    recyclerView = pullToRefresh.getRefreshableView();

    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

    recyclerView.setAdapter(mAdapter);
  }

  private void initEvent() {
    // Pulling down restarts from the first page through initialize, and pulling up asks for the
    // next page.
    pullToRefresh
        .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {

          @Override
          public void onPullDownToRefresh(
              PullToRefreshBase<RecyclerView> refreshView) {

            noticeListPresenter.initialize();

          }

          @Override
          public void onPullUpToRefresh(
              PullToRefreshBase<RecyclerView> refreshView) {
            noticeListPresenter.loadMore();
          }

        });

    mAdapter.setItemClickListener(new NoticeMVPRecyclerViewAdapter.OnNoticeItemClickListener() {
      @Override
      public void onNoticeItemClicked(RetNotice.NoticeInfo noticeInfo) {
        noticeListPresenter.viewNoticeDetail(noticeInfo);
      }
    });
  }

  private void getNoticeList() {
    noticeListPresenter.initialize();
  }



  @Override public void onDestroyView() {
    super.onDestroyView();
    // The presenter is released before ButterKnife.reset nulls the bound views that its callbacks
    // reach through this fragment.
    noticeListPresenter.destory();
    ButterKnife.reset(this);
  }



  @Override
  public void renderNoticeList(Collection<RetNotice.NoticeInfo> noticeInfoCollection) {
    // The collection is cast to List, so the presenter must pass a List; any other Collection type
    // throws ClassCastException here.
    mAdapter.setList((List<RetNotice.NoticeInfo>) noticeInfoCollection);
  }

  @Override
  public void viewNoticeDetail(RetNotice.NoticeInfo noticeInfo) {
    Intent intent=new Intent(getActivity(),NoticeDetailsActivity.class);
    intent.putExtra("key_id_notice_detail", noticeInfo.getId());
    startActivity(intent);
  }

  @Override
  public void showLoading() {
    loadStateView.loading();
  }

  @Override
  public void hideLoading() {
    // If the overlay is still visible, this is the first load, so the content container replaces
    // it. Otherwise the load came from a pull gesture, and only the refresh indicator is stopped.
    if (loadStateView.getVisibility() == View.VISIBLE) {
      ViewUtil.visiable(mUiContainer);
      ViewUtil.gone(loadStateView);
    } else {
      pullToRefresh.onRefreshComplete();
    }
  }

  @Override
  public void showRetry() {
    loadStateView.loadDataFail();
  }

  @Override
  public void hideRetry() {
  }

  @Override
  public void showError() {
    loadStateView.loadDataFail();
  }

  @Override
  public void hideError() {
  }

  @Override
  public void showUI() {
    if (loadStateView.getVisibility() == View.VISIBLE) {
      ViewUtil.visiable(mUiContainer);
      ViewUtil.gone(loadStateView);
    }
    // Unlike in hideLoading, the refresh indicator is stopped in both cases.
    pullToRefresh.onRefreshComplete();
  }

  @Override
  public void showEmpty() {
    loadStateView.loadEmptyNotice();
  }

  @Override
  public void loadAllList(boolean loadAllList) {
    // true means everything is loaded, so only pull-down remains; false enables both directions so
    // that pull-up can fetch more.
    if (loadAllList) {
      pullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    } else {
      pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
    }
  }

  @Override
  public Context context() {
    // Returns the application context, not the activity. This throws if the fragment is detached,
    // because getActivity() is then null.
    return getActivity().getApplicationContext();
  }
}

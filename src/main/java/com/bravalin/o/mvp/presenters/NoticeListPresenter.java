/*
 * Pages through a notice list for a NoticeListView, using an injected use case whose base element
 * carries the request parameters. initialize loads page 1 and resets the end and empty flags,
 * while loadMore advances the page index; both set that index on the shared element and run the
 * use case with a new subscriber. Each page is merged into one list kept across pages, and the
 * subscriber then tells the view whether the list is empty or fully loaded. setNoticeListView must
 * be called before loading, since loading calls the view at once.
 */
package com.bravalin.o.mvp.presenters;

import com.bravalin.o.data.RetNotice;
import com.bravalin.o.di.PerActivity;
import com.bravalin.o.download.NoticeElement;
import com.bravalin.o.interactor.DefaultSubscriber;
import com.bravalin.o.interactor.UseCase;
import com.bravalin.o.mvp.views.NoticeListView;
import com.bravalin.o.utils.CacheUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

@PerActivity
public class NoticeListPresenter implements Presenter {

    private NoticeListView noticeListView;
    private List<RetNotice.NoticeInfo> mNoticeInfoList;

    private final UseCase getNoticeListUseCase;

    private final NoticeElement mNoticeElement;

    /**
     * loadMore decides whether a page appends or replaces; loadAllList marks that the last page
     * was reached; loadEmpty marks an empty first page.
     */
    private boolean loadMore = false;
    private boolean loadAllList = false;
    private boolean loadEmpty = false;

    /**
     * Pages count from 1; pageSize also goes into the request, and a page shorter than it is taken
     * as the last one.
     */
    private int pageIndex = 1;
    private int pageSize = 20;

    @Inject
    public NoticeListPresenter(@Named("noticeList") UseCase getNoticeListUseCase) {
        this.getNoticeListUseCase = getNoticeListUseCase;
        // The cast requires the "noticeList" use case to carry a NoticeElement; the page size is
        // fixed into its parameters only here.
        this.mNoticeElement = (NoticeElement) getNoticeListUseCase.getBaseElement();
        mNoticeElement.setParams(CacheUtils.getProjectId(), "" + pageSize);
    }

    public void setNoticeListView(NoticeListView noticeListView) {
        this.noticeListView = noticeListView;
    }

    public void initialize() {
        this.loadNoticeList(false);
    }

    public void loadMore() {
        loadMore = true;
        this.loadNoticeList(loadMore);
    }

    private void loadNoticeList(boolean loadMore) {
        this.noticeListView.hideError();
        this.noticeListView.showLoading();
        this.loadMore = loadMore;
        // Example: after initialize and two loadMore calls pageIndex is 3; a failed loadMore is
        // undone in onError so the same page is asked for again.
        if (this.loadMore) {
            pageIndex++;
        } else {
            pageIndex = 1;
            loadAllList = false;
            loadEmpty = false;
        }
        mNoticeElement.setPageIndex(pageIndex);
        this.getNoticeList();
    }

    private void getNoticeList() {
        this.getNoticeListUseCase.excute(new NoticeListSubscriber());
    }


    private void showUsersCollectionInView(List<RetNotice.NoticeInfo> noticeInfos) {
        if (mNoticeInfoList == null) {
            mNoticeInfoList = new ArrayList<RetNotice.NoticeInfo>();
        }
        if (!loadMore) {
            mNoticeInfoList.clear();
        }
        // An empty or null page while loading more marks the end and appends a NoticeInfo(1)
        // entry; on a first load it only sets loadEmpty.
        if (noticeInfos == null || noticeInfos.isEmpty()) {
            if (loadMore) {
                loadAllList = true;
                mNoticeInfoList.add(new RetNotice.NoticeInfo(1));
            } else {
                loadEmpty = true;
            }
        } else {
            // Example with pageSize 20: a page of 7 sets loadAllList and has a NoticeInfo(1)
            // appended to the incoming list itself, so 8 entries are added.
            if (noticeInfos.size() < pageSize) {
                loadAllList = true;
                noticeInfos.add(new RetNotice.NoticeInfo(1));
            }
            mNoticeInfoList.addAll(noticeInfos);
        }
        // The same accumulated list instance is passed to the view on every page.
        this.noticeListView.renderNoticeList(mNoticeInfoList);
    }

    public void viewNoticeDetail(RetNotice.NoticeInfo noticeInfo) {
        this.noticeListView.viewNoticeDetail(noticeInfo);
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destory() {
        // After this the view reference is null, so setNoticeListView must be called again before
        // any further load.
        this.getNoticeListUseCase.unSubscribe();
        this.noticeListView = null;
    }

    private final class NoticeListSubscriber extends DefaultSubscriber<List<RetNotice.NoticeInfo>> {

        @Override
        public void onCompleted() {
            // loadEmpty can only be set by an empty first page; then showEmpty replaces the normal
            // hideLoading, showUI and end-of-list calls.
            if (loadEmpty) {
                NoticeListPresenter.this.noticeListView.showEmpty();
            }else{
                NoticeListPresenter.this.noticeListView.hideLoading();
                NoticeListPresenter.this.noticeListView.showUI();
                NoticeListPresenter.this.noticeListView.loadAllList(loadAllList);
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // Reverses the increment made by loadMore so the page index stays at the last page
            // that actually loaded.
            if (loadMore) {
                NoticeListPresenter.this.pageIndex--;
            }
            NoticeListPresenter.this.noticeListView.hideLoading();
            NoticeListPresenter.this.noticeListView.showError();
        }

        @Override
        public void onNext(List<RetNotice.NoticeInfo> noticeInfos) {
            super.onNext(noticeInfos);
            // onNext runs before onCompleted, so the flags read in onCompleted are the ones set
            // while merging this page.
            NoticeListPresenter.this.showUsersCollectionInView(noticeInfos);
        }
    }

}

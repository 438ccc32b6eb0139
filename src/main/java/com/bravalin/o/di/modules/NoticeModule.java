/*
 * Provides the notice feature's per-activity objects: the list adapter bound to the activity, the
 * GetNoticeList use case under the name noticeList, and request elements for the list call and the
 * details call.
 */
package com.bravalin.o.di.modules;

import android.app.Activity;

import com.bravalin.o.adapter.NoticeMVPRecyclerViewAdapter;
import com.bravalin.o.data.RetNotice;
import com.bravalin.o.di.PerActivity;
import com.bravalin.o.download.NoticeDetailsElement;
import com.bravalin.o.download.NoticeElement;
import com.bravalin.o.interactor.GetNoticeList;
import com.bravalin.o.interactor.UseCase;
import com.bravalin.o.utils.CacheUtils;

import dagger.Provides;

import javax.inject.Named;

@dagger.Module
public class NoticeModule {
    /**
     * Only the one-argument constructor sets this. provideNoticeDetailsElement reads its id, so
     * that provider needs the module built with a NoticeInfo.
     */
    private RetNotice.NoticeInfo noticeInfo;

    public NoticeModule() {
    }

    public NoticeModule(RetNotice.NoticeInfo noticeInfo) {
        this.noticeInfo = noticeInfo;
    }

    //公告列表适配器
    @PerActivity
    @Provides
    NoticeMVPRecyclerViewAdapter provideNoticeMVPRecyclerViewAdapter(Activity activity) {
        return new NoticeMVPRecyclerViewAdapter(activity);
    }

    @PerActivity
    @Provides
    @Named("noticeList")
    UseCase provideGetNoticeListUseCase(GetNoticeList getNoticeList) {
        return getNoticeList;
    }

    @PerActivity
    @Provides
    NoticeElement provideNoticeElment() {
        NoticeElement noticeElement = new NoticeElement();
        // The list request starts at page index 1 and carries the cached project id.
        noticeElement.setPageIndex(1);
        noticeElement.setParams(CacheUtils.getProjectId(), "20");
        return noticeElement;
    }

    @PerActivity
    @Provides
    NoticeDetailsElement provideNoticeDetailsElement() {
        NoticeDetailsElement noticeDetailsElement = new NoticeDetailsElement();
        noticeDetailsElement.setParams(noticeInfo.getId());
        return noticeDetailsElement;
    }
}

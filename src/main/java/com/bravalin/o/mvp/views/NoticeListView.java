package com.bravalin.o.mvp.views;

import com.bravalin.o.data.RetNotice;

import java.util.Collection;

/**
 * Adds list rendering and detail navigation for notices on top of the load states.
 */
public interface NoticeListView extends LoadDataView {
    /**
     * Render a notice list in the UI.
     *
     * @param NoticeInfoCollection The collection of {@link RetNotice.NoticeInfo} that will be shown.
     */
    void renderNoticeList(Collection<RetNotice.NoticeInfo> NoticeInfoCollection);

    /**
     * View a {@link RetNotice.NoticeInfo} details.
     *
     * @param noticeInfo The notice that will be shown.
     */
    void viewNoticeDetail(RetNotice.NoticeInfo noticeInfo);
}

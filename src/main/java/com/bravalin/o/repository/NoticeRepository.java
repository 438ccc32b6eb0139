/*
 * Declares the notice repository contract: callers get a notice list for a request element, or one
 * notice's details, as RxJava Observables.
 */
package com.bravalin.o.repository;

import com.bravalin.o.data.RetNotice;
import com.bravalin.o.data.RetNoticeDetails;
import com.bravalin.o.download.NoticeElement;

import java.util.List;

import rx.Observable;

/**
 * 通知公告接口类
 */
public interface NoticeRepository {
    Observable<List<RetNotice.NoticeInfo>> getNoticeList(NoticeElement noticeElement);
    Observable<RetNoticeDetails.NoticeDetailsInfo> getNoticeDetail(RetNotice.NoticeInfo noticeInfo);
}

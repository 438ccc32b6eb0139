/*
 * Defines the data source contract the repository reads from: a notice list for a request element,
 * and a notice's details, both as Observables.
 */
package com.bravalin.o.repository.datasource;

import com.bravalin.o.data.RetNotice;
import com.bravalin.o.data.RetNoticeDetails;
import com.bravalin.o.download.NoticeElement;

import java.util.List;

import rx.Observable;

/**
 * 数据源接口类
 */
public interface NoticeDataStore {
    Observable<List<RetNotice.NoticeInfo>> userEntityList(NoticeElement noticeElement);

    Observable<RetNoticeDetails.NoticeDetailsInfo> userEntityDetails(RetNotice.NoticeInfo noticeInfo);
}

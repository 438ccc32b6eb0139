/*
 * Implements the notice repository as a singleton that passes requests to a data store built by
 * the injected factory. For the list, each call asks the factory for a cloud data store and
 * returns that store's Observable unchanged.
 */
package com.bravalin.o.repository;

import com.bravalin.o.data.RetNotice;
import com.bravalin.o.data.RetNoticeDetails;
import com.bravalin.o.download.NoticeElement;
import com.bravalin.o.repository.datasource.NoticeDataStore;
import com.bravalin.o.repository.datasource.NoticeDataStoreFactory;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;

@Singleton
public class NoticeRepositoryImp implements NoticeRepository {

    private final NoticeDataStoreFactory mNoticeDataStoreFactory;

    @Inject
    public NoticeRepositoryImp(NoticeDataStoreFactory factory){
        mNoticeDataStoreFactory = factory;
    }
    @Override
    public Observable<List<RetNotice.NoticeInfo>> getNoticeList(NoticeElement noticeElement) {
        // A new store, and with it a new API object, is built on every call; nothing is cached
        // between calls.
        final NoticeDataStore noticeDataStore = mNoticeDataStoreFactory.creatCloudDataStore();
        return noticeDataStore.userEntityList(noticeElement);
    }
    @Override
    public Observable<RetNoticeDetails.NoticeDetailsInfo> getNoticeDetail(RetNotice.NoticeInfo noticeInfo){
        return null;
    }
}

/*
 * Serves notice data from the network by forwarding each request to the CommunityAPI given at
 * construction. The list call hands the request element straight to the API and returns its
 * Observable. The details call returns the API's detail Observable.
 */
package com.bravalin.o.repository.datasource;

import com.bravalin.o.data.RetNotice;
import com.bravalin.o.data.RetNoticeDetails;
import com.bravalin.o.download.NoticeElement;
import com.bravalin.o.net.CommunityAPI;

import java.util.List;

import rx.Observable;

public class CloudNoticeDataStore implements NoticeDataStore {

    private final CommunityAPI mCommunityAPI;
    public CloudNoticeDataStore(CommunityAPI communityAPI){
        this.mCommunityAPI = communityAPI;
    }
    @Override
    public Observable<List<RetNotice.NoticeInfo>> userEntityList(NoticeElement noticeElement) {
        return mCommunityAPI.getNoticeList(noticeElement);
    }

    @Override
    public Observable<RetNoticeDetails.NoticeDetailsInfo> userEntityDetails(RetNotice.NoticeInfo noticeInfo) {
        return mCommunityAPI.getNoticeDetail();
    }
}

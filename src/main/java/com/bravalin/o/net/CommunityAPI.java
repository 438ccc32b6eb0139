package com.bravalin.o.net;

import com.bravalin.o.data.RetNotice;
import com.bravalin.o.data.RetNoticeDetails;
import com.bravalin.o.download.NoticeElement;
import com.bravalin.o.utils.ConfigUtils;

import java.util.List;

import rx.Observable;

public interface CommunityAPI {

    /**
     * Every URL here is built from the notice server base in ConfigUtils.
     */
    String API_BASE_URL = ConfigUtils.SERVER_NOTICE;

    String API_URL_GET_USER_LIST = API_BASE_URL + "/prm/announcement/list";
    /**
     * Detail URLs are formed as this prefix plus an id plus ".json". For example, id 5 gives base
     * + "user_5.json".
     */
    String API_URL_GET_USER_DETAILS = API_BASE_URL + "user_";

    /**
     * Get an observable for the list request.
     *
     * @return An observable with the events for the list request.
     */
    Observable<List<RetNotice.NoticeInfo>> getNoticeList(NoticeElement noticeElement);

    /**
     * Get an observable for the details request.
     *
     * @return An observable with the events for the details request.
     */
    Observable<RetNoticeDetails.NoticeDetailsInfo> getNoticeDetail();
}

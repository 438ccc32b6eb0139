/*
 * Creates notice data stores for the repository. Every store it makes, by either method, is
 * network-backed. It keeps the injected Context and Gson. Each creatCloudDataStore call combines
 * them with a new JSON mapper into a new CommunityApiImpl, wrapped in a CloudNoticeDataStore.
 */
package com.bravalin.o.repository.datasource;

import android.content.Context;

import com.google.gson.Gson;
import com.bravalin.o.data.RetNotice;
import com.bravalin.o.json.NoticeJsonMapper;
import com.bravalin.o.net.CommunityAPI;
import com.bravalin.o.net.CommunityApiImpl;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * 数据源工厂类：
 * 创建不同的数据源
 */
@Singleton
public class NoticeDataStoreFactory {
    private final Context mContext;
    private final Gson mGson;

    @Inject
    public NoticeDataStoreFactory(Context context, Gson gson) {
        // A null Context is rejected with IllegalArgumentException at construction; Gson is stored
        // as given.
        if (context == null) {
            throw  new IllegalArgumentException("Constructor parameters cannot be null!!!");
        }
        this.mContext = context;
        this.mGson = gson;
    }

    /**
     *
     * @param notice_no 通知公告信息
     * @return 网络服务数据源
     */
    public NoticeDataStore creat(RetNotice.NoticeInfo notice_no){

        NoticeDataStore noticeDataStore;
        // The notice argument plays no part in the choice, so the result is the same as calling
        // creatCloudDataStore directly.
        noticeDataStore = creatCloudDataStore();
        return noticeDataStore;
    }
    /**
     *  网络服务数据源
     * @return DataStore
     */
    public NoticeDataStore creatCloudDataStore(){
        final NoticeJsonMapper noticeJsonMapper = new NoticeJsonMapper();
        final CommunityAPI communityAPI = new CommunityApiImpl(mContext, mGson, noticeJsonMapper);
        return new CloudNoticeDataStore(communityAPI);
    }
}

/*
 * Turns notice JSON strings into notice entities with Gson: one method parses a JSON array into a
 * list of notice info items, the other parses a single object into notice detail info. Both use
 * the one Gson instance built in the injectable constructor, and both print a syntax error's trace
 * and then rethrow it.
 */
package com.bravalin.o.json;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.bravalin.o.data.RetNotice;
import com.bravalin.o.data.RetNoticeDetails;

import java.lang.reflect.Type;
import java.util.List;

import javax.inject.Inject;

/**
 * 物业通知Entity Json 转换器
 */
public class NoticeJsonMapper {

    private final Gson mGson;

    @Inject
    public NoticeJsonMapper(){
        mGson = new Gson();
    }

    /**
     * 物业通知列表 json 转 Entity
     */
    public List<RetNotice.NoticeInfo> transformNoticeEntityCollection(String noticeListJsonResponse) throws JsonSyntaxException {

        try {
            // The anonymous TypeToken subclass keeps the List element type, which erasure would
            // otherwise lose, so Gson builds NoticeInfo items and not plain maps.
            Type listOfNoticeEntityType = new TypeToken<List<RetNotice.NoticeInfo>>() {}.getType();
            return mGson.fromJson(noticeListJsonResponse, listOfNoticeEntityType);
        }catch (JsonSyntaxException jsonSyntaxException) {
            jsonSyntaxException.printStackTrace();
            // Rethrowing after printing lets callers still see and handle malformed JSON.
            throw jsonSyntaxException;
        }

    }

    /**
     * 物业通知详情 json 转 NoticeDetails
     */
    public RetNoticeDetails.NoticeDetailsInfo transformNoticeDetailEntity(String noticeDetailJspmResponse)
    {
        try {
            Type noticeDetailEntityType = new TypeToken<RetNoticeDetails.NoticeDetailsInfo>() {}.getType();
            return mGson.fromJson(noticeDetailJspmResponse, noticeDetailEntityType);
        }catch (JsonSyntaxException jsonSyntaxException) {
            jsonSyntaxException.printStackTrace();
            throw jsonSyntaxException;
        }
    }
}

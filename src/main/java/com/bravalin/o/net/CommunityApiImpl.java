/*
 * Fetches the notice list over the network on subscription and emits it as one parsed list.
 * getNoticeList wraps subscribeNoticeList in an Observable, so each subscription checks
 * connectivity, sends the element's request synchronously and reads the response's "code" field.
 * Only a "000" code leads to onNext with the mapped "data" field followed by onCompleted; every
 * other path ends in onError with a NetworkConnectionException.
 */
package com.bravalin.o.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.bravalin.o.data.RetNotice;
import com.bravalin.o.data.RetNoticeDetails;
import com.bravalin.o.download.NoticeElement;
import com.bravalin.o.json.NoticeJsonMapper;
import com.bravalin.o.net.exception.NetworkConnectionException;

import java.net.MalformedURLException;
import java.util.List;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class CommunityApiImpl implements CommunityAPI {

    private final Context mContext;
    private final NoticeJsonMapper mNoticeJsonMapper;
    private final Gson mGson;

    public CommunityApiImpl(Context context, Gson gson, NoticeJsonMapper noticeJsonMapper) {
        // gson is not checked, so mGson may be null.
        if (context == null || noticeJsonMapper == null) {
            throw new IllegalArgumentException("The constructor parameters cannot be null!!!");
        }
        this.mContext = context;
        this.mNoticeJsonMapper = noticeJsonMapper;
        this.mGson = gson;
    }

    @Override
    public Observable<List<RetNotice.NoticeInfo>> getNoticeList(final NoticeElement noticeElement) {
        // No work happens until subscription, and since the request is synchronous it runs on the
        // thread the subscription happens on.
        return Observable.create(new Observable.OnSubscribe<List<RetNotice.NoticeInfo>>() {
            @Override
            public void call(Subscriber<? super List<RetNotice.NoticeInfo>> subscriber) {
                subscribeNoticeList(noticeElement, subscriber);
            }
        });
    }

    void subscribeNoticeList(NoticeElement noticeElement, Subscriber subscriber) {
        if (isThereInternetConnection()) {
            try {
                String responseNoticeEntities = getNoticeEntitiesFromApi(noticeElement);
                // A null or empty response body is reported as an error with no message.
                if (TextUtils.isEmpty(responseNoticeEntities)) {
                    subscriber.onError(new NetworkConnectionException());
                } else {
                    JSONObject ret = new JSONObject(responseNoticeEntities);
                    String code = ret.optString("code");
                    // Example: a body of {"code":"10000"} ends in an error carrying the whole raw
                    // response text; a missing code errors the same way.
                    if (TextUtils.isEmpty(code) || !"000".equals(code)) {
                        subscriber.onError(new NetworkConnectionException(responseNoticeEntities));
                    } else {
                        // optString yields an empty string when "data" is absent, and that is
                        // passed to the mapper as is.
                        String data = ret.optString("data");
                        subscriber.onNext(mNoticeJsonMapper.transformNoticeEntityCollection(data));
                        subscriber.onCompleted();
                    }
                }
            } catch (Exception e) {
                subscriber.onError(new NetworkConnectionException(e));
                e.printStackTrace();
            }
        } else {
            subscriber.onError(new NetworkConnectionException());
        }
    }

    @Override
    public Observable<RetNoticeDetails.NoticeDetailsInfo> getNoticeDetail() {
        return null;
    }

    /**
     * API call to the web service and return the notice list response.
     *
     * @throws MalformedURLException
     */
    private String getNoticeEntitiesFromApi(NoticeElement noticeElement) throws MalformedURLException {
        // Sends the element's body with requestPostSyncCall to the element's URL and returns the
        // response text.
        return ApiConnection.createGET(noticeElement.getUrl()).requestPostSyncCall(noticeElement.getBody());
    }

    /**
     * API call to the web service and return the details response.
     *
     * @param userId userId
     * @throws MalformedURLException
     */
    private String getNoticeDetailsFromApi(int userId) throws MalformedURLException {
        // Example: userId 5 gives API_URL_GET_USER_DETAILS followed by "5.json", which is then
        // fetched with a synchronous GET.
        String apiUrl = API_URL_GET_USER_DETAILS + userId + ".json";
        return ApiConnection.createGET(apiUrl).requestGetSyncCall();
    }


    private boolean isThereInternetConnection() {
        boolean isConnected;
        ConnectivityManager connectivityManager =
                (ConnectivityManager) this.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // isConnectedOrConnecting also counts a network that is still connecting, so a request may
        // be attempted before the link is fully up.
        isConnected = (networkInfo != null && networkInfo.isConnectedOrConnecting());
        return isConnected;
    }

}

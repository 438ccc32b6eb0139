/*
 * Pulls a JSON object out of a string that may wrap it in other text, maps it with Gson onto
 * HtmlShareInfo, and keeps the result for later queries. The name field decides which kind of
 * share the data describes, and the getters expose the remaining fields. They return an empty
 * string when nothing has been parsed.
 */
package com.bravalin.o.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/*
    HTML分享工具
 */
public class HtmlShareUtil {
    private static final String TAG = "HtmlShareUtil";
    private HtmlShareInfo mInfo;

    public void parseData(String data){
        // Cleared first so that any early return or parse failure leaves no stale info from a
        // previous call.
        mInfo = null;
        if ((data == null) || (data.equals(""))){
            return;
        }
        // Takes everything from the first { to the last }. For share({"name":"news-share"}), the
        // json becomes {"name":"news-share"}.
        int start = data.indexOf('{');
        int end = data.lastIndexOf('}');
        if ((start == -1)||(end == -1)){
            return;
        }
        String json = data.substring(start,end + 1);
        if ((json == null) || (json.equals(""))){
            return;
        }
        LogUtils.i(TAG,"json:" + json);
        Gson gson = new Gson();
        try {
            // Keys missing from the JSON stay null, so getters can return null after a successful
            // parse. JsonSyntaxException extends JsonParseException and is caught here too.
            mInfo = gson.fromJson(json,HtmlShareInfo.class);
        } catch (JsonParseException e) {
            mInfo = null;
            return;
        }
        if (mInfo != null){
            mInfo.print();
        }
    }

    /**
     * The name comparison is exact and case-sensitive.
     */
    public boolean isNoticeShare(){
        return (mInfo != null) && ("notice-share".equals(mInfo.getName()));
    }

    public boolean isNewsShare(){
        return (mInfo != null) && ("news-share".equals(mInfo.getName()));
    }

    public String getHead(){
        return mInfo == null ? "" : mInfo.getHead();
    }

    public String getTitle(){
        return mInfo == null ? "" : mInfo.getTitle();
    }

    public String getAddress(){
        return mInfo == null ? "" : mInfo.getAddress();
    }

    public String getImgId(){
        return mInfo == null ? "" : mInfo.getImgId();
    }

    public String getUrl(){
        return mInfo == null ? "" : mInfo.getUrl();
    }

    public static class HtmlShareInfo {
        private String name;
        private String head;
        private String title;
        private String address;
        private String imgId;
        private String url;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHead() {
            return head;
        }

        public void setHead(String head) {
            this.head = head;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getImgId() {
            return imgId;
        }

        public void setImgId(String imgId) {
            this.imgId = imgId;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void print(){
            LogUtils.d(TAG,"info:name=" + name);
            LogUtils.d(TAG,"    :head=" + head);
            LogUtils.d(TAG,"    :title=" + title);
            LogUtils.d(TAG,"    :address=" + address);
            LogUtils.d(TAG,"    :imgId=" + imgId);
            LogUtils.d(TAG,"    :url=" + url);
        }
    }
}

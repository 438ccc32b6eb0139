/*
 * Parses a JSON jump descriptor into an HtmlJumpInfo held by the instance, then answers questions
 * about it. The is-checks compare the parsed type or jump field with fixed strings, and the
 * getters return parsed fields. parseJumpData must run first: until then every check returns false
 * and every getter returns an empty string. Each parse replaces the held info.
 * JumpProductCategoryInfo separately splits a comma-separated pair into two codes and is
 * Serializable.
 */
package com.bravalin.o.utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/*
    HTML跳转工具
 */
public class HtmlJumpUtil {
    private static final String TAG = "HtmlJumpUtil";
    public static final String KEY_JUMP_INFO = "key_jump_product_category_info";
    /**
     * Null until the first parseJumpData call, which is why every query tests it before reading
     * fields.
     */
    private HtmlJumpInfo mInfo;

    public void parseJumpData(String data){
        try {
            // The info is created before the JSON is parsed. Malformed input therefore leaves a
            // non-null info whose fields are all null: getters return null instead of "", and
            // every check returns false.
            mInfo = new HtmlJumpInfo();
            JSONObject obj = new JSONObject(data);
            // optString returns an empty string for a missing key, so an absent field reads as ""
            // rather than null.
            mInfo.setUrl(obj.optString("url"));
            mInfo.setType(obj.optString("type"));
            mInfo.setId(obj.optString("id"));
            mInfo.setPayState(obj.optString("payState"));
            mInfo.setStatus(obj.optString("status"));
            mInfo.setJump(obj.optString("jump"));
            mInfo.setPara(obj.optString("para"));
            mInfo.print();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Type checks are exact and case-sensitive. A missing type parses to "" and matches none of
     * them.
     */
    public boolean isVisitor(){
        return (mInfo != null) && ("gotoVistor".equals(mInfo.getType()));
    }

    public boolean isRepair(){
        return (mInfo != null) && ("gotoRepair".equals(mInfo.getType()));
    }

    public boolean isVisitorDetail(){
        return (mInfo != null) && ("gotoVisitorDetail".equals(mInfo.getType()));
    }

    public boolean isOrderDetail(){
        return (mInfo != null) && ("gotoOrderDetail".equals(mInfo.getType()));
    }

    public boolean isRepairDetail(){
        return (mInfo != null) && ("gotoRepairDetail".equals(mInfo.getType()));
    }

    public boolean isComplaint(){
        return (mInfo != null) && ("gotoComplaint".equals(mInfo.getType()));
    }

    public boolean isComplaintAll(){
        return (mInfo != null) && ("gotoComplaintAll".equals(mInfo.getType()));
    }

    public boolean isOpenDoor(){
        return (mInfo != null) && ("gotoOpenDoor".equals(mInfo.getType()));
    }

    public String getUrl() {
        return mInfo == null ? "" : mInfo.getUrl();
    }

    public String getId(){
        return mInfo == null ? "" : mInfo.getId();
    }

    public String getPayState(){
        return mInfo == null ? "" : mInfo.getPayState();
    }

    public String getStatus(){
        return mInfo == null ? "" : mInfo.getStatus();
    }

    public String getPara(){
        return mInfo == null ? "" : mInfo.getPara();
    }

    /**
     * Counts as HTML only when jump is exactly the string 0. Any other value, including empty,
     * returns false.
     */
    public boolean isHtml(){
        return (mInfo != null) && ("0".equals(mInfo.getJump()));
    }

    /**
     * Shared check for the Fun codes below. Like the explicit checks above, it returns false while
     * no info is parsed.
     */
    private boolean isMatch(String type){
        return (mInfo != null) && (type != null) && (type.equals(mInfo.getType()));
    }

    public boolean isCompanyNews(){
        return isMatch("Fun001");
    }

    public boolean isBuildingNews(){
        return isMatch("Fun002");
    }

    public boolean isOfficeCircle(){
        return isMatch("Fun003");
    }

    public boolean isProduct(){
        return isMatch("Fun004");
    }

    public boolean isProductCategory(){
        return isMatch("Fun005");
    }

    public boolean isGroupon(){
        return isMatch("Fun006");
    }

    /**
     * Plain holder for the seven parsed fields. print logs them under the outer class's TAG, which
     * the static nested class can reach.
     */
    public static class HtmlJumpInfo{
        private String url;
        private String type;
        private String id;
        private String payState;
        private String status;
        private String jump;
        private String para;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPayState() {
            return payState;
        }

        public void setPayState(String payState) {
            this.payState = payState;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getJump() {
            return jump;
        }

        public void setJump(String jump) {
            this.jump = jump;
        }

        public String getPara() {
            return para;
        }

        public void setPara(String para) {
            this.para = para;
        }

        public void print(){
            LogUtils.d(TAG,"info:url=" + url);
            LogUtils.d(TAG,"    :type=" + type);
            LogUtils.d(TAG,"    :id=" + id);
            LogUtils.d(TAG,"    :payState=" + payState);
            LogUtils.d(TAG,"    :status=" + status);
            LogUtils.d(TAG,"    :jump=" + jump);
            LogUtils.d(TAG,"    :para=" + para);
        }
    }

    public static class JumpProductCategoryInfo implements Serializable {
        private String busCode;
        private String classifyCode;

        public String getBusCode() {
            return busCode;
        }

        public void setBusCode(String busCode) {
            this.busCode = busCode;
        }

        public String getClassifyCode() {
            return classifyCode;
        }

        public void setClassifyCode(String classifyCode) {
            this.classifyCode = classifyCode;
        }

        /**
         * Resets both codes first, so a short input never keeps earlier values. Only the first two
         * comma parts are used: "A,B,C" gives busCode A and classifyCode B. "A" or "A," leaves
         * both empty, because String.split drops trailing empty strings.
         */
        public void parseData(String data){
            this.busCode = "";
            this.classifyCode = "";
            if ((data == null) || (data.equals(""))){
                return;
            }
            String[] result = data.split(",");
            if ((result != null) && (result.length > 1)){
                this.busCode = result[0];
                this.classifyCode = result[1];
            }
        }

        /**
         * True only when both codes are non-null and non-empty. For example ",B" yields an empty
         * busCode and fails.
         */
        public boolean isValid(){
            return (busCode != null)  && (!(busCode.equals(""))) &&
                    (classifyCode != null) && (!(classifyCode.equals("")));
        }

        public void print(){
            LogUtils.d(TAG,"info:busCode=" + busCode);
            LogUtils.d(TAG,"    :classifyCode=" + classifyCode);
        }
    }
}

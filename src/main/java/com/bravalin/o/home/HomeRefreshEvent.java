/*
 * Carries one refresh or UI signal for the home screens: a string type taken from the TYPE_
 * constants, plus whichever payload fields that type needs. A sender picks one of three
 * constructors: string data with a type, the same with a parent business id, or a type with a spec
 * position and buy number. It may fill the rest through setters. A receiver tests the type with
 * the is...() predicates, each an equals check of eventType against one constant, and then reads
 * the payload. Fields not set by the chosen constructor or a setter keep their defaults: null for
 * strings and the list, 0 for ints.
 */
package com.bravalin.o.home;

import android.text.TextUtils;

import com.bravalin.o.data.WelfareBean;

import java.util.List;

public class HomeRefreshEvent {

    /**
     * Receivers match types only by string equality in the is...() predicates, so each constant
     * must keep a value distinct from every other one here.
     */
    public static final String TYPE_FOOD_TROLLEY_REFRESH = "type_food_trolley_refresh";//刷新美食购物车
    public static final String TYPE_FRAGMENT_FOOD_HOME_PROJECT_REFRESH = "type_fragment_home_food_project_refresh";
    public static final String TYPE_FRAGMENT_PASSCODE_PROJEC_PICTURE_REFRESH = "type_fragment_pass_code_project_picture_refresh";
    public static final String TYPE_ACTIVITY_GET_PROJECT_PICTURE = "type_activity_get_project_picture";
    public static final String TYPE_CHANGE_FOOD_LIST_VIEW = "type_change_food_list_view";
    public static final String TYPE_REFRESH_HOME_FOOD_NETWORK_CONNECTED = "type_refresh_home_food_network_connected";
    public static final String TYPE_REFRESH_FOOD_LIST_NETWORK_CONNECTED = "type_refresh_food_list_network_connected";
    public static final String TYPE_GET_NEWS_NOTIFICATION = "type_get_news_notification";
    public static final String TYPE_FRAGMENT_REFRESH_HOME_NEWS = "type_fragment_refresh_home_news";
    public static final String TYPE_OPERATE_PRODUCT_IN_DETAIL = "type_operate_product_in_detail";
    public static final String TYPE_DISMISS_FRAGMENT_IN_DETAIL = "type_dismiss_fragment_in_detail";
    public static final String TYPE_OPERATE_PRODUCT_IN_WEB_DETAIL = "type_operate_product_in_web_detail";
    public static final String TYPE_DISMISS_FRAGMENT_IN_WEB_DETAIL = "type_dismiss_fragment_in_web_detail";
    public static final String TYPE_REFRESH_CRAZY_BUY_REMIND = "type_refresh_crazy_buy_remind";
    public static final String TYPE_BOOK_BATH_ROOM_SUCCESS = "type_book_bath_room_success";
    public static final String TYPE_GET_PROJECT_SUCCESS = "type_get_project_success";
    public static final String TYPE_NETWORK_CONNECTED_AND_LOGIN_SUCCESS = "type_network_connected_and_login_success";
    public static final String TYPE_REFRESH_GOOD_WELFARE_WEB = "type_refresh_good_welfare_web";
    public static final String TYPE_RETURN_HOME = "type_return_home";
    public static final String TYPE_SCROLL_TO_NEWS_FRAGMENT = "type_scroll_to_news_fragment";
    public static final String TYPE_REFRESH_GOOD_WELFARE_TOP_FRAGMENT = "type_refresh_good_welfare_top_fragment";
    public static final String TYPE_REFRESH_CRAZY_BUY_PRODUCT_CAN_BUY_STATUS = "type_refresh_crazy_buy_product_can_buy_status";
    public static final String TYPE_GET_LATEST_STATUS = "type_get_latest_status";
    public static final String TYPE_REFRESH_LATEST_STATUS = "type_refresh_latest_status";
    public static final String TYPE_REFRESH_STATUES = "type_refresh_statues";
    public static final String TYPE_RESET_SMART_TABLAYOUT = "type_reset_smart_tablayout";
    /**
     * Remind flag and minute are set only through setters; getRemindMinute turns null or empty
     * into an empty string, while getRemindFlag returns the raw value, null included.
     */
    private String remindFlag;
    private String remindMinute;
    private String messageBookSuccess;
    private String eventType;
    private int specPosition;//规格
    private String parentBusinessId;
    private int buyNumber;//抢购数量
    private int goodWelfarePosition;
    private int productCanBuyStatu;//抢购商品可购买状态
    private List<WelfareBean> mWelfareBeanList;//福利商品列表

    /**
     * Leaves parentBusinessId null, so isParentBusiness returns false for any argument on such an
     * event unless setParentBusinessId is called later.
     */
    public HomeRefreshEvent(String eventData, String eventType) {
        this.eventData = eventData;
        this.eventType = eventType;
    }

    public HomeRefreshEvent(String eventData, String eventType,String parentBusinessId) {
        this.eventData = eventData;
        this.eventType = eventType;
        this.parentBusinessId = parentBusinessId;
    }

    /**
     * 刷新购物车数量
     *
     * @param eventType
     * @param specPosition
     */
    public HomeRefreshEvent(String eventType, int specPosition, int buyNumber) {
        // Only constructor that sets specPosition and buyNumber, and neither has a setter;
        // eventData stays null here unless setEventData is called.
        this.specPosition = specPosition;
        this.buyNumber = buyNumber;
        this.eventType = eventType;
    }

    /**
     * Public as well as reachable through the accessors; getEventData may rewrite it, so a direct
     * read before that getter runs can still see "0" where the getter would give an empty string.
     */
    public String eventData;

    /**
     * True only when both ids are non-empty and equal: stored "12" with argument "12" gives true,
     * "12" against "13" gives false, and a stored null or "" gives false even against "".
     */
    public boolean isParentBusiness(String parentBusiness){
        return !TextUtils.isEmpty(parentBusinessId) && !TextUtils.isEmpty(parentBusiness) && parentBusinessId.equals(parentBusiness);
    }

    public String getParentBusinessId() {
        return parentBusinessId;
    }

    public void setParentBusinessId(String parentBusinessId) {
        this.parentBusinessId = parentBusinessId;
    }

    /**
     * Rewrites the field itself: a stored "0" becomes "" on the first call and stays "" for direct
     * reads afterwards. eventData must be non-null here because equals is called on it, so events
     * built with the int constructor need setEventData before this getter is used.
     */
    public String getEventData() {
        if (eventData.equals("0")) {
            eventData = "";
        }
        return eventData;
    }

    public void setEventData(String eventData) {
        this.eventData = eventData;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public int getSpecPosition() {
        return specPosition;
    }

    public int getBuyNumber() {
        return buyNumber;
    }

    public String getRemindFlag() {
        return remindFlag;
    }

    public void setRemindFlag(String remindFlag) {
        this.remindFlag = remindFlag;
    }

    public void setRemindMinute(String remindMinute) {
        this.remindMinute = remindMinute;
    }

    /**
     * Maps both null and "" to "", so callers never receive null from this getter.
     */
    public String getRemindMinute() {
        return TextUtils.isEmpty(remindMinute) ? "" : remindMinute;
    }

    public void setGoodWelfarePosition(int goodWelfarePosition) {
        this.goodWelfarePosition = goodWelfarePosition;
    }

    /**
     * Keeps the caller's list reference as it is, so later changes to that list show through
     * getWelfareBeanList.
     */
    public void setWelfareBeanList(List<WelfareBean> welfareBeanList) {
        mWelfareBeanList = welfareBeanList;
    }

    public int getGoodWelfarePosition() {
        return goodWelfarePosition;
    }

    public List<WelfareBean> getWelfareBeanList() {
        return mWelfareBeanList;
    }

    public int getProductCanBuyStatu() {
        return productCanBuyStatu;
    }

    public void setProductCanBuyStatu(int productCanBuyStatu) {
        this.productCanBuyStatu = productCanBuyStatu;
    }

    /**
     * Each predicate from here on calls eventType.equals, so an event whose type was passed or set
     * as null throws NullPointerException here instead of returning false.
     */
    public boolean isTrolleyRefresh() {
        return eventType.equals(TYPE_FOOD_TROLLEY_REFRESH);
    }

    public boolean isHomeFoodRefresh() {
        return eventType.equals(TYPE_FRAGMENT_FOOD_HOME_PROJECT_REFRESH);
    }

    public boolean isPasscodeBackgroundRefresh() {
        return eventType.equals(TYPE_FRAGMENT_PASSCODE_PROJEC_PICTURE_REFRESH);
    }

    public boolean isGetProjectPicture() {
        return eventType.equals(TYPE_ACTIVITY_GET_PROJECT_PICTURE);
    }

    public boolean isChangeFoodViewType() {
        return eventType.equals(TYPE_CHANGE_FOOD_LIST_VIEW);
    }

    public boolean isRefreshHomeFoodNetworConnectEvent() {
        return eventType.equals(TYPE_REFRESH_HOME_FOOD_NETWORK_CONNECTED);
    }

    public boolean isRefreshFoodListNetworConnectEvent() {
        return eventType.equals(TYPE_REFRESH_FOOD_LIST_NETWORK_CONNECTED);
    }

    public boolean isHomeNewsNoticification() {
        return eventType.equals(TYPE_GET_NEWS_NOTIFICATION);
    }

    public boolean isGetLatestHomeNews() {
        return eventType.equals(TYPE_FRAGMENT_REFRESH_HOME_NEWS);
    }

    public boolean isOperateProductInDetailEvent() {
        return eventType.equals(TYPE_OPERATE_PRODUCT_IN_DETAIL);
    }

    public boolean isOperateProductInWebDetailEvent() {
        return eventType.equals(TYPE_OPERATE_PRODUCT_IN_WEB_DETAIL);
    }

    public boolean isDismissFragmentInDetailEvent() {
        return eventType.equals(TYPE_DISMISS_FRAGMENT_IN_DETAIL);
    }

    public boolean isDismissFragmentInWebDetailEvent() {
        return eventType.equals(TYPE_DISMISS_FRAGMENT_IN_WEB_DETAIL);
    }

    public boolean isRefreshRemindFlag() {
        return eventType.equals(TYPE_REFRESH_CRAZY_BUY_REMIND);
    }

    public void setMessageBookSuccess(String messageBookSuccess) {
        this.messageBookSuccess = messageBookSuccess;
    }

    public String getMessageBookSuccess() {
        return messageBookSuccess;
    }

    public boolean isBookBathRoomSuccess() {
        return eventType.equals(TYPE_BOOK_BATH_ROOM_SUCCESS);
    }

    public boolean isGetDefaultProject() {
        return eventType.equals(TYPE_GET_PROJECT_SUCCESS);
    }

    public boolean isLoginSuccessByNetwokrReconnect() {
        return eventType.equals(TYPE_NETWORK_CONNECTED_AND_LOGIN_SUCCESS);
    }

    public boolean isRefreshGoodWelfareWeb() {
        return eventType.equals(TYPE_REFRESH_GOOD_WELFARE_WEB);
    }

    public boolean isScrollToNews() {
        return eventType.equals(TYPE_SCROLL_TO_NEWS_FRAGMENT);
    }

    public boolean isReturnHome() {
        return eventType.equals(TYPE_RETURN_HOME);
    }

    public boolean isRefreshGoodWelfareTopFragment() {
        return eventType.equals(TYPE_REFRESH_GOOD_WELFARE_TOP_FRAGMENT);
    }

    public boolean isRefreshCrazyBuyProductCanBuyStatus() {
        return eventType.equals(TYPE_REFRESH_CRAZY_BUY_PRODUCT_CAN_BUY_STATUS);
    }

    public boolean isGetLatestStatus() {
        return eventType.equals(TYPE_GET_LATEST_STATUS);
    }

    public boolean isRefreshLatestStatus() {
        return eventType.equals(TYPE_REFRESH_LATEST_STATUS);
    }

    public boolean isResetSmartTablayout(){
        return eventType.equals(TYPE_RESET_SMART_TABLAYOUT);
    }
}

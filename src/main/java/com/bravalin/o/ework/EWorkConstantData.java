/*
 * Holds the request codes and Intent extra keys shared by the e-work booking screens, plus the two
 * values that tell a choice screen whether it picks an area or a time. Request codes 2 to 8 are
 * all distinct, so an onActivityResult handler can tell replies apart; EWorkActivity starts the
 * shower screen with code 0 instead. A value only arrives when sender and receiver use the same
 * key.
 */
package com.bravalin.o.ework;

/**
 * 预订相关界面的常量数据
 */
public class EWorkConstantData {
    //请求码===============
    //选择时间
    public static final int REQUEST_CHOOSE_TIME = 4;
    //选择某小区租住记录来登记
    public static final int REQUEST_CHOOSE_TENANCY = 3;
    //选择左侧区域
    public static final int REQUEST_CHOOSE_AREA = 2;
    //选择完成后，提交
    public static final int REQUEST_ORDER_TABLE = 5;
    //提交预约台子，跳转中进入详情界面
    public static final int REQUEST_ORDER_TABLE_DETAILS = 6;
    //提交预约台子，跳转中进入详情界面
    public static final int REQUEST_ORDER_TABLE_DETAILS_WEB = 8;
    //预约台子请求码
    public static final int REQUEST_ORDER_TABLE_BOOK = 7;

    //传入的key==========
    //传入参数，区分是式选择的登记小区的左侧区域还是时间
    public static final String KEY_ORDER_CHOOSE_TYPE = "key_order_choose_type";
    //选择左侧区域
    public static final String KEY_ORDER_CHOOSE_AREA = "key_order_choose_area";
    //选择时间
    public static final String KEY_ORDER_CHOOSE_BEGIN_TIME = "key_order_choose_begin_time";
    //某小区的历史租查看记录
    public static final String KEY_ORDER_CHOOSE_TENANCY = "key_order_choose_tenancy";
    //预订台子
    public final static String KEY_ORDER_TABLE_ID = "key_order_table_id";
    /**
     * Goes with KEY_ORDER_TABLE_ID as the second extra for a table booking.
     */
    public final static String KEY_ORDER_TABLE_PHONE = "key_order_table_phone";

    //预约会议室需要的key
    public final static String KEY_ORDER_MEETING_BEGIN_TIME = "key_order_meeting_begin_time";
    /**
     * Meeting room booking passes the start time, end time, head count and projector choice as
     * four separate extras.
     */
    public final static String KEY_ORDER_MEETING_END_TIME = "key_order_meeting_end_time";
    public final static String KEY_ORDER_MEETING_PERSON_NUMBER = "key_order_meeting_person_number";
    public final static String KEY_ORDER_MEETING_NEED_PROJECTOR = "key_order_meeting_need_projector";

    //返回的数据===========
    //选择完成后的返回结果
    public static final String KEY_ORDER_CHOOSE_RESULT = "key_order_choose_result";
    //选择时间的返回结果
    public static final String KEY_CHOOSE_TIME_RESULT = "key_choose_time_result";

    //预约洗浴传入量
    public static final String KEY_SEX_BOOK_BATH_ROOM = "key_sex_book_bath_room";
    /**
     * Shower booking passes the sex and the date under this key and the one above.
     */
    public static final String KEY_DATE_BOOK_BATH_ROOM = "key_date_book_bath_room";
    /**
     * EWorkActivity puts its ad image path list here as an ArrayList<String>, so the receiver must
     * read it as a string list; the list is empty if the ads never loaded.
     */
    public static final String KEY_IMAGE_BATH_ROOM = "key_image_bath_room";

    //订单详情界面是否显示确认和二次确认Fragment
    public static final String KEY_SHOW_CONFIRM_FRAGMENT_IN_DETAIL = "key_show_confirm_fragment_in_detail";

    //预约会议室房间详情界面的id
    public static final String KEY_ID_MEETING_ROOM_DETAIL = "key_id_meeting_room_detail";
    //预约会议室房间详情界面的相关信息，主要是名字
    public static final String KEY_MEETING_ROOM_DETAIL_INFO = "key_meeting_room_detail_info";

    //预定状态回传时，带回去的预定成功提示信息
    public static final String RESULT_BOOK_SUCCESS_MESSAGE = "result_book_success_message";

    //选择的类型，目前有两类
    //类型1：左侧区域
    public static final int ORDER_CHOOSE_TYPE_AREA = 0;
    //类型2：时间
    public static final int ORDER_CHOOSE_TYPE_TIME = 1;

}

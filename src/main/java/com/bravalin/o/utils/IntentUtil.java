/*
 * Declares shared constants only, with no methods or state: int request codes and String keys for
 * other classes to refer to by name, so that every user of a constant gets the same value. The int
 * codes take values from 10 to 32, and RESULT_CODE_OK is -1, the same value as Android's
 * Activity.RESULT_OK. Every String constant is a plain key string, whatever its prefix (RESULT_,
 * KEY_ or ERROR_). Only the string value counts, so two constants with equal values name the same
 * key.
 */
package com.bravalin.o.utils;

/**
 * All members are compile-time constants, so javac copies each value into every class that reads
 * it; after changing a value, recompile those classes as well, or they keep the old one.
 */
public class IntentUtil
{
    // 请求码
    public static final int REQUEST_CODE_PICK_CONTACTS = 19;// 选择联系人
    /**
     * The 23 request codes use each number from 10 through 32 exactly once. A new code must take a
     * number outside this range, because code that tells requests apart by comparing their codes
     * cannot separate two requests that share a number.
     */
    public static final int REQUEST_CODE_ADD_ADDRESS = 20;// 新增地址
    public static final int REQUEST_CODE_ADD_INVOICE = 21;// 新增开票信息
    public static final int REQUEST_CODE_ADD_CAR = 22;// 新增车辆
    public static final int REQUEST_CODE_CAR_CODE = 23;// 车位查询
    public static final int REQUEST_CODE_PROPERTY = 24;// 物业选择
    public static final int REQUEST_CODE_COMPANY = 25;// 企业选择
    public static final int REQUEST_CODE_AREA = 26;// 地图搜索
    public static final int REQUEST_CODE_CAR = 27;// 车位管理
    public static final int REQUEST_CODE_PARKING = 28;// 停车缴费
    public static final int REQUEST_CODE_PARK_ORDER = 29;// 选择缴费车辆
    public static final int REQUEST_MEETING_ROOM_TIME = 30;// 选择会议室预约时间
    public static final int REQUEST_MEETING_ROOM_ORDER = 31;// 会议室确认详情
    public static final int REQUEST_CODE_INVOICE = 32;// 账单详情
    /**
     * The declaration order does not follow the numbers: 17 and 18 come after 32, and the lines
     * below count down from 16 to 10, so check the whole block, not just the last line, before
     * choosing a number.
     */
    public static final int REQUEST_CODE_CHANGE_PROJECT = 17;// 切换项目
    public static final int REQUEST_CODE_CHANGE_CITY = 18;// 切换城市
    public static final int REQUEST_CODE_FLAT_ADDR = 16;// 平安好房地址界面
    public static final int REQUEST_CODE_FLAT_ASPECT = 15;// 平安好房朝向界面
    public static final int REQUEST_CODE_FLAT_AREA = 14;// 平安好房面积界面
    public static final int REQUEST_CODE_FLAT_LAYOUT = 13;// 平安好房户型界面
    public static final int REQUEST_CODE_FLAT_REGION = 12;// 平安好房区域筛选界面
    public static final int REQUEST_CODE_FLAT_FILTER = 11;// 平安好房列表界面
    public static final int REQUEST_CODE_FLAT_DETAILS = 10;// 平安好房主界面
    // 结果码
    public static final int RESULT_CODE_OK = -1;// 确定
    // 各个列表选择数据返回数据
    public static final String RESULT_SAVE_PERSONAL_EMAIL = "result_save_personal_email";
    /**
     * Unlike most keys here, these values are short upper-case words; keys compare as exact,
     * case-sensitive strings, so PROPERTY and property would be two different keys.
     */
    public static final String RESULT_SELECTED_PROPETY = "PROPERTY";// 所选的物业
    public static final String RESULT_SELECTED_COMPANY = "ENTERPRISE";// 所选的企业
    public static final String RESULT_CHOOSE_CITY = "result_select_city";// 选择城市
    public static final String RESULT_SELECTED_BUILDING = "result_selected_building";// 所选的楼栋
    public static final String RESULT_SELECTED_COMPLAIN_TYPE = "result_selected_complain_type";// 所选的投诉分类
    public static final String RESULT_SELECTED_COUPON = "result_selected_coupon";// 选择的优惠券
    public static final String RESULT_SELECTED_INVITE_PARKING_COUPON = "result_selected_invite_parking_coupon"; // 停车券
    // 结果类型
    public static final String RESULT_PAY_ORDER_ID = "result_pay_order_id";
    public static final String RESULT_PAY_ORDER_PRICE = "result_pay_order_price";  // 支付价格
    public static final String RESULT_SAVE_COMPNAY_EMAIL = "result_save_compnay_email";
    public static final String RESULT_SAVE_PHONE = "result_save_phone";
    public static final String RESULT_SAVE_ACCOUNT_INFO = "result_save_account_info";
    /**
     * This value and the next read "saved" where the constant names read SAVE; the value is the
     * key, so search for the value as well as the name when tracing who writes or reads it.
     */
    public static final String RESULT_SAVE_USER_NAME = "result_saved_user_name";
    public static final String RESULT_SAVE_HEAD = "result_saved_head_pic";
    /**
     * ADDR is also the value of KEY_PAY_SUCCESS_USER_ADDRESS further down, so both constants name
     * one key: a single map or bundle holding both keeps only the value put last.
     */
    public static final String RESULT_SAVE_ADDRESS = "ADDR";
    public static final String RESULT_PAY_COMPLETE = "result_pay_complete";
    public static final String RESULT_INCIDENT_INFO_COMPLAIN = "result_incident_info_complain";
    public static final String RESULT_EDUCATION_INFO = "result_education_info";
    public static final String RESULT_EDUCATION_PAY_FOR_SELF = "result_education_pay_for_self";
    public static final String RESULT_RESERVATION_DATE = "result_reservation_date";
    public static final String RESULT_RESERVATION_TIME = "result_reservation_time";
    public static final String RESULT_REFRESH_REPAIR_LIST = "result_refresh_repair_list";
    public static final String RESULT_GET_CERTIFICATE_SUCCESS = "result_get_certificate_success";
    public static final String RESULT_RELEASE_SUCCESS = "result_release_success";

    // 显示界面类型 activity fragment等
    public static final String KEY_TYPE_SUBSCRIBE = "key_type_subscribe";
    public static final String KEY_TYPE_HOME_PAGE_DETAIL = "key_type_home_page_detail";
    public static final String KEY_TYPE_COUPON = "key_type_coupon";
    public static final String KEY_TYPE_PAY_SUCCESS = "key_type_pay_success";
    public static final String KEY_TYPE_IS_SELF = "key_type_is_self"; // 表示当前查看的是否为自己的
    public static final String KEY_IS_RELEASE_REPAIR = "key_is_release_repair";
    public static final String KEY_DATA_REFRESH_FRAGMENT = "key_data_refresh_fragment";
    public static final String KEY_REQUEST_INTERAL_MONEY_MODEL = "key_request_interal_money_model";
    public static final String KEY_COUPON_MODEL_TO_DETAIL = "key_coupon_model_to_detail";
    /**
     * The value leaves out the word "pass" that the name contains; only the value matters when the
     * key is matched.
     */
    public static final String KEY_IS_FROM_MY_PASS_AREA_IDENTY = "key_is_from_my_area_identy";

    // 我的模块 个人资料类型 eg. nick_name 或者 sex 或者 birthday 或者 home_addr 或者 custself_email
    public static final String KEY_PERSONAL_INFO = "key_personal_info";
    // 开票信息的修改类型 addr 或则 companyaddr 或则 companyphone 或则 companyrequest
    public static final String KEY_INVOICE_INFO = "key_invoice_info";
    // 车辆信息的修改类型
    public static final String KEY_CAR_INFO = "key_car_info";
    // 账户信息的修改类型
    public static final String KEY_ACCOUNT_INFO = "key_account_info";
    // 车位查询搜索的CODE类型
    public static final String KEY_CAR_CODE = "key_car_code";
    // 身份认证
    public static final String KEY_IS_FROM_REPAIR_AND_COMPLAIN = "key_is_from_repair_and_complain";
    public static final String KEY_RENEWAL_IDENTIFITION = "key_renewal_identifition"; // 是否需要展示更新小区弹出框
    public static final String KEY_SHOW_UPDATE_DIALOG = "key_show_update_dialog";
    public static final String KEY_IS_REGISTER = "key_is_register";
    public static final String KEY_PROJECT_ID = "key_project_id";
    public static final String KEY_PROJECT_NAME = "key_project_name";// 项目名字
    // 家政和二手房
    public static final String KEY_CITY_NODE = "key_city_node";
    public static final String KEY_CITY_NAME = "key_city_name";
    /**
     * CODE is a different key from the value of KEY_CAR_CODE, which is key_car_code, so the two
     * never collide.
     */
    public static final String KEY_TYPE_STAFF = "CODE";// 类型
    public static final String KEY_TYPE_STAFF_CHOOSE_BUILDING = "key_type_staff_choose_building";
    // 物业缴费 用户提交订单对象
    public static final String KEY_LIST_CHOOSE_CITY = "key_list_choose_city";// 各个列表缓存的城市
    public static final String KEY_CURRENT_CHOOSE_CITY = "key_current_choose_city";// 当前选择的城市
    /**
     * These order and contact keys are upper-case words; PHONE and CONTACT appear nowhere else in
     * this class, while ADDR and SUBID are shared with other constants.
     */
    public static final String KEY_PAY_SUCCESS_USER_NAME = "CONTACT";// 联系人
    public static final String KEY_PAY_SUCCESS_USER_PHONE = "PHONE";// 联系电话
    public static final String KEY_PAY_SUCCESS_USER_ADDRESS = "ADDR";// 联系地址
    /**
     * SUBID is also the value of KEY_SUBSID_COMMENT, so values stored under
     * KEY_PAY_SUCCESS_ORDER_ID and KEY_SUBSID_COMMENT in one container overwrite each other.
     */
    public static final String KEY_PAY_SUCCESS_ORDER_ID = "SUBID"; // 订单ID
    public static final String KEY_PAY_SUCCESS_ORDER_PRICE = "PRODUCTPRICE";// 订单价格
    public static final String KEY_PRODUCT_ACT_TYPE = "key_product_act_type";// 详情类型
    public static final String KEY_PRODUCT_ACT_ID = "key_product_act_id";
    public static final String KEY_CODE_IDENTITY = "key_code_identity";
    public static final String KEY_INVITE_ORDER_ID = "key_invite_order_id";
    public static final String KEY_INVITE_PAY_SUB_ID = "key_invite_pay_sub_id";
    public static final String KEY_INVITE_PAY_ACTUAL_ID = "key_invite_pay_actual_id";
    public static final String KEY_INVITE_DETAIL_ID = "key_invite_detail_id";
    public static final String KEY_PUSH_FOOD_DETAIL = "key_push_food_detail";
    public static final String KEY_PRODUCT_CAN_BUY_STATUS = "key_product_can_buy_status";
    // 缓存数据
    public static final String KEY_FLAG_CRAZY_BUY_REMIND = "key_flag_crazy_buy_remind";// 提醒
    public static final String KEY_STATUS_GROUP_ON = "key_status_group_on";// 组团状态
    public static final String KEY_ADDRESS_INFO = "key_address_info";
    public static final String KEY_FOOD_TYPE = "key_food_type";
    public static final String KEY_FOOD_DETAIL = "key_food_detail";
    public static final String KEY_FOOD_DETAIL_SELECT_SPEC_POSITION = "key_food_detail_select_spec_position";
    public static final String KEY_FOOD_SPEC_INFO = "key_food_spec_info";
    public static final String KEY_FOOD_BUY_NUMBER = "key_food_buy_number";
    public static final String KEY_FOOD_BUY_IS_CRAZY_BUY = "key_food_buy_is_crazy_buy";
    public static final String KEY_FOOD_COMPANY_INFO = "key_food_company_info";
    public static final String KEY_FOOD_DETAIL_INFO = "key_food_detail_info";
    /**
     * The value key_product_is_crazy_buy has no "order" in it and differs from
     * key_food_buy_is_crazy_buy above, so the two flags are separate keys and setting one does not
     * set the other.
     */
    public static final String KEY_PRODUCT_ORDER_IS_CRAZY_BUY = "key_product_is_crazy_buy";// 是否是疯抢商品
    // 平安好房
    public static final String KEY_FLAT_ID = "key_flat_id";
    public static final String KEY_FLAT_FILTER_INFO = "key_flat_filter_info";
    public static final String KEY_FLAT_CHOOSE_TYPE = "key_flat_choose_type";
    public static final String KEY_FLAT_CHOOSE_RESULT = "key_flat_choose_result";
    public static final String KEY_FLAT_REGION_RESULT_ID = "key_flat_region_result_id";
    public static final String KEY_FLAT_REGION_RESULT_NAME = "key_flat_region_result_name";
    public static final String KEY_FLAT_ROOM_NAME = "key_flat_room_name";
    public static final String KEY_FLAT_ROOM_ID = "key_flat_room_id";
    public static final String KEY_FLAT_ROOM_TYPE = "key_flat_room_type";
    public static final String KEY_FLAT_ROOM_ADDR = "key_flat_room_addr";
    public static final String KEY_FLAT_ROOM_DEPOSIT = "key_flat_room_deposit";
    public static final String KEY_FLAT_ROOM_LAT = "key_flat_room_lat";
    public static final String KEY_FLAT_ROOM_LON = "key_flat_room_lon";
    public static final String KEY_PARENT_CHOOSE_BUILDING = "key_parent_choose_building";
    public static final String KEY_PARENT_CHOOSE_PROPETY = "key_parent_choose_propety";
    public static final String KEY_PARENT_CHOOSE_COMPANY = "key_parent_choose_company";
    // 停车界面
    public static final String KEY_PARKING_COST_PARKING_COUPON_LIST = "key_parking_cost_parking_coupon_list";// 优惠券列表
    public static final String KEY_PRODUCT_CAN_NOT_BUY_DESCRIPTION = "key_product_can_not_buy_description";
    /**
     * Despite the ERROR_ prefix, this is a String key like the others, not a numeric error code.
     */
    public static final String ERROR_LOGIN_TIME_OUT = "error_login_time_out";// 超时重新登录
    public static final String KEY_EDUCATION_SIGN_IN = "key_education_sign_in";
    public static final String KEY_MEETING_ROOM_DATE = "key_meeting_room_date";
    public static final String KEY_MEETING_ROOM_START_TIME = "key_meeting_room_start_time";// 开始时间
    public static final String KEY_MEETING_ROOM_DURATION = "key_meeting_room_duration";// 会议时间
    public static final String KEY_MEETING_ROOM_REMIND = "key_meeting_room_remind";// 提前时间
    public static final String KEY_MEETING_ROOM_SUBJECT = "key_meeting_room_subject";// 主题
    public static final String KEY_MEETING_ROOM_COST = "key_meeting_room_cost";
    public static final String KEY_MEETING_ROOM_ID = "key_meeting_room_id";
    public static final String KEY_MEETING_ROOM_INFO = "key_meeting_room_info";
    // 账单详情
    public static final String KEY_INCIDENT_INFO_REPAIR = "key_incidentinfo_repair";
    public static final String KEY_PARKING_INFO = "key_parking_info";
    public static final String KEY_PARKING_RECORD = "key_parking_record";
    // html 跳转专属传值
    public static final String KEY_HTML_DETAIL_TITLE = "key_html_detail_title";
    /**
     * The value says "home" where the name says HTML; code that matches this key by its value must
     * use key_home_detail_url.
     */
    public static final String KEY_HTML_DETAIL_URL = "key_home_detail_url";
    // 家政预约 点击不同的项目
    public static final String KEY_RESERVATION_COMPANY = "key_reservation_company";
    // 首页未读消息详情id
    public static final String KEY_ID_FODD_DETAIL = "key_id_food_detail";
    public static final String KEY_ID_NOTICE_DETAIL = "key_id_notice_detail";
    public static final String KEY_ID_SUBSCRIBE_DETAIL = "key_id_subscribe_detail";
    public static final String KEY_SUBSCRIBE_DETAIL_TITLE = "key_subscribe_detail_title";
    // 福利购跳转
    @Deprecated
    public static final String KEY_ORDER_NUMBER_SUBSCRIBE_DETAIL = "key_order_number_subscribe_detail";
    /**
     * Deprecated constants still compile and keep their values; the annotation only makes javac
     * warn where they are used. Removing one instead stops every class that still names it from
     * compiling.
     */
    @Deprecated
    public static final String KEY_TITLE_WELFARE_DETAIL = "key_title_parameters_detail";
    @Deprecated
    public static final String KEY_URL_WELFARE_DETAIL = "key_url_welfare_detail";
    /**
     * This constant is not deprecated and is a different key from the deprecated
     * KEY_URL_WELFARE_DETAIL: its value is key_url_parameters_detail, not key_url_welfare_detail.
     */
    public static final String KEY_PARAMETERS_WELFARE_DETAIL = "key_url_parameters_detail";
    public static final String KEY_MODEL_WELFARE_DETAIL = "key_model_parameters_detail";
    /**
     * The trolley key and the product-detail key below have different values
     * (key_product_trolley_list_food_order and key_product_detail_list_food_order), so a list put
     * under one is not visible under the other.
     */
    public static final String KEY_PRODUCT_TROLLEY_LIST_FOOD_ORDER = "key_product_trolley_list_food_order";// 购物车传入集合类型
    public static final String KEY_PRODUCT_DETAIL_TO_FOOD_ORDER = "key_product_detail_list_food_order"; // 点击立刻购买或者去结算传入集合类型
    public static final String KEY_PRODUCT_DETAIL_SPEC_TO_FOOD_ORDER = "key_product_detail_spec_food_order";
    public static final String KEY_PRODUCT_DETAIL_NUMBER_TO_FOOD_ORDER = "key_product_detail_number_food_order";
    @Deprecated
    public static final String KEY_PRODUCT_JSON_FOOD_ORDER = "key_product_json_food_order";// 购物车传到支付的json
    @Deprecated
    public static final String KEY_PAYMENT_REFRESH_TROLLEY_INFO = "key_payment_refresh_trolley_info";// 是否需要使用pre删除购物车中支付成功的商品
    @Deprecated
    public static final String KEY_PAYMENT_SUB_PRODUCT_FOOD = "key_payment_sub_product_food";
    @Deprecated
    public static final String KEY_PAYMENT_USE_INTETRAL = "key_payment_use_interal"; // 立刻购买使用的积分
    @Deprecated
    public static final String KEY_PAYMENT_JUST_ONE_PRODUCT = "key_payment_just_one_product"; // 只显示本单产品，而非购物车进来所有产品
    @Deprecated
    public static final String KEY_PAYMENT_ORDER_INTERAL_MODEL = "key_payment_order_interal_model";
    /**
     * The payment keys from here to the coupon section carry no deprecation mark, unlike the
     * KEY_PAYMENT_ constants just above.
     */
    public static final String KEY_PAYMENT_PAY_ID = "key_payment_pay_id";
    public static final String KEY_PAYMENT_ORDER_ID = "key_payment_order_id";
    public static final String KEY_PAYMENT_PAY_TOTAL = "key_payment_pay_total";
    public static final String KEY_PAYMENT_PAY_MONEY = "key_payment_pay_money";
    public static final String KEY_PAYMENT_PRODUCT_NAME = "key_payment_product_name";
    public static final String KEY_PAYMENT_PRODUCT_DESCRIBE = "key_payment_product_describe";
    // 优惠券详情
    public static final String KEY_COUPON_USE_INTEGRAL = "key_coupon_use_integral";
    public static final String KEY_COUPON_COMPANY_MODEL = "key_coupon_company_model";
    public static final String KEY_PRODUCT_ID_TO_COUPON = "key_product_id_to_coupon";
    public static final String KEY_COUPON_DETAIL_PUSH_ID = "key_coupon_detail_push_id";
    // 邀请邮箱点击不同项目
    public static final String KEY_BIND_PERSONAL_EMAIL = "key_bind_personal_email";
    public static final String KEY_CITY_LIST = "key_city_list";
    public static final String KEY_LOGIN_FAIL_FROM_MAIN = "key_login_fail_from_main";
    // 解绑是否异常
    public static final String KEY_LOGIN_OUT_BY_SELF = "key_login_out_by_self";
    // 物业评论传递类型
    public static final String KEY_BUSID_COMMENT = "BUSID";
    public static final String KEY_SUBSID_COMMENT = "SUBID";
    public static final String KEY_BUSSTEPID_COMMENT = "BUSSTEPID";
    public static final String KEY_WOID_COMMENT = "WOID";
    /**
     * The image index and path keys, like KEY_IS_REPAIR_COMMENT, use the lower-case key_ style, so
     * they cannot clash with the upper-case keys above.
     */
    public static final String KEY_IMAGE_INDEX_COMMENT = "key_image_index_comment";
    public static final String KEY_IMAGE_PATH_COMMENT = "key_image_path_comment";
    public static final String KEY_IS_REPAIR_COMMENT = "key_is_repair_comment";
    // 评价类型
    public static final String KEY_APPRAISAL_TYPE_COMMENT = "TYPE";
    // 邀请类型
    public static final String KEY_ADD_ADDRESS = "key_add_address";
    /**
     * Address, invoice and car each get a separate add key and pick key, six distinct values in
     * all, so the add and pick flags for one item never share a key.
     */
    public static final String KEY_PICK_ADDRESS = "key_pick_address";
    public static final String KEY_ADD_INVOICE = "key_add_invoice";
    public static final String KEY_PICK_INVOICE = "key_pick_invoice";
    public static final String KEY_ADD_CAR = "key_add_car";
    public static final String KEY_PICK_CAR = "key_pick_car";
}

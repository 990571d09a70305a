/*
 * Shared constants for the app: integer status and list view-type codes, request parameter names,
 * activity request codes, and string keys for passing topic data and account identifiers between
 * screens. All values are compile-time constants, so each use is inlined where it is referenced.
 */
package com.evdazo.f3.android.corea.constants;

public class AppConstants {

    /**
     * Load states for an asynchronous operation. Failure and cancellation share the value 3, so
     * these codes alone cannot tell them apart.
     */
    public static class STATUS {
        public static final int DEFAULT = 0;
        public static final int LOADING = 1;
        public static final int SUCCESS = 2;
        public static final int FAILURE_OR_CANCEL = 3;
    }

    /**
     * TYPE is the key, and the four ints are the values carried under it, running 0 to 3 without
     * gaps.
     */
    public static class ViewType {
        public static final String TYPE = "view_type";
        public static final int SNS_TOPIC_LIST = 0;
        public static final int SNS_ABOUT_NEW_MESSAGE = 1;
        public static final int SNS_USER_DATA_FROM_ME = 2;
        public static final int SNS_USER_DATA_FROM_OTHER_USERS = 3;
    }

    public static final String P_PAGE_SIZE = "pagesize";
    public static final String P_USER_ID = "uid";
    public static final String P_MSISDN = "msisdn";
    public static final String P_ECID = "ecid";
    public static final String P_MODULE_TYPE = "module_type";
    public static final String P_TITLE = "title";
    public static final String P_CONTENT = "content";
    public static final String P_REMARK = "remark";

    /**
     * request_code
     */
    public static final int TAKE_PICTURE = 0x0001;
    /**
     * Derived from TAKE_PICTURE, so it is 0x0001 + 1 = 2, which keeps the two request codes
     * distinct.
     */
    public static final int ADD_IMAGE = TAKE_PICTURE + 1;

    public static final String SNS_TOPIC_DETAILS_ENTITY = "sns_details";
    public static final String SNS_CID = "cid";
    public static final String SNS_MID = "mid";
    public static final String SNS_CURRENT_TOPIC = "cur_topic";
    public static final String SNS_CURRENT_MSG_ID = "curmsgid";
    public static final String SNS_SORT_TYPE = "sort_type";
    public static final String SNS_GET_FLAG = "get_flag";
    public static final String SNS_REPORT_REASON = "reason";
    public static final String SNS_IS_TOP = "istop";

    public static final String SINA_OPEN_ID = "sina_open_id";
    public static final String QQ_OPEN_ID = "qq_open_id";
    public static final String WECHAT_OPEN_ID = "wechat_open_id";
    public static final String REGISTER_PHONE = "register_phone";
    public static final String REGISTER_CODE = "register_code";
    public static final String HAVE_BIND_PHONE = "have_bind_phone";

}

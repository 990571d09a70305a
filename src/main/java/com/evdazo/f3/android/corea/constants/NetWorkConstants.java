/*
 * Endpoint addresses for two server back ends, each built by joining a shared domain, a base path
 * and an "/api/..." suffix. Each base path has a parallel set of endpoints for topic lists,
 * comments, likes, posting, deletion, reporting, pinning, read flags, about-me messages and
 * contacts. The C set also adds share, update and update-count endpoints. The class extends
 * Constants, so callers can reach these and the inherited constants through one name.
 */
package com.evdazo.f3.android.corea.constants;

import com.evdazo.f3.android.corea.manager.Constants;

public class NetWorkConstants extends Constants {

    public static class PUSH_INTERFACE {
        /**
         * A nested class may refer to DOMAIN even though DOMAIN is declared further down, and
         * because it is a constant its value is inlined here.
         */
        public static final String SNS_COMMENT_PUSH = DOMAIN + "/FrameworkA/SysPushMessage";
    }

    /**
     * Every other address in this class is derived from this value, so changing it moves all
     * endpoints at once.
     */
    public static final String DOMAIN = "http://server.platform.example/";

    /**
     * Base path for the B set. Joined with a suffix such as "/api/MessagesInfo", it yields the
     * address in SNSB_TOPICS_LIST.
     */
    public static final String SNSB = DOMAIN + "SNSa";

    public static final String SNSC = DOMAIN + "SNSC";

    public static final String SNSC_MESSAGE_SHARE = SNSC + "/api/MessageShare";

    public static final String SNSC_TOPICS_NEW_MSG_COUNT = SNSC + "/api/MessageUpdateCountInfo";

    public static final String SNSB_TOPICS_LIST = SNSB + "/api/MessagesInfo";

    public static final String SNSB_TOPIC_DETAILS_COMMENT_LIST = SNSB + "/api/GetMessageComments";

    public static final String SNSB_TOPIC_DETAILS_COMMENT_SEND = SNSB + "/api/MessageComments";

    public static final String SNSB_TOPIC_DETAILS_LIKED_LIST = SNSB + "/api/GetMessageThumbup";

    public static final String SNSB_TOPIC_SEND = SNSB + "/api/UpLoadNineImg";

    public static final String SNSB_TOPIC_LIST_LIKE = SNSB + "/api/MessageThumbup";

    public static final String SNSB_TOPIC_LIST_DELETE = SNSB + "/api/MessageDelete";

    public static final String SNSC_TOPICS_LIST = SNSC + "/api/MessagesInfo";

    public static final String SNSC_TOPICS_UPDATE = SNSC + "/api/MessageInfoUpdate";

    public static final String SNSC_TOPIC_DETAILS_COMMENT_LIST = SNSC + "/api/GetMessageComments";

    public static final String SNSC_TOPIC_DETAILS_COMMENT_SEND = SNSC + "/api/MessageComments";

    public static final String SNSC_TOPIC_DETAILS_LIKED_LIST = SNSC + "/api/GetMessageThumbup";

    public static final String SNSC_TOPIC_SEND = SNSC + "/api/UpLoadNineImg";

    public static final String SNSC_TOPIC_LIST_LIKE = SNSC + "/api/MessageThumbup";

    public static final String SNSC_TOPIC_LIST_DELETE = SNSC + "/api/MessageDelete";

    public static final String SNSC_TOPIC_REPORT = SNSC + "/api/MessageReport";

    /**
     * Unlike its neighbours, this report endpoint has no B or C letter in its name, yet it is
     * built on the B base path.
     */
    public static final String SNS_TOPIC_REPORT = SNSB + "/api/MessageReport";

    public static final String SNSC_TOPIC_STICK = SNSC + "/api/MessageTop";

    public static final String SNSB_TOPIC_STICK = SNSB + "/api/MessageTop";

    public static final String SNSC_MESSAGE_IS_READ = SNSC + "/api/MessageCommentsIsRead";

    public static final String SNSC_NEW_MESSAGE_COUNT = SNSC + "/api/MessageAboutMeCount";

    public static final String SNSC_NEW_MESSAGE_ABOUT_LIST = SNSC + "/api/MessageAboutMe";

    public static final String SNSC_ABOUT_ME_TOPIC_DETAILS = SNSC + "/api/MessagesInfoByMid";

    public static final String SNSC_CONTACT = SNSC + "/api/GetUsersByCID";

    public static final String SNSB_MESSAGE_IS_READ = SNSB + "/api/MessageCommentsIsRead";

    public static final String SNSB_NEW_MESSAGE_COUNT = SNSB + "/api/MessageAboutMeCount";

    public static final String SNSB_NEW_MESSAGE_ABOUT_LIST = SNSB + "/api/MessageAboutMe";

    public static final String SNSB_ABOUT_ME_TOPIC_DETAILS = SNSB + "/api/MessagesInfoByMid";

    public static final String SNSB_CONTACT = SNSB + "/api/GetUsersByCID";
}

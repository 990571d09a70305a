/*
 * Holds the app-wide numeric codes, broadcast action strings, storage directories and server
 * endpoint addresses, together with a few mutable static settings that are filled in at runtime.
 * Most endpoint strings are built by concatenation once, when the class is first initialised, from
 * ClientConfig.ModuleServer, the folder constants and the external storage path, so later changes
 * to those inputs do not reach them. InitValue loads user credentials, the device IMEI and UDP and
 * registration settings from PreferencesManager, then resolves the module server. The two server
 * getters cache their answer in static fields after the first lookup. A static list records which
 * activity class and module type pairs have been flagged by setUpdateStats, and hasUpdate checks
 * that list.
 */
package com.evdazo.f3.android.corea.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import com.evdazo.f3.android.util.PreferencesManager;
import com.evdazo.f3.android.util.base.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * All members are static, so every value here is shared process-wide, and assignments to the
 * non-final fields are seen by every caller.
 */
public class Constants {
	public static final int platform  = 5;//用户平台
	public final static int COMMON_MEG_EDIT = 0;
	public final static int MADE_NEW_EDIT = 1;

	/**
	 * These codes tell the message editor how it was opened. They are consecutive from 0 to 4.
	 */
	public final static int MSG_EDIT_TYPE_NEW = 0;
	public final static int MSG_EDIT_TYPE_DRAFT = 1;
	public final static int MSG_EDIT_TYPE_REPLY = 2;
	public final static int MSG_EDIT_TYPE_VIEW = 3;
	public final static int MSG_EDIT_TYPE_FORWARD = 4;

	public final static String NativeTypeWeibo = "1";

	public final static int NEW_EDIT_FILE_TYPE_PIC = 1;
	public final static int NEW_EDIT_FILE_TYPE_VOICE = 2;
	public final static int NEW_EDIT_FILE_TYPE_VIDEO = 3;
	public final static int NEW_EDIT_FILE_TYPE_ATTA = 4;

	public final static int COMPANYTYPE_ALL = 0;
	public final static int COMPANYTYPE_COMPANY = 1;
	public final static int COMPANYTYPE_PERSONAL = 2;

	public final static int COMPANY_APP_STATUS_NO_GET = 0;
	public final static int COMPANY_APP_STATUS_GOT = 10;

	public final static int SETTING_ITEM_RECOMMEND = 10;
	public final static int SETTING_ITEM_SUGGEST = 20;
	public final static int SETTING_ITEM_UPDATE = 30;
	public final static int SETTING_ITEM_HELP = 40;
	public final static int SETTING_ITEM_ABOUT = 50;

	public final static int DELETE_MSG_HOW_DATE = 15;
	public final static int DELETE_MSG_HOW_RECORDS = 100;

	/**
	 * These registration type values are numerically equal to ForceLoginType, AdviceLoginType and
	 * WithoutLoginType below.
	 */
	public final static int REGISTER_TYPE_FORCE = 1;
	public final static int REGISTER_TYPE_ADVICE = 2;
	public final static int REGISTER_TYPE_VIRTUAL = 3;

	/**
	 * The success status is 9, not 2, so the three statuses are not a contiguous range.
	 */
	public final static int REGISTER_STATUS_INVALID = 0;
	public final static int REGISTER_STATUS_VIRTUAL = 1;
	public final static int REGISTER_STATUS_SUCCESS = 9;

	
	public final static int  ForceLoginType = 1;
	public final static int  AdviceLoginType = 2;
	public final static int  WithoutLoginType = 3;
	
	public final static int PACKAGETYPE_WITH_PICTURE = 2;
	public final static int PACKAGETYPE_WITHOUT_PICTURE = 5;

	public final static int MobilePhone = 1;
	public final static int UnicomPhone = 2;
	public final static int telecomPhone = 3;
    public final static int AllPhone = 0;
    public final static int InnerPhone = 10;
	
	/**
	 * This field has no initializer, so it starts at 0, and no code in this class assigns it. 0
	 * matches none of the three login type constants.
	 */
	public static int loginType;
	/**
	 * This starts at AllPhone (0) and is never changed by code in this class.
	 */
	public static int msisdnType = AllPhone;

	public final static int TEST_CODE_SEND_DISTANCE = 180;

	public final static int TT_UDPCOMMAND_BIND = 1;
	public final static int TT_UDPCOMMAND_UNBIND = 2;
	public final static int TT_UDPCOMMAND_RECEIVE_MSG = 3;
	public final static int TT_UDPCOMMAND_ACTIVE = 5;

	// 响应命令：命令值加上最高位
	public final static int TT_UDPCOMMAND_BIND_RESP = -2147483647;
	/**
	 * Each response code is the request code with bit 31 set, read as a signed int. UNBIND (2)
	 * becomes 0x80000002, which is -2147483646. ACTIVE (5) likewise becomes -2147483643.
	 */
	public final static int TT_UDPCOMMAND_UNBIND_RESP = -2147483646;
	public final static int TT_UDPCOMMAND_RECEIVE_MSG_RESP = -2147483645;
	public final static int TT_UDPCOMMAND_ACTIVE_RESP = -2147483643;

	public final static int TT_UDPMSG_FORMAT_IPPUSH = 3;
	public final static int TT_UDPMSG_FORMAT_MESGRES = 2;

	public final static int LIST_VIEW_TYPE_LIST = 0;
	public final static int LIST_VIEW_TYPE_ICON = 1;

	public final static String UDP_BROADCAST_ACTION_BIND_RESP = "com.evdazo.tt.ec602760.udp_braodcast_action_bind_resp";
	public final static String UDP_BROADCAST_ACTION_BIND = "com.evdazo.tt.ec602760.udp_braodcast_action_bind";
	public final static String UDP_BROADCAST_ACTION_ACTIVE_ESP = "com.evdazo.tt.ec602760.udp_braodcast_action_active_resp";
	public final static String UDP_BROADCAST_ACTION_RECEIVENMS = "com.evdazo.tt.ec602760.udp_braodcast_action_receivenms";
	public final static String TT_BROADCAST_ACTION_RECEIVENMS = "com.evdazo.tt.ec602760.android.braodcast_action_receive_msg";
	public final static String BROADCAST_RECEIVED_NEW_MESSAGE="com.evdazo.tt.ec602760.android.braodcast_action_received_new_message";
	
	public final static String TT_BROADCAST_ACTION_SEND_MSG_DONE = "com.evdazo.tt.ec602760.android.braodcast_action_send_msg_done";
	public final static String TT_BROADCAST_ACTION_SEND_MSG_FAIL = "com.evdazo.tt.ec602760.android.braodcast_action_send_msg_fail";

	public final static String BROADCAST_OPEN_CLIENT = "com.evdazo.tt.ec602760.android.braodcast_action_open_client";
	public final static String BROADCAST_TAB_CHANGE = "com.ddo.pet.BROADCAST_TAB_CHANGE";
	
	public final static String BROADCAST_CHAT_ADD_SUCCESS = "BROADCAST_CHAT_ADD_SUCCESS";//收到UDP消息，通知聊天列表页刷新
	public final static String BROADCAST_GET_MSGTYPE_SUCCESS = "com.evdazo.tt.ec602760broadcast_get_msgtype_success";
	public final static String BROADCAST_REFRESH_NOFIGY ="com.evdazo.tt.ec602760.broadcast_refresh_nofigy";//刷新从UDP中获取通知列表
	public final static String BROADCAST_REFRESH_INBOX_LIST = "com.evdazo.tt.ec602760.REFRESH_INBOX_LIST";
	public final static String BROADCAST_REFRESH_INBOX_LIST_BYUSER = "com.evdazo.tt.ec602760.refresh_inbox_list_byuser";
	public final static String BROADCAST_REFRESH_INBOX_PROGRESS = "com.evdazo.tt.ec602760.REFRESH_INBOX_PROGRESS";
	public final static String BROADCAST_REFRESH_OUTBOX_LIST = "com.evdazo.tt.ec602760.REFRESH_OUTBOX_LIST";
	public final static String BROADCAST_REFRESH_SETTING_LIST = "com.evdazo.tt.ec602760.REFRESH_SETTING_LIST";
	public final static String BROADCAST_REFRESH_COMPANYAPP_LIST = "com.evdazo.tt.ec602760.REFRESH_COMPANYAPP_LIST";
	public final static String BROADCAST_SETTING_CHANGED = "com.evdazo.tt.ec602760.BROADCAST_SETTING_CHANGED";
	public final static String BROADCAST_APPWIDGET_UPWARD = "com.evdazo.tt.ec602760.android.service.UpwardService";
	public final static String BROADCAST_APPWIDGET_DOWNWARD = "com.evdazo.tt.ec602760.android.service.DownwardService";
	public final static String BROADCAST_CREATED_ACTIVITY = "com.evdazo.tt.ec602760.BROADCAST_CREATED_ACTIVITY";
	public final static String BROADCAST_ASYNC_USER_SUCCESS = "com.evdazo.tt.ec602760.ASYNC_USER_SUCCESS";

	public final static String BROADCAST_ASYNC_SERVERINFO_SUCCESS = "com.evdazo.tt.ec602760.broadcast_async_serverinfo_success";

	public final static String BROADCAST_OPEN_PUSHB = "com.evdazo.tt.ec602760.android.braodcast_action_open_pushb";
	public final static String BROADCAST_PUSHB_ACTION_RECEIVENMS = "com.evdazo.tt.ec602760.android.braodcast_pushb_action_receive_msg";
	public final static String BROADCAST_PUSHB_RECEIVED_NEW_MESSAGE = "com.evdazo.tt.ec602760.android.braodcast_pushb_action_received_new_message";
	public final static String BROADCAST_PUSHB_GET_MSGTYPE_SUCCESS = "com.evdazo.tt.ec602760.pushb.broadcast_get_msgtype_success";
	public final static String BROADCAST_PUSHB_REFRESH_ICON = "com.evdazo.tt.ec602760.pushb.broadcast_refresh_icon";
	public final static String BROADCAST_PUSHB_REFRESH_INBOX_LIST = "com.evdazo.tt.ec602760.pushb.refresh_inbox_list";
	public final static String BROADCAST_PUSHB_REFRESH_INBOX_LIST_BYUSER = "com.evdazo.tt.ec602760.pushb.refresh_inbox_list_byuser";
	public final static String BROADCAST_PUSHB_REFRESH_INBOX_PROGRESS = "com.evdazo.tt.ec602760.pushb.refresh_inbox_progress";
	public final static String BROADCAST_PUSHB_REFRESH_NOFIGY = "com.evdazo.tt.ec602760.pushb.broadcast_refresh_nofigy";

	public final static String COMMAND_UPLOAD_ERROR_LOG = "CMD_UPLOAD_SYSTEM_LOG";

	/**
	 * This is the default port. InitValue replaces it only when the stored UDP port preference is
	 * greater than 0, so a stored 0 or a negative value keeps 8080.
	 */
	public static int TT_UDP_PORT = 8080;
	public final static int TT_UDP_DETECT_INNERVAL = 30;
	public final static int TT_UDP_DELAYTIME = 10;
	public final static int TT_CHECK_RECEIVE_MESSAGE_INTERVAL = 150;
	public final static int TT_GET_MESSAGE_NOTIFY_INTERVAL = 60;
	public final static int TT_GET_MESSAGE_NOTIFY_DAYSPAN = 3;

	public final static int TT_UDP_LOGIN_INTERVAL = 20;

	public final static  String TT_CACHE_FOLDE_RNAME = "LocalCache";

	public final static String TT_DOWNLOADTHREADNAME = "download_ttmessage_thread";

	public final static int IPPUSH_FLAG_OPEN = 1;
	public final static int IPPUSH_FLAG_CLOSE = 0;

	public final static int MSGTYPE_STATUS_OPEN = 0;
	public final static int MSGTYPE_STATUS_BLOCK = 1;
	public final static int MSGTYPE_STATUS_DELETE = 2;

	/**
	 * The send lifecycle uses 10 to 45 and the receive lifecycle uses 50 to 80, with 90 for read.
	 * The values are spaced apart so that the two groups do not overlap.
	 */
	public final static int MSG_STATUS_WRITING = 10; // 写信 //0不收取此消息
	public final static int MSG_STATUS_SENDING = 20; // 发信
	public final static int MSG_STATUS_SEND_DONE = 30; // 发信结束
	public final static int MSG_STATUS_SEND_ARRIVED = 35; // 发信到达
	public final static int MSG_STATUS_SEND_FAIL = 40; // 发信失败
	public final static int MSG_STATUS_SEND_READED = 45; // 发信已读

	public final static int MSG_STATUS_DOWNLOADING = 50; // 收信
	public final static int MSG_STATUS_DOWNLOAD_FAIL = 60; // 收信错误，文件损坏
	public final static int MSG_STATUS_DOWNLOAD_DONE_ERROR = 70;// 收信完毕,但是解析失败了
	public final static int MSG_STATUS_DOWNLOAD_DONE = 80; // 收信完毕,解析成功

	public final static int MSG_STATUS_READED = 90; // 已读

	public final static String TEMPPIC = "temp.jpg";

	/**
	 * This is read once, at class initialisation. It is not final, but the directory constants
	 * below copied its value at that moment, so reassigning it later moves none of them.
	 */
	public static  String SDCARD = Environment.getExternalStorageDirectory()
			.toString();

	/**
	 * Every TT_* directory below hangs off this root and ends with File.separator. For example,
	 * with external storage at /storage/emulated/0, TT_STORE becomes
	 * /storage/emulated/0/F3/ec602760v25/store/.
	 */
	public final static String TT_ROOT = SDCARD + File.separator+ "F3" + File.separator + "ec602760v25" +File.separator;
	public final static String TT_STORE=TT_ROOT+"store"+ File.separator;
	public final static String TT_CRASH=TT_ROOT+"crash" + File.separator;
	public final static String TT_TEMP=TT_ROOT+"temp" + File.separator;
	/**
	 * This is the same path text as YY_ROOT, built separately, so the two stay equal only as long
	 * as both literals match.
	 */
	public final static String TT_DOWNLOAD_ROOT = SDCARD + File.separator + "F3Download" + File.separator;
	public final static String TT_COMPANY_APP_FOLDER = TT_ROOT + "com_app" + File.separator;
	public final static String TT_HELP_FOLDER = TT_ROOT+"help"+ File.separator;
	public final static String VIDEOC_MP3_FILE = TT_DOWNLOAD_ROOT + "mp3File" + File.separator;
	public final static String TT_IMG_CACHE_FOLDE = TT_ROOT + "Cache" + File.separator;

	/**
	 * This repeats the text of TT_CACHE_FOLDE_RNAME as its own literal instead of referencing it,
	 * so editing one does not change the other.
	 */
	public final static String TT_LOCAL_CACHE = TT_STORE + "LocalCache" + File.separator;

	public static final String NEW_VIDEO = TT_ROOT + "new_video" + File.separator;
	public static final String NEW_VOICE = TT_ROOT + "new_voice" + File.separator;
	public static final String NEW_PIC = TT_ROOT + "new_pic" + File.separator;
	public static final String TT_MUSIC =TT_ROOT+"music" + File.separator;

	public static final String YY_ROOT = SDCARD + File.separator + "F3Download" + File.separator;
	public static final String YY_FILE = YY_ROOT + "file" + File.separator;
	public static final String YY_PICTURE = YY_ROOT + "picture" + File.separator;

	/**
	 * This is not final, but INTERFACE_CHECKVERSION and the other folder-based paths concatenated
	 * it during class initialisation. Reassigning it afterwards leaves those paths unchanged.
	 */
	public static String MAIN_INTERFACE_FOLDER = "/FrameworkA";
	/**
	 * An empty value means "not yet resolved". getCentralInterfaceServer fills it on first call
	 * and keeps the result.
	 */
	public static String MAIN_INTERFACE_SERVER = ""; //获取主服务器地址
	/**
	 * This is the cache for getModuleInterfaceServer. It stays empty until that method or
	 * InitValue runs.
	 */
	public static String MODULE_INTERFACE_SERVER="";

	/**
	 * This is taken from ClientConfig.ModuleServer at class load, with a trailing slash. It
	 * ignores any server stored in preferences, so the URLs built from it do not follow
	 * MODULE_INTERFACE_SERVER.
	 */
	public static String  domainUrl = ClientConfig.ModuleServer + "/";

	//当前最新版本接口
     public static String INTERFACE_CHECKVERSION  = MAIN_INTERFACE_FOLDER +"/CheckClientVersion";
     /**
      * The push folder names carry both a leading and a trailing slash, so endpoint names are
      * appended with no separator. The paths built from them have no host part.
      */
     static final String PUSHA_INTERFACE_FOLDER = "/PushA/";
     static final String PUSHB_INTERFACE_FOLDER = "/PushB/";
	 //状态上传接口
     public static String INTERFACE_SUBMITSYSTEMLOG =  MAIN_INTERFACE_FOLDER +"/SubmitSystemLog";
	 //新中央接口
     public static String INTERFACE_GET_CLIENTPARAM = MAIN_INTERFACE_FOLDER +"/GetECMobileClientParams";
    //获取客户新中央接口
	public static String USER_CENTRE_NEW_INTERFACE_FOR_ECPARAMS = MAIN_INTERFACE_FOLDER +"/GetECClientParams";
	//获取客户登录授权
	public static String USER_LOGIN_AUTHORIZE = ClientConfig.ModuleServer +MAIN_INTERFACE_FOLDER +"/LoginAuthorize";

	/**
	 * This one is an absolute URL with the folder written out literally, unlike the relative
	 * INTERFACE_* paths built from MAIN_INTERFACE_FOLDER.
	 */
	public static final String UPDATEECCLIENTVISITINFO = ClientConfig.ModuleServer + "/FrameworkA/UpdateECClientVisitInfo";
	
	//注册验证码接口
    public static String INTERFACE_GET_REG_VERIFICATIONCODE  = MAIN_INTERFACE_FOLDER +"/GetRegVerificationCode";

	//注册提交
    public static String INTERFACE_ASYNC_USER = MAIN_INTERFACE_FOLDER +"/RegistMobileClient";
	/**
	 * The SendA folder follows the same leading and trailing slash form as the push folders. The
	 * upload and send paths below are relative.
	 */
	static final String SENDA_INTERFACE_FOLDER = "/SendA/";

	
	//意见接口
    public static String INTERFACE_SSUBMITADVICETOECECC  = MAIN_INTERFACE_FOLDER +"/SubmitAdviceToECECC";
    //图报服务器
    static final String COVERA_INTERFACE_FOLDER="/Covera/";
     //百度推送服务绑定
    public static String PUSH_BAIDU_BINGING = MAIN_INTERFACE_FOLDER +"/UpdateBaiduPushParams";
    

	/**
	 * These folders have no leading slash because domainUrl already ends with one. For example,
	 * SHELLB_GET_GETSHELLD becomes domainUrl + "shellb/getshellad".
	 */
	static final String SHELLB_INTERFACE_FOLDER="shellb/";
	static final String SHELLD_INTERFACE_FOLDER="shelld/";
	/**
	 * The Csa folder is combined with the CSA_* method names only inside GetCsaUrl.
	 */
	static final String CSA_INTERFACE_FOLDER="Csa/";
    //特定网工号接口
     public static final String CSA_GET_CUSTOM_SERVICE ="getcustomerservice";
    //发送消息
     public static final String CSA_PUSH_MESSAGE="pushmessage";
    
     //消息通知接口
     public static final String CSA_NOTIFY_TRANS="NotifyTrans";
     
     //上传文件接口
     public static final String CSA_UPLOAD_File="uploadfile";
     //定时拉取消息接口
     public static final String CSA_SEND_MESSAGE = "sendmessage";
     //拉取留言消息接口
     public static final String CSA_GET_LEAVE_MESSAGE = "getmessage";


     //假注册验证码发送到
     public static String REGIST_SEND_MESSAGE_PHONENUM_CMCC = "106500000000000001";
     /**
      * The UNICOM and NOTCMCC defaults hold the same text. InitValue can replace each one from its
      * own preference.
      */
     public static String REGIST_SEND_MESSAGE_PHONENUM_UNICOM = "106900000001";
     public static String REGIST_SEND_MESSAGE_PHONENUM_NOTCMCC = "106900000001";

	/**
	 * This stays empty until InitValue finds a non-empty UDP server preference.
	 */
	public static String TT_UDP_SERVER = "";

	
	public static  final String SHELLB_GET_GETSHELLD = domainUrl + SHELLB_INTERFACE_FOLDER+"getshellad";
	public static  final String SHELLD_GET_GETSHELLD = domainUrl + SHELLD_INTERFACE_FOLDER+"getshellad";
	
	public static String COVERA_INTERFACE_GETCOVERMESSAGE = COVERA_INTERFACE_FOLDER + "GetCoverMessage";

	/**
	 * These are relative paths under the push folder, with no host.
	 */
	public static String INTERFACE_RECEIVENMS = PUSHA_INTERFACE_FOLDER + "ReceiveNMSContent";
	public static String INTERFACE_ReceiveNMS_XMLINFO = PUSHA_INTERFACE_FOLDER + "ReceiveNMS";
	/**
	 * The path ends at "fileid=", so the caller appends the raw id. For example, appending 42
	 * gives /PushA/File?fileid=42.
	 */
	public static String INTERFACE_GETFILE = PUSHA_INTERFACE_FOLDER +"File?fileid=";
	public static String INTERFACE_UPLOADUSERLOG = PUSHA_INTERFACE_FOLDER+ "SubmitUserLog";
	public static String INTERFACE_GETMSGNOTIFY = PUSHA_INTERFACE_FOLDER+ "SearchNMSPushs";

	public static String INTERFACE_ASYNC_MSGTYPE = PUSHA_INTERFACE_FOLDER+ "SyncMsgType";
	public static String INTERFACE_ASYNC_COMAPP = PUSHA_INTERFACE_FOLDER+ "SyncCompanyApp";

	public static String INTERFACE_GET_MSGTYPE = PUSHA_INTERFACE_FOLDER+ "GetMsgTypeInfo";
	public static String INTERFACE_SET_MSGTYPE = PUSHA_INTERFACE_FOLDER+ "MsgTypeSet";

	public static String INTERFACE_GET_UPLOADFILE_INFO = SENDA_INTERFACE_FOLDER + "GetUploadFileInfo";
	public static String INTERFACE_UPLOADFILE_BREAKPOINT = SENDA_INTERFACE_FOLDER+ "UploadFileBreakPoint";
	public static String INTERFACE_SENDF3 = SENDA_INTERFACE_FOLDER + "SendF3";

	/**
	 * These mirror the push-folder endpoint names one for one under the second folder.
	 * SyncPushNotification and GetECParams exist only in this set.
	 */
	public static String PUSHB_INTERFACE_RECEIVENMS = PUSHB_INTERFACE_FOLDER + "ReceiveNMSContent";
	public static String PUSHB_INTERFACE_ReceiveNMS_XMLINFO = PUSHB_INTERFACE_FOLDER + "ReceiveNMS";
	public static String PUSHB_INTERFACE_GETFILE = PUSHB_INTERFACE_FOLDER + "File?fileid=";
	public static String PUSHB_INTERFACE_UPLOADUSERLOG = PUSHB_INTERFACE_FOLDER + "SubmitUserLog";
	public static String PUSHB_INTERFACE_GETMSGNOTIFY = PUSHB_INTERFACE_FOLDER + "SearchNMSPushs";

	public static String PUSHB_INTERFACE_ASYNC_MSGTYPE = PUSHB_INTERFACE_FOLDER + "SyncMsgType";
	public static String PUSHB_INTERFACE_ASYNC_COMAPP = PUSHB_INTERFACE_FOLDER + "SyncCompanyApp";

	public static String PUSHB_INTERFACE_GET_MSGTYPE = PUSHB_INTERFACE_FOLDER + "GetMsgTypeInfo";
	public static String PUSHB_INTERFACE_SET_MSGTYPE = PUSHB_INTERFACE_FOLDER + "MsgTypeSet";
	public static String PUSHB_INTERFACE_SyncPushNotification = PUSHB_INTERFACE_FOLDER + "SyncPushNotification";
	public static String PUSHB_INTERFACE_GetECParams = PUSHB_INTERFACE_FOLDER + "GetECParams";
	

	/**
	 * These three stay empty strings until InitValue copies them from preferences and from
	 * Engine.getIMEI.
	 */
	public static String userId = "";
	public static String password = "";
	public static String imei = "";

	// 新闻模块
	public static final String MODULE_NEWS_INTERFACE_SERVER = domainUrl + "newsa/";
	/**
	 * The news paths are absolute because MODULE_NEWS_INTERFACE_SERVER starts from domainUrl.
	 */
	public static final String GET_NEWS_CATAGORY_PATH = MODULE_NEWS_INTERFACE_SERVER + "GetCatagory";
	public static final String GET_NEWS_LIST_PATH = MODULE_NEWS_INTERFACE_SERVER + "GetNewsList";
	public static final String GET_NEWS_GetNewsContent_PATH = MODULE_NEWS_INTERFACE_SERVER + "GetNewsContent";
	public static final String GET_NEWS_GetFile_PATH = MODULE_NEWS_INTERFACE_SERVER + "GetFile";

	// sns服务端接口

	public static final String SNSB_SERVER_PORT = "80";
	/**
	 * This combines domainUrl with the SNSa API folder. The upload URLs below add a fixed ECID
	 * query parameter.
	 */
	public static final String SNSB_SERVER_DOMAIN = domainUrl + "SNSa/api/";
	public static final String SNSB_INTERFACE_UPLOAD = SNSB_SERVER_DOMAIN + "/UploadFile?ECID=602760";
	
	public static final String SNSB_INTERFACE_UPLOADFILE = SNSB_SERVER_DOMAIN + "/UploadVideo?ECID=602760";

	public static final String SNSC_SERVER_PORT = "80";
	/**
	 * This follows the same layout as the SNSB constants, but under the SNSC folder.
	 */
	public static final String SNSC_SERVER_DOMAIN = domainUrl + "SNSC/api/";
	public static final String SNSC_INTERFACE_UPLOAD = SNSC_SERVER_DOMAIN + "/UploadFile?ECID=602760";
	public static final String SNSC_INTERFACE_UPLOADFILE = SNSC_SERVER_DOMAIN + "/UploadVideo?ECID=602760";

	/**
	 * This is a fixed absolute page address, independent of domainUrl and ClientConfig.
	 */
	public static final String PROTOCOL_ADDRESS = "http://bo.vendor.example/Mod/BackOffice/web/SNSA/Agreement.html";

	/**
	 * These are bare method names with no host or folder. Callers must combine them with a base
	 * address themselves.
	 */
	public static final String METHOD_GETCIRCLES = "GetCirclesList";
	public static final String METHOD_GETCMTSBYMID = "GetCmtsByMID";
	public static final String METHOD_GETCONTACTS = "GetUsersByCID";
	public static final String METHOD_GETMESSAGES = "GetMessages";
	public static final String METHOD_GETUSERBYID = "GetUserByUID";
	public static final String METHOD_SENDMESSAGE = "SendMessage";
	public static final String METHOD_SENDVERIFYCODE = "SendVerifyCode";
	public static final String METHOD_UPDATEUSERBYUID = "UpdateUserByUID";
	public static final String METHOD_USERREGCLIENT = "UserRegClient";
	public static final String JOIN_CIRCLE = "JoinCircles";
	public static final String QUIT_CIRCLE = "QuitCircle";

	/**
	 * Fields of an interface are implicitly public static final, so these are compile-time
	 * constant addresses. base and WEWAP_HOST_URL hold the same text.
	 */
	public static interface Usercentre {
		String base = "http://wxwap.vendor.example/";
		String getCaptcha = base + "getCaptcha.action";
		//微信wap站接口
		String WEWAP_HOST_URL = "http://wxwap.vendor.example/";
		//微信號接口
		String WECHAT_HOST_URL = "http://wechat.vendor.example/";
	}

	/**
	 * MODULE_VIDEOC_CATEGORY already ends with "?", so query parameters are appended directly
	 * after it.
	 */
	public static interface Videoc {
		//微信wap站接口
		String MODULE_VIDEOC_ROOT = "http://wxwap.vendor.example/";
		//视频分类
		String MODULE_VIDEOC_CATEGORY = MODULE_VIDEOC_ROOT + "video/category!list.action?";
		//视频详情
		String MODULE_VIDEOC_DETAIL = MODULE_VIDEOC_ROOT + "video!getVideoDetail.action";
		//首页
		String HOME = MODULE_VIDEOC_ROOT + "video/video!listLayOut.action";
	}

	/**
	 * This nested class is initialised on its first access and reads ClientConfig.ModuleServer at
	 * that time. Some names share one endpoint: the two banner-list constants, SHOW_SHOPDETAIL and
	 * CATEGORY_SHOPLIST, and JIFENPAYALL and GETGOODSANDMONEY.
	 */
	public static class getEcb {

		//分享访问地址
		public static String SHAREROOT = ClientConfig.ModuleServer + "/EComB/detail.html?";
		// ecb物流地址
		public static final String MODULE_ECB_TRACK = ClientConfig.ModuleServer + "/EComB/WuLiu.html?";
		// ecb项目接口请求地址
		public static final String MODULE_ECB_BASE_URL = ClientConfig.ModuleServer + "/EComB/ashx/";
		//咨询详情
		public static final String MODULE_ECB_GET_COUNSLINGLIST = MODULE_ECB_BASE_URL + "Consultation.ashx";
		// ecb更新地址
		public static final String MODULE_ECB_UPDATE_ADDRESS = MODULE_ECB_BASE_URL + "AddAddress.ashx";
		// ecb获取首页商品详情请求地址
		public static final String MODULE_ECB_GET_HOME_SHOPLIST = MODULE_ECB_BASE_URL + "GetProductList.ashx";
		// ecb获取首页轮播大图
		public static final String MODULE_ECB_GET_HOME_BANNERLIST = MODULE_ECB_BASE_URL + "GetBannerList.ashx";
		// ecb获取首页轮播大图//ecb获取首页轮播大图
		public static final String MODULE_ECB_SHOW_BANNERLIST = MODULE_ECB_BASE_URL + "GetBannerList.ashx";
		// ecb获取商品详情
		public static final String MODULE_ECB_SHOW_SHOPDETAIL = MODULE_ECB_BASE_URL + "GetProductByID.ashx";
		//删除购物车
		public static final String MODULE_ECB_CARD_DELETE = MODULE_ECB_BASE_URL + "ShoppingCarDelete.ashx";
		// ecb获取分类商品详情,品牌详情//ecb获取分类商品详情
		public static final String MODULE_ECB_CATEGORY_SHOPLIST = MODULE_ECB_BASE_URL + "GetProductByID.ashx";
		// ecb获取搜索商品详情
		public static final String MODULE_ECB_SEARCH_SHOPDLIST = MODULE_ECB_BASE_URL + "Search.ashx";
		// ecb获取商品详情详情页面
		public static final String MODULE_ECB_SHOW_WAPDETAIL = MODULE_ECB_BASE_URL + "GetProductinfoByID.ashx";
		// ecb获取分类详情详情页面
		public static final String MODULE_ECB_CATEGORY_LIST = MODULE_ECB_BASE_URL + "GetSortList.ashx";
		//添加ecb购物车
		public static final String MODULE_ECB_CARD_ADD= MODULE_ECB_BASE_URL + "AddProToCar.ashx";
		//获取ecb购物车
		public static final String MODULE_ECB_CARD_GETCARDLIST = MODULE_ECB_BASE_URL + "GetShoppingCar.ashx";
		//ecb商品规格选择
		public static final String MODULE_ECB_SELECT_SHOP = MODULE_ECB_BASE_URL + "GetAttribute.ashx";
		//获取ecb订单数量
		public static final String MODULE_ECB_ORDER_GETORDERLIST = MODULE_ECB_BASE_URL + "GetMyOrder.ashx";
		//获取ecb订单提交列表
		public static final String MODULE_ECB_ORDER_GETDETAILLIST = MODULE_ECB_BASE_URL + "GetOrderProductList.ashx";
		//获取ecb物流列表
		public static final String MODULE_ECB_LOGISTICS_PRICE = MODULE_ECB_BASE_URL + "GetFreightTemplate.ashx";
		//获取ecb支付时的积分
		public static final String MODULE_ECB_ORDER_GETDETAILJIFEN = MODULE_ECB_BASE_URL + "JiFenPay.ashx";
		//获取ecb支付所有积分
		public static final String MODULE_ECB_ORDER_JIFENPAYALL = MODULE_ECB_BASE_URL + "OrderSubmit.ashx";
		//获取VIP支付
		public static final String MODULE_ECB_ORDER_VIP_PAY = MODULE_ECB_BASE_URL + "OrderSubmitAndVIP.ashx";
		//ecb提交订单
		public static final String MODULE_ECB_CARD_SUBMIT = MODULE_ECB_BASE_URL + "ShoppingCarSubmit.ashx";
		//获得ecb订单金额
		public static final String MODULE_ECB_ORDER_GETAMOUNT = MODULE_ECB_BASE_URL + "GetOrder.ashx";
		//获得ecb积分和货到付款金额域名
		public static final String MODULE_ECB_GETGOODSANDMONEY = MODULE_ECB_BASE_URL + "OrderSubmit.ashx";
		/**
		 * This sits under the same ashx folder as the other order endpoints.
		 */
		public static final String MODULE_ECB_PAY_ON_DELIVERY = MODULE_ECB_BASE_URL + "OrderPayOnDelivery.ashx";
		//获得支付宝的域名
		public static final String MODULE_ECB_ALIPY = MODULE_ECB_BASE_URL + "AlipayTrade.ashx";
		/**
		 * This is built from ModuleServer directly rather than from MODULE_ECB_BASE_URL, so it
		 * points at an .html page instead of an .ashx handler.
		 */
		public static final String MODUEL_ECB_YLZF = ClientConfig.ModuleServer + "/EcomB/Order.html";
		//获取分类的参数
		public static int ecb_moduleType = 0;
	}


	/**
	 * Every path in this class extends module_pica_INTERFACE_SERVER, which is domainUrl plus
	 * "pica/". The outer domainUrl is already set by the time this class is first used.
	 */
	public static class getPicA {
		// APP提供接口父目录地址
		public final static String module_pica_INTERFACE_SERVER = domainUrl + "pica/";
		// 获取图商分类列表地址子目录
		public final static String GET_PICA_CATAGORY_PATH = module_pica_INTERFACE_SERVER + "GetCategory";
		// 根据分类获取新闻列表子目录地址
		public final static String GET_PICA_LIST_PATH = module_pica_INTERFACE_SERVER + "GetList";
		// 获取图商详情列表
		public final static String GET_PICA_DETAIL_PATH = module_pica_INTERFACE_SERVER + "GetDetailList";
		// 增加点赞，分享次数
		public final static String GET_PICA_ADDCOUNT_PATH = module_pica_INTERFACE_SERVER + "AddCount";
	}

	/**
	 * This has the same layout as getPicA: one folder built from domainUrl, then one endpoint name
	 * per constant.
	 */
	public static class getNewsB {
		public final static String module_newsb_INTERFACE_SERVER = domainUrl + "newsb/";
		public final static String GET_NEWSB_CATAGORY_PATH = module_newsb_INTERFACE_SERVER + "GetCatagory";
		public final static String GET_NEWSB_CAROUSEL_PATH = module_newsb_INTERFACE_SERVER + "GetCarousel";
		public final static String GET_NEWSB_LIST_PATH = module_newsb_INTERFACE_SERVER + "GetNewsListByPage";
		public final static String GET_NEWSB_CONTENT_PATH = module_newsb_INTERFACE_SERVER + "GetNewsContent";
	}

	// ----------------------------------------------------
	// ---------------文章模块AUTHOR-----------------------
	public static final String ARTICLEC_GET_MESSAGE_LIST = domainUrl
			+ "ArticleC/GetMessageList";

	/**
	 * The article paths append folder and method in one literal, with no separate folder constant.
	 */
	public static final String ARTICLED_GET_CONTENT = domainUrl
			+ "ArticleD/GetSingleMessage";

	/**
	 * All the ecomA endpoints below extend this folder. Some of them end with a query key that is
	 * left open.
	 */
	public static final String ECA_INTERFACE_PATH = domainUrl + "ecomA/";
	public static final String GET_ECA_CATAGORY_PATH = ECA_INTERFACE_PATH
			+ "GetCategory";
	public static final String GET_ECA_Carousel_PATH = ECA_INTERFACE_PATH
			+ "GetCarousel";
	public static final String GET_ECA_LIST_PATH = ECA_INTERFACE_PATH
			+ "GetProductList";
	public static final String GET_ECA_DETAIL_PATH = ECA_INTERFACE_PATH
			+ "GetProductDetail";
	public static final String GET_ECA_FILE_PATH = ECA_INTERFACE_PATH
			+ "GetFile";
	/**
	 * This ends at "ModuleType=", so the caller appends the module type value directly. The
	 * complaint and order paths below work the same way.
	 */
	public static final String GET_ECA_COLLECT_PATH = ECA_INTERFACE_PATH
			+ "ManageFavorites?ModuleType=";
	public static final String GET_ECA_COLLECT_PRODUCT_PATH = ECA_INTERFACE_PATH
			+ "GetFavorites";

	public static final String GET_ECA_ORDER_LIST_PATH = ECA_INTERFACE_PATH
			+ "GetOrderList";

	/**
	 * This ends at "ModuleType=" like the favourites path, so the caller appends the module type
	 * value directly.
	 */
	public static final String REPORT_FALSE_PRODUCT_PATH = ECA_INTERFACE_PATH
			+ "AddComplaints?ModuleType=";

	/**
	 * The caller appends the module type right after the "=".
	 */
	public static final String GET_ECA_ORDER_NO_PATH = ECA_INTERFACE_PATH
			+ "AddOrder?ModuleType=";
	// 支付宝支付api
	public static final String SUBMIT_ORDER_PATH = ECA_INTERFACE_PATH
			+ "alipay/Trade?orderid=";
	// 获取订单详情
	public static final String GET_ORDER_DETAIL_PATH = ECA_INTERFACE_PATH
			+ "GetOrderDetail";

	// ----------------------------------------------------
	// ---------------微博模块------------------------------

	/**
	 * 微博模块文章列表
	 */
	public static String WEIBOA_INTERFACE_GET_WEIBOLIST = Constants.domainUrl
			+ "WeiboA/Home/GetWeiboList";

	// ----------------------------------------------------
	// ---------------二维码模块GET_CONTENT---------------
	/**
	 * 二维码分析模块
	 */
	public static final String TDCODEA_GET_MESSAGE = Constants.domainUrl
			+ "TDCodeA/GetSingleMessage?msgid=";
	// ----------------------------------------------------
	// ---------------ShellC模块GET_CONTENT---------------
	/**
	 * 关于我们
	 */
	public static final String SHELLC_GET_CONTENT = Constants.domainUrl
			+ "ShellC/GetShellAD";
	// ----------------------------------------------------

	//LBS
		public static final String LBSA_INTERFACE_GETMAP = Constants.domainUrl + "lbsawap/list.htm?ecid=";

	/**
	 * 摇一摇获取广告信息
	 */
	public static final String SHAKEA_GET_CONTENT = Constants.domainUrl
			+ "ShakeA/GetMessageContent";

	/**
	 * 摇一摇获取消息
	 */
	public static final String SHAKEA_GET_MESSAGE = Constants.domainUrl
			+ "ShakeA/GetShakeMessage";

	// 视频点播
	public static String VIDEOB_FIRST_PATH = domainUrl + "VideoB/";
	/**
	 * The paths here are not final, but they are concatenated once from VIDEOB_FIRST_PATH at class
	 * load. Reassigning that folder later does not change them.
	 */
	public static String INTERFACE_VIDEOB_GET_LIVE_LIST = VIDEOB_FIRST_PATH + "GetVideoList";
	public static String INTERFACE_VIDEOB_ADD_PLAYNUM = VIDEOB_FIRST_PATH + "SetVideoAction";


	/**
	 * This returns the central server base address and caches it in MAIN_INTERFACE_SERVER. The
	 * first call reads the stored central server from preferences. If that is blank, it falls back
	 * to ClientConfig.Global_ServerDomain. Once the field is non-empty, later preference changes
	 * are not seen until the field is cleared.
	 */
	public static String getCentralInterfaceServer(Context context) {
		if (StringUtil.isNullOrEmpty(MAIN_INTERFACE_SERVER)) {
			PreferencesManager pre = new PreferencesManager(context);
			// Only a non-empty stored value overrides the built-in domain.
			if (!pre.getCentralServer().equalsIgnoreCase("")) {
				MAIN_INTERFACE_SERVER = pre.getCentralServer();
				if (!MAIN_INTERFACE_SERVER.contains("http")) {
					MAIN_INTERFACE_SERVER = "http://"
							+ MAIN_INTERFACE_SERVER;
				}
			} else {
				MAIN_INTERFACE_SERVER = ClientConfig.Global_ServerDomain;
			}
		}
		return MAIN_INTERFACE_SERVER;
	}

	/**
	 * This works the same way as getCentralInterfaceServer, but caches in MODULE_INTERFACE_SERVER
	 * and reads the HTTP main server preference. The fallback is ClientConfig.ModuleServer.
	 */
	public static String getModuleInterfaceServer(Context context) {
		if (StringUtil.isNullOrEmpty(MODULE_INTERFACE_SERVER)) {
			PreferencesManager pre = new PreferencesManager(context);
			// If the stored value is blank, the code takes the else branch and uses the built-in
			// module server.
			if (!pre.getHttpMainServer().equalsIgnoreCase("")) {
				MODULE_INTERFACE_SERVER = pre.getHttpMainServer();
				if (!MODULE_INTERFACE_SERVER.contains("http")) {
					MODULE_INTERFACE_SERVER = "http://"
							+ MODULE_INTERFACE_SERVER;
				}
			} else {
				MODULE_INTERFACE_SERVER = ClientConfig.ModuleServer;
			}
		}
		return MODULE_INTERFACE_SERVER;
	}

	/**
	 * The URL is built as domainUrl + "Csa/" + url + "?ModuleType=" + params[0]. Only the first
	 * extra argument is used; with none, params[0] throws ArrayIndexOutOfBoundsException. For
	 * example, GetCsaUrl(CSA_PUSH_MESSAGE, 7) gives domainUrl + "Csa/pushmessage?ModuleType=7".
	 */
	public static String GetCsaUrl(String url, Object... params) {
		return domainUrl + CSA_INTERFACE_FOLDER +url + "?ModuleType=" + params[0];
	}

	/**
	 * Each entry is an activity's canonical class name, then "_", then the module type text.
	 * Entries are keyed by class, not by activity instance. Nothing in this class removes them.
	 */
	public static List<String> hasUpdateModleList = new ArrayList<String>();

	/**
	 * The int is turned into text, so hasUpdate(a, 5) and hasUpdate(a, "5") check the same key.
	 */
	public static boolean hasUpdate(Activity context, int moduleType) {
		return hasUpdate(context, moduleType + "");
	}

	/**
	 * This returns true only when setUpdateStats has already recorded this exact class and module
	 * type pair. The check is a linear contains on the list. For an anonymous activity class,
	 * getCanonicalName returns null, so the key becomes "null_" plus the type.
	 */
	public static boolean hasUpdate(Activity context, String moduleType) {
		boolean result = false;
		if (hasUpdateModleList.contains(context.getClass().getCanonicalName()
				+ "_" + moduleType))
			result = true;
		return result;
	}

	/** 初始话变量 **/
	public static void InitValue(Context context) {
		// This should run before reading userId, password, imei, TT_UDP_SERVER or TT_UDP_PORT,
		// because until then those fields keep their defaults. It does not resolve the central
		// server.
		PreferencesManager pre = new PreferencesManager(context);
		userId = pre.getUserId("");
		password = pre.getUserPassword("");
		// The IMEI comes from Engine rather than from preferences.
		imei = Engine.getIMEI(context);
		
		// An empty stored UDP server leaves TT_UDP_SERVER unchanged.
		if (!pre.getUDPMainServer().equalsIgnoreCase(""))
			TT_UDP_SERVER = pre.getUDPMainServer();
		if (pre.getUDPMainServerPort() > 0)
			TT_UDP_PORT = pre.getUDPMainServerPort();
		// The three registration numbers are replaced only when the UDP server preference is
		// non-empty. Each replacement then takes its own stored value, whatever that value is.
		if (!pre.getUDPMainServer().equalsIgnoreCase(""))
			REGIST_SEND_MESSAGE_PHONENUM_CMCC = pre.getRegToicpCMCC();
		if (!pre.getUDPMainServer().equalsIgnoreCase(""))
			REGIST_SEND_MESSAGE_PHONENUM_UNICOM = pre.getRegToicpUNICOM();
		if (!pre.getUDPMainServer().equalsIgnoreCase(""))
			REGIST_SEND_MESSAGE_PHONENUM_NOTCMCC = pre.getRegToicpTELECOM();
		// This resolves and caches the module server now, so later getModuleInterfaceServer calls
		// return the stored value without reading preferences again.
		getModuleInterfaceServer(context);// 初始化动态变量
		
	}


	/**
	 * The int is converted to text, so it produces the same key as the String overload.
	 */
	public static void setUpdateStats(Activity context, int moduleType) {
		setUpdateStats(context, moduleType + "");
	}

	/**
	 * This records the pair once. The contains check keeps repeated calls from adding duplicate
	 * entries, so hasUpdate will return true from then on for this activity class and module type.
	 */
	public static void setUpdateStats(Activity context, String moduleType) {
		if (!hasUpdateModleList.contains(context.getClass().getCanonicalName()
				+ "_" + moduleType))
			hasUpdateModleList.add(context.getClass().getCanonicalName() + "_"
					+ moduleType);
	}

}

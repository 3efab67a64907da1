/*
 * Holds shared constants for the chat module (activity class names, task and push type strings,
 * call status and stage codes, text shortening lengths and audio settings) plus the server host,
 * port and base URLs. The host, port and URL fields start with built-in defaults. When the class
 * loads, the static block calls initUrl, which replaces them from stored preferences if an XMPP
 * domain has been saved. BEAVER_IM_HOST is then fixed once from whatever IM_HOST holds at that
 * moment.
 */
package com.dalmevio.im.utils;

import android.text.TextUtils;

import com.dalmevio.beaver.SharePreferenceWrap;

public class EALLParameters {

    public static final int MAX_GROUP_NUMBER = 9999;
    public static final String EALL_SINGLE_CHAT = "com.dalmevio.im.ui.activity.EALLChatActivity";
    public static final String EALL_GROUP_CHAT = "com.dalmevio.im.ui.activity.EALLMUChatActivity";
    public static final String FROM_SAVEGROUP = "com.dalmevio.im.ui.activity.SavedGroupListActivity";
    public static final String NOTIFICATION_VIEW = "com.dalmevio.beaver.activity.MainTabActivity";
    /**
     * The sale and owner constants share one string, as do the buy and customer pair, so a
     * comparison against them cannot tell the two members of a pair apart.
     */
    public static final String TASK_TYPE_HOUSE_SALE = "house_owner";//房源
    public static final String TASK_TYPE_HOUSE_OWNER = "house_owner";//房源
    public static final String TASK_TYPE_HOUSE_BUY = "customer";//客源
    public static final String TASK_TYPE_CUSTOMER = "customer";//客源
    public static final String TASK_TYPE_HOUSE_APPOINTMENT = "appointment";//预约

    public static final String PARSE_DATA = "data";
    public static final String MAX_FILE_SIZE_KEY = "max_file_size";
    public static final String RECORDER_STATE_KEY = "recorder_state";
    public static final String SAMPLE_INTERRUPTED_KEY = "sample_interrupted";

    public static final String FILE_EXTENSION_AMR = ".amr";
    public static final String FILE_EXTENSION_3GPP = ".3gpp";
    public static final String AUDIO_AMR = "audio/amr";
    public static final String AUDIO_3GPP = "audio/3gpp";
    public static final int BITRATE_AMR = 16384;//码率
    public static final int BITRATE_3GPP = 128 * 1280;//码率

    public static final String PUSH_SUBTYPE_RECEPTION = "reception";//接待房客
    public static final String PUSH_SUBTYPE_COMPETITION = "competition";//接待房主

    public final static String GROUP_COMMAND_ADDMEMBER = "addmember";
    public final static String GROUP_COMMAND_DELMEMBER = "delmember";
    public final static String GROUP_COMMAND_SETNAME = "setname";
    public final static String GROUP_COMMAND_GETMEMBER = "getmember";

    public static final int ANONYMOUSE_CALL = 2014;
    public static final String TYPE_AGENT_RENT = "出房";//房主
    public static final String TYPE_AGENT_COLLECT = "收房";//房客

    /**
     * Call status codes; the two negative values sit outside the 0 to 5 range used while a call is
     * handled.
     */
    public static final int STATUS_INIT = 0;//未响应
    public static final int STATUS_ACCEPT = 1;//已接听
    public static final int STATUS_CALL_FINISH = 2;
    public static final int STATUS_PENDING = 3;//电话中
    public static final int STATUS_HOLD = 4;//未应答
    public static final int STATUS_FINISH = 5;//主动挂断
    public static final int STATUS_EXPIRED = -1;
    public static final int STATUS_REPORT = -2;//上报

    /**
     * Stage codes 0 to 3 run from calling to finished, and the negative values lie outside that
     * sequence.
     */
    public static final int STAGE_INIT = 0;//呼叫中
    public static final int STAGE_COMPETITION = 1;//抢任务
    public static final int STAGE_RECEPTION = 2;//接待中
    public static final int STAGE_FINISH = 3;//结束
    public static final int STAGE_ALONE = -1;//休息中
    public static final int STAGE_CANCEL = -2;
    public static final int STAGE_INTERRUPT = -3;//接待中断
    public static final int STAGE_ERROR = -4;//经纪人信息异常

    //聊天中对应返回码
    public static final int QUIT_GROUP_CODE = 22;    //退出群聊


    public static final int MAX_INPUT_NUM = 140;
    public static final int CHOW_IM_MESSAGE_TYPE_PUSH = 9;
    public static final String DALMEVIO_ADMIN = "im_admin";
    //聊天主页，聊天列表缩略字符
    public static final int SHORTEN_GROUPNAME = 10;
    public static final int SHORTEN_HOUSE_DETAIL = 40;
    public static final int SHORTEN_CLIENT_DETAIL = 40;
    public static final int SHORTEN_CONVERSATION_NAME = 12;
    //圈组名字
    public static final int SHORTEN_CUSTOM_LIST_NAME = 7;
    public static final int SHORTEN_CONVERSATION_CONTENTS = 15;
    public static final int SHORTEN_CONVERSATION_SPECIAL = 12;

    public static final int SHORTEN_NOTIFICATION = 10;
    public static final int SHORTEN_SEARCH_NAME = 18;
    public static final int SHORTEN_SEARCH_ADDRESS = 28;
    public static final int SHORTEN_LOCATION_NAME = 16;
    public static final int SHORTEN_LOCATION_ADDRESS = 25;
    public static final int INT_99999 = 99999;

    /**
     * These initializers run before the static block because they appear earlier in the class, so
     * values loaded by initUrl are not overwritten afterwards.
     */
    public static String IM_HOST = "203.0.113.10";
    public static int IM_PORT = 5222;

    public static String BEAVER_SHARE_URL = "http://s.sharehost.example/";
    public static String BEAVER_FML_BASE_URL = "http://api.basehost.example/";
    public static String BEAVER_BASE_URL = "http://api.mainhost.example/";
    /**
     * Final, so it keeps the '@'-prefixed host computed at class loading even if initUrl runs
     * again later and changes IM_HOST.
     */
    public static final String BEAVER_IM_HOST;

    static {
        initUrl();
        // built after initUrl() so that a stored XMPP domain is used
        BEAVER_IM_HOST = "@" + IM_HOST;
    }

    /**
     * Public, so it can be called again after preferences change; each call reads through a new
     * SharePreferenceWrap and changes no field unless the domain key holds non-empty text.
     */
    public static void initUrl() {
        SharePreferenceWrap eallSharePreferenceWrap = new SharePreferenceWrap();
        if (!TextUtils.isEmpty(eallSharePreferenceWrap.getString("BEAVER_XMPP_DOMAIN", ""))) {
            IM_HOST = eallSharePreferenceWrap.getString("BEAVER_XMPP_DOMAIN", "");
            // An empty or non-numeric stored port makes Integer.valueOf throw
            // NumberFormatException, which during class loading surfaces as
            // ExceptionInInitializerError.
            IM_PORT = Integer.valueOf(eallSharePreferenceWrap.getString("BEAVER_XMPP_DOMAIN_PORT", ""));
            // Each of the three URLs is replaced whenever the domain is set, becoming an empty
            // string if its own key is absent.
            BEAVER_SHARE_URL = eallSharePreferenceWrap.getString("BEAVER_SHARE_URL", "");
            BEAVER_FML_BASE_URL = eallSharePreferenceWrap.getString("BEAVER_FML_BASE_URL", "");
            BEAVER_BASE_URL = eallSharePreferenceWrap.getString("BEAVER_BASE_URL", "");
        }
    }

}

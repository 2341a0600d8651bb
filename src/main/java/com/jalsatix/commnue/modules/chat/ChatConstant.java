/*
 * Gathers the chat module's shared values: string keys, integer codes for message types, camera
 * and picker requests and activity request/result pairs, storage directories, and the scripted
 * replies of a numbered customer-service menu. Two non-final static enum fields hold process-wide
 * state: the chat connection status and the customer-service menu level. Any code can read and
 * overwrite them, and they start as failed and no response.
 */
package com.jalsatix.commnue.modules.chat;

public class ChatConstant {
    private static final String JCHAT_CONFIGS = "JChat_configs";
    public static final String FILE_PATH = "filePath";
    public static final String PARAM_XMPP_USERNAME = "xmpp_username";
    public static final String PARAM_PASSWORD = "password";
    public static final String IMAGE_URL = "imageUrl";
    public static final String SERVICE_TARGET_ID = "commnue";
    public static final String CONV_TITLE = "conv_title";
    public static final String TARGET_ID = "targetId";
    public static final String GROUP_ID = "groupId";
    public static final String TARGET_APP_KEY = "targetAppKey";
    public static final String ATUSER = "atuser";
    public static final String FROM_GROUP = "fromGroup";
    public static final int CHAT_SUCCESS=0;
    public static final int ON_GROUP_EVENT = 3004;
    public static final String DELETE_MODE = "deleteMode";
    public static final String BUILDING_ID="buildingId";

    /**
     * jchat 连接状态
     */
    public static JMESSAGE_CONNECT_STATUS jmessage_connect_status=JMESSAGE_CONNECT_STATUS.JMESSAGE_FAIL_CONNECT;

    /**
     * 消息类型
     */
    public static final int IMAGE_MESSAGE=1;
    public static final int TAKE_PHOTO_MESSAGE=2;
    public static final int FILE_MESSAGE=4;



    /**
     * Request codes
     */
    public static final int TAKE_PHOTO=99;
    /**
     * Request codes for camera, recording, location and picker launches; the numbers only tag a
     * launch so its result can be matched when it returns.
     */
    public static final int TAKE_VIDEO=88;
    public static final int TAKE_LOCATION=3;
    public static final int PICK_IMAGE=4;
    public static final int GET_LOCAL_VIDEO=2;
    public static final int GET_LOCAL_IMAGE=7;
    public static final int GET_LOCAL_FILE=3;
    public static final int PREVIEW_IMAGE_FROM_CAMERA=6;
    public static final int PICKER_IMAGE_PREVIEW=5;
    public static final int TACK_VIDEO=5;
    public static final int TACK_VOICE=6;

    /**
     * 文件存放路径
     */
    public static String PICTURE_DIR="sdcard/sandbox/pictures/";
    /**
     * The directories are relative paths with no leading slash, and these fields are not final, so
     * code may point them elsewhere at runtime.
     */
    public static String FILE_DIR="sdcard/sandbox/recvFiles/";
    public static String VIDEO_DIR="sdcard/JChatDemo/sendFiles/";


    /**
     * Activity startActivityForResult request code and result code
     */
    public static final int REQUEST_CODE_SELECT_ALBUM=10;
    /**
     * Each request code here is even and its paired result code is the next odd number: select
     * album 10 to 11, browser picture 12 to 13, send location 24 to 25, send file 26 to 27.
     */
    public static final int REQUEST_CODE_BROWSER_PICTURE=12;
    public static final int REQUEST_CODE_FRIEND_INFO=16;
    public static final int REQUEST_CODE_SEND_LOCATION=24;
    public static final int REQUEST_CODE_SEND_FILE=26;

    public static final int RESULT_CODE_SELECT_ALBUM=11;
    public static final int RESULT_CODE_BROWSER_PICTURE=13;
    public static final int RESULT_CODE_CHAT_DETAIL=15;
    public static final int RESULT_CODE_ME_INFO=20;
    public static final int RESULT_CODE_SELECT_PICTURE=8;
    public static final int RESULT_CODE_SEND_LOCATION=25;
    public static final int RESULT_CODE_SEND_FILE=27;

    /**
     * 客服常量
     */

    public enum CUSTOMER_RESPONSE_STATE{
        NO_RESPONSE,   //还未回复
        RESPONSE_LIEVEL_1,   //一级回复
        /**
         * The level names follow the same numbering as the CUSTOMER_LEVEL reply texts below.
         */
        RESPONSE_LIEVEL_2,
        RESPONSE_LIEVEL_2_2
    }

    /**
     * Being static and non-final, the current menu level is shared across the whole process and
     * starts at NO_RESPONSE, so every screen that reads or advances it sees changes made by the
     * others.
     */
    public static CUSTOMER_RESPONSE_STATE customer_response_state=CUSTOMER_RESPONSE_STATE.NO_RESPONSE;

    /**
     * Reply telling the user to type a keyword to return to the smart query.
     */
    public static final  String CUSTOMER_LEVEL_1_2="如需再次使用智能查询，请输入“合创社”返回查询";
    public static final String CUSTOMER_HOLLE="您好，很高兴为您服务，请问有什么需要帮您的？";
    public static final String CUSTOMER_LEVEL_1="1.  自助查询。\n2.  转接人工在线客服。";
    public static final String CUSTOMER_LEVEL_2="1.\u00a0\u00a0如何加入合创社\n2.\u00a0\u00a0常见问题\n3.\u00a0\u00a0关于合创社";
    public static final String CUSTOMER_LEVEL_2_1="1.\u00a0\u00a0\u00a0如何加入合创社\n在应用商店下载【合创社】APP，打开APP，输入手机号和验证码，设置密码后即可加入合创社！";
    /**
     * Fallback reply for unrecognised input, telling the user to enter * to go up one level or #
     * to return to the top.
     */
    public static final String CUSTOMER_WRONG="您的输入有误，返回上一级请输入*，返回最上级请输入#";
    /**
     * The FAQ list is numbered 2.1 to 2.5, and each answer constant CUSTOMER_LEVEL_2_2_n repeats
     * its question line before the answer; for example, CUSTOMER_LEVEL_2_2_3 begins with question
     * 2.3.
     */
    public static final String CUSTOMER_LEVEL_2_2="2.1 怎么租赁房间？\n" +
            "2.2 在哪可以查看我的购买记录？\n" +
            "2.3 长租和秒租有什么区别？\n" +
            "2.4 怎么报名参加活动？\n" +
            "2.5 怎么赚取积分？积分有什么用？";

    /**
     * 租赁房间
     */
    public static final String CUSTOMER_LEVEL_2_2_1="2.1 怎么租赁房间？\n" +
            "确定您要购买的房间以后，点击“秒租立即确认”，选择租赁的时间段，查看您的订单无误后点击“确认下单”，选择“付款方式”并成功付款，房间租赁成功，您可以在租赁时间内使用房间。";
    /**
     * 查看我的购买记录
     */
    public static final String CUSTOMER_LEVEL_2_2_2="2.2 在哪可以查看我的购买记录？\n" +
            "点击个人中心“我的”，在“我的订单”中记录您的购买记录，可以查看空间订单、活动订单、服务订单、专家订单。";
    /**
     * 长租和秒租有什么区别
     */
    public static final String CUSTOMER_LEVEL_2_2_3="2.3 长租和秒租有什么区别？\n" +
            "“长租”需要您填写详细的承租方信息签合同，双方达成协议才可以使用空间；而“秒租”不用申请，您自主下单并付款成功即可使用空间。";

    /**
     * 报名参加活动
     */
    public static final String CUSTOMER_LEVEL_2_2_4="2.4 怎么报名参加活动？\n" +
            "线上的活动，直接报名即可，如果需要付费，付款成功即可参与活动；线下的活动，只能查看活动详情，需要到指定地点提交报名申请。" ;


    /**
     * 积分
     */
    public static final String CUSTOMER_LEVEL_2_2_5="2.5 怎么赚取积分？积分有什么用？\n" +
            "新注册用户会赠送500积分，每日登录、推荐给好友、预定空间、支付合同账单都会获得不同数量的积分，详细的说明请见“我的” - “我的积分” - “赚取积分”。获取的积分可以直接在积分商城换取商品。";



    /**
     * 关于合创社
     */
    public static final String CUSTOMER_LEVEL_2_3="3.\u00a0\u00a0关于合创社\n" +
            "在这里，你可以找到身边的联合办公空间，可以是一个办公室或是一张办公桌，你可以工作一天或是一个月，可以预定半小时会议，也可以只是享受租赁一个录音棚录音乐的乐趣。\n" +
            "在这里，有众多我们精挑细选的活动，你可以尽情的释放自我，享受生活。\n" +
            "在这里也为您提供创业指导、法律咨询等服务，更有专家为您一对一指导。";

    /**
     * jmessage_connect_status starts as JMESSAGE_FAIL_CONNECT, so the chat counts as not connected
     * until some code sets it.
     */
    public enum JMESSAGE_CONNECT_STATUS{
        JMESSAGE_LOADING_CONNECT, //正在连接
        JMESSAGE_SUCCESS_CONNECT,   //连接成功
        JMESSAGE_FAIL_CONNECT  //连接失败
    }

}

/*
 * Server endpoints and the request ids sent to them: a base address, two payment notification
 * addresses, string function ids grouped by screen and absolute addresses for update checks. Every
 * id string in the class is distinct, from "2" up to "95", so each request kind maps to exactly
 * one value; a new id must not reuse any of them. Ids are numeric strings compared as text, so
 * their numeric order means nothing, and groups do not hold contiguous ranges.
 */
package com.beltetec.reader.config;

public class UrlConstant {

    /**
     * Success is 0 here, not the HTTP status 200, so this constant never matches a raw HTTP status
     * code.
     */
    public static final int HTTP_OK = 0;

    /**
     * Both notify addresses use the same host and port as URL_BASE and differ only in path.
     */
    public static final String URL_ALIPAY_NOTIFY = "https://reader-host.example:19062/notify-alipay";
    public static final String URL_WXPAY_NOTIFY = "https://reader-host.example:19062/notify-wechat";
    /**
     * URL_BASE ends with a slash, so a path appended to it must not start with one, or the result
     * holds a double slash.
     */
    public static final String URL_BASE = "https://reader-host.example:19062/";

    /*
     * 登录页参数
     */
    public static final String FUNID_LOGIN = "2";
    public static final String FUNID_REGISTER = "4";
    public static final String FUNID_FORGET_PASSWORD = "5";
    public static final String FUNID_OBTAIN_AUTH_CODE = "6";
    public static final String FUNID_PAY_REQUEST = "7";
    public static final String FUNID_PAY_SUCCEED = "8";

    public static final String FUNID_LAUNCH = "9";


    /*
     * 个人中心参数
     */
    public static final String FUNID_UPDATE_VERSION = "10";

    public static final String FUNID_PERSON_PAGE = "11";
    public static final String FUNID_MESSAGE_PAGE = "12";
    public static final String FUNID_READED_LIST = "13";
    public static final String FUNID_BOUGHT_LIST = "14";
    public static final String FUNID_PERSON_UPDATE = "15";
    public static final String FUNID_PAY_RECORD = "16";
    public static final String FUNID_DELETE_BOOKRACK = "17";
    public static final String FUNID_ADD_BOOKRACK = "18";
    public static final String FUNID_BOOKRACK = "19";

    /*
     * 精彩选参数
     */
    public static final String FUNID_CLASS_NEW = "85";
    /**
     * FUNID_CLASS_NEW ("85") and FUNID_CLASS ("28") are separate ids, not versions of one value.
     */
    public static final String FUNID_CLASS = "28";
    public static final String FUNID_SEARCH_PAGE = "29";
    public static final String FUNID_SEARCH_BY_KEY = "30";
    public static final String FUNID_PREFECT_SELECT = "31";
    public static final String FUNID_BOOK_LIST_FOR_TYPE = "32";
    public static final String FUNID_RANK_LIST = "27";
    public static final String FUNID_BAOYUE = "25";

    public static final String FUNID_BAOYUE_INFO = "26";

    public static final String FUNID_BOOK_DETAIL = "33";

    /*
     * 读书评论
     */

    public static final String FUNID_COMMENT_RE = "34";
    public static final String FUNID_COMMENT_PRAISE = "35";
    public static final String FUNID_COMMENT_RE_LIST = "36";
    public static final String FUNID_COMMENT_BOOK = "37";
    public static final String FUNID_GET_ALL_COMMENT_FOR_BOOK = "38";


    /**
     * 排行榜入口
     */
    public static final String FUNID_RANK_PAGE = "42";

    /**
     * 个人中心
     */
    public static final String FUNID_MODIFY_PASSWORD = "44";
    public static final String FUNID_FEEDBACK = "45";

    /*
    * 本地认证
    */
    public static final String FUNID_ONE_KEY_LOGIN = "39";
    public static final String FUNID_AUTO_REGISTER = "59";


    /**
     * 读书评论
     */
    public static final String FUNID_COMMENT_PRAISE_CANCEL = "43";

    public static final String FUNID_UPDATE_USER_DATA = "41";

    public static final String FUNID_GET_PAY_SMS_SET = "49";
    public static final String FUNID_GET_AUTH_CODE_SMS = "51";
    public static final String FUNID_SUBMIT_AUTH_CODE_SMS = "52";
    public static final String FUNID_ADD_SIGNIN = "53";


    public static final String FUNID_SIGNIN = "48";
    public static final String FUNID_SIGNIN_DATE = "47";


    /**
     * These use the BOOK_ prefix rather than FUNID_ but are request ids of the same kind, taking
     * "22" to "24" just below FUNID_BAOYUE.
     */
    public static final String BOOK_BUYCHARPER = "22";

    public static final String BOOK_DETIAL = "23";
    public static final String BOOK_CONDIR = "24";

    /**
     * 猜您喜欢
     */
    public static final String FUNID_RECOMMEND_PAGE = "61";
    public static final String FUNID_RECOMMEND_MORE = "62";

    /**
     * 是否签到
     */

    public static final String GET_SIGN_STATUS = "74";

    public static final String NEW_RANK = "60";


    /**
     * Ids in this part reach up to "95", the highest in the class, so the next unused value above
     * all of them is "96".
     */
    public static final String BOOK_YOU_LIKE = "76";
    public static final String BOOK_BOY_GIRL_LIKE = "75";
    public static final String BOOK_MAP_PEOPLE = "81";
    public static final String BOOK_NEARLY_PEOPLE = "78";
    public static final String BOOK_CHATUSER = "77";
    public static final String USER_VISITOR_LOGIN = "79";

    /**
     * 个人中心 历史记录
     */
    public static final String USER_RECORD = "91";


    /**
     * 买书币
     */
    public static final String BOOK_GETBUYBOOKCOIN = "46";


    /**
     * 充值前是否用优惠券判断
     */
    public static final String RECHRGE_USE = "84";

    /**
     * 使用优惠券继续阅读
     */
    public static final String BOOK_USE_COUPONREAD = "94";
    /**
     * 充值列表
     */
    public static final String FUNID_RECHARGE_LIST = "72";
    /**
     *
     * 优惠券列表
     */
    public static final String USER_COUPONREAD_LIST = "95";




    /*
     * 检查更新url
     */
    public final static String UPDATE_CHECK = "https://upgrade.example/upgradeApi/api/android/updatePackage/check";
    /**
     * 开始下载
     */
    public final static String UPDATE_CHECK_START = "https://upgrade.example/upgradeApi/api/updatePackageNotify/updateBegin";
    /**
     * 下载完成
     */
    public final static String UPDATE_CHECK_END = "https://upgrade.example/upgradeApi/api/updatePackageNotify/updateFinished";


}

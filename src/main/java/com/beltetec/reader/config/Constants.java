/*
 * Static configuration shared across the app: preference file names and keys, reader defaults,
 * list and cache type codes, payment ids and storage directory names. Every field except
 * IS_CRASH_HANDLE is static final with a literal or constant value, so the compiler inlines it
 * into callers, and changing one means recompiling the code that reads it. IS_CRASH_HANDLE is the
 * one mutable value, and it is shared process-wide by any code that writes it.
 */
package com.beltetec.reader.config;

public class Constants {

    /**
     * Not final, so a write anywhere changes it for the whole process; it starts false, and since
     * it is neither volatile nor guarded, a write on one thread is not guaranteed visible to
     * another.
     */
    public static boolean IS_CRASH_HANDLE = false;
    public static final String JSON_BOOK_DIR = "json_dir";
    public static final String PAGE_PAGE_POSITION = "page_position";
    public static final String PAGER_CONTENT = "pref_content";
    public static final String READ_WRONG = "B28Saa26VIwUysqNjmc0yGhjZYAmB1S9NZ1cZUqMYQ+I8W2x0yvkN5Ynj0xSphoSFDf2oBmLPJ503qoBwqUFmOXenr5GPMFINSsTS6Iz94Q=";
    public static final String READ_WRONG2 = "0480M6sBh1t0WD7ZwBtM3j+2hvIORPjFTAVrNhyNfTisUB39oHMkc1+joRCdZS+Z";

    public static final int UPDATE_VERSION_MUST = 2;
    public static final int UPDATE_VERSION_NORMAL = 1;

    public static final String APP_PACKAGE = "com.qz.reader";//包名
    public static final String PLATFORM = "mandu";

    public static final String SIGN_KEY = "YOUR_SIGN_KEY"; // 签名Key

    public static final String ENCODING = "UTF-8";

    public static final String UID = "UID";
    public static final String GUEST = "Guest";

    /*
     * 打开读书默认数据
     */
    public static final int NIGHT_VALUE_NIGHT = 1;
    /**
     * Night mode is an int flag, 1 for night and 0 for day; no other value has a constant here.
     */
    public static final int NIGHT_VALUE_DAY = 0;
    public static final String PAGER_PAGEINDEX = "read_pageindex";
    public static final String WEBVIEW_OPEN_OUTSIDE = "wb_open_outside";
    public static final String PAGE_VALUE_REAL = "左右覆盖";
    public static final String FONT_VALUE_ARIAL = "宋体";
    public static final String FONT_VALUE_YAHEI = "微软雅黑";
    public static final String FONT_VALUE_BLACKBODY = "黑体";

    /**
     * With 20 items per page, 45 items split into three pages of 20, 20 and 5.
     */
    public static final int COUNT_INT_PAGE_SIZE = 20;

    public static final String LAUNCH_IMG = "http://reader-host.example:8080/images/test_launch.jpg";


    /*
    *  0:四级筛选
    *  2:男频
    *  3:女频
     */
    public static final String PS_SELECT = "0";
    public static final String PS_PUBLIC = "1";
    public static final String PS_MALE = "2";
    public static final String PS_FEMALE = "3";

    public static final String STR_PNAME = "pname";
    public static final String STR_CONTENT = "content";
    public static final String STR_BOOKNAME = "bookname";

    /*
     * 软件全局共享数据存储地址
     */
    public static final String SHARE_PREF = "share_pref";
    public static final String SHARE_PREFA = "share_prefa";

    /**
     * 阅读器
     */
    public static final String PREF_KEY_NIGHT = "pref_night";
    /**
     * Each key string here, like PAGER_CONTENT above, is distinct; two settings given the same
     * string would read and write one stored value.
     */
    public static final String PREF_KEY_TFACE = "pref_rb_tface";
    public static final String PREF_KEY_FINISH = "pref_rb_finish";
    public static final String PREF_KEY_PAGERFINISH = "pref_rb_pagerfinish";
    public static final String PREF_KEY_FONT_SIZE = "pref_font_size";
    public static final String PREF_KEY_LIGHT = "pref_light";
    public static final String PREF_KEY_RBSTATE = "pref_bg_state";
    public static final String PREF_KEY_ANIMC = "pref_anic";
    public static final String PREF_KEY_SETMARGIN = "pref_margin_state";
    public static final String PREF_KEY_SKIN_BOOK_BG = "pref_skin_bg";
    public static final String PREF_KEY_TEXTMARGIN = "pref_txt_margin";


    /**
     * 阅读器 图书数据
     */
    public static final String READ_LANGUAGE = "read_language";

    public static final String READ_BOOKID = "read_bookid";
    public static final String READ_PAGE_POSITION = "read_position";
    public static final String READ_PAGE_CHAPTER = "read_charpter";
    public static final String READ_TOTALPID = "read_totalpid";

    public static final String READ_BOOKNAMES = "read_booknames";


    /**
     * 2 * 1024 is folded at compile time to 2048.
     */
    public static final int IO_BUFFER_SIZE = 2 * 1024;


    public final static float BOOK_RATIO = 1.3370787f;
    /**
     * SD卡路径
     */
    public static final String BOOK_DATA_SUFFIX = ".txt";

    /**
     * A leading dot hides these directory names from default listings on Unix-like file systems,
     * Android's included.
     */
    public static final String BOOK_DIR = ".Zhuoyireader_";

    public static final String APK_DIR = ".Zhuoyireaderapk_";

    /**
     * 免费专区专栏ID
     */
    public final static int FREE_LIST_TYPE_ID = 65503;
    /**
     * 限时打折专区专栏ID
     */
    public final static int DISCOUNT_LIST_TYPE_ID = 65504;


    /**
     * List kinds run 1 through 8 with no gaps; the free and discount column ids above are separate
     * values.
     */
    public final static int LIST_RANK = 1;

    public final static int LIST_BY_TYPEID = 2;

    public final static int LIST_READER = 3;

    public final static int LIST_PAY = 4;

    public final static int LIST_SEARCH = 5;

    public final static int LIST_RECOMMEND = 6;

    public final static int LIST_DISCOUNT = 7;

    public static final int LIST_FREE = 8;


    public static final int UPAYMENT_TYPE = 5;
    public static final int UPAYMENT_TYPE_WXPAY = 6;

    public static final String UPAYMENT_SIX = "1609302302";


    public static final int UPAYMENT_MONTH_COIN = 1500;
    public static final String UPAYMENT_MONTH = "1609302303";


    public static final String UPAYMENT_TEN = "1609302305";


    public static final String UPAYMENT_TWO = "1609302301";


    public static final String UPAYMENT_YEAR = "1609302307";


    public static final String UPAYMENT_FIVE = "1609302304";

    public static final String UPAYMENT_SEASON = "1609302306";


    /**
     * Cache slots run 0 through 6, each number used once; a new slot needs an unused number.
     */
    public final static int CACHE_RANK_LIST_1 = 2;//排行榜list第一板块
    public final static int CACHE_RANK_LIST_2 = 3;//排行榜list第二板块
    public final static int CACHE_CLASS = 4;  //专区
    public final static int CACHE_SELECT = 1;//精选
    public final static int CACHE_RANK_POSTER = 0;//排行榜top
    public final static int CACHE_PERSON = 5;//用户
    public final static int CACHE_CLASS_NEW = 6;  //新专区
}

/*
 * Collects the string names under which values such as account, uid, apptoken and feature switches
 * are passed or stored, together with integer request and result codes.
 */
package cn.telvano.meeting.global;

public class Key {

    //跳转请求码
    public static final int REQUEST_CODE = 0;

    /**
     * Each key is matched by its string value, not by the constant name, so a change to a value
     * must reach every place that reads or writes it.
     */
    public static final String IS_SHOW = "is_show";

    public static final String ACCOUNT = "account";
    public static final String PASSWORD = "password";
    public static final String UID = "uid";
    public static final String RANDOM = "random";
    /**
     * CODE is a key name, while the CODE_ constants below are the int values compared against what
     * is read.
     */
    public static final String QR = "qr";
    public static final String CODE = "code";
    public static final String MESSAGE = "message";
    //    扫码签到
    public static final String KEY = "key";

    /**
     * These are result codes compared as ints: 1 means success, 999 a system error and -1 any
     * other outcome.
     */
    public static final int CODE_SUCCESS = 1;
    public static final int CODE_FAIL = 0;
    public static final int CODE_APPTOKEN_ERROR = 0;
    public static final int CODE_SYSTEM_ERROR = 999;
    public static final int CODE_OTHER = -1;

    public static final String RESULT = "result";
    public static final String PAYTYPE = "paytype";
    public static final String QUEUE_NAME = "queueName";
    public static final String MONEY = "money";
    public static final String APPTOKEN = "apptoken";

    public static final String TID = "tid";
    public static final String MAC = "mac";
    public static final String MID = "mid";

    public static final String SUBM = "";
    public static final String COMPANY = "company";//友商
    public static final String TITLE = "title";//会议标题
    public static final String CHECK_TYPE = "check_type";//签到打印类型
    /**
     * These are the values for CHECK_TYPE; as plain ints, a stored type other than 0 or 1 matches
     * neither.
     */
    public static final int CHECK_SCAN_0 = 0;//签到打印类型	0为扫码打印,
    public static final int CHECK_PHONE_1 = 1;//签到打印类型	1为查询打印
    public static final String IS_CHECK_BY_SIGNIN = "is_check_by_signin";//是否扫码签到

    public static final String IS_AUTO_GOBACK = "is_auto_goback";//签到是否开启自动跳转返回

    public static final String IS_SIGNATURE = "isSignature";//签到时是否开启签字功能
    public static final String SAVE_SIGNATURE = "saveSignature";//只有签到时，是否需要签字

    public static final String IS_SIGN_AND_PRINT = "isSignAndPrint";//签到时是否开启打印功能
    public static final String SAVE_CASH = "saveCash";//只有签到时，是否需要打印二维码

    public static final String PHONE = "phone";
    public static final String TTYPE = "ttype";
    public static final String URL = "url";//页面URL

    public static final String SAVE_GIFT = "saveGift";//礼品查询完有下一步

    public static final String NAME = "name";//名字
    public static final String RENAME = "rename";//重新命名的名字
    public static final String NICKNAME = "nickname";//昵称
    public static final String IS_LOOKED = "is_looked";//重新找人开关

    /**
     * The stored string is spelled isRequsetPermissions, so reads and writes must use exactly that
     * spelling.
     */
    public static final String IS_REQUEST_PERMISSIONS = "isRequsetPermissions";//是否已经点击过请求权限的界面

    public static final String MQTYPE = "mqtype";//当前是签到还是领礼品 1 签到 2 领礼品 3 盲扫 4 眼扫

    public static final String IS_SETTING_SCREEN = "isSettingScreen";//是否设置了队列名称
    public static final String SETTING_SCREEN_QUEUE = "settingScreenQueue";//队列的名称
    public final static String SCREEN_MEETING_NAME = "";//会议名称
    public static final String SCREEN_QUEUE_ACCOUNT = "screenQueueAccount";//队列的账号

    /**
     * These are three per-flow auto-return switches, kept apart from the general IS_AUTO_GOBACK
     * key above.
     */
    public static final String IS_AUTO_GOBACK_BY_SIGNIN = "is_auto_goback_by_signin";//判断是否扫码签到
    public static final String IS_AUTO_GOBACK_BY_PAYMENT = "is_auto_goback_by_payment";//判断是否开启收款
    public static final String IS_AUTO_GOBACK_BY_GET_GIFT = "is_auto_goback_by_get_gift";//判断是否开启领取礼品

    public static final String BG = "bg";//传递签到或者领取礼品背景
}

/*
 * Holds fixed app-wide values: the database name, flow codes, action strings, payment-state codes
 * and yes/no flags.
 */
package cn.telvano.meeting.global;

public class Constants {
    //数据库名称
    public static final String DB_NAME = "meeting.db";
    //签到流程
    public static final int SHOW_CHECK_IN_CLERK = 2;

    //领取礼品流程
    public static final int SHOW_GIFT_CLERK = 4;

    //签到服务员流程
    public static final int LOGIN_CHECK_IN_CLERK = 0;

    //领取礼品服务员流程
    public static final int LOGIN_GIFT_CLERK = 1;

    /**
     * The five action strings all differ, so each can be told apart by equality.
     */
    public static final String ACTION_MAIN_FINISH = "action_main_finish";
    public static final String ACTION_MAIN_VERSION = "action_main_version";
    public static final String ACTION_CHECK_FINISH = "action_check_finish";
    public static final String ACTION_PAY_FINISH = "action_pay_finish";
    public static final String ACTION_RES_PAY_FINISH = "action_res_pay_finish";
    //显示用户扫码签到
    public static final String SIGN_QR_CODE = "/signQRCode/";

    //	1付款但未签到
    public static final String PAY_1 = "1";
    //	2签到但仍需付款
    public static final String PAY_2 = "2";
    //	3签到并且总金额为0
    public static final String PAY_3 = "3";
    //	4签到完成
    public static final String PAY_4 = "4";
    //	0	操作失败
    public static final String PAY_0 = "0";

    /**
     * This is 1, while Key.REQUEST_CODE is 0, so the two request codes do not collide.
     */
    public static final int REQUEST_CODE_SETTING_SCREEN = 1;

    /**
     * YES and NO are strings, like the PAY_ codes above, so compare them with equals rather than
     * as numbers.
     */
    public static final String YES = "1";
    public static final String NO = "0";
    public static final String OS = "android";
    /**
     * The value 3 is the one number from 0 to 4 that the four flow codes above (0, 1, 2 and 4)
     * leave free.
     */
    public static final int CASHIER_REGISTER = 3;
}

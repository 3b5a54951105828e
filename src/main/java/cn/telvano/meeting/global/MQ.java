/*
 * Holds the message-queue connection settings and the codes that label queue messages.
 */
package cn.telvano.meeting.global;

public class MQ {
    public static final String MQ_VIRTUAL_HOST = "meetingclient";
    public static final String MQ_HOST = "meeting-host.example";
    public static final String MQ_USERNAME = "meeting_user";
    public static final String MQ_PASSWORD = "YOUR_MQ_PASSWORD";

    /**
     * MQ_CALLBACK and MQ_SHOW both begin with HYT and end in an underscore, so a suffix is
     * appended to form the full name.
     */
    public static final String HYT = "hyt://";
    public static final String MQ_CALLBACK = HYT+"callback_";
    public static final String MQ_SHOW = HYT+"show_";

    //	1.签到服务员，直接签到,直接出证,闪面场景
    public static final String MQ_TYPE_1 = "1";
    //	2.签到服务员，出证后打印签到成功,自助接待台场景
    public static final String MQ_TYPE_2 = "2";
    //	3.领取礼品服务员，直接打印币支票或者出证或者彩票,盲扫
    public static final String MQ_TYPE_3 = "3";
    //	4.领取礼品服务员，出证，打印币支票或者彩票或签到成功,明扫
    public static final String MQ_TYPE_4 = "4";
    /**
     * Types 5 to 7 are string codes like the first four, so they are compared as strings.
     */
    public static final String MQ_TYPE_5 = "5";
    public static final String MQ_TYPE_6 = "6";
    public static final String MQ_TYPE_7 = "7";
}

/*
 * Holds process-wide state in static fields: the application Context, captured once in onCreate,
 * plus login-session values and a printer instance that other code reads and writes directly.
 * onCreate also starts crash logging and loads sounds.
 */
package cn.telvano.meeting.application;

import android.app.Application;
import android.content.Context;

import cn.telvano.meeting.ui.bluetooth.Printer;
import cn.telvano.meeting.utils.MyCrashHandler;
import cn.telvano.meeting.utils.SoundPlayUtils;

/**
 * 应用入口：保存全局 Context 和本次登录的会话数据，安装崩溃日志，加载扫码提示音。
 */
public class MeetingSysApplication extends Application {

    private static Context context;

    // 登录后的 MQ 队列名
    public static String MQ_CALLBACK_QUEUE_NAME;
    public static String MQ_SHOW_QUEUE_NAME;
    public static String MQ_SHOW_QUEUE_QRCODE;

    // 本次登录的会话数据
    public static String TITLE;
    public static String ACCOUNT;
    public static String MID;
    public static String TID;
    public static String APPTOKEN;
    public static int TTYPE;

    // 标签打印机，未连接时 getPortManager() 为 null
    public static Printer printer = new Printer();

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the init calls below, so anything they trigger can already use
        // getContext().
        context = getApplicationContext();
        // 崩溃日志
        MyCrashHandler.getInstance().init();
        SoundPlayUtils.init(this);
    }

    /**
     * Returns null if called before onCreate has run.
     */
    public static Context getContext() {
        return context;
    }
}

/*
 * Installs itself through init as the default uncaught-exception handler and writes two crash
 * files before ending the process. A pool task from ThreadManager writes the stack trace to a file
 * under Dir.SD_CARD_ERR_FILE_PATH that is named from the crash time. The same task writes a
 * summary to temp_errorlog.txt under Dir.SD_CARD_ERR_LOG_PATH, holding the date, app version,
 * model, Android version, message and trace. Meanwhile the crashing thread sleeps three seconds
 * and kills the process, so whatever the task has not written by then is lost.
 */
package cn.telvano.meeting.utils;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import cn.telvano.meeting.application.MeetingSysApplication;
import cn.telvano.meeting.global.Dir;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MyCrashHandler implements Thread.UncaughtExceptionHandler {

    private static MyCrashHandler crashHandler;
    private FileOutputStream fileOutputStream;
    private PrintStream printStream;
    private static Gson gson;

    private MyCrashHandler() {
    }

    /**
     * Each call replaces the static Gson; the handler instance is created only on the first call.
     */
    public static MyCrashHandler getInstance() {

        gson = new Gson();
        if (crashHandler == null) {
            crashHandler = new MyCrashHandler();
        }
        return crashHandler;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void uncaughtException(Thread thread, final Throwable ex) {

        // The work goes to a pool and not to this thread, so the sleep below is what gives it time
        // to run.
        ThreadManager.getInstance().createShortPool().execute(new Runnable() {

            @Override
            public void run() {
                try {
                    Date date = new Date(System.currentTimeMillis());
                    SimpleDateFormat fileNameFormat = new SimpleDateFormat("'err'_" + "yyyy_MM_dd_HH_mm_ss");

                    // 创建错误文件夹
                    File dir = new File(Dir.SD_CARD_ERR_FILE_PATH);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    // 创建错误文件
                    File errfile = new File(dir, fileNameFormat.format(date) + ".txt");
                    errfile.createNewFile();
                    // 写入文件输出流
                    fileOutputStream = new FileOutputStream(errfile, false);
                    printStream = new PrintStream(fileOutputStream);
                    // 将异常信息写入到错误日志中
                    ex.printStackTrace(printStream);
                    // 刷新printStream
                    printStream.flush();

                    // 异常原因
                    String exName = ex.getMessage();

                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String dateText = dateFormat.format(date);

                    // 获取errorLogFileDir文件夹，如果不存在就创建一个
                    File errorLogFileDir = new File(Dir.SD_CARD_ERR_LOG_PATH);
                    Log.i("TAG", "@@@创建errorLogFileDir");
                    if (!errorLogFileDir.exists()) {
                        errorLogFileDir.mkdirs();
                    }
                    // The summary file has a fixed name and FileWriter opens it without append, so
                    // each crash replaces the previous summary. Timed files are kept apart only by
                    // their second-level timestamp.
                    File errorLogFile = new File(errorLogFileDir, "temp_errorlog.txt");
                    Log.i("TAG", "@@@创建errorLogFile");
                    errorLogFile.createNewFile();

                    StringBuffer sb = new StringBuffer();
                    sb.append("Date:" + dateText + "\r\n");
                    sb.append("App version:" + CommontUtils.getVerSionName(MeetingSysApplication.getContext()) + "\r\n");
                    sb.append("Model:" + Build.MODEL + "\r\n");
                    sb.append("Android version:" + Build.VERSION.RELEASE + "\r\n");
                    sb.append("Exception name:" + exName + "\r\n");
                    sb.append("Exception reason:" + "\r\n");

                    FileWriter fw = null;
                    PrintWriter pw = null;

                    try {
                        fw = new FileWriter(errorLogFile);
                        fw.write(sb.toString());
                        fw.flush();
                        pw = new PrintWriter(fw, true);
                        ex.printStackTrace(pw);
                        pw.flush();

                    } catch (Exception e) {
                        // A write failure here is printed, and the finally block still closes both
                        // writers.
                        e.printStackTrace();
                    } finally {
                        if (pw != null)
                            pw.close();
                        if (fw != null)
                            fw.close();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Runs on the crashing thread right after the task is handed off, and kills the process
        // whether or not the task has finished.
        SystemClock.sleep(3000);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public void init() {
        Thread.setDefaultUncaughtExceptionHandler(this);
    }
}

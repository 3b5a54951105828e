/*
 * Installs itself through init as the default handler for uncaught exceptions and turns each crash
 * into a text report under Dir.SD_CARD_ERROR_FILE_PATH. The report is written on a new thread to a
 * file named from the crash time. That thread then waits three seconds and kills the process, even
 * when writing threw an exception.
 */
package cn.telvano.meeting.utils;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.SystemClock;

import cn.telvano.meeting.global.Dir;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ErrorCrashHandler implements Thread.UncaughtExceptionHandler {

    private static ErrorCrashHandler crashHandler;
    private FileOutputStream fileOutputStream;
    private PrintStream printStream;

    private ErrorCrashHandler() {
    }

    /**
     * Creates the single instance on first use; init must then be called to install it.
     */
    public static ErrorCrashHandler getInstance() {
        if (crashHandler == null) {
            crashHandler = new ErrorCrashHandler();
        }
        return crashHandler;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void uncaughtException(Thread thread, final Throwable ex) {
        // The crashing thread returns right after starting this thread. The process ends only when
        // the new thread reaches killProcess.
        new Thread() {
            @Override
            public void run() {
                try {
                    Date date = new Date(System.currentTimeMillis());
                    // The quoted 'err' is a literal. This gives names like
                    // err_2020_01_31_13_05_09.
                    SimpleDateFormat fileNameFormat = new SimpleDateFormat("'err'_" + "yyyy_MM_dd_HH_mm_ss");

                    // 创建错误文件夹
                    File dir = new File(Dir.SD_CARD_ERROR_FILE_PATH);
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

                    StringBuffer sb = new StringBuffer();
                    sb.append("Date:" + dateText + "\r\n");
                    sb.append("Model:" + Build.MODEL + "\r\n");
                    sb.append("Android version:" + Build.VERSION.RELEASE + "\r\n");
                    // getMessage may return null, which string concatenation writes as "null".
                    sb.append("Exception name:" + exName + "\r\n");
                    sb.append("Exception reason:" + "\r\n");

                    FileWriter fw = null;
                    PrintWriter pw = null;

                    try {
                        // FileWriter opens the file without append, so it replaces the trace
                        // written through printStream. The final file holds the Date, Model,
                        // Android version and Exception name lines, then the trace.
                        fw = new FileWriter(errfile);
                        fw.write(sb.toString());
                        fw.flush();
                        pw = new PrintWriter(fw, true);
                        ex.printStackTrace(pw);
                        pw.flush();

                    } finally {
                        if (pw != null)
                            pw.close();
                        if (fw != null)
                            fw.close();
                    }

                } catch (Exception e) {
                    // A failure while writing is only printed; control still falls through to the
                    // sleep and the kill.
                    e.printStackTrace();
                }
                // The three-second pause comes before the process is killed by its own pid.
                SystemClock.sleep(3000);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }.start();
    }

    public void init() {
        Thread.setDefaultUncaughtExceptionHandler(this);
    }
}

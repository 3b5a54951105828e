/*
 * Unrelated static helpers for network state, the soft keyboard, dp conversion, the app version,
 * version comparison, MD5 hex digests, random digit strings and Base64 file encoding. None of them
 * keeps state between calls.
 */
package cn.telvano.meeting.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

/**
 * 常用工具方法。
 */
public class CommontUtils {

    /**
     * 是否有可用的网络连接
     */
    public static boolean isNetConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which is reported as
        // not connected.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 关闭软键盘
     */
    public static void closeKeyBoard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * dp 转 px
     */
    public static float dip2px(float dp) {
        // Multiplies by the system display density and adds 0.5 without truncating; for example,
        // 10 dp at density 3.0 gives 30.5.
        return dp * android.content.res.Resources.getSystem().getDisplayMetrics().density + 0.5f;
    }

    /**
     * 当前应用的版本名
     */
    public static String getLocalVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package name yields an empty string instead of an exception.
            return "";
        }
    }

    public static String getVerSionName(Context context) {
        return getLocalVersionName(context);
    }

    /**
     * 比较版本号：newVersion 比 oldVersion 新返回 1，相同返回 0，旧返回 -1
     */
    public static int compareVersion(String newVersion, String oldVersion) {
        String[] news = newVersion.split("\\.");
        String[] olds = oldVersion.split("\\.");
        // Missing parts count as 0, so "1.2" and "1.2.0" compare equal. Parts compare as numbers,
        // so "1.10" against "1.9" returns 1 at the second part. A non-numeric part makes parseInt
        // throw NumberFormatException.
        for (int i = 0; i < Math.max(news.length, olds.length); i++) {
            int n = i < news.length ? Integer.parseInt(news[i]) : 0;
            int o = i < olds.length ? Integer.parseInt(olds[i]) : 0;
            if (n != o) {
                return n > o ? 1 : -1;
            }
        }
        return 0;
    }

    /**
     * 字符串的 MD5（32 位小写）
     */
    public static String MD5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            // getBytes() uses the platform default charset. %02x pads each byte to two lowercase
            // hex digits, so a 16-byte digest gives 32 characters.
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes())) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 随机数字串
     */
    public static String randomCodes(int length) {
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        // Each position is a digit 0 to 9; a length of 0 or less returns an empty string.
        for (int i = 0; i < length; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    /**
     * 文件内容的 Base64 编码
     */
    public static String encodeFileByBase64(File file) throws IOException {
        // Reads the whole file into memory; NO_WRAP keeps the result on one line without inserted
        // line breaks.
        return Base64.encodeToString(Files.readAllBytes(file.toPath()), Base64.NO_WRAP);
    }
}

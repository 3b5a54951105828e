/*
 * Opens a URL through the system's ACTION_VIEW handling, usually in a browser.
 */
package cn.telvano.meeting.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * 用系统浏览器打开网址
 */
public class BrowserUtil {

    public static void jumpBrowser(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // startActivity throws ActivityNotFoundException when no installed app handles the URI.
        activity.startActivity(intent);
    }
}

/*
 * Builds storage paths once, when the class loads, from the external storage directory, under two
 * separate roots.
 */
package cn.telvano.meeting.global;

import android.os.Environment;

import java.io.File;

public class Dir {
    /**
     * This root is joined with a literal slash and has no trailing one, so the subfolders below
     * add their own.
     */
    public static final String SD_CARD_CONTACTCARD_PATH = Environment.getExternalStorageDirectory()
            + "/meetingsystem";
    public static final String SD_CARD_ERR_LOG_PATH = SD_CARD_CONTACTCARD_PATH + "/errorlog/";

    public static final String SD_CARD_ERR_FILE_PATH = SD_CARD_CONTACTCARD_PATH + "/errfile/";

    /**
     * This root uses File.separator, and each subfolder path ends in a separator so a file name
     * can be appended directly.
     */
    public static final String SD_CARD_BASE_PATH = Environment.getExternalStorageDirectory()
            + File.separator + "meeting_card";
    public static final String SD_CARD_TABLET_PATH = SD_CARD_BASE_PATH + File.separator
            + "tablet" + File.separator;
    public static final String SD_CARD_ERROR_FILE_PATH = SD_CARD_BASE_PATH + File.separator
            + "error" + File.separator;

    public static final String SD_CARD_QRCODE_PATH = SD_CARD_BASE_PATH + File.separator
            + "qrcode" + File.separator;
}

/*
 * Reply to a version check: outcome code and message, the version string, an update message and a
 * download URL, all read-only. The version is text, so comparing it with the installed one must be
 * done on strings or after parsing.
 */
package cn.telvano.meeting.bean.version;

import java.io.Serializable;

/**
 * 版本查询的返回类
 */
public class VersionResult implements Serializable {
    private int code;
    private String message;
    private String version;
    private String updatemsg;
    private String updateurl;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getVersion() {
        return version;
    }

    public String getUpdatemsg() {
        return updatemsg;
    }

    public String getUpdateurl() {
        return updateurl;
    }
}

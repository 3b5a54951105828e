/*
 * Carries the fields of a version-check request (OS name, system time, tid and apptoken), with
 * getters, setters and a toString for debugging.
 */
package cn.telvano.meeting.bean.version;

/**
 * Request body for the version check.
 */
public class VersionBean {
    //系统类型：android
    private String os;
    //系统时间
    private String systime;
    private String tid;
    private String apptoken;

    /**
     * Any field that the chosen constructor leaves out stays null until its setter is called.
     */
    public VersionBean(){

    }

    /**
     * Each constructor takes the previous one's arguments plus one more, in the order os, systime,
     * tid, apptoken.
     */
    public VersionBean(String os, String systime) {
        this.os = os;
        this.systime = systime;
    }

    public VersionBean(String os, String systime, String tid) {
        this.os = os;
        this.systime = systime;
        this.tid = tid;
    }

    public VersionBean(String os, String systime, String tid, String apptoken) {
        this.os = os;
        this.systime = systime;
        this.tid = tid;
        this.apptoken = apptoken;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getSystime() {
        return systime;
    }

    public void setSystime(String systime) {
        this.systime = systime;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getApptoken() {
        return apptoken;
    }

    public void setApptoken(String apptoken) {
        this.apptoken = apptoken;
    }

    @Override
    public String toString() {
        // Null fields print as the word null inside the quotes, for example tid='null'.
        return "VersionBean{" +
                "os='" + os + '\'' +
                ", systime='" + systime + '\'' +
                ", tid='" + tid + '\'' +
                ", apptoken='" + apptoken + '\'' +
                '}';
    }
}

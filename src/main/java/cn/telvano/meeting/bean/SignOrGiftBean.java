/*
 * Base sign-or-gift request of six String fields with getters, setters and a toString listing all
 * six; the default-package SignV2Bean extends it, and GiftCase hands an instance to the
 * repository's gift call.
 */
package cn.telvano.meeting.bean;

public class SignOrGiftBean {
    private String tid;

    /**
     * Leaves all six fields null until setters run.
     */
    public SignOrGiftBean() {
    }

    /**
     * Argument order is tid, uid, systime, signdata, apptoken, mid; all are Strings, so a swapped
     * pair still compiles.
     */
    public SignOrGiftBean(String tid, String uid, String systime, String signdata, String apptoken, String mid) {
        this.tid = tid;
        this.uid = uid;
        this.systime = systime;
        this.signdata = signdata;
        this.apptoken = apptoken;
        this.mid = mid;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSystime() {
        return systime;
    }

    public void setSystime(String systime) {
        this.systime = systime;
    }

    public String getSigndata() {
        return signdata;
    }

    public void setSigndata(String signdata) {
        this.signdata = signdata;
    }

    public String getApptoken() {
        return apptoken;
    }

    public void setApptoken(String apptoken) {
        this.apptoken = apptoken;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    @Override
    public String toString() {
        return "SignOrGiftBean{" +
                "tid='" + tid + '\'' +
                ", uid='" + uid + '\'' +
                ", systime='" + systime + '\'' +
                ", signdata='" + signdata + '\'' +
                ", apptoken='" + apptoken + '\'' +
                ", mid='" + mid + '\'' +
                '}';
    }

    /**
     * Fields declared below the methods have no initializers, so all default to null regardless of
     * where they sit.
     */
    private String uid;


    private String systime;

    private String signdata;

    private String apptoken;

    private String mid;
}

/*
 * Request body for sign-in or gift collection keyed by phone. It can be built in one step with all
 * six values, or built empty and filled with setters. It has no getters, so its values can only be
 * read reflectively.
 */
package cn.telvano.meeting.bean;

/**
 * 按手机号签到或领取礼品的入参类
 */
public class SignOrGiftByPhoneBean {
    private String tid;
    private String phone;
    private String mid;
    private String systime;
    private String signdata;
    private String apptoken;

    /**
     * Leaves every field null until the setters run.
     */
    public SignOrGiftByPhoneBean() {
    }

    public SignOrGiftByPhoneBean(String tid, String phone, String mid, String systime, String signdata, String apptoken) {
        this.tid = tid;
        this.phone = phone;
        this.mid = mid;
        this.systime = systime;
        this.signdata = signdata;
        this.apptoken = apptoken;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setSystime(String systime) {
        this.systime = systime;
    }

    public void setSigndata(String signdata) {
        this.signdata = signdata;
    }

    public void setApptoken(String apptoken) {
        this.apptoken = apptoken;
    }
}

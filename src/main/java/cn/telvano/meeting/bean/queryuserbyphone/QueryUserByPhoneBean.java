/*
 * Request body for a phone-number lookup, filled only through setters. With no getters, its five
 * values can only be read reflectively, and any setter left uncalled leaves that field null.
 */
package cn.telvano.meeting.bean.queryuserbyphone;

/**
 * 按手机号查询参会人的入参类
 */
public class QueryUserByPhoneBean {
    private String phone;
    private String systime;
    private String mid;
    private String tid;
    private String apptoken;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSystime(String systime) {
        this.systime = systime;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setApptoken(String apptoken) {
        this.apptoken = apptoken;
    }
}

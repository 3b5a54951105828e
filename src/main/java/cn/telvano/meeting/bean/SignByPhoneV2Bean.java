/*
 * Serializable bean of eight independent String fields, set through constructors or setters and
 * read through getters; it extends nothing, so it is not assignable to SignOrGiftBean or to either
 * SignV2Bean.
 */
package cn.telvano.meeting.bean;

import java.io.Serializable;

public class SignByPhoneV2Bean implements Serializable {
    @Override
    public String toString() {
        // Every field appears quoted, so a null one prints as, for example, submid='null' rather
        // than being skipped.
        return "SignByPhoneV2Bean{" +
                "tid='" + tid + '\'' +
                ", phone='" + phone + '\'' +
                ", mid='" + mid + '\'' +
                ", systime='" + systime + '\'' +
                ", signdata='" + signdata + '\'' +
                ", apptoken='" + apptoken + '\'' +
                ", submid='" + submid + '\'' +
                ", submindex='" + submindex + '\'' +
                '}';
    }

    public SignByPhoneV2Bean() {
    }

    /**
     * Parameter order is tid, phone, mid, systime, signdata, apptoken, submid, submindex; mid
     * comes third here but last in SignOrGiftBean, and since all are Strings a swapped argument
     * still compiles.
     */
    public SignByPhoneV2Bean(String tid, String phone, String mid, String systime, String signdata, String apptoken,
                             String submid, String submindex) {
        this.tid = tid;
        this.phone = phone;
        this.mid = mid;
        this.systime = systime;
        this.signdata = signdata;
        this.apptoken = apptoken;
        this.submid = submid;
        this.submindex = submindex;
    }

    /**
     * Leaves the other six fields null.
     */
    public SignByPhoneV2Bean(String submid, String submindex) {
        this.submid = submid;
        this.submindex = submindex;
    }

    /**
     * With no serialVersionUID declared, Java derives one from the class structure, so adding,
     * removing or retyping a field makes earlier serialized instances fail to deserialize.
     */
    private String submid;

    private String submindex;

    public String getSubmid() {
        return submid;
    }

    public void setSubmid(String submid) {
        this.submid = submid;
    }

    public String getSubmindex() {
        return submindex;
    }

    public void setSubmindex(String submindex) {
        this.submindex = submindex;
    }


    private String tid;

    private String phone;

    private String mid;

    private String systime;

    private String signdata;

    private String apptoken;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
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


}

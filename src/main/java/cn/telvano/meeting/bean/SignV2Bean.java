/*
 * Standalone sign request of eight String fields; it redeclares the six SignOrGiftBean fields
 * instead of extending that class, so an instance cannot be passed where a SignOrGiftBean is
 * expected, and it shares its simple name with a default-package subclass.
 */
package cn.telvano.meeting.bean;

/**
 * Sign request: the SignOrGiftBean fields plus the sub-meeting fields submid and submindex.
 */
public class SignV2Bean {


    public SignV2Bean() {
    }

    /**
     * Leaves tid, uid, systime, signdata, apptoken and mid null.
     */
    public SignV2Bean(String submid, String submindex) {
        this.submid = submid;
        this.submindex = submindex;
    }

    /**
     * The first six parameters follow SignOrGiftBean's constructor order, then submid and
     * submindex; all are Strings, so the compiler cannot catch two swapped arguments.
     */
    public SignV2Bean(String tid, String uid, String systime, String signdata, String apptoken, String mid, String submid, String submindex) {
        this.tid = tid;
        this.uid = uid;
        this.systime = systime;
        this.signdata = signdata;
        this.apptoken = apptoken;
        this.mid = mid;
        this.submid = submid;
        this.submindex = submindex;
    }

    /**
     * Fields have no initializers, so any not given to a constructor or setter stay null.
     */
    private String tid;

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

    private String uid;


    private String systime;

    private String signdata;

    private String apptoken;

    private String mid;


    /**
     * The two fields added beyond the base sign request.
     */
    private String submid,submindex;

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

    /**
     * Lists all eight fields, each quoted, so a missing one prints as, for example, mid='null'.
     */
    @Override
    public String toString() {
        return "SignV2Bean{" +
                "tid='" + tid + '\'' +
                ", uid='" + uid + '\'' +
                ", systime='" + systime + '\'' +
                ", signdata='" + signdata + '\'' +
                ", apptoken='" + apptoken + '\'' +
                ", mid='" + mid + '\'' +
                ", submid='" + submid + '\'' +
                ", submindex='" + submindex + '\'' +
                '}';
    }
}

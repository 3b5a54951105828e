/*
 * Carries tid, uid, systime, mid and apptoken as strings, and QueryUserCase hands it to the
 * repository's user query. Either the five-argument constructor or the empty one plus the setters
 * fills it, and every field has both a getter and a setter.
 */
package cn.telvano.meeting.bean.queryuser;

/**
 * 查询用户的入参类
 */
public class QueryUserBean {
    private String tid;
    private String uid;
    private String systime;
    private String mid;
    private String apptoken;

    public QueryUserBean() {

    }

    /**
     * All parameters are strings, in the order tid, uid, systime, mid, apptoken. Swapping two of
     * them still compiles and silently stores the values in the wrong fields.
     */
    public QueryUserBean(String tid, String uid, String systime, String mid, String apptoken) {
        this.tid = tid;
        this.uid = uid;
        this.systime = systime;
        this.mid = mid;
        this.apptoken = apptoken;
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

    public String getApptoken() {
        return apptoken;
    }

    public void setApptoken(String apptoken) {
        this.apptoken = apptoken;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    @Override
    public String toString() {
        return "QueryUserBean{" +
                "tid='" + tid + '\'' +
                ", uid='" + uid + '\'' +
                ", systime='" + systime + '\'' +
                ", mid='" + mid + '\'' +
                ", apptoken='" + apptoken + '\'' +
                '}';
    }
}

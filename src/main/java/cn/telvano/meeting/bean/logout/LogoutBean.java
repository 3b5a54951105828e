/*
 * Holds tid, systime and apptoken as strings, and the only constructor requires all three. tid and
 * systime can be read and replaced afterwards, while apptoken is set only through the constructor.
 */
package cn.telvano.meeting.bean.logout;

/**
 * 退出入参类
 */
public class LogoutBean {
    private String tid;
    private String systime;
    private String apptoken;

    public LogoutBean(String tid, String systime, String apptoken) {
        this.tid = tid;
        this.systime = systime;
        this.apptoken = apptoken;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getSystime() {
        return systime;
    }

    public void setSystime(String systime) {
        this.systime = systime;
    }

    @Override
    public String toString() {
        return "LogoutBean{" +
                "tid='" + tid + '\'' +
                ", systime='" + systime + '\'' +
                '}';
    }
}

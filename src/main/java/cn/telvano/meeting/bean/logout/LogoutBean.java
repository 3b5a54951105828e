package cn.telvano.meeting.bean.logout;

/**
 * 退出入参类
 */
public class LogoutBean {
    private String tid;
    private String systime;
    /**
     * apptoken has neither getter nor setter, and toString leaves it out, so it can only be set
     * through the constructor.
     */
    private String apptoken;

    /**
     * Every field must be given here, because there is no no-argument constructor.
     */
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

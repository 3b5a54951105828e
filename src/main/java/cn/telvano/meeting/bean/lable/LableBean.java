package cn.telvano.meeting.bean.lable;

/**
 * 标签的入参类
 */
public class LableBean {
    /**
     * The server-side meaning of mid and systime is not given in this class, which only carries
     * them as request parameters for the tag query.
     */
    private String mid;
    private String systime;

    public LableBean() {
    }

    public LableBean(String mid, String systime) {
        this.mid = mid;
        this.systime = systime;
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
    @Override
    public String toString() {
        return "LableBean{" +
                "mid='" + mid + '\'' +
                ", systime='" + systime + '\'' +
                '}';
    }
}

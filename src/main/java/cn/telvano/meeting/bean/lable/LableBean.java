/*
 * Carries a mid and a systime as plain strings, filled either by the two-argument constructor or
 * by the empty one followed by the setters; LableCase passes it to the repository's label query.
 */
package cn.telvano.meeting.bean.lable;

/**
 * 标签的入参类
 */
public class LableBean {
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

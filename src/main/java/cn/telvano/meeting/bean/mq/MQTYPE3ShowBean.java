/*
 * Holds a uid and a signdata string, filled either by the two-argument constructor or by the empty
 * one followed by the setters. toString wraps each value in single quotes, so a null prints as
 * 'null'.
 */
package cn.telvano.meeting.bean.mq;

/**
 * type为3的数据展示类
 */
public class MQTYPE3ShowBean {
    private String uid;
    private String signdata;

    public MQTYPE3ShowBean() {
    }

    public MQTYPE3ShowBean(String uid, String signdata) {
        this.uid = uid;
        this.signdata = signdata;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSigndata() {
        return signdata;
    }

    public void setSigndata(String signdata) {
        this.signdata = signdata;
    }

    @Override
    public String toString() {
        return "MQTYPE3ShowBean{" +
                "uid='" + uid + '\'' +
                ", signdata='" + signdata + '\'' +
                '}';
    }
}

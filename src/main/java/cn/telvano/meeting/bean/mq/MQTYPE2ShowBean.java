/*
 * Mutable holder with the four attendee fields of MQTYPE1ShowBean plus a callback string, each
 * with a getter and setter and null until set. Serializable lets it be passed as an Intent or
 * Bundle extra, which MQTYPE1ShowBean cannot be.
 */
package cn.telvano.meeting.bean.mq;

import java.io.Serializable;

/**
 * type为2和5的数据展示类
 */
public class MQTYPE2ShowBean implements Serializable {
    private String uid;
    private String callback;
    private String name;
    private String company;
    private String job;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }
}

/*
 * Mutable holder for an attendee's uid, name, company and job, with a getter and setter for each;
 * every field starts null and nothing is validated. MQTYPE2ShowBean holds the same four plus
 * callback.
 */
package cn.telvano.meeting.bean.mq;

/**
 * type为1和4的数据展示类
 */
public class MQTYPE1ShowBean {
    private String uid;
    private String name;
    private String company;
    private String job;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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

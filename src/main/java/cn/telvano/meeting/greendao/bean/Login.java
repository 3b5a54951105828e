/*
 * greenDAO entity for a staff login row, stored in table LOGIN by LoginDao. Each field maps to a
 * column listed in LoginDao.Properties, and the DAO binds and reads them by ordinal, so adding a
 * field means adding a column, a Property and matching bind and read steps there. The id is a
 * boxed Long: null marks a row not yet inserted, and after an insert LoginDao writes the generated
 * row id back through setId. The table puts no unique constraint on TID, so keeping one row per
 * tid is up to the code that inserts.
 */
package cn.telvano.meeting.greendao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 登录（工作人员）返回的会议信息，按 tid 存一条。
 * 没有运行 greenDAO 生成器：本类和 LoginDao 按生成器的样子手写。
 */
@Entity
public class Login {

    @Id
    private Long id;
    private String tid;
    private String ttype;
    private String apptoken;
    private String nickname;
    private String starttime;
    private String endtime;
    private String mid;
    private String meetingname;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getTtype() {
        return ttype;
    }

    public void setTtype(String ttype) {
        this.ttype = ttype;
    }

    public String getApptoken() {
        return apptoken;
    }

    public void setApptoken(String apptoken) {
        this.apptoken = apptoken;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getMeetingname() {
        return meetingname;
    }

    public void setMeetingname(String meetingname) {
        this.meetingname = meetingname;
    }
}

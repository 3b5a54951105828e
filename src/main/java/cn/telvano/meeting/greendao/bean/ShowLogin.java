/*
 * greenDAO entity for a welcome-screen login row. It has every Login field except ttype and
 * apptoken, plus backgroundimg and three is-prefixed strings, each with a getter and setter. Every
 * field is an object type, so each may be null. A change to the fields here must be matched in the
 * table definition and in the DAO that binds and reads them.
 */
package cn.telvano.meeting.greendao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 欢迎屏登录返回的会议信息，按 tid 存一条。
 * 没有运行 greenDAO 生成器：本类和 ShowLoginDao 按生成器的样子手写。
 */
@Entity
public class ShowLogin {

    /**
     * Boxed Long, so null can stand for a row not yet stored; greenDAO uses it as the primary key.
     */
    @Id
    private Long id;
    private String tid;
    private String nickname;
    private String starttime;
    private String endtime;
    private String backgroundimg;
    /**
     * isname, iscompany and isjob are plain strings; this class does not turn them into booleans.
     */
    private String isname;
    private String iscompany;
    private String isjob;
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

    public String getBackgroundimg() {
        return backgroundimg;
    }

    public void setBackgroundimg(String backgroundimg) {
        this.backgroundimg = backgroundimg;
    }

    public String getIsname() {
        return isname;
    }

    public void setIsname(String isname) {
        this.isname = isname;
    }

    public String getIscompany() {
        return iscompany;
    }

    public void setIscompany(String iscompany) {
        this.iscompany = iscompany;
    }

    public String getIsjob() {
        return isjob;
    }

    public void setIsjob(String isjob) {
        this.isjob = isjob;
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

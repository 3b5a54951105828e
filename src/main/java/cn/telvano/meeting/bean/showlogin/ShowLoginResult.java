/*
 * Holds one show-login reply: an int code and a message, plus string fields for tid, nickname,
 * start and end times, background image, isname, iscompany, isjob, mid, meeting name, screen
 * meeting name, and isopt1 to isopt3. The empty constructor leaves code at 0 and every string
 * null, and the sixteen-argument constructor fills them all. Each field has a getter and a setter,
 * and toString lists every field in declaration order.
 */
package cn.telvano.meeting.bean.showlogin;

/**
 * 进入会议的结果类
 */
public class ShowLoginResult {
    /**
     * This is an int, so it stays 0 when never set, and a caller cannot tell an unset code from a
     * real 0.
     */
    private int code;
    private String message;
    private String tid;
    private String nickname;
    /**
     * starttime and endtime are plain strings, and no parsing or ordering between them is checked
     * here.
     */
    private String starttime;
    private String endtime;
    private String backgroundimg;
    private String isname;
    /**
     * iscompany, like isname and isjob, is kept as a string rather than a boolean, so callers
     * compare text values.
     */
    private String iscompany;
    private String isjob;
    private String mid;
    private String meetingname;
    private String screenmeetingname;
    private String isopt1;
    private String isopt2;
    private String isopt3;

    public ShowLoginResult() {
    }

    /**
     * Every parameter after code is a string, so arguments must follow this exact order: code,
     * message, tid, nickname, starttime, endtime, backgroundimg, isname, iscompany, isjob, mid,
     * meetingname, screenmeetingname, isopt1, isopt2, isopt3. A swap compiles and stores values in
     * the wrong fields.
     */
    public ShowLoginResult(int code, String message, String tid, String nickname, String starttime, String endtime, String backgroundimg, String isname, String iscompany, String isjob, String mid, String meetingname, String screenmeetingname, String isopt1, String isopt2, String isopt3) {
        this.code = code;
        this.message = message;
        this.tid = tid;
        this.nickname = nickname;
        this.starttime = starttime;
        this.endtime = endtime;
        this.backgroundimg = backgroundimg;
        this.isname = isname;
        this.iscompany = iscompany;
        this.isjob = isjob;
        this.mid = mid;
        this.meetingname = meetingname;
        this.screenmeetingname = screenmeetingname;
        this.isopt1 = isopt1;
        this.isopt2 = isopt2;
        this.isopt3 = isopt3;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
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

    public String getScreenmeetingname() {
        return screenmeetingname;
    }

    public void setScreenmeetingname(String screenmeetingname) {
        this.screenmeetingname = screenmeetingname;
    }

    public String getIsopt1() {
        return isopt1;
    }

    public void setIsopt1(String isopt1) {
        this.isopt1 = isopt1;
    }

    public String getIsopt2() {
        return isopt2;
    }

    public void setIsopt2(String isopt2) {
        this.isopt2 = isopt2;
    }

    public String getIsopt3() {
        return isopt3;
    }

    public void setIsopt3(String isopt3) {
        this.isopt3 = isopt3;
    }

    @Override
    public String toString() {
        // code prints without quotes and each string inside single quotes, so a null string shows
        // as 'null' and looks the same as the literal text null.
        return "ShowLoginResult{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", tid='" + tid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", starttime='" + starttime + '\'' +
                ", endtime='" + endtime + '\'' +
                ", backgroundimg='" + backgroundimg + '\'' +
                ", isname='" + isname + '\'' +
                ", iscompany='" + iscompany + '\'' +
                ", isjob='" + isjob + '\'' +
                ", mid='" + mid + '\'' +
                ", meetingname='" + meetingname + '\'' +
                ", screenmeetingname='" + screenmeetingname + '\'' +
                ", isopt1='" + isopt1 + '\'' +
                ", isopt2='" + isopt2 + '\'' +
                ", isopt3='" + isopt3 + '\'' +
                '}';
    }
}

/*
 * Holder for a jump type ttype and seven String values, built through a telescoping set of
 * constructors; each longer constructor adds one trailing parameter in the order tid, mid,
 * apptoken, meetingName, nickname, bg, screenmeetingname, leaving later fields null. Every
 * constructor assigns its fields directly rather than chaining through this(...), so a new field
 * must be added to each constructor that should set it.
 */
package cn.telvano.meeting.bean;

public class TempObj {
    //参见：Constants  中   SCAN_RESULT_JUMP_TYPE__XXX 及 UNIQUE_SCAN_RESULT_JUMP_TYPE__XXX
    private int ttype;

    /**
     * Set only by the five-argument and longer constructors or setMeetingName, and kept apart from
     * screenmeetingname, which only the eight-argument constructor or its setter fills.
     */
    private String meetingName;//会议名称
    /**
     * 二维码URL参数--2--签到点
     */
    private String tid;
    /**
     * 二维码URL参数--3--会议ID
     */
    private String mid;
    /**
     * 二维码URL参数--4
     */
    private String apptoken;
    /**
     * 二维码URL参数--5
     */
    private String nickname;
    /**
     * 二维码URL参数--6
     */
    private String bg;
    /**
     * 二维码URL参数--7--会议名称
     */
    private String screenmeetingname;

    /**
     * Leaves ttype at 0 and every String null.
     */
    public TempObj() {
    }

    /**
     * Shortest constructor: ttype, tid and mid only; apptoken and everything after stay null.
     */
    public TempObj(int ttype, String tid, String mid) {
        this.ttype = ttype;
        this.tid = tid;
        this.mid = mid;
    }

    public TempObj(int ttype, String tid, String mid, String apptoken) {
        this.ttype = ttype;
        this.tid = tid;
        this.mid = mid;
        this.apptoken = apptoken;
    }

    /**
     * meetingName is declared first among the String fields but is the fifth parameter here, after
     * apptoken.
     */
    public TempObj(int ttype, String tid, String mid, String apptoken, String meetingName) {
        this.ttype = ttype;
        this.tid = tid;
        this.mid = mid;
        this.apptoken = apptoken;
        this.meetingName = meetingName;
    }

    public TempObj(int ttype, String tid, String mid, String apptoken, String meetingName, String nickname) {
        this.ttype = ttype;
        this.tid = tid;
        this.mid = mid;
        this.apptoken = apptoken;
        this.meetingName = meetingName;
        this.nickname = nickname;
    }

    public TempObj(int ttype, String tid, String mid, String apptoken, String meetingName, String nickname, String bg) {
        this.ttype = ttype;
        this.tid = tid;
        this.mid = mid;
        this.apptoken = apptoken;
        this.meetingName = meetingName;
        this.nickname = nickname;
        this.bg = bg;
    }

    /**
     * Only constructor that sets screenmeetingname; all eight fields are assigned.
     */
    public TempObj(int ttype, String tid, String mid, String apptoken, String meetingName, String nickname, String bg, String screenmeetingname) {
        this.ttype = ttype;
        this.tid = tid;
        this.mid = mid;
        this.apptoken = apptoken;
        this.meetingName = meetingName;
        this.nickname = nickname;
        this.bg = bg;
        this.screenmeetingname = screenmeetingname;
    }

    public String getMeetingName() {
        return meetingName;
    }

    public void setMeetingName(String meetingName) {
        this.meetingName = meetingName;
    }

    /**
     * Returns 0 when no constructor or setter supplied a type.
     */
    public int getTtype() {
        return ttype;
    }

    public void setTtype(int ttype) {
        this.ttype = ttype;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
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

    public String getBg() {
        return bg;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public String getScreenmeetingname() {
        return screenmeetingname;
    }

    public void setScreenmeetingname(String screenmeetingname) {
        this.screenmeetingname = screenmeetingname;
    }

    /**
     * ttype prints unquoted as an int; for example new TempObj(1, "a", "b") gives TempObj{ttype=1,
     * tid='a', mid='b', apptoken='null', ...} with the remaining fields also 'null'.
     */
    @Override
    public String toString() {
        return "TempObj{" +
                "ttype=" + ttype +
                ", tid='" + tid + '\'' +
                ", mid='" + mid + '\'' +
                ", apptoken='" + apptoken + '\'' +
                ", meetingName='" + meetingName + '\'' +
                ", nickname='" + nickname + '\'' +
                ", bg='" + bg + '\'' +
                ", screenmeetingname='" + screenmeetingname + '\'' +
                '}';
    }
}

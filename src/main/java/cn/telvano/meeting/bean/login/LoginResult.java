/*
 * Reply to staff login: outcome code and message, the session values, meeting details and a list
 * of sub-venues, all with getters only. Its fields from tid to meetingname match the Login
 * entity's fields other than id.
 */
package cn.telvano.meeting.bean.login;

import cn.telvano.meeting.bean.SubM;
import java.util.List;

/**
 * 登录的返回类
 */
public class LoginResult {
    private int code;
    private String message;
    private String tid;
    /**
     * Text here, whereas MeetingSysApplication.TTYPE is an int, so storing it there needs a parse.
     */
    private String ttype;
    private String apptoken;
    private String nickname;
    private String starttime;
    private String endtime;
    private String mid;
    private String meetingname;
    private List<SubM> submeeting;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getTid() {
        return tid;
    }

    public String getTtype() {
        return ttype;
    }

    public String getApptoken() {
        return apptoken;
    }

    public String getNickname() {
        return nickname;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getMid() {
        return mid;
    }

    public String getMeetingname() {
        return meetingname;
    }

    public List<SubM> getSubmeeting() {
        return submeeting;
    }
}

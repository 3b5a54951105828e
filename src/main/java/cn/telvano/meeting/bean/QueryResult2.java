/*
 * Reply to a lookup that can match several attendees: code and message give the outcome, and
 * userlist holds the matches, which may be null or empty.
 */
package cn.telvano.meeting.bean;

import java.util.List;

/**
 * 按手机尾号查询参会人的返回类
 */
public class QueryResult2 {
    private int code;
    private String message;
    private List<User> userlist;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<User> getUserlist() {
        return userlist;
    }
}

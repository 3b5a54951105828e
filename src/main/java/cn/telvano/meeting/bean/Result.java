/*
 * Bare reply holding an outcome code and message, with no setters, so only reflection can fill it.
 */
package cn.telvano.meeting.bean;

/**
 * 退出登录和收银登记的返回类
 */
public class Result {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

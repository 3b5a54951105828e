/*
 * Reply to a sign-in or gift request: code and message report the outcome, and the other fields
 * describe the attendee it applied to. It has getters but no setters, so only reflection can fill
 * it, and Serializable lets it be passed as an Intent or Bundle extra. Unlike QueryResult, it
 * carries no is-prefixed flags and no ticket, price or remark fields.
 */
package cn.telvano.meeting.bean;

import java.io.Serializable;

/**
 * 签到或领取礼品的返回类
 */
public class SignOrGiftByPhoneResult implements Serializable {
    /**
     * 0 until the object is filled.
     */
    private int code;
    private String message;
    private String uid;
    private String name;
    private String company;
    private String job;
    private String phone;
    private String opt1;
    private String opt2;
    private String opt3;
    private String assign1;
    private String assign2;
    private String assign3;
    private String assign4;
    private String assign5;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getCompany() {
        return company;
    }

    public String getJob() {
        return job;
    }

    public String getPhone() {
        return phone;
    }

    public String getOpt1() {
        return opt1;
    }

    public String getOpt2() {
        return opt2;
    }

    public String getOpt3() {
        return opt3;
    }

    public String getAssign1() {
        return assign1;
    }

    public String getAssign2() {
        return assign2;
    }

    public String getAssign3() {
        return assign3;
    }

    public String getAssign4() {
        return assign4;
    }

    public String getAssign5() {
        return assign5;
    }
}

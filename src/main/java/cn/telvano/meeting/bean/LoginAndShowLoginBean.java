/*
 * Immutable request body shared by both login kinds; it has no getters, so its three values can
 * only be read reflectively.
 */
package cn.telvano.meeting.bean;

/**
 * 登录和欢迎屏登录的入参类
 */
public class LoginAndShowLoginBean {
    private String account;
    private String password;
    private String systime;

    public LoginAndShowLoginBean(String account, String password, String systime) {
        this.account = account;
        this.password = password;
        this.systime = systime;
    }
}

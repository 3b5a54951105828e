/*
 * Declares the single action the login screen triggers on its presenter.
 */
package cn.telvano.meeting.ui.login.presenter;

public interface ILoginPresenter {

    /**
     * 按钮登录方法
     */
    void onLogin();

}

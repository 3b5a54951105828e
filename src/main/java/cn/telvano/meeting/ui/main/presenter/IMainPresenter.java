package cn.telvano.meeting.ui.main.presenter;

/**
 * 注销
 */

public interface IMainPresenter {
    /**
     * 注销
     */
    void onLogout();
}

package cn.telvano.meeting.ui.main.view;

/**
 * 注销
 */

public interface IMainView {
    /**
     * 获取会议id
     *
     * @return
     */
    String getTid();

    /**
     * 获取token
     *
     * @return
     */
    String getApptoken();

    /**
     * 获取会议类型
     *
     * @return
     */
    int getTtype();

    /**
     * 获取账号
     *
     * @return
     */
    String getAccount();

    /**
     * 跳转到登录页面
     */
    void intentLoginActivity();

    /**
     * 关闭页面
     * @param isExit
     */
    void finishActivity(boolean isExit);
}

/*
 * Builds the show-login Observable from repository.showLogin, fed by the LoginAndShowLoginBean set
 * through setData. LoginCase takes the same bean type and sends it to repository.login instead.
 */
package cn.telvano.meeting.bean.showlogin;

import cn.telvano.meeting.bean.LoginAndShowLoginBean;
import cn.telvano.meeting.utils.net.base.Case;
import cn.telvano.meeting.utils.net.repository.CommonRepository;

import rx.Observable;

/**
 * 进入会议的case
 */
public class ShowLoginCase extends Case {
    private CommonRepository repository;
    private LoginAndShowLoginBean loginAndShowLoginBean;

    public ShowLoginCase(CommonRepository repository) {
        this.repository = repository;
    }

    public void setData(LoginAndShowLoginBean loginAndShowLoginBean) {
        this.loginAndShowLoginBean = loginAndShowLoginBean;
    }

    @Override
    protected Observable buildCaseObservable() {
        // When setData was skipped, a null bean is passed on unchanged.
        return repository.showLogin(loginAndShowLoginBean);
    }
}

/*
 * Builds the login Observable by passing the LoginAndShowLoginBean stored through setData to the
 * repository given at construction.
 */
package cn.telvano.meeting.bean.login;

import cn.telvano.meeting.bean.LoginAndShowLoginBean;
import cn.telvano.meeting.utils.net.base.Case;
import cn.telvano.meeting.utils.net.repository.CommonRepository;

import rx.Observable;

/**
 * 登录的case
 */
public class LoginCase extends Case {
    private CommonRepository repository;
    private LoginAndShowLoginBean loginAndShowLoginBean;

    public LoginCase(CommonRepository repository) {
        this.repository = repository;
    }

    public void setData(LoginAndShowLoginBean loginAndShowLoginBean) {
        this.loginAndShowLoginBean = loginAndShowLoginBean;
    }

    @Override
    protected Observable buildCaseObservable() {
        // The field is read when this method runs, so the bean from the latest setData call is the
        // one sent, and a later setData changes what the next build sends.
        return repository.login(loginAndShowLoginBean);
    }
}

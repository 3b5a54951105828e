/*
 * Builds the logout Observable, typed as Observable of Result, from the LogoutBean set through
 * setData and the repository supplied at construction.
 */
package cn.telvano.meeting.bean.logout;

import cn.telvano.meeting.bean.Result;
import cn.telvano.meeting.utils.net.base.Case;
import cn.telvano.meeting.utils.net.repository.CommonRepository;

import rx.Observable;

/**
 * 退出的case
 */
public class LogoutCase extends Case {
    private CommonRepository repository;
    private LogoutBean logoutBean;

    public LogoutCase(CommonRepository repository) {
        this.repository = repository;
    }

    public void setData(LogoutBean logoutBean) {
        this.logoutBean = logoutBean;
    }

    @Override
    protected Observable<Result> buildCaseObservable() {
        // If setData was never called, logoutBean is still null here and null is what
        // repository.logout receives.
        return repository.logout(logoutBean);
    }
}

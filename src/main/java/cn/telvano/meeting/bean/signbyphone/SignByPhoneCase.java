/*
 * Works like the sign case but for phone sign-in: setData holds a SignByPhoneV2Bean, and
 * buildCaseObservable forwards it to the repository's signByPhone call.
 */
package cn.telvano.meeting.bean.signbyphone;

import cn.telvano.meeting.bean.SignByPhoneV2Bean;
import cn.telvano.meeting.utils.net.base.Case;
import cn.telvano.meeting.utils.net.repository.CommonRepository;

import rx.Observable;

public class SignByPhoneCase extends Case{

    private SignByPhoneV2Bean signByPhoneV2Bean;
    private CommonRepository repository;

    public SignByPhoneCase(CommonRepository repository) {
        this.repository = repository;
    }

    public void setData(SignByPhoneV2Bean signByPhoneV2Bean) {
        this.signByPhoneV2Bean = signByPhoneV2Bean;
    }

    @Override
    protected Observable buildCaseObservable() {
        // The bean is read at build time, so a later setData affects only the next build.
        return repository.signByPhone(signByPhoneV2Bean);
    }
}

/*
 * Turns a SignV2Bean into the repository's sign request: setData stores the bean and
 * buildCaseObservable passes it on.
 */
package cn.telvano.meeting.bean.sign;

import cn.telvano.meeting.bean.SignV2Bean;
import cn.telvano.meeting.utils.net.base.Case;
import cn.telvano.meeting.utils.net.repository.CommonRepository;

import rx.Observable;

public class SignCase extends Case{

    private SignV2Bean signV2Bean;
    private CommonRepository repository;

    public SignCase(CommonRepository repository) {
        this.repository = repository;
    }

    public void setData(SignV2Bean signV2Bean) {
        this.signV2Bean=signV2Bean;
    }

    @Override
    protected Observable buildCaseObservable() {
        // The field is read only when this method runs, so setData must come first; if it never
        // ran, null is passed.
        return repository.sign(signV2Bean);
    }
}

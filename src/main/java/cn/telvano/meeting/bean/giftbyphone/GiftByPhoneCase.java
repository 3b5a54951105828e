/*
 * Case whose observable comes from repository.giftByPhone, fed with the SignOrGiftByPhoneBean last
 * stored by setData.
 */
package cn.telvano.meeting.bean.giftbyphone;

import cn.telvano.meeting.bean.SignOrGiftByPhoneBean;
import cn.telvano.meeting.utils.net.base.Case;
import cn.telvano.meeting.utils.net.repository.CommonRepository;

import rx.Observable;

public class GiftByPhoneCase extends Case {

    private CommonRepository repository;
    private SignOrGiftByPhoneBean signOrGiftByPhoneBean;

    public GiftByPhoneCase(CommonRepository repository) {
        this.repository = repository;
    }

    public void setData(SignOrGiftByPhoneBean signOrGiftByPhoneBean) {
        this.signOrGiftByPhoneBean = signOrGiftByPhoneBean;
    }

    /**
     * The bean is read when this runs, so setData must precede it; otherwise null is passed to
     * giftByPhone.
     */
    @Override
    protected Observable buildCaseObservable() {
        return repository.giftByPhone(signOrGiftByPhoneBean);
    }

}

/*
 * Case that builds its observable by handing the SignOrGiftBean stored by setData to
 * repository.gift.
 */
package cn.telvano.meeting.bean.gift;

import cn.telvano.meeting.bean.SignOrGiftBean;
import cn.telvano.meeting.utils.net.base.Case;
import cn.telvano.meeting.utils.net.repository.CommonRepository;

import rx.Observable;

public class GiftCase extends Case {

    private CommonRepository repository;
    private SignOrGiftBean signOrGiftBean;

    public GiftCase(CommonRepository repository) {
        this.repository = repository;
    }

    public void setData(SignOrGiftBean signOrGiftBean){
        this.signOrGiftBean = signOrGiftBean;
    }

    /**
     * Reads the bean at build time, so a later setData changes what the next build sends; without
     * any setData it passes null.
     */
    @Override
    protected Observable buildCaseObservable() {
        return repository.gift(signOrGiftBean);
    }
}

/*
 * Joins the repository given at construction with the LableBean given to setData to build the
 * label query Observable.
 */
package cn.telvano.meeting.bean.lable;

import cn.telvano.meeting.utils.net.base.Case;
import cn.telvano.meeting.utils.net.repository.CommonRepository;

import rx.Observable;

/**
 * 标签的case
 */
public class LableCase extends Case {
    private CommonRepository repository;
    private LableBean lableBean;

    public LableCase(CommonRepository repository) {
        this.repository = repository;
    }

    /**
     * Call this before the Observable is built, because until then lableBean is null and that null
     * goes to queryLable.
     */
    public void setData(LableBean lableBean) {
        this.lableBean = lableBean;
    }

    @Override
    protected Observable buildCaseObservable() {
        return repository.queryLable(lableBean);
    }
}

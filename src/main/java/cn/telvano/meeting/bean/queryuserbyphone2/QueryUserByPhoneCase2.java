/*
 * Has the same shape as QueryUserByPhoneCase and reuses its QueryUserByPhoneBean from the other
 * package, but the Observable comes from repository.queryUserByPhone2 instead of queryUserByPhone.
 */
package cn.telvano.meeting.bean.queryuserbyphone2;

import cn.telvano.meeting.bean.queryuserbyphone.QueryUserByPhoneBean;
import cn.telvano.meeting.utils.net.base.Case;
import cn.telvano.meeting.utils.net.repository.CommonRepository;

import rx.Observable;

/**
 * 根据手机号查询用户的case（第二个接口）
 */
public class QueryUserByPhoneCase2 extends Case {
    private CommonRepository repository;
    private QueryUserByPhoneBean queryUserByPhoneBean;

    public QueryUserByPhoneCase2(CommonRepository repository) {
        this.repository = repository;
    }

    /**
     * Stores the reference as given. Call this before the Observable is built, or null reaches
     * queryUserByPhone2.
     */
    public void setData(QueryUserByPhoneBean queryUserByPhoneBean) {
        this.queryUserByPhoneBean = queryUserByPhoneBean;
    }

    @Override
    protected Observable buildCaseObservable() {
        return repository.queryUserByPhone2(queryUserByPhoneBean);
    }
}

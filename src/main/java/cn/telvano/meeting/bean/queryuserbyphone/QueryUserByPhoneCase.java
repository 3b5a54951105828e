/*
 * Builds the phone-number user lookup by passing the QueryUserByPhoneBean stored through setData
 * to repository.queryUserByPhone. QueryUserByPhoneCase2 takes the same bean type but calls
 * queryUserByPhone2.
 */
package cn.telvano.meeting.bean.queryuserbyphone;

import cn.telvano.meeting.utils.net.base.Case;
import cn.telvano.meeting.utils.net.repository.CommonRepository;

import rx.Observable;

/**
 * 根据手机号查询用户的case
 */
public class QueryUserByPhoneCase extends Case {
    private CommonRepository repository;
    private QueryUserByPhoneBean queryUserByPhoneBean;

    public QueryUserByPhoneCase(CommonRepository repository) {
        this.repository = repository;
    }

    public void setData(QueryUserByPhoneBean queryUserByPhoneBean) {
        this.queryUserByPhoneBean = queryUserByPhoneBean;
    }

    @Override
    protected Observable buildCaseObservable() {
        // Without a prior setData call, the argument passed here is null.
        return repository.queryUserByPhone(queryUserByPhoneBean);
    }
}

/*
 * Turns the QueryUserBean given to setData into the repository's queryUser Observable, using the
 * repository passed to the constructor.
 */
package cn.telvano.meeting.bean.queryuser;

import cn.telvano.meeting.utils.net.base.Case;
import cn.telvano.meeting.utils.net.repository.CommonRepository;

import rx.Observable;

/**
 * 查询用户的case
 */
public class QueryUserCase extends Case {
    private CommonRepository repository;
    private QueryUserBean queryUserBean;

    public QueryUserCase(CommonRepository repository) {
        this.repository = repository;
    }

    public void setData(QueryUserBean queryUserBean) {
        this.queryUserBean = queryUserBean;
    }

    @Override
    protected Observable buildCaseObservable() {
        // The stored reference is read here, so changes made to the bean after setData still reach
        // the query.
        return repository.queryUser(queryUserBean);
    }
}

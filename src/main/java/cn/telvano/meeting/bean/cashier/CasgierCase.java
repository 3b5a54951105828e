/*
 * Case that builds its observable from repository.cashier using the CashierBean last passed to
 * setData; the bean is read only when buildCaseObservable runs, so setData must come first or null
 * is sent.
 */
package cn.telvano.meeting.bean.cashier;

import cn.telvano.meeting.utils.net.base.Case;
import cn.telvano.meeting.utils.net.repository.CommonRepository;

import rx.Observable;

public class CasgierCase extends Case {

    private CommonRepository repository;
    private CashierBean cashierBean;

    public CasgierCase(CommonRepository repository) {
        this.repository = repository;
    }

    public void setData(CashierBean cashierBean){
        this.cashierBean = cashierBean;
    }

    @Override
    protected Observable buildCaseObservable() {
        return repository.cashier(cashierBean);
    }
}

/*
 * Declares the app's server calls as RxJava Observables, each taking a typed request bean and
 * producing a typed result. Each method mirrors the CommonService endpoint of the same name and
 * return type. CommonService takes raw RequestBody values, so an implementation must serialize
 * each bean into a body before calling the service. No threading is fixed here.
 */
package cn.telvano.meeting.utils.net.repository;

import cn.telvano.meeting.bean.LoginAndShowLoginBean;
import cn.telvano.meeting.bean.QueryResult;
import cn.telvano.meeting.bean.QueryResult2;
import cn.telvano.meeting.bean.Result;
import cn.telvano.meeting.bean.SignByPhoneV2Bean;
import cn.telvano.meeting.bean.SignOrGiftBean;
import cn.telvano.meeting.bean.SignOrGiftByPhoneBean;
import cn.telvano.meeting.bean.SignOrGiftByPhoneResult;
import cn.telvano.meeting.bean.SignV2Bean;
import cn.telvano.meeting.bean.cashier.CashierBean;
import cn.telvano.meeting.bean.lable.LableBean;
import cn.telvano.meeting.bean.lable.LableResult;
import cn.telvano.meeting.bean.login.LoginResult;
import cn.telvano.meeting.bean.logout.LogoutBean;
import cn.telvano.meeting.bean.queryuser.QueryUserBean;
import cn.telvano.meeting.bean.queryuserbyphone.QueryUserByPhoneBean;
import cn.telvano.meeting.bean.showlogin.ShowLoginResult;
import cn.telvano.meeting.bean.version.VersionBean;
import cn.telvano.meeting.bean.version.VersionResult;

import rx.Observable;

public interface CommonRepository {
    Observable<Result> cashier(CashierBean cashierBean);
    Observable<SignOrGiftByPhoneResult> gift(SignOrGiftBean signOrGiftBean);
    Observable<SignOrGiftByPhoneResult> giftByPhone(SignOrGiftByPhoneBean signOrGiftByPhoneBean);
    /**
     * login and showLogin take the same bean but return different result types and map to
     * different endpoints.
     */
    Observable<LoginResult> login(LoginAndShowLoginBean loginBean);
    Observable<Result> logout(LogoutBean logoutBean);
    Observable<LableResult> queryLable(LableBean lableBean);
    Observable<QueryResult> queryUser(QueryUserBean queryUserBean);
    /**
     * queryUserByPhone and queryUserByPhone2 share an input bean but return QueryResult and
     * QueryResult2 from separate endpoints.
     */
    Observable<QueryResult> queryUserByPhone(QueryUserByPhoneBean queryUserByPhoneBean);
    Observable<QueryResult2> queryUserByPhone2(QueryUserByPhoneBean queryUserByPhoneBean);
    Observable<ShowLoginResult> showLogin(LoginAndShowLoginBean loginBean);
    /**
     * sign and signByPhone, like gift and giftByPhone, all return SignOrGiftByPhoneResult.
     */
    Observable<SignOrGiftByPhoneResult> sign(SignV2Bean signV2Bean);
    Observable<SignOrGiftByPhoneResult> signByPhone(SignByPhoneV2Bean signByPhoneV2Bean);
    Observable<VersionResult> version(VersionBean versionBean);
}

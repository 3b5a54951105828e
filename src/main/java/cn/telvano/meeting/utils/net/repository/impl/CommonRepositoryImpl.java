/*
 * Implements each CommonRepository call the same way. The request bean is serialized to JSON with
 * one shared Gson, wrapped as an application/json request body and handed to the matching
 * CommonService method. The Retrofit-backed CommonService is built once in the constructor. Its
 * Gson converter parses responses with that same Gson instance, and the RxJava call adapter
 * returns each response as an Observable.
 */
package cn.telvano.meeting.utils.net.repository.impl;

import android.content.Context;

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
import cn.telvano.meeting.global.Url;
import cn.telvano.meeting.utils.net.repository.CommonRepository;
import cn.telvano.meeting.utils.net.repository.CommonService;

import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;

/**
 * 通过 Retrofit 把入参类以 JSON 形式 POST 到服务器。
 * 服务器地址默认为 Url.BASE_URL，可用系统属性 meeting.base_url 指向别的服务器。
 */
public class CommonRepositoryImpl implements CommonRepository {

    /**
     * UTF-8 JSON content type used for every request body.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * The same instance serializes request bodies and, through the converter factory, parses
     * responses.
     */
    private final Gson gson = new Gson();
    private final CommonService service;

    public CommonRepositoryImpl(Context context) {
        // Retrofit rejects a base URL whose path does not end in "/", so an override through the
        // system property must follow that form too.
        service = new Retrofit.Builder()
                .baseUrl(System.getProperty("meeting.base_url", Url.BASE_URL))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(CommonService.class);
    }

    private RequestBody body(Object bean) {
        // Gson serializes a null bean as the JSON literal null.
        return RequestBody.create(JSON, gson.toJson(bean));
    }

    @Override
    public Observable<Result> cashier(CashierBean cashierBean) {
        // The returned Observable is cold, so nothing is sent until something subscribes, for
        // example through Case.execute.
        return service.cashier(body(cashierBean));
    }

    @Override
    public Observable<SignOrGiftByPhoneResult> gift(SignOrGiftBean signOrGiftBean) {
        return service.gift(body(signOrGiftBean));
    }

    @Override
    public Observable<SignOrGiftByPhoneResult> giftByPhone(SignOrGiftByPhoneBean signOrGiftByPhoneBean) {
        return service.giftByPhone(body(signOrGiftByPhoneBean));
    }

    @Override
    public Observable<LoginResult> login(LoginAndShowLoginBean loginBean) {
        return service.login(body(loginBean));
    }

    @Override
    public Observable<Result> logout(LogoutBean logoutBean) {
        return service.logout(body(logoutBean));
    }

    @Override
    public Observable<LableResult> queryLable(LableBean lableBean) {
        return service.queryLable(body(lableBean));
    }

    @Override
    public Observable<QueryResult> queryUser(QueryUserBean queryUserBean) {
        return service.queryUser(body(queryUserBean));
    }

    @Override
    public Observable<QueryResult> queryUserByPhone(QueryUserByPhoneBean queryUserByPhoneBean) {
        // Same request body as queryUserByPhone2; only the CommonService endpoint and the response
        // type differ.
        return service.queryUserByPhone(body(queryUserByPhoneBean));
    }

    @Override
    public Observable<QueryResult2> queryUserByPhone2(QueryUserByPhoneBean queryUserByPhoneBean) {
        return service.queryUserByPhone2(body(queryUserByPhoneBean));
    }

    @Override
    public Observable<ShowLoginResult> showLogin(LoginAndShowLoginBean loginBean) {
        return service.showLogin(body(loginBean));
    }

    @Override
    public Observable<SignOrGiftByPhoneResult> sign(SignV2Bean signV2Bean) {
        return service.sign(body(signV2Bean));
    }

    @Override
    public Observable<SignOrGiftByPhoneResult> signByPhone(SignByPhoneV2Bean signByPhoneV2Bean) {
        // Phone-based sign-in, parsed into the same result type as the scan-based sign call above.
        return service.signByPhone(body(signByPhoneV2Bean));
    }

    @Override
    public Observable<VersionResult> version(VersionBean versionBean) {
        // The version bean is posted like every other request; its VersionResult can be checked
        // with CommontUtils.compareVersion.
        return service.version(body(versionBean));
    }
}

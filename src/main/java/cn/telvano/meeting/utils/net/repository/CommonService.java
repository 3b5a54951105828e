/*
 * Retrofit interface in which each method POSTs a prebuilt request body to one path relative to
 * the base URL and emits the converted response as an RxJava Observable. Every method sends the
 * same JSON Content-Type and Accept headers, so callers must put JSON in the body. Returning
 * Observable needs an RxJava call adapter on the Retrofit instance, and turning JSON into the
 * result classes needs a matching converter. The paths have no leading slash, so Retrofit resolves
 * them against the base URL's path, which must end with a slash.
 */
package cn.telvano.meeting.utils.net.repository;

import cn.telvano.meeting.bean.QueryResult;
import cn.telvano.meeting.bean.QueryResult2;
import cn.telvano.meeting.bean.Result;
import cn.telvano.meeting.bean.SignOrGiftByPhoneResult;
import cn.telvano.meeting.bean.lable.LableResult;
import cn.telvano.meeting.bean.login.LoginResult;
import cn.telvano.meeting.bean.showlogin.ShowLoginResult;
import cn.telvano.meeting.bean.version.VersionResult;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

public interface CommonService {

    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("cashier")
    Observable<Result> cashier(@Body RequestBody body);

    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("gift")
    Observable<SignOrGiftByPhoneResult> gift(@Body RequestBody body);

    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("giftbyphone")
    Observable<SignOrGiftByPhoneResult> giftByPhone(@Body RequestBody body);

    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("login")
    Observable<LoginResult> login(@Body RequestBody body);

    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("logout")
    Observable<Result> logout(@Body RequestBody body);

    /**
     * The path is spelled querylabel, while the method and its types use Lable; only the path is
     * sent to the server.
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("querylabel")
    Observable<LableResult> queryLable(@Body RequestBody body);

    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("queryuser")
    Observable<QueryResult> queryUser(@Body RequestBody body);

    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("queryuserbyphone")
    Observable<QueryResult> queryUserByPhone(@Body RequestBody body);

    /**
     * A separate endpoint from queryuserbyphone, with a different result type.
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("queryuserbyphone2")
    Observable<QueryResult2> queryUserByPhone2(@Body RequestBody body);

    /**
     * Unlike the other paths this one is camel case, and URL paths are matched case-sensitively,
     * so it must be kept exactly as written.
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("showLogin")
    Observable<ShowLoginResult> showLogin(@Body RequestBody body);

    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("sign")
    Observable<SignOrGiftByPhoneResult> sign(@Body RequestBody body);

    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("signbyphone")
    Observable<SignOrGiftByPhoneResult> signByPhone(@Body RequestBody body);

    /**
     * The response is converted into VersionResult, like the other methods, with the same JSON
     * headers.
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("version")
    Observable<VersionResult> version(@Body RequestBody body);

}

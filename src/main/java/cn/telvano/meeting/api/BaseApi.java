/*
 * Abstract base for one API request: a subclass returns its Retrofit Observable from getObservable
 * and, being an RxJava Func1, must implement call to map a BaseResultEntity<T> to its T.
 */
package cn.telvano.meeting.api;

import retrofit2.Retrofit;

import rx.Observable;
import rx.functions.Func1;

public abstract class BaseApi <T> implements Func1<BaseResultEntity<T>,T> {

    //添加缓存和取消作用
    private boolean cache;
    private boolean cancel;



    //是否展现一个进度圈观察过程
    private boolean showProgress;
    /*
    注意!
    这里填写你的api地址
     */
    private String baseUrl = "http://www.izaodao.com/Api/";

    private String mothed;

    /*
    注意!
    这里修改你的网络传输变量
     */
    //超时
    private int connectionTime = 6;
    //缓存
    private int cookieNetWorkTime = 60;
    /**
     * Evaluates to 2,592,000.
     */
    private int cookieNoNetWorkTime = 60*60*24*30;

    /*
    这个是返回一个Retrofit的observable,用来接收网络数据的
     */
    public abstract Observable getObservable(Retrofit retrofit);
}

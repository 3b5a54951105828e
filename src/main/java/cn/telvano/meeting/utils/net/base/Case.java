/*
 * Base for network use cases. A subclass supplies the request as an Observable, and execute
 * subscribes the given subscriber with the work on the IO scheduler and delivery on the Android
 * main thread.
 */
package cn.telvano.meeting.utils.net.base;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 网络请求用例：请求在后台线程执行，结果回到主线程。
 */
public abstract class Case {

    protected abstract Observable buildCaseObservable();

    @SuppressWarnings("unchecked")
    public void execute(Subscriber subscriber) {
        // buildCaseObservable is called again for each execute, and each subscription starts its
        // own request.
        buildCaseObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}

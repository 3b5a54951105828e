/*
 * Subscriber whose callbacks only log; subclasses override them to handle results and can use the
 * stored Context.
 */
package cn.telvano.meeting.utils.net.base;

import android.content.Context;
import android.util.Log;

import rx.Subscriber;

/**
 * 请求结果的默认回调：只记录日志，由子类处理结果。
 */
public class DefaultSubscriber<T> extends Subscriber<T> {

    private static final String TAG = "DefaultSubscriber";
    protected Context context;

    public DefaultSubscriber(Context context) {
        this.context = context;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // Errors are only logged here; without an override the caller never sees them.
        Log.e(TAG, "onError: ", e);
    }

    @Override
    public void onNext(T t) {
        // Logs the item's toString().
        Log.i(TAG, "onNext: " + t);
    }
}

/*
 * Sends a logout request and reports the server's answer to the caller's ResultCallBack. logout
 * stores the context and callback in fields, builds a LogoutCase over a new CommonRepositoryImpl,
 * and subscribes an inner ResultSubscriber. onNext then passes the server message to onSuccess or
 * onFail according to the result code. Because the subscriber reads the outer fields when the
 * answer arrives, a second logout call before the first answer comes back makes both subscribers
 * report to the newest callback.
 */
package cn.telvano.meeting.ui.main.model;

import android.content.Context;

import cn.telvano.meeting.R;
import cn.telvano.meeting.bean.Result;
import cn.telvano.meeting.bean.logout.LogoutBean;
import cn.telvano.meeting.bean.logout.LogoutCase;
import cn.telvano.meeting.global.Key;
import cn.telvano.meeting.utils.ToastUtils;
import cn.telvano.meeting.utils.net.base.DefaultSubscriber;
import cn.telvano.meeting.utils.net.repository.impl.CommonRepositoryImpl;

/**
 * 注销
 */
public class MainModel implements IMainModel {
    /**
     * Shared with ResultSubscriber; used only to look up the error string in onError.
     */
    private Context context;
    private ResultCallBack resultCallBack;

    /**
     * Stores the context and callback in fields so the subscriber can reach them.
     */
    @Override
    public void logout(Context context, LogoutBean logoutBean, ResultCallBack resultCallBack) {
        this.context = context;
        this.resultCallBack = resultCallBack;
        // A new repository and use case are created on every call, so no request state carries
        // over between logouts.
        LogoutCase useCase = new LogoutCase(new CommonRepositoryImpl(context));
        useCase.setData(logoutBean);
        // The subscriber gets the context too, for DefaultSubscriber's own handling.
        useCase.execute(new ResultSubscriber(context));
    }

    /**
     * 结果订阅
     */
    private class ResultSubscriber extends DefaultSubscriber<Result> {

        protected ResultSubscriber(Context context) {
            super(context);
        }

        @Override
        public void onCompleted() {
            super.onCompleted();
        }

        @Override
        public void onNext(Result result) {
            // A null result reaches neither callback, so the caller gets no answer at all.
            if (result != null) {
                // Only code 1 counts as success; every other code, including 0, goes to onFail.
                if (result.getCode() == Key.CODE_SUCCESS) {
                    resultCallBack.onSuccess(result.getMessage());
                } else {
                    resultCallBack.onFail(result.getMessage());
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            // Network or parsing errors only show a toast.
            e.printStackTrace();
            // resultCallBack is not called here, so MainPresenter never navigates away after a
            // request error.
            ToastUtils.show(context.getResources().getString(R.string.client_error));
        }
    }
}

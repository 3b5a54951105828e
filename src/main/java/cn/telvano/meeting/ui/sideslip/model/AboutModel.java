/*
 * Runs the app-version query and turns its outcome into a callback call. queryVersion stores the
 * context and callback in fields, wraps a CommonRepositoryImpl in a VersionCase, gives it the
 * request bean and subscribes an inner VersionSubscriber. That subscriber reads the stored fields
 * only when a result or error arrives. A second query started before the first returns therefore
 * sends the first query's outcome to the newer callback.
 */
package cn.telvano.meeting.ui.sideslip.model;

import android.content.Context;

import cn.telvano.meeting.R;
import cn.telvano.meeting.bean.version.VersionBean;
import cn.telvano.meeting.bean.version.VersionCase;
import cn.telvano.meeting.bean.version.VersionResult;
import cn.telvano.meeting.utils.net.base.DefaultSubscriber;
import cn.telvano.meeting.utils.net.repository.impl.CommonRepositoryImpl;

public class AboutModel implements IAboutModel {

    private VersionCallback versionCallback;
    private Context context;
    
    @Override
    public void queryVersion(Context context, VersionBean versionBean, VersionCallback versionCallback) {
        this.context = context;
        this.versionCallback = versionCallback;

        VersionCase versionCase = new VersionCase(new CommonRepositoryImpl(context));
        versionCase.setData(versionBean);
        versionCase.execute(new VersionSubscriber(context));
    }

    /**
     * subscriber
     */
    private class VersionSubscriber extends DefaultSubscriber<VersionResult> {
        protected VersionSubscriber(Context context) {
            super(context);
        }

        @Override
        public void onCompleted() {
            super.onCompleted();
        }

        /**
         * Any failure reaches the caller as onFail with the generic client_error resource string,
         * not the exception text.
         */
        @Override
        public void onError(Throwable e) {
            super.onError(e);
            e.printStackTrace();
            
            //error
            versionCallback.onFail(context.getResources().getString(R.string.client_error));
        }

        /**
         * Maps the server code. For example, 1 goes to onSuccess with the whole result, 0 goes to
         * onApptokenError, and any other code, such as 2 or -1, goes to onFail with the server's
         * message.
         */
        @Override
        public void onNext(VersionResult versionResult) {
            super.onNext(versionResult);
            int code = versionResult.getCode();
            String message = versionResult.getMessage();
            switch (code) {
                //查询成功
                case 1:
                    versionCallback.onSuccess(versionResult);
                    break;
                //apptoken 错误
                case 0:
                    versionCallback.onApptokenError();
                    break;
                
                //其他返回
                default:
                    versionCallback.onFail(message);
                    break;
            }
        }
    }
}

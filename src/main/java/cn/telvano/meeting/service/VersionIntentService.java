/*
 * Takes the tid and apptoken extras and sends a version-check request through VersionCase and
 * CommonRepositoryImpl. The server's reply is then rebroadcast as Constants.ACTION_MAIN_VERSION.
 * Work is split in two: onHandleIntent only builds and starts the request, and the reply is
 * handled later in the static VersionSubscriber. VersionSubscriber is static, so it holds no
 * reference to the service instance.
 */
package cn.telvano.meeting.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import cn.telvano.meeting.bean.version.VersionBean;
import cn.telvano.meeting.bean.version.VersionCase;
import cn.telvano.meeting.bean.version.VersionResult;
import cn.telvano.meeting.global.Constants;
import cn.telvano.meeting.utils.net.base.DefaultSubscriber;
import cn.telvano.meeting.utils.net.repository.impl.CommonRepositoryImpl;

/**
 * 自动检查版本：用 Intent 带来的 tid、apptoken 查询 version，
 * 把结果以 "action_main_version" 广播发给 MainActivity（code、result、message）。
 */
public class VersionIntentService extends IntentService {

    public VersionIntentService() {
        super("VersionIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // VersionCase 在后台线程请求、在主线程回调，这里不等结果：onHandleIntent 返回后服务就停止了，
        // 所以回调里用 Application 的 Context 发广播。
        Context context = getApplicationContext();

        VersionBean versionBean = new VersionBean();
        versionBean.setOs(Constants.OS);
        // A missing extra gives null, which is passed on unchecked. The same goes for apptoken
        // below.
        versionBean.setTid(intent.getStringExtra("tid"));
        // systime is whole seconds as a string. For example, 1234567 ms divided by 1000 gives
        // 1234, and concatenating it with "" produces "1234".
        versionBean.setSystime(System.currentTimeMillis() / 1000 + "");
        versionBean.setApptoken(intent.getStringExtra("apptoken"));

        VersionCase versionCase = new VersionCase(new CommonRepositoryImpl(context));
        versionCase.setData(versionBean);
        versionCase.execute(new VersionSubscriber(context));
    }

    /**
     * subscriber：服务器的结果原样广播出去；网络错误只记日志（自动检查不打扰用户）。
     */
    private static class VersionSubscriber extends DefaultSubscriber<VersionResult> {
        VersionSubscriber(Context context) {
            super(context);
        }

        @Override
        public void onNext(VersionResult versionResult) {
            super.onNext(versionResult);
            // Every reply is broadcast whatever its code; receivers decide what the code means.
            // The whole VersionResult goes in as an extra, so its type must be Serializable or
            // Parcelable for this putExtra call to compile.
            Intent intent = new Intent(Constants.ACTION_MAIN_VERSION);
            intent.putExtra("code", versionResult.getCode());
            intent.putExtra("result", versionResult);
            intent.putExtra("message", versionResult.getMessage());
            context.sendBroadcast(intent);
        }
    }
}

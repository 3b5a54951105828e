/*
 * Presenter behind the About screen's update check. queryVersion fills a request bean from the
 * view's tid and apptoken plus the current time, then passes it to AboutModel. The model's
 * callback repackages each outcome as a Message and posts it to a Handler. A no-argument Handler
 * runs on the thread that created the presenter, and there it compares versions and tells the view
 * to toast, prompt an update or show the token-error dialog. The handler reads context, which only
 * queryVersion sets, so a query must start before any message can arrive.
 */
package cn.telvano.meeting.ui.sideslip.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.telvano.meeting.R;
import cn.telvano.meeting.bean.version.VersionBean;
import cn.telvano.meeting.bean.version.VersionResult;
import cn.telvano.meeting.ui.sideslip.model.AboutModel;
import cn.telvano.meeting.ui.sideslip.model.IAboutModel;
import cn.telvano.meeting.ui.sideslip.view.IAboutView;
import cn.telvano.meeting.utils.CommontUtils;

public class AboutPresenter implements IAboutPresenter {

    private Handler versionHandler = new Handler() {
        public void handleMessage(Message msg) {
            // what codes from versionCallback: 1 success, 10 bad apptoken, 0 other failure.
            switch (msg.what) {
                //成功
            case 1:
                VersionResult versionResult = (VersionResult) msg.obj;
                if(versionResult != null){
                    String newVersion = versionResult.getVersion();
                    // An empty or missing server version ends the handling with no toast at all.
                    if(!TextUtils.isEmpty(newVersion)){
                        String oldVersion = CommontUtils.getLocalVersionName(context);//得到当前版本号
                        // Only a result of 1 opens the update dialog; 0 and -1 both show the
                        // current_version toast, and any other value shows nothing.
                        int compareVersion = CommontUtils.compareVersion(newVersion, oldVersion);
                        Log.i("TAG","compareVersion = " + compareVersion);
                        if(compareVersion == 0){
                            //提示已经是最新版本
                            iAboutView.showToast(context.getResources().getString(R.string.current_version));
                        }else if(compareVersion == 1){
                            //跳转更新
                            iAboutView.updateVersion(versionResult);
                        }else if(compareVersion == -1){
                            //提示已经是最新版本
                            iAboutView.showToast(context.getResources().getString(R.string.current_version));
                        }
                    }
                }
                break;

            //apptoken错误
            case 10:
                iAboutView.showDialogByErrorApptoken();
                break;
                
            //其他错误
            case 0:
                String message = (String) msg.obj;
                iAboutView.showToast(message);
                break;

            default:
                break;
            }
        };
    };

    /**
     * Translates model outcomes into handler messages, so the switch above must keep the same
     * codes. For example, model code 0 arrives as what 10 with no payload, and any other
     * non-success code arrives as what 0 carrying the server message.
     */
    private IAboutModel.VersionCallback versionCallback = new IAboutModel.VersionCallback() {

        @Override
        public void onSuccess(VersionResult versionResult) {
            Message message = new Message();
            message.what = 1;
            message.obj = versionResult;
            versionHandler.sendMessage(message);
        }

        @Override
        public void onApptokenError() {
            versionHandler.sendEmptyMessage(10);
        }

        @Override
        public void onFail(String message) {
            Message versionMessage = new Message();
            versionMessage.what = 0;
            versionMessage.obj = message;

            versionHandler.sendMessage(versionMessage);
        }
    };

    private IAboutView iAboutView;
    private AboutModel aboutModel;
    private Context context;
    
    public AboutPresenter(IAboutView iAboutView) {
        super();
        this.iAboutView = iAboutView;
        // One model per presenter; the model's stored callback and context are replaced on every
        // query.
        aboutModel = new AboutModel();
    }

    @Override
    public void queryVersion(Context context) {
        this.context = context;
        VersionBean versionBean = new VersionBean();
        versionBean.setOs("android");
        versionBean.setTid(iAboutView.getTid());
        // Request time in whole seconds as a decimal string, e.g. 12345 ms becomes "12".
        versionBean.setSystime(System.currentTimeMillis() / 1000 + "");
        versionBean.setApptoken(iAboutView.getApptoken());

        aboutModel.queryVersion(context, versionBean, versionCallback);
    }

}

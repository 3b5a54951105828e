/*
 * Logs the user out by first clearing per-account queue data in three preference stores and the
 * static MQ queue names in MeetingSysApplication. It then either goes straight to the login page
 * or first asks the server through MainModel. The server is called only when the network is up and
 * both tid and apptoken are non-empty; every other path shows a toast and navigates at once. The
 * model's answer comes through resultCallBack, which wraps it in a Message, and the Handler then
 * performs the toast and navigation on its own thread.
 */
package cn.telvano.meeting.ui.main.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.telvano.meeting.application.MeetingSysApplication;
import cn.telvano.meeting.bean.logout.LogoutBean;
import cn.telvano.meeting.ui.main.model.IMainModel;
import cn.telvano.meeting.ui.main.model.MainModel;
import cn.telvano.meeting.ui.main.view.IMainView;
import cn.telvano.meeting.utils.CommontUtils;
import cn.telvano.meeting.utils.SharedPreferencesUtils;
import cn.telvano.meeting.utils.ToastUtils;

/**
 * 注销
 */

public class MainPresenter implements IMainPresenter {
    private Context context;
    private IMainView iMainView;
    private MainModel iMainModel;
    /**
     * Each store is keyed by the account name, so only the current account's entries are reset.
     */
    private SharedPreferencesUtils screenQueueAccountShared, isSettingScreenShared, settingScreenQueueShared;

    public MainPresenter(Context context, IMainView iMainView) {
        this.context = context;
        this.iMainView = iMainView;
        iMainModel = new MainModel();
        screenQueueAccountShared = new SharedPreferencesUtils(context, "screenQueueAccount");
        isSettingScreenShared = new SharedPreferencesUtils(context, "isSettingScreen");
        settingScreenQueueShared = new SharedPreferencesUtils(context, "settingScreenQueue");
    }

    @Override
    public void onLogout() {
        // 清理本地的队列数据
        screenQueueAccountShared.save(iMainView.getAccount(), "");
        // Local and in-memory cleanup runs before the network check, so it happens on every logout
        // path, even if the server request later fails.
        isSettingScreenShared.save(iMainView.getAccount(), false);
        settingScreenQueueShared.save(iMainView.getAccount(), "");
        // 清理内存级别的队列数据
        MeetingSysApplication.MQ_CALLBACK_QUEUE_NAME = null;
        MeetingSysApplication.MQ_SHOW_QUEUE_NAME = null;
        MeetingSysApplication.MQ_SHOW_QUEUE_QRCODE = null;
        // 判断网络
        if (CommontUtils.isNetConnected(context)) {
            String tid = iMainView.getTid();
            String apptoken = iMainView.getApptoken();
            // 判断会议id与token值
            if (TextUtils.isEmpty(tid)) {
                ToastUtils.show("成功退出");
                iMainView.intentLoginActivity();
                iMainView.finishActivity(false);
            } else {
                if (TextUtils.isEmpty(apptoken)) {
                    ToastUtils.show("成功退出");
                    iMainView.intentLoginActivity();
                    iMainView.finishActivity(false);
                } else {
                    // Seconds since the epoch as text; for example 1700000000123 ms becomes
                    // "1700000000".
                    String systime = System.currentTimeMillis() / 1000 + "";
                    LogoutBean logoutBean = new LogoutBean(tid, systime, apptoken);
                    iMainModel.logout(context, logoutBean, resultCallBack);
                }
            }
        } else {
            // 没网络跳转到登录页面
            ToastUtils.show("成功退出");
            iMainView.intentLoginActivity();
            iMainView.finishActivity(false);
        }
    }

    /**
     * 回调接口
     */
    private IMainModel.ResultCallBack resultCallBack = new IMainModel.ResultCallBack() {
        @Override
        public void onSuccess(String msg) {
            Message message = new Message();
            message.obj = msg;
            message.what = 1;
            // what 1 marks success, and obj carries the server's message for the toast.
            handler.sendMessage(message);
        }

        @Override
        public void onFail(String msg) {
            Message message = new Message();
            message.obj = msg;
            // what 0 marks a server-side failure; the message is carried along but not shown.
            message.what = 0;
            handler.sendMessage(message);
        }
    };

    /**
     * 线程切换
     */
    private Handler handler = new Handler() {
        // The no-argument Handler binds to the Looper of the thread that builds the presenter, so
        // that thread must have one; otherwise construction throws.
        @Override
        public void handleMessage(Message msg) {
            // what 0 is server failure and 1 is success; both end on the login page.
            switch (msg.what) {
                case 0: // 失败跳转到登录页面
                    // On failure the server text is dropped and the same fixed toast as the
                    // offline path is shown.
                    ToastUtils.show("成功退出");
                    iMainView.intentLoginActivity();
                    iMainView.finishActivity(false);
                    break;

                case 1: // 成功跳转到登录页面
                    // On success the server's own message is shown instead of the fixed text.
                    ToastUtils.show((String) msg.obj);
                    iMainView.intentLoginActivity();
                    iMainView.finishActivity(false);
                    break;
            }
        }
    };
}

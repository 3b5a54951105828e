/*
 * Drives a gift scan by building request beans from the scanned uid plus the view's tid, mid and
 * apptoken, handing them to SweepCodeModel2, and turning its callbacks into toasts, dialogs,
 * navigation or closing the screen. The cached isCheck flag picks the path. When it is set, the
 * user is queried and queueUserCallBack decides what follows. When it is clear, the code is signed
 * in directly with checkInSignByCode, then sendMQByNoSign is called. MQ outcomes are posted as
 * Messages to two Handlers, so view updates run on the Looper thread that built the presenter.
 */
package cn.telvano.meeting.ui.sweepcode.presenter.gift;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.telvano.meeting.R;
import cn.telvano.meeting.bean.QueryResult;
import cn.telvano.meeting.bean.SignOrGiftBean;
import cn.telvano.meeting.bean.SignOrGiftByPhoneResult;
import cn.telvano.meeting.bean.queryuser.QueryUserBean;
import cn.telvano.meeting.global.Key;
import cn.telvano.meeting.ui.checksignup.view.CheckTaskActivity;
import cn.telvano.meeting.ui.sweepcode.model.gift.ISweepCodeModel2;
import cn.telvano.meeting.ui.sweepcode.model.gift.SweepCodeModel2;
import cn.telvano.meeting.ui.sweepcode.view.gift.ISweepCodeView2;
import cn.telvano.meeting.utils.CommontUtils;
import cn.telvano.meeting.utils.SharedPreferencesUtils;
import cn.telvano.meeting.utils.ToastUtils;

public class SweepCodePresenter2 implements ISweepCodePresenter2 {

    private Context context;
    private SweepCodeModel2 iSweepCodeModel;
    private ISweepCodeView2 iSweepCodeView;

    private SharedPreferencesUtils sharedPreferencesUtils;
    /**
     * Cached "is_check_by_signin" preference, refreshed only by loadBooleanCheck; it is unboxed in
     * onCheckIn and queueUserCallBack, so it must be non-null when they run.
     */
    private Boolean isCheck;

    public SweepCodePresenter2(Context context, ISweepCodeView2 iSweepCodeView) {
        this.context = context;
        sharedPreferencesUtils = new SharedPreferencesUtils(context);
        isCheck = sharedPreferencesUtils.loadBoolean("is_check_by_signin");
        this.iSweepCodeView = iSweepCodeView;
        iSweepCodeModel = new SweepCodeModel2();
    }

    /**
     * Call after the preference changes; otherwise the next scan and any pending query callback
     * keep the value read at construction.
     */
    public void loadBooleanCheck(){
        if (sharedPreferencesUtils!=null){
            isCheck = sharedPreferencesUtils.loadBoolean("is_check_by_signin");
        }
    }

    @Override
    public void onCheckIn(String uid) {
        if (isCheck) {
            if (CommontUtils.isNetConnected(context)) {
                QueryUserBean queryBean = new QueryUserBean();
                queryBean.setUid(uid);
                queryBean.setTid(iSweepCodeView.getTid());
                queryBean.setApptoken(iSweepCodeView.getApptoken());
                queryBean.setMid(iSweepCodeView.getMid());
                // systime is whole seconds since the epoch as a decimal string, e.g. 12345678 ms
                // becomes "12345".
                queryBean.setSystime(System.currentTimeMillis() / 1000 + "");
                iSweepCodeModel.queueUser(context, queryBean, queueUserCallBack);
            } else {
                // Offline, no request is made; the network_error text is shown and the screen
                // closes.
                iSweepCodeView.showToast(context.getResources().getString(R.string.network_error));
                iSweepCodeView.finishActivity();
            }
        } else {
            if (CommontUtils.isNetConnected(context)) {
                SignOrGiftBean signOrGiftBean = new SignOrGiftBean();
                signOrGiftBean.setTid(iSweepCodeView.getTid());
                signOrGiftBean.setUid(uid);
                signOrGiftBean.setSystime(System.currentTimeMillis() / 1000 + "");
                signOrGiftBean.setMid(iSweepCodeView.getMid());
                signOrGiftBean.setSigndata("");
                signOrGiftBean.setApptoken(iSweepCodeView.getApptoken());
                iSweepCodeModel.checkInSignByCode(context, signOrGiftBean, signCallBack);
            } else {
                iSweepCodeView.showToast(context.getResources().getString(R.string.network_error));
                iSweepCodeView.finishActivity();
            }
        }
    }

    @Override
    public void onCheckInBySignIn(String uid) {
        if (CommontUtils.isNetConnected(context)) {
            QueryUserBean queryBean = new QueryUserBean();
            queryBean.setUid(uid);
            queryBean.setTid(iSweepCodeView.getTid());
            queryBean.setApptoken(iSweepCodeView.getApptoken());
            queryBean.setMid(iSweepCodeView.getMid());
            queryBean.setSystime(System.currentTimeMillis() / 1000 + "");
            iSweepCodeModel.queueUser(context, queryBean, queueUserCallBack);
        } else {
            iSweepCodeView.showToast(context.getResources().getString(R.string.network_error));
            iSweepCodeView.finishActivity();
        }
    }

    /**
     * A successful direct sign-in is forwarded to sendMQByNoSign, whose outcome returns through
     * noSignMQCallBack; a failure toasts and closes; an apptoken error only shows the dialog.
     */
    private ISweepCodeModel2.SignCallBack2 signCallBack = new ISweepCodeModel2.SignCallBack2() {
        @Override
        public void onSuccess(SignOrGiftByPhoneResult bean) {
            iSweepCodeModel.sendMQByNoSign(bean, noSignMQCallBack);
        }

        @Override
        public void onFail(String msg) {
            iSweepCodeView.showToast(msg);
            iSweepCodeView.finishActivity();
        }

        @Override
        public void onApptokenError() {
            iSweepCodeView.showDialog();
        }
    };

    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the constructing
     * thread. what 0 toasts a String and finishes, what 1 navigates with a SignOrGiftByPhoneResult
     * and then saves shared state, and what 10 shows the dialog.
     */
    private Handler signHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String obj;
            SignOrGiftByPhoneResult result;
            switch (msg.what) {
                case 0:
                    obj = (String) msg.obj;
                    iSweepCodeView.showToast(obj);
                    iSweepCodeView.finishActivity();
                    break;
                case 1:
                    result = (SignOrGiftByPhoneResult) msg.obj;
                    iSweepCodeView.intentActvity(result);
                    iSweepCodeView.saveShared();
                    break;
                case 10:
                    iSweepCodeView.showDialog();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * onSended posts what 1 with the result; onNotSend and onError both post what 0 with their
     * text, so either one toasts and closes.
     */
    private ISweepCodeModel2.NoSignMQCallBack noSignMQCallBack = new ISweepCodeModel2.NoSignMQCallBack() {
        @Override
        public void onSended(SignOrGiftByPhoneResult result) {
            Message msg = new Message();
            msg.obj = result;
            msg.what = 1;
            signHandler.sendMessage(msg);
        }

        @Override
        public void onNotSend(String msg) {
            Message msg1 = new Message();
            msg1.obj = msg;
            msg1.what = 0;
            signHandler.sendMessage(msg1);
        }

        @Override
        public void onError(String msg) {
            Message msg1 = new Message();
            msg1.obj = msg;
            msg1.what = 0;
            signHandler.sendMessage(msg1);
        }
    };

    /**
     * Branches on isgetgift: "0" opens CheckTaskActivity when the flag is set or calls sendMQ when
     * it is clear; "1" toasts the geted_gift text and closes; any other value, null included,
     * produces no view change.
     */
    private ISweepCodeModel2.QueueUserCallBack2 queueUserCallBack = new ISweepCodeModel2.QueueUserCallBack2() {
        @Override
        public void onSuccess(QueryResult mQueryResult) {
            Log.i("TAG", "@@@queryResult:" + mQueryResult.toString());
            String isgetgift = mQueryResult.getIsgetgift();
            if (TextUtils.equals(isgetgift, "0")) {
                if (isCheck) {
                    // The launch below casts context to AppCompatActivity and uses
                    // Key.REQUEST_CODE, so the presenter must be built with such an activity; code
                    // is the uid echoed in the QueryResult, and qr carries the whole result.
                    Intent intent = new Intent(context, CheckTaskActivity.class);
                    intent.putExtra("nickname", iSweepCodeView.getNickname());
                    intent.putExtra("account", iSweepCodeView.getAccount());
                    intent.putExtra("ttype", iSweepCodeView.getTtype());
                    intent.putExtra("tid", iSweepCodeView.getTid());
                    intent.putExtra("mid", iSweepCodeView.getMid());
                    intent.putExtra("isSignature", iSweepCodeView.getIsSignature());
                    intent.putExtra("apptoken", iSweepCodeView.getApptoken());
                    intent.putExtra("check_type", Key.CHECK_SCAN_0);
                    intent.putExtra("code", mQueryResult.getUid());
                    intent.putExtra("qr", mQueryResult);
                    ((AppCompatActivity) context).startActivityForResult(intent, Key.REQUEST_CODE);
                } else {
                    iSweepCodeModel.sendMQ(mQueryResult, mqCallBack);
                }
            } else if (TextUtils.equals(isgetgift, "1")) {
                ToastUtils.showToast(context, context.getResources().getString(R.string.geted_gift), Toast.LENGTH_SHORT);
                iSweepCodeView.finishActivity();
            }
        }

        @Override
        public void onFail(String msg) {
            iSweepCodeView.showToast(msg);
            iSweepCodeView.finishActivity();
        }

        @Override
        public void onApptokenError() {
            iSweepCodeView.showDialog();
        }
    };
    /**
     * Bound like signHandler to the constructing thread's Looper. what 0 toasts and finishes, what
     * 1 navigates with a QueryResult without saving shared state, and what 2 shows the second
     * dialog.
     */
    private Handler queryHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String obj;
            QueryResult result;
            switch (msg.what) {
                case 0:
                    obj = (String) msg.obj;
                    iSweepCodeView.showToast(obj);
                    iSweepCodeView.finishActivity();
                    break;
                case 1:
                    result = (QueryResult) msg.obj;
                    iSweepCodeView.intentActvity(result);
                    break;
                case 2:
                    iSweepCodeView.showDialog2();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * onSended posts what 1 to queryHandler; onNotSend posts what 0 to signHandler, which toasts
     * and finishes; onError drops its text and posts an empty what 2, so only showDialog2 appears.
     */
    private ISweepCodeModel2.MQCallBack2 mqCallBack = new ISweepCodeModel2.MQCallBack2() {
        @Override
        public void onSended(QueryResult result) {
            Message msg = new Message();
            msg.obj = result;
            msg.what = 1;
            queryHandler.sendMessage(msg);
        }

        @Override
        public void onNotSend(String msg) {
            Message msg1 = new Message();
            msg1.obj = msg;
            msg1.what = 0;
            signHandler.sendMessage(msg1);
        }

        @Override
        public void onError(String msg) {
            queryHandler.sendEmptyMessage(2);
        }
    };
}

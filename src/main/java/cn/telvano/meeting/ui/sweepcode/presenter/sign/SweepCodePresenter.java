/*
 * Drives a sign-in scan by building request beans from the scanned uid plus the view's tid, mid
 * and apptoken, passing them to SweepCodeModel, and turning its callbacks into toasts, dialogs,
 * activity launches or closing the screen. The cached isCheck flag picks between two paths. One
 * queries the user first, which can lead to CheckTaskActivity. The other signs in directly with a
 * SignV2Bean, then calls sendMQByNoSign. onCheckInBySignIn chooses one of two query callbacks by
 * the view's ttype, one for plain sign-in and one that also checks payment. MQ outcomes are posted
 * as Messages to two Handlers bound to the constructing thread's Looper.
 */
package cn.telvano.meeting.ui.sweepcode.presenter.sign;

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
import cn.telvano.meeting.bean.SignOrGiftByPhoneResult;
import cn.telvano.meeting.bean.SignV2Bean;
import cn.telvano.meeting.bean.SubM;
import cn.telvano.meeting.bean.queryuser.QueryUserBean;
import cn.telvano.meeting.global.Constants;
import cn.telvano.meeting.global.Key;
import cn.telvano.meeting.ui.checksignup.view.CheckTaskActivity;
import cn.telvano.meeting.ui.sweepcode.model.sign.ISweepCodeModel;
import cn.telvano.meeting.ui.sweepcode.model.sign.SweepCodeModel;
import cn.telvano.meeting.ui.sweepcode.view.sign.ISweepCodeView;
import cn.telvano.meeting.utils.CommontUtils;
import cn.telvano.meeting.utils.SharedPreferencesUtils;
import cn.telvano.meeting.utils.ToastUtils;

import com.google.gson.Gson;

public class SweepCodePresenter implements ISweepCodePresenter {

    private Context context;
    private SweepCodeModel iSweepCodeModel;
    private ISweepCodeView iSweepCodeView;
    /**
     * Parses the stored SubM JSON in onCheckIn.
     */
    private Gson gson = new Gson();

    private SharedPreferencesUtils sharedPreferencesUtils;
    /**
     * Cached "is_check_by_signin" preference, refreshed only by loadBooleanCheck; it is unboxed in
     * onCheckIn and both query callbacks, so it must be non-null there.
     */
    private Boolean isCheck;

    public SweepCodePresenter(Context context, ISweepCodeView iSweepCodeView) {
        this.context = context;
        sharedPreferencesUtils = new SharedPreferencesUtils(context);
        isCheck = sharedPreferencesUtils.loadBoolean("is_check_by_signin");
        this.iSweepCodeView = iSweepCodeView;
        iSweepCodeModel = new SweepCodeModel();
    }

    /**
     * Call after the preference changes; otherwise onCheckIn and any pending query callback keep
     * the value read at construction.
     */
    public void loadBooleanCheck(){
        if (sharedPreferencesUtils!=null){
            isCheck = sharedPreferencesUtils.loadBoolean("is_check_by_signin");
        }
    }

    @Override
    public void onCheckIn(String uid) {
        // Flag set: queueUser with queueUserCallBack, regardless of ttype. Flag clear: direct
        // sign-in through checkInSignByCode.
        if (isCheck) {
            if (CommontUtils.isNetConnected(context)) {
                QueryUserBean queryBean = new QueryUserBean();
                queryBean.setUid(uid);
                queryBean.setMid(iSweepCodeView.getMid());
                queryBean.setTid(iSweepCodeView.getTid());
                queryBean.setApptoken(iSweepCodeView.getApptoken());
                queryBean.setSystime(System.currentTimeMillis() / 1000 + "");
                iSweepCodeModel.queueUser(context, queryBean, queueUserCallBack);
            } else {
                // Offline, nothing is sent; the network_error text is shown and the screen closes.
                iSweepCodeView.showToast(context.getResources().getString(R.string.network_error));
                iSweepCodeView.finishActivity();
            }
        } else {
            if (CommontUtils.isNetConnected(context)) {
                // When the preference lookup returns a JSON string, it is parsed into SubM, and
                // its id and index become submid and submindex; otherwise both are sent as null
                // and the remaining fields are the same.
                SharedPreferencesUtils sp = new SharedPreferencesUtils(context);
                String subMJson = sp.loadString("", null);
                SignV2Bean signV2Bean = new SignV2Bean();
                if (subMJson != null) {
                    SubM subM = gson.fromJson(subMJson, SubM.class);
                    signV2Bean.setTid(iSweepCodeView.getTid());
                    signV2Bean.setUid(uid);
                    signV2Bean.setMid(iSweepCodeView.getMid());
                    // systime is whole seconds since the epoch as a string, e.g. 12345678 ms gives
                    // "12345"; signdata is always sent empty.
                    signV2Bean.setSystime(System.currentTimeMillis() / 1000 + "");
                    signV2Bean.setSigndata("");
                    signV2Bean.setApptoken(iSweepCodeView.getApptoken());
                    signV2Bean.setSubmid(subM.getId());
                    signV2Bean.setSubmindex(subM.getIndex());
                } else {
                    signV2Bean.setTid(iSweepCodeView.getTid());
                    signV2Bean.setUid(uid);
                    signV2Bean.setMid(iSweepCodeView.getMid());
                    signV2Bean.setSystime(System.currentTimeMillis() / 1000 + "");
                    signV2Bean.setSigndata("");
                    signV2Bean.setApptoken(iSweepCodeView.getApptoken());
                    signV2Bean.setSubmid(null);
                    signV2Bean.setSubmindex(null);
                }
                iSweepCodeModel.checkInSignByCode(context, signV2Bean, signCallBack);
            } else {
                iSweepCodeView.showToast(context.getResources().getString(R.string.network_error));
                iSweepCodeView.finishActivity();
            }
        }
    }

    @Override
    public void onCheckInBySignIn(String uid) {
        // The query is sent whatever isCheck is, but both query callbacks read the flag when the
        // answer arrives.
        if (CommontUtils.isNetConnected(context)) {
            QueryUserBean queryBean = new QueryUserBean();
            queryBean.setUid(uid);
            queryBean.setMid(iSweepCodeView.getMid());
            queryBean.setTid(iSweepCodeView.getTid());
            queryBean.setApptoken(iSweepCodeView.getApptoken());
            queryBean.setSystime(System.currentTimeMillis() / 1000 + "");
            // Constants.LOGIN_CHECK_IN_CLERK uses queueUserCallBack and Constants.CASHIER_REGISTER
            // uses queueUserCallBack2; for any other ttype no request is made and the screen stays
            // open with no feedback.
            int ttype = iSweepCodeView.getTtype();
            if (ttype == Constants.LOGIN_CHECK_IN_CLERK) {
                //只是签到
                iSweepCodeModel.queueUser(context, queryBean, queueUserCallBack);
            } else if (ttype == Constants.CASHIER_REGISTER) {
                //签到加缴费
                iSweepCodeModel.queueUser(context, queryBean, queueUserCallBack2);
            }
        } else {
            // Offline, no request is made; the network_error text is shown and the screen closes.
            iSweepCodeView.showToast(context.getResources().getString(R.string.network_error));
            iSweepCodeView.finishActivity();
        }
    }

    /**
     * Success goes on to sendMQByNoSign; failure toasts and closes; an apptoken error is posted as
     * what 10, so signHandler shows the dialog on its Looper thread.
     */
    private ISweepCodeModel.SignCallBack signCallBack = new ISweepCodeModel.SignCallBack() {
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
            signHandler.sendEmptyMessage(10);
        }
    };

    /**
     * Bound to the Looper of the constructing thread. what 0 toasts a String and finishes, what 1
     * saves shared state before navigating with a SignOrGiftByPhoneResult, and what 10 shows the
     * dialog; other codes are ignored.
     */
    private Handler signHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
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
                    iSweepCodeView.saveShared();
                    iSweepCodeView.intentActvity(result);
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
    private ISweepCodeModel.NoSignMQCallBack noSignMQCallBack = new ISweepCodeModel.NoSignMQCallBack() {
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
     * With the flag set, this opens CheckTaskActivity for a result; otherwise the QueryResult goes
     * to sendMQ and its outcome comes back through mqCallBack. No field of the result is inspected
     * here.
     */
    private ISweepCodeModel.QueueUserCallBack queueUserCallBack = new ISweepCodeModel.QueueUserCallBack() {
        @Override
        public void onSuccess(QueryResult mQueryResult) {
            Log.i("TAG", "@@@queryResult:" + mQueryResult.toString());
            if (isCheck) {
                // The launch casts context to AppCompatActivity and uses Key.REQUEST_CODE, so the
                // presenter must be built with such an activity.
                Intent intent = new Intent(context, CheckTaskActivity.class);
                intent.putExtra("nickname", iSweepCodeView.getNickname());
                intent.putExtra("account", iSweepCodeView.getAccount());
                intent.putExtra("ttype", iSweepCodeView.getTtype());
                intent.putExtra("tid", iSweepCodeView.getTid());
                intent.putExtra("mid", iSweepCodeView.getMid());
                intent.putExtra("isSignature", iSweepCodeView.getIsSignature());
                intent.putExtra("apptoken", iSweepCodeView.getApptoken());
                //0代表扫码单纯签到
                intent.putExtra("check_type", Key.CHECK_SCAN_0);
                // The scanned code is passed along too.
                intent.putExtra("code", iSweepCodeView.getCode());
                // qr carries the whole QueryResult as an extra.
                intent.putExtra("qr", mQueryResult);
                ((AppCompatActivity) context).startActivityForResult(intent, Key.REQUEST_CODE);
            } else {
                iSweepCodeModel.sendMQ(mQueryResult, mqCallBack);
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
    //扫码签到并缴费
    private ISweepCodeModel.QueueUserCallBack queueUserCallBack2 = new ISweepCodeModel.QueueUserCallBack() {
        // The flag-set branch repeats the CheckTaskActivity launch of queueUserCallBack. With the
        // flag clear, ispay "0" navigates directly with the QueryResult, "1" toasts the payed text
        // and closes, and any other value, null included, does nothing. This path never calls
        // sendMQ.
        @Override
        public void onSuccess(QueryResult mQueryResult) {
            Log.i("TAG", "@@@queryResult:" + mQueryResult.toString());
            if (isCheck) {
                Intent intent = new Intent(context, CheckTaskActivity.class);
                intent.putExtra("nickname", iSweepCodeView.getNickname());
                intent.putExtra("account", iSweepCodeView.getAccount());
                intent.putExtra("ttype", iSweepCodeView.getTtype());
                intent.putExtra("tid", iSweepCodeView.getTid());
                intent.putExtra("mid", iSweepCodeView.getMid());
                intent.putExtra("isSignature", iSweepCodeView.getIsSignature());
                intent.putExtra("apptoken", iSweepCodeView.getApptoken());
                //0代表扫码单纯签到
                intent.putExtra("check_type", Key.CHECK_SCAN_0);
                intent.putExtra("code", iSweepCodeView.getCode());
                intent.putExtra("qr", mQueryResult);
                ((AppCompatActivity) context).startActivityForResult(intent, Key.REQUEST_CODE);
            } else {
                String ispay = mQueryResult.getIspay();
                if (TextUtils.equals(ispay, "0")) {
                    iSweepCodeView.intentActvity(mQueryResult);
                } else if (TextUtils.equals(ispay, "1")) {
                    ToastUtils.showToast(context, context.getResources().getString(R.string.payed), Toast.LENGTH_SHORT);
                    iSweepCodeView.finishActivity();
                }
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
     * Bound like signHandler to the constructing thread's Looper. what 0 toasts a String and
     * finishes, what 1 navigates with a QueryResult, and what 2 shows the second dialog.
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
     * onSended posts what 1 with the result and onNotSend posts what 0 with its text, both to
     * queryHandler; onError discards its text and posts an empty what 2, so showDialog2 appears
     * instead of a toast.
     */
    private ISweepCodeModel.MQCallBack mqCallBack = new ISweepCodeModel.MQCallBack() {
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
            queryHandler.sendMessage(msg1);
        }

        @Override
        public void onError(String msg) {
            queryHandler.sendEmptyMessage(2);
        }
    };
}

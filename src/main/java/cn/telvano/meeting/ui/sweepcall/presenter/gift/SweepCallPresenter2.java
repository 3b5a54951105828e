/*
 * Drives a phone-number lookup screen. onCheckIn and onCheckInBySignin check the typed number,
 * then hand a request bean to SweepCallModel2 together with one of the callback objects held in
 * fields. Those callbacks either open CheckTaskActivity or chain further model calls: a lookup
 * followed by sendMQ, or checkInSignByPhone followed by sendMQByNoSign. Their outcomes are posted
 * as Messages to two Handlers that update the view. The view's getIsSignature flag picks the
 * branch at each step, and the cached isCheck preference decides whether a match opens the check
 * screen or goes straight to the model. When a lookup returns several users, a radio dialog passes
 * the chosen one to radioItemSelected1, which rejoins the same branches.
 */
package cn.telvano.meeting.ui.sweepcall.presenter.gift;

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
import cn.telvano.meeting.bean.QueryResult2;
import cn.telvano.meeting.bean.SignOrGiftByPhoneBean;
import cn.telvano.meeting.bean.SignOrGiftByPhoneResult;
import cn.telvano.meeting.bean.User;
import cn.telvano.meeting.bean.queryuserbyphone.QueryUserByPhoneBean;
import cn.telvano.meeting.global.Key;
import cn.telvano.meeting.ui.checksignup.view.CheckTaskActivity;
import cn.telvano.meeting.ui.sweepcall.model.gift.ISweepCallModel2;
import cn.telvano.meeting.ui.sweepcall.model.gift.SweepCallModel2;
import cn.telvano.meeting.ui.sweepcall.view.gift.ISweepCallView2;
import cn.telvano.meeting.ui.sweepcall.view.sign.ISweepCallView;
import cn.telvano.meeting.utils.CommontUtils;
import cn.telvano.meeting.utils.SharedPreferencesUtils;
import cn.telvano.meeting.utils.ToastUtils;

import java.util.List;

public class SweepCallPresenter2 implements ISweepCallPresenter2 {

    /**
     * Used for resources, network checks, toasts and Intents. It is also cast to AppCompatActivity
     * to launch CheckTaskActivity, so it must be an AppCompatActivity whenever isCheck is true.
     */
    private Context context;
    /**
     * Copy of the "is_check_by_signin" preference, taken in the constructor and again only in
     * loadBooleanCheck. A later change to the preference goes unseen until loadBooleanCheck runs.
     * When true, a matched user opens CheckTaskActivity instead of going to sendMQ or
     * checkInSignByPhone.
     */
    private Boolean isCheck;
    /**
     * Every callback reads request fields (tid, mid, apptoken and others) from this view and
     * reports results to it.
     */
    private ISweepCallView2 iSweepCallView;
    /**
     * Held as the concrete class; built once in the constructor and shared by every request path.
     */
    private SweepCallModel2 iSweepCallModel;
    private SharedPreferencesUtils sharedPreferencesUtils;
    /**
     * Created with the no-argument constructor, so it runs on the Looper of the thread that builds
     * the presenter. Callbacks that post here reach the view on that thread, whichever thread the
     * model calls them from. It serves the flow where the view is not in signature mode.
     */
    private Handler handlerByNotSignature = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 0 carries an error String to toast, 1 carries a SignOrGiftByPhoneResult, and 10 has
            // no payload and opens the view's dialog. Each case also hides the loading indicator
            // that the check-in methods showed.
            switch (msg.what) {
                case 0:
                    String errorMsg = (String) msg.obj;
                    iSweepCallView.showToast(errorMsg);
                    iSweepCallView.hideLoading();
                    break;
                case 1:
                    SignOrGiftByPhoneResult signOrGiftByPhoneResult = (SignOrGiftByPhoneResult) msg.obj;

                    // After the view has been handed the result, saveShared runs last, once
                    // loading is hidden.
                    iSweepCallView.intentActvity(signOrGiftByPhoneResult);
                    iSweepCallView.hideLoading();
                    iSweepCallView.saveShared();
                    break;
                case 10:
                    iSweepCallView.showDialog();
                    iSweepCallView.hideLoading();
                    break;
            }

        }
    };
    /**
     * Final step of the non-signature chain, started from signByPhoneCallBack.onSuccess. Success
     * posts code 1 with the result; onNotSend and onError both post code 0, so the view shows
     * either kind of failure the same way.
     */
    private ISweepCallModel2.NoSignMQCallBack noSignMQCallBack = new ISweepCallModel2.NoSignMQCallBack() {
        @Override
        public void onSended(SignOrGiftByPhoneResult signOrGiftByPhoneResult) {
            Message message = new Message();
            message.obj = signOrGiftByPhoneResult;
            message.what = 1;
            handlerByNotSignature.sendMessage(message);
        }

        @Override
        public void onNotSend(String reason) {
            Message message = new Message();
            message.obj = reason;
            message.what = 0;
            handlerByNotSignature.sendMessage(message);
        }

        @Override
        public void onError(String error) {
            Message message = new Message();
            message.obj = error;
            message.what = 0;
            handlerByNotSignature.sendMessage(message);
        }

    };
    /**
     * Receives the reply to checkInSignByPhone. A success is not shown yet: it is passed on to
     * sendMQByNoSign, and only noSignMQCallBack reports to the view.
     */
    ISweepCallModel2.SignByPhoneCallBack2 signByPhoneCallBack = new ISweepCallModel2.SignByPhoneCallBack2() {
        @Override
        public void onSuccess(SignOrGiftByPhoneResult signOrGiftByPhoneResult) {

            iSweepCallModel.sendMQByNoSign(signOrGiftByPhoneResult, noSignMQCallBack);
        }

        @Override
        public void onErrorByApptoken() {
            // A bad apptoken posts code 10, so the view's dialog opens through the handler's
            // thread.
            handlerByNotSignature.sendEmptyMessage(10);
        }

        @Override
        public void onFail(String reason) {
            // Unlike the other two outcomes, this touches the view directly and does not go
            // through a Handler.
            iSweepCallView.showToast(reason);
            iSweepCallView.hideLoading();
        }
    };
    /**
     * Counterpart of handlerByNotSignature for signature mode, bound to the same thread in the
     * same way. Code 1 carries a QueryResult instead of a SignOrGiftByPhoneResult, and no
     * saveShared call follows.
     */
    private Handler handlerBySignature = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    String errorMsg = (String) msg.obj;
                    iSweepCallView.showToast(errorMsg);
                    iSweepCallView.hideLoading();
                    break;
                case 1:
                    QueryResult queryResult = (QueryResult) msg.obj;
                    iSweepCallView.intentActvity(queryResult);
                    iSweepCallView.hideLoading();
                    break;
                // Posted only by mqCallBack.onError. It opens showDialog2 rather than showing a
                // toast.
                case 2:
                    iSweepCallView.hideLoading();

                    iSweepCallView.showDialog2();
                    break;
            }

        }
    };
    /**
     * Receives the outcome of sendMQ. The view's current getIsSignature value, read when the
     * callback fires, decides which handler gets the message and how obj is cast. A
     * SignOrGiftByPhoneResult goes to handlerByNotSignature and a QueryResult to
     * handlerBySignature. Nothing is posted if the view is null.
     */
    private ISweepCallModel2.MQCallBack2 mqCallBack = new ISweepCallModel2.MQCallBack2() {
        @Override
        public void onSended(Object obj) {
            if (iSweepCallView != null) {

                // The cast matches what each path passes to sendMQ. If the flag changed between
                // sending and this callback, the cast would not match the object.
                if (!iSweepCallView.getIsSignature()) {
                    SignOrGiftByPhoneResult signOrGiftByPhoneResult = (SignOrGiftByPhoneResult) obj;
                    Message message = new Message();
                    message.obj = signOrGiftByPhoneResult;
                    message.what = 1;
                    handlerByNotSignature.sendMessage(message);
                } else {
                    QueryResult queryResult = (QueryResult) obj;
                    Message message = new Message();
                    message.obj = queryResult;
                    message.what = 1;
                    handlerBySignature.sendMessage(message);
                }
            }
        }

        @Override
        public void onNotSend(String reason) {
            if (iSweepCallView != null) {
                Message message = new Message();
                message.obj = reason;
                message.what = 0;
                if (!iSweepCallView.getIsSignature()) {
                    handlerByNotSignature.sendMessage(message);
                } else {
                    handlerBySignature.sendMessage(message);

                }
            }
        }

        @Override
        public void onError(String error) {
            // Errors skip the view-mode check and always post code 2 to handlerBySignature, even
            // in non-signature mode.
            handlerBySignature.sendEmptyMessage(2);
        }

    };


    /**
     * Handles the full-number lookup made by queueUserByPhone. onCheckIn reaches it only when
     * isCheck is true; onCheckInBySignin reaches it always. Loading is hidden first, so an
     * isgetgift value other than "0" or "1", null included, ends with no further message.
     */
    private ISweepCallModel2.QueueUserCallBack2 queueUserCallBack = new ISweepCallModel2.QueueUserCallBack2() {
        @Override
        public void onSuccess(QueryResult queryResult) {
            Log.i("TAG", "@@@queryResult:" + queryResult.toString());
            iSweepCallView.hideLoading();
            String isgetgift = queryResult.getIsgetgift();
            if (TextUtils.equals(isgetgift, "0")) {
                // With isCheck true, the match opens CheckTaskActivity carrying the view's session
                // fields, the found phone, the check type and the whole QueryResult under "qr".
                // The result comes back to the activity under Key.REQUEST_CODE, and the input box
                // is cleared at once.
                if (isCheck) {
                    Intent intent = new Intent(context, CheckTaskActivity.class);
                    intent.putExtra("nickname", iSweepCallView.getNickname());
                    intent.putExtra("account", iSweepCallView.getAccount());
                    intent.putExtra("ttype", iSweepCallView.getTtype());
                    intent.putExtra("tid", iSweepCallView.getTid());
                    intent.putExtra("mid", iSweepCallView.getMid());
                    intent.putExtra("isSignature", iSweepCallView.getIsSignature());
                    intent.putExtra("apptoken", iSweepCallView.getApptoken());
                    intent.putExtra("phone", queryResult.getPhone());
                    intent.putExtra("check_type", Key.CHECK_PHONE_1);
                    intent.putExtra("qr", queryResult);
                    ((AppCompatActivity) context).startActivityForResult(intent, Key.REQUEST_CODE);
                    iSweepCallView.setEditText("");
                } else {

                    // Without the check screen the QueryResult goes straight to sendMQ. Its
                    // outcome reaches the view through mqCallBack, and no network test is made on
                    // this path.
                    iSweepCallModel.sendMQ(queryResult, mqCallBack);
                }

            } else if (TextUtils.equals(isgetgift, "1")) {
                // An isgetgift of "1" shows the geted_gift message and sends nothing.
                ToastUtils.showToast(context, context.getResources().getString(R.string.geted_gift), Toast.LENGTH_SHORT);

                iSweepCallView.hideLoading();
            }
        }

        @Override
        public void onApptokenError() {
            iSweepCallView.showDialog();
            iSweepCallView.hideLoading();
        }

        @Override
        public void onFail(String msg) {
            ToastUtils.showToast(context, msg, Toast.LENGTH_SHORT);
            iSweepCallView.hideLoading();
        }
    };
    /**
     * Handles the short-number lookup made by queueUserByPhone0, whose reply may list several
     * users. Code and message come from the reply as a whole, while every other field comes from
     * the single matching User.
     */
    private ISweepCallModel2.QueueUserCallBack0 queueUserCallBack0 = new ISweepCallModel2.QueueUserCallBack0() {
        @Override
        public void onSuccess(QueryResult2 queryResult2) {

            Log.i("TAG", "@@@queryResult2:" + queryResult2.toString());
            iSweepCallView.hideLoading();
            int code = queryResult2.getCode();
            String message = queryResult2.getMessage();
            List<User> userlist = queryResult2.getUserlist();

            // A null or empty user list ends here with loading already hidden, so the view shows
            // nothing more.
            if (userlist != null && userlist.size() != 0) {
                if (userlist.size() == 1) {
                    User user = userlist.get(0);
                    // Copies each User field into a QueryResult, because the check screen's "qr"
                    // extra and sendMQ both take a QueryResult. radioItemSelected1 repeats the
                    // same copy for a user picked from the dialog.
                    QueryResult queryResult = new QueryResult();
                    queryResult.setCode(code);
                    queryResult.setMessage(message);
                    queryResult.setUid(user.getUid());
                    queryResult.setPhone(user.getPhone());
                    queryResult.setName(user.getName());
                    queryResult.setJob(user.getJob());
                    queryResult.setIssignin(user.getIssignin());
                    queryResult.setIspay(user.getIspay());
                    queryResult.setIsgetgift(user.getIsgetgift());
                    queryResult.setCompany(user.getCompany());
                    queryResult.setOpt1(user.getOpt1());
                    queryResult.setOpt2(user.getOpt2());
                    queryResult.setOpt3(user.getOpt3());
                    queryResult.setAssign1(user.getAssign1());
                    queryResult.setAssign2(user.getAssign2());
                    queryResult.setAssign3(user.getAssign3());
                    queryResult.setAssign4(user.getAssign4());
                    queryResult.setAssign5(user.getAssign5());
                    queryResult.setIsofflineticket(user.getIsofflineticket());
                    queryResult.setIsofflinepay(user.getIsofflinepay());
                    queryResult.setOfflineticketprice(user.getOfflineticketprice());
                    queryResult.setOfflineticketname(user.getOfflineticketname());
                    queryResult.setOfflineticketdecr(user.getOfflineticketdecr());

                    // In signature mode a match with isgetgift "0" goes to the check screen or to
                    // sendMQ, as in queueUserCallBack. Here, though, sendMQ is first gated on a
                    // network check.
                    if (iSweepCallView.getIsSignature()) {
                        String isgetgift = user.getIsgetgift();
                        if (TextUtils.equals(isgetgift, "0")) {
                            if (isCheck) {
                                Intent intent = new Intent(context, CheckTaskActivity.class);
                                intent.putExtra("nickname", iSweepCallView.getNickname());
                                intent.putExtra("account", iSweepCallView.getAccount());
                                intent.putExtra("ttype", iSweepCallView.getTtype());
                                intent.putExtra("tid", iSweepCallView.getTid());
                                intent.putExtra("mid", iSweepCallView.getMid());
                                intent.putExtra("isSignature", iSweepCallView.getIsSignature());
                                intent.putExtra("apptoken", iSweepCallView.getApptoken());
                                intent.putExtra("phone", user.getPhone());
                                intent.putExtra("check_type", Key.CHECK_PHONE_1);
                                intent.putExtra("qr", queryResult);
                                ((AppCompatActivity) context).startActivityForResult(intent, Key.REQUEST_CODE);
                                iSweepCallView.setEditText("");
                            } else {
                                if (CommontUtils.isNetConnected(context)) {

                                    iSweepCallModel.sendMQ(queryResult, mqCallBack);
                                    // Loading is hidden at once after sendMQ is queued; the
                                    // handler hides it again when the outcome arrives.
                                    iSweepCallView.hideLoading();
                                } else {
                                    iSweepCallView.showToast(context.getResources().getString(R.string.network_error));
                                    iSweepCallView.hideLoading();
                                }
                            }
                        } else if (TextUtils.equals(isgetgift, "1")) {
                            ToastUtils.showToast(context, context.getResources().getString(R.string.geted_gift), Toast.LENGTH_SHORT);

                            iSweepCallView.hideLoading();
                        }
                    } else {
                        // In non-signature mode a match with isgetgift "0" is signed by phone
                        // instead of going to sendMQ. The reply then runs through
                        // signByPhoneCallBack and sendMQByNoSign.
                        String isgetgift = user.getIsgetgift();
                        if (TextUtils.equals(isgetgift, "0")) {
                            if (isCheck) {
                                Intent intent = new Intent(context, CheckTaskActivity.class);
                                intent.putExtra("nickname", iSweepCallView.getNickname());
                                intent.putExtra("account", iSweepCallView.getAccount());
                                intent.putExtra("ttype", iSweepCallView.getTtype());
                                intent.putExtra("tid", iSweepCallView.getTid());
                                intent.putExtra("mid", iSweepCallView.getMid());
                                intent.putExtra("isSignature", iSweepCallView.getIsSignature());
                                intent.putExtra("apptoken", iSweepCallView.getApptoken());
                                intent.putExtra("phone", user.getPhone());
                                intent.putExtra("check_type", Key.CHECK_PHONE_1);
                                intent.putExtra("qr", queryResult);
                                ((AppCompatActivity) context).startActivityForResult(intent, Key.REQUEST_CODE);
                                iSweepCallView.setEditText("");
                            } else {
                                if (CommontUtils.isNetConnected(context)) {
                                    // The user's full phone from the reply is used here, not the
                                    // short typed input. The systime argument is whole seconds as
                                    // text: 1234567890123 ms / 1000 gives "1234567890".
                                    SignOrGiftByPhoneBean signOrGiftByPhoneBean = new SignOrGiftByPhoneBean(iSweepCallView.getTid(), user.getPhone(),
                                            iSweepCallView.getMid(), System.currentTimeMillis() / 1000 + "", "", iSweepCallView.getApptoken());
                                    iSweepCallModel.checkInSignByPhone(context, signOrGiftByPhoneBean, signByPhoneCallBack);

                                } else {
                                    iSweepCallView.showToast(context.getResources().getString(R.string.network_error));
                                    iSweepCallView.hideLoading();
                                }
                            }
                        } else if (TextUtils.equals(isgetgift, "1")) {
                            ToastUtils.showToast(context, context.getResources().getString(R.string.geted_gift), Toast.LENGTH_SHORT);

                            iSweepCallView.hideLoading();
                        }
                    }
                } else if (userlist.size() > 1) {

                    // With several matches, each row is the phone, three tab characters and the
                    // name, in list order. The dialog gets the user list with the same indexes,
                    // plus the reply's code and message, so radioItemSelected1 can rebuild the
                    // QueryResult for the chosen row.
                    String[] items = new String[userlist.size()];
                    for (int i = 0; i < userlist.size(); i++) {
                        User user = userlist.get(i);
                        items[i] = user.getPhone() + "\t\t\t" + user.getName();
                    }
                    iSweepCallView.hideLoading();
                    iSweepCallView.setRaidoDialog(code, message, userlist, items, radioItemSelected1);
                }
            }

        }

        @Override
        public void onApptokenError() {
            iSweepCallView.showDialog();
            iSweepCallView.hideLoading();
        }

        @Override
        public void onFail(String msg) {
            ToastUtils.showToast(context, msg, Toast.LENGTH_SHORT);
            iSweepCallView.hideLoading();
        }

    };

    /**
     * The view and context are stored before any callback can use them. isCheck is read once here
     * from the shared preferences.
     */
    public SweepCallPresenter2(Context context, ISweepCallView2 iSweepCallView) {
        this.context = context;
        sharedPreferencesUtils = new SharedPreferencesUtils(context);
        isCheck = sharedPreferencesUtils.loadBoolean("is_check_by_signin");
        this.iSweepCallView = iSweepCallView;
        iSweepCallModel = new SweepCallModel2();

    }

    /**
     * Re-reads the preference into isCheck. Call it before a check-in when the setting may have
     * changed since construction.
     */
    public void loadBooleanCheck() {
        if (sharedPreferencesUtils != null) {
            isCheck = sharedPreferencesUtils.loadBoolean("is_check_by_signin");
        }

    }

    /**
     * Entry point for checking in by the typed number. An empty input, or an input whose length is
     * neither 11 nor 4, is rejected with a toast and the phone field gets focus. A valid input
     * closes the keyboard and shows loading, and each later branch is responsible for hiding it.
     */
    @Override
    public void onCheckIn() {
        if (iSweepCallView != null) {
            String phone = iSweepCallView.getPhone();
            if (TextUtils.isEmpty(phone)) {
                iSweepCallView.showToast(iSweepCallView.getStringByRes(R.string.not_phone));
                iSweepCallView.getFocusByPhone();
            } else {
                if (phone.length() != 11 && phone.length() != 4) {
                    iSweepCallView.showToast(iSweepCallView.getStringByRes(R.string.phone_not_sumbit));
                    iSweepCallView.getFocusByPhone();
                } else {
                    iSweepCallView.closeKeyBoard();
                    iSweepCallView.showLoading();
                    QueryUserByPhoneBean queryUserByPhoneBean = new QueryUserByPhoneBean();
                    queryUserByPhoneBean.setTid(iSweepCallView.getTid());
                    queryUserByPhoneBean.setPhone(iSweepCallView.getPhone());
                    queryUserByPhoneBean.setMid(iSweepCallView.getMid());
                    // systime is the current time in whole seconds, as a string.
                    queryUserByPhoneBean.setSystime(System.currentTimeMillis() / 1000 + "");
                    queryUserByPhoneBean.setApptoken(iSweepCallView.getApptoken());
                    if (iSweepCallModel != null) {

                        // 11 characters: if isCheck is true, the user is looked up first so the
                        // check screen can open; otherwise the number is signed directly. 4
                        // characters: the number always goes through queueUserByPhone0, which may
                        // return several users.
                        switch (phone.length()) {
                            case 11:
                                // Each branch checks the network before calling the model. When
                                // offline, it shows the network_error toast and hides the loading
                                // that was just shown.
                                if (isCheck) {
                                    if (CommontUtils.isNetConnected(context)) {
                                        iSweepCallModel.queueUserByPhone(context, queryUserByPhoneBean, queueUserCallBack);
                                    } else {
                                        iSweepCallView.showToast(context.getResources().getString(R.string.network_error));
                                        iSweepCallView.hideLoading();
                                    }

                                } else {
                                    if (CommontUtils.isNetConnected(context)) {

                                        // Goes to checkInSignByPhone without a lookup. Success
                                        // runs sendMQByNoSign through signByPhoneCallBack, then
                                        // reaches handlerByNotSignature with code 1.
                                        SignOrGiftByPhoneBean signOrGiftByPhoneBean = new SignOrGiftByPhoneBean(iSweepCallView.getTid(), iSweepCallView.getPhone(),
                                                iSweepCallView.getMid(), System.currentTimeMillis() / 1000 + "", "", iSweepCallView.getApptoken());
                                        iSweepCallModel.checkInSignByPhone(context, signOrGiftByPhoneBean, signByPhoneCallBack);
                                    } else {
                                        iSweepCallView.showToast(context.getResources().getString(R.string.network_error));
                                        iSweepCallView.hideLoading();
                                    }
                                }
                                break;
                            case 4:

                                if (CommontUtils.isNetConnected(context)) {

                                    iSweepCallModel.queueUserByPhone0(context, queryUserByPhoneBean, queueUserCallBack0);
                                } else {
                                    iSweepCallView.showToast(context.getResources().getString(R.string.network_error));
                                    iSweepCallView.hideLoading();
                                }
                                break;
                        }
                    }
                }
            }
        }

    }

    /**
     * Same checks as onCheckIn, with a different length-error string. After that, both lengths
     * always start with a lookup and never sign directly, whatever isCheck is: 4 characters go to
     * queueUserByPhone0 and 11 to queueUserByPhone.
     */
    @Override
    public void onCheckInBySignin() {
        if (iSweepCallView != null) {
            String phone = iSweepCallView.getPhone();
            if (TextUtils.isEmpty(phone)) {
                iSweepCallView.showToast(iSweepCallView.getStringByRes(R.string.not_phone));
                iSweepCallView.getFocusByPhone();
            } else {
                if (phone.length() != 11 && phone.length() != 4) {
                    iSweepCallView.showToast(iSweepCallView.getStringByRes(R.string.phone_not_sumbit_and_not_four));
                    iSweepCallView.getFocusByPhone();
                } else {
                    iSweepCallView.closeKeyBoard();
                    iSweepCallView.showLoading();
                    if (iSweepCallModel != null) {
                        QueryUserByPhoneBean queryUserByPhoneBean = new QueryUserByPhoneBean();
                        // Uses the phone already read and checked above, so the bean matches the
                        // value that passed the length test.
                        queryUserByPhoneBean.setPhone(phone);
                        queryUserByPhoneBean.setMid(iSweepCallView.getMid());
                        queryUserByPhoneBean.setTid(iSweepCallView.getTid());
                        queryUserByPhoneBean.setSystime(System.currentTimeMillis() / 1000 + "");
                        queryUserByPhoneBean.setApptoken(iSweepCallView.getApptoken());
                        switch (phone.length()) {
                            case 4:
                                if (CommontUtils.isNetConnected(context)) {
                                    iSweepCallModel.queueUserByPhone0(context, queryUserByPhoneBean, queueUserCallBack0);
                                } else {
                                    iSweepCallView.showToast(context.getResources().getString(R.string.network_error));
                                    iSweepCallView.hideLoading();
                                }

                                break;
                            case 11:
                                if (CommontUtils.isNetConnected(context)) {
                                    iSweepCallModel.queueUserByPhone(context, queryUserByPhoneBean, queueUserCallBack);
                                } else {
                                    iSweepCallView.showToast(context.getResources().getString(R.string.network_error));
                                    iSweepCallView.hideLoading();
                                }
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Called by the view's radio dialog with the code and message of the multi-user reply and the
     * chosen User. It builds the same QueryResult as the single-match path and then branches on
     * signature mode and isCheck.
     */
    ISweepCallView.RadioItemSelected radioItemSelected1 = new ISweepCallView.RadioItemSelected() {
        @Override
        public void onSelected(int code, String message, User user) {
            iSweepCallView.hideLoading();
            QueryResult queryResult = new QueryResult();
            queryResult.setCode(code);
            queryResult.setMessage(message);
            queryResult.setUid(user.getUid());
            queryResult.setPhone(user.getPhone());
            queryResult.setName(user.getName());
            queryResult.setJob(user.getJob());
            queryResult.setIssignin(user.getIssignin());
            queryResult.setIspay(user.getIspay());
            queryResult.setIsgetgift(user.getIsgetgift());
            queryResult.setCompany(user.getCompany());
            queryResult.setOpt1(user.getOpt1());
            queryResult.setOpt2(user.getOpt2());
            queryResult.setOpt3(user.getOpt3());
            queryResult.setAssign1(user.getAssign1());
            queryResult.setAssign2(user.getAssign2());
            queryResult.setAssign3(user.getAssign3());
            queryResult.setAssign4(user.getAssign4());
            queryResult.setAssign5(user.getAssign5());
            queryResult.setIsofflineticket(user.getIsofflineticket());
            queryResult.setIsofflinepay(user.getIsofflinepay());
            queryResult.setOfflineticketprice(user.getOfflineticketprice());
            queryResult.setOfflineticketname(user.getOfflineticketname());
            queryResult.setOfflineticketdecr(user.getOfflineticketdecr());
            Log.i("TAG", "@@@queryResult:" + queryResult.toString());
            // In signature mode with isCheck true, the check screen opens without looking at
            // isgetgift, whereas the single-match path opens it only when isgetgift is "0".
            // Otherwise "0" goes to sendMQ and "1" shows geted_gift.
            if (iSweepCallView.getIsSignature()) {

                if (isCheck) {
                    Intent intent = new Intent(context, CheckTaskActivity.class);
                    intent.putExtra("nickname", iSweepCallView.getNickname());
                    intent.putExtra("account", iSweepCallView.getAccount());
                    intent.putExtra("ttype", iSweepCallView.getTtype());
                    intent.putExtra("tid", iSweepCallView.getTid());
                    intent.putExtra("mid", iSweepCallView.getMid());
                    intent.putExtra("isSignature", iSweepCallView.getIsSignature());
                    intent.putExtra("apptoken", iSweepCallView.getApptoken());
                    intent.putExtra("phone", user.getPhone());
                    intent.putExtra("check_type", Key.CHECK_PHONE_1);
                    intent.putExtra("qr", queryResult);
                    ((AppCompatActivity) context).startActivityForResult(intent, Key.REQUEST_CODE);
                    iSweepCallView.setEditText("");
                } else {
                    String isgetgift = user.getIsgetgift();
                    if (TextUtils.equals(isgetgift, "0")) {
                        if (CommontUtils.isNetConnected(context)) {
                            iSweepCallModel.sendMQ(queryResult, mqCallBack);
                        } else {
                            // On this path the offline toast does not call hideLoading; loading
                            // was already hidden at the top of this method.
                            iSweepCallView.showToast(context.getResources().getString(R.string.network_error));
                        }
                    } else if (TextUtils.equals(isgetgift, "1")) {
                        ToastUtils.showToast(context, context.getResources().getString(R.string.geted_gift), Toast.LENGTH_SHORT);
                    }
                }
            } else {

                // In non-signature mode isgetgift is not read at all. isCheck picks between the
                // check screen and checkInSignByPhone for the chosen user's full phone.
                if (isCheck) {
                    Intent intent = new Intent(context, CheckTaskActivity.class);
                    intent.putExtra("nickname", iSweepCallView.getNickname());
                    intent.putExtra("account", iSweepCallView.getAccount());
                    intent.putExtra("ttype", iSweepCallView.getTtype());
                    intent.putExtra("tid", iSweepCallView.getTid());
                    intent.putExtra("mid", iSweepCallView.getMid());
                    intent.putExtra("isSignature", iSweepCallView.getIsSignature());
                    intent.putExtra("apptoken", iSweepCallView.getApptoken());
                    intent.putExtra("phone", user.getPhone());
                    intent.putExtra("check_type", Key.CHECK_PHONE_1);
                    intent.putExtra("qr", queryResult);
                    ((AppCompatActivity) context).startActivityForResult(intent, Key.REQUEST_CODE);
                    iSweepCallView.setEditText("");
                } else {
                    if (CommontUtils.isNetConnected(context)) {
                        SignOrGiftByPhoneBean signOrGiftByPhoneBean = new SignOrGiftByPhoneBean(iSweepCallView.getTid(), user.getPhone(),
                                iSweepCallView.getMid(), System.currentTimeMillis() / 1000 + "", "", iSweepCallView.getApptoken());
                        iSweepCallModel.checkInSignByPhone(context, signOrGiftByPhoneBean, signByPhoneCallBack);
                    } else {
                        iSweepCallView.showToast(context.getResources().getString(R.string.network_error));
                    }
                }
            }
        }
    };


}

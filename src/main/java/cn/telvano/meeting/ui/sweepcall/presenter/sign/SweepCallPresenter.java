/*
 * Handles attendee check-in and cashier lookups typed as a phone number: a full 11-digit number or
 * a 4-digit tail. Each entry point validates the input, shows loading, builds a query bean from
 * view-supplied ids, a seconds timestamp and the app token, and passes it to SweepCallModel with a
 * callback. When the stored "is_check_by_signin" flag (isCheck) is set, a found user is handed to
 * CheckTaskActivity. Otherwise the flow continues to a check-in or MQ send, and the results come
 * back through two Handler fields that update the view. A tail number that matches several users
 * opens a radio dialog, and the flow resumes in a RadioItemSelected callback.
 */
package cn.telvano.meeting.ui.sweepcall.presenter.sign;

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
import cn.telvano.meeting.bean.SignByPhoneV2Bean;
import cn.telvano.meeting.bean.SignOrGiftByPhoneResult;
import cn.telvano.meeting.bean.SubM;
import cn.telvano.meeting.bean.User;
import cn.telvano.meeting.bean.queryuserbyphone.QueryUserByPhoneBean;
import cn.telvano.meeting.global.Key;
import cn.telvano.meeting.ui.checksignup.view.CheckTaskActivity;
import cn.telvano.meeting.ui.sweepcall.model.sign.ISweepCallModel;
import cn.telvano.meeting.ui.sweepcall.model.sign.SweepCallModel;
import cn.telvano.meeting.ui.sweepcall.view.sign.ISweepCallView;
import cn.telvano.meeting.utils.CommontUtils;
import cn.telvano.meeting.utils.SharedPreferencesUtils;
import cn.telvano.meeting.utils.ToastUtils;

import com.google.gson.Gson;

import java.util.List;

public class SweepCallPresenter implements ISweepCallPresenter {


    /**
     * Used for network checks, resources and preferences. It is also cast to AppCompatActivity to
     * start CheckTaskActivity for a result, so it must be an AppCompatActivity whenever a
     * ticket-check branch runs.
     */
    private Context context;

    /**
     * 本地偏好存储
     */
    private SharedPreferencesUtils sharedPreferencesUtils;

    /**
     * Ticket-check flag read from the "is_check_by_signin" preference. Every callback branch tests
     * it to choose between opening CheckTaskActivity and going on to check-in, MQ or the detail
     * screen. It is set in the constructor and refreshed only by loadBooleanCheck.
     */
    private Boolean isCheck;

    /**
     * The view is the source of every id, the token and the typed phone, and the target of all
     * toasts, dialogs and loading changes.
     */
    private ISweepCallView iSweepCallView;
    /**
     * The model does the network calls and reports back through the callback fields declared
     * below.
     */
    private SweepCallModel iSweepCallModel;

    /**
     * Parses a saved SubM JSON string into the submid and submindex fields of a check-in bean.
     */
    private Gson gson = new Gson();

    /**
     * Reads isCheck once here, so a preference change made later is seen only after
     * loadBooleanCheck runs.
     */
    public SweepCallPresenter(Context context, ISweepCallView iSweepCallView) {
        this.context = context;
        this.sharedPreferencesUtils = new SharedPreferencesUtils(context);
        isCheck = sharedPreferencesUtils.loadBoolean("is_check_by_signin");
        this.iSweepCallView = iSweepCallView;
        iSweepCallModel = new SweepCallModel();
    }

    /**
     * Re-reads the ticket-check preference into isCheck. The null guard keeps it harmless if the
     * preferences helper was never created.
     */
    public void loadBooleanCheck() {

        if (sharedPreferencesUtils != null) {
            isCheck = sharedPreferencesUtils.loadBoolean("is_check_by_signin");
        }

    }

    /**
     * 以下是非签名提交数据
     */
    private Handler handlerByNotSignature = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Receives three message codes, each posted by the no-signature callbacks: 0 carries
            // an error string, 1 carries a SignOrGiftByPhoneResult, and 10 has no payload and
            // signals a rejected app token.
            switch (msg.what) {
                case 0:
                    String errorMsg = (String) msg.obj;
                    iSweepCallView.showToast(errorMsg);
                    iSweepCallView.hideLoading();
                    break;
                // On success, saveShared runs before intentActvity, so the view stores its state
                // before it moves on with the result. Loading is hidden last.
                case 1:
                    SignOrGiftByPhoneResult signOrGiftByPhoneResult = (SignOrGiftByPhoneResult) msg.obj;
                    iSweepCallView.saveShared();
                    iSweepCallView.intentActvity(signOrGiftByPhoneResult);
                    iSweepCallView.hideLoading();
                    break;
                // Code 10 comes from signByPhoneCallBack.onErrorByApptoken and shows the token
                // dialog.
                case 10:
                    iSweepCallView.showDialog();
                    iSweepCallView.hideLoading();
                    break;
            }
        }
    };

    /**
     * 非签名扫码签到
     */
    @Override
    public void onCheckInByNotSignature() {

        // Starts check-in without a signature. After validation it either queries the user or
        // checks in directly, depending on the input length and isCheck. With no view it does
        // nothing.
        if (iSweepCallView == null) {
            return;
        }

        String phone = iSweepCallView.getPhone();

        // An empty phone shows a prompt, moves focus back to the phone field and stops before any
        // loading is shown.
        if (TextUtils.isEmpty(phone)) {
            iSweepCallView.showToast(iSweepCallView.getStringByRes(R.string.not_phone));
            iSweepCallView.getFocusByPhone();
            return;
        }

        // Only lengths 11 and 4 pass. For example, "13800001234" (11) and "1234" (4) go on, while
        // "138000" (6) is rejected with a toast and focus returns to the field.
        if (phone.length() != 11 && phone.length() != 4) {
            iSweepCallView.showToast(iSweepCallView.getStringByRes(R.string.phone_not_sumbit_and_not_four));
            iSweepCallView.getFocusByPhone();
            return;
        }

        // The keyboard is closed and loading shown before any request. Each later branch,
        // including the offline ones, is responsible for hiding loading again.
        iSweepCallView.closeKeyBoard();

        iSweepCallView.showLoading();

        // This query bean serves the 11-digit path when isCheck is set and the 4-digit tail path.
        // The direct check-in uses a separate SignByPhoneV2Bean built below.
        QueryUserByPhoneBean queryUserByPhoneBean = new
                QueryUserByPhoneBean();

        queryUserByPhoneBean.setPhone(phone);
        queryUserByPhoneBean.setMid(iSweepCallView.getMid());
        queryUserByPhoneBean.setTid(iSweepCallView.getTid());
        // The timestamp is whole seconds as a string. For example, 12345678 ms becomes 12345 and
        // is sent as "12345".
        queryUserByPhoneBean.setSystime(System.currentTimeMillis() / 1000 + "");
        queryUserByPhoneBean.setApptoken(iSweepCallView.getApptoken());

        if (iSweepCallModel == null) {
            return;
        }
        // Lengths other than 11 and 4 were rejected above, so these two cases cover every input
        // that reaches here.
        switch (phone.length()) {
            case 11://手机号
                /**
                 * 签到或者领取礼品
                 */
                String savedJson = new SharedPreferencesUtils(context).loadString("", null);

                // Both branches fill the same fields, signdata is always empty on this
                // no-signature path, and only the sub-item ids differ.
                SignByPhoneV2Bean signByPhoneV2Bean = new SignByPhoneV2Bean();

                if (savedJson != null) {

                    // Parsing the saved string as SubM is what lets submid and submindex be sent.
                    // Without a saved string both are sent as null.
                    SubM subM = gson.fromJson(savedJson, SubM.class);

                    signByPhoneV2Bean.setTid(iSweepCallView.getTid());
                    signByPhoneV2Bean.setPhone(iSweepCallView.getPhone());
                    signByPhoneV2Bean.setMid(iSweepCallView.getMid());
                    signByPhoneV2Bean.setSystime(System.currentTimeMillis() / 1000 + "");
                    signByPhoneV2Bean.setSigndata("");
                    signByPhoneV2Bean.setApptoken(iSweepCallView.getApptoken());
                    signByPhoneV2Bean.setSubmid(subM.getId());
                    signByPhoneV2Bean.setSubmindex(subM.getIndex());
                } else {
                    signByPhoneV2Bean.setTid(iSweepCallView.getTid());
                    signByPhoneV2Bean.setPhone(iSweepCallView.getPhone());
                    signByPhoneV2Bean.setMid(iSweepCallView.getMid());
                    signByPhoneV2Bean.setSystime(System.currentTimeMillis() / 1000 + "");
                    signByPhoneV2Bean.setSigndata("");
                    signByPhoneV2Bean.setApptoken(iSweepCallView.getApptoken());
                    signByPhoneV2Bean.setSubmid(null);
                    signByPhoneV2Bean.setSubmindex(null);
                }

                // With ticket check on, the user is only queried here. queueUserCallBack then
                // opens CheckTaskActivity, and the check-in bean built above goes unused on that
                // path.
                if (isCheck) {

                    // The network is checked before each model call. When offline, the user sees a
                    // network_error toast and loading is hidden so the screen does not stay
                    // blocked.
                    if (CommontUtils.isNetConnected(context)) {
                        iSweepCallModel.queueUserByPhone(context, queryUserByPhoneBean, queueUserCallBack);
                    } else {
                        iSweepCallView.showToast(context.getResources().getString(R.string.network_error));
                        iSweepCallView.hideLoading();
                    }

                } else {

                    // With ticket check off, the check-in is submitted at once.
                    // signByPhoneCallBack follows up with the MQ send.
                    if (CommontUtils.isNetConnected(context)) {
                        iSweepCallModel.checkInSignByPhone(context, signByPhoneV2Bean, signByPhoneCallBack);
                    } else {
                        iSweepCallView.showToast(context.getResources().getString(R.string.network_error));
                        iSweepCallView.hideLoading();
                    }

                }
                break;
            // A tail number is always resolved to a user list first, whatever isCheck is set to.
            // The ticket-check and check-in decision is made in queueUserCallBack2 once the
            // matching users are known.
            case 4://尾号
                if (CommontUtils.isNetConnected(context)) {
                    iSweepCallModel.queueUserByPhone2(context, queryUserByPhoneBean, queueUserCallBack2);
                } else {
                    iSweepCallView.showToast(context.getResources().getString(R.string.network_error));
                    iSweepCallView.hideLoading();
                }
                break;
        }
    }

    /**
     * 签到或者领取礼品的回调
     */
    ISweepCallModel.SignByPhoneCallBack signByPhoneCallBack = new ISweepCallModel.SignByPhoneCallBack() {
        // A successful check-in is chained to sendMQByNoSign. Loading stays shown until
        // noSignMQCallBack posts its result to handlerByNotSignature.
        @Override
        public void onSuccess(SignOrGiftByPhoneResult signOrGiftByPhoneResult) {

            iSweepCallModel.sendMQByNoSign(
                    signOrGiftByPhoneResult, noSignMQCallBack);
        }

        // A token error is posted as code 10, so the dialog is shown from handleMessage rather
        // than from this callback.
        @Override
        public void onErrorByApptoken() {
            handlerByNotSignature.sendEmptyMessage(10);
        }

        // Unlike the success and token paths, a failure updates the view directly without going
        // through the handler.
        @Override
        public void onFail(String msg) {
            iSweepCallView.showToast(msg);
            iSweepCallView.hideLoading();
        }
    };

    /**
     * 签到或者领取礼品之后发送MQ消息的回调
     */
    private ISweepCallModel.NoSignMQCallBack noSignMQCallBack = new ISweepCallModel.NoSignMQCallBack() {
        // Wraps the sent result as code 1, which leads handleMessage to saveShared and then
        // intentActvity.
        @Override
        public void onSended(SignOrGiftByPhoneResult signOrGiftByPhoneResult) {
            Message message = new Message();
            message.obj = signOrGiftByPhoneResult;
            message.what = 1;
            handlerByNotSignature.sendMessage(message);

        }

        // A message that was not sent and a send error both become code 0, so the user sees the
        // text as a toast either way.
        @Override
        public void onNotSend(String msg) {
            Message message = new Message();
            message.obj = msg;
            message.what = 0;
            handlerByNotSignature.sendMessage(message);
        }

        // Handled exactly like onNotSend: the error text is posted as code 0.
        @Override
        public void onError(String msg) {

            Message message = new Message();
            message.obj = msg;
            message.what = 0;
            handlerByNotSignature.sendMessage(message);
        }
    };

    /**
     * 按手机号排队查看的回调
     */
    public ISweepCallModel.QueueUserCallBack queueUserCallBack = new ISweepCallModel.QueueUserCallBack() {
        // Handles one user found by the full 11-digit number. Both check-in entry points use it:
        // the no-signature path when isCheck is set, and the signature path always. With isCheck
        // set it hands the user to CheckTaskActivity; otherwise it sends an MQ message, whose
        // outcome arrives in mqCallBack.
        @Override
        public void onSuccess(QueryResult queryResult) {
            Log.i("TAG", "@@@queryResult:" + queryResult.toString());
            Log.i("TAG", "---queueUserCallBack---:需要签名（签名）");
            if (isCheck) {
                Log.i("TAG", "---queueUserCallBack---:需要门票核验");
                iSweepCallView.hideLoading();
                // Each extra is taken from the view, except phone and qr, which come from the
                // query result. For putExtra to accept the QueryResult, it must be Serializable or
                // Parcelable.
                Intent intent = new Intent(context, CheckTaskActivity.class);
                intent.putExtra("nickname", iSweepCallView.getNickname());
                intent.putExtra("account", iSweepCallView.getAccount());
                intent.putExtra("ttype", iSweepCallView.getTtype());
                intent.putExtra("tid", iSweepCallView.getTid());
                intent.putExtra("mid", iSweepCallView.getMid());
                intent.putExtra("isSignature", iSweepCallView.getIsSignature());
                intent.putExtra("apptoken", iSweepCallView.getApptoken());
                intent.putExtra("phone", queryResult.getPhone());
                // CHECK_PHONE_1 tells CheckTaskActivity that the lookup was made by phone. The
                // same value is used for tail lookups once they resolve to one user.
                intent.putExtra("check_type", Key.CHECK_PHONE_1);
                intent.putExtra("qr", queryResult);
                ((AppCompatActivity) context).startActivityForResult(intent, Key.REQUEST_CODE);
                // Clears the phone field after the hand-off so the next attendee starts from an
                // empty input.
                iSweepCallView.setEditText("");
            } else {
                Log.i("TAG", "---queueUserCallBack---:不需要门票核验");
                iSweepCallView.hideLoading();
                // The QueryResult is passed to sendMQ. mqCallBack later casts the returned object
                // according to the view's signature mode.
                iSweepCallModel.sendMQ(queryResult, mqCallBack);
            }
        }

        // A token error on a full-number lookup shows the token dialog directly, without going
        // through a handler.
        @Override
        public void onApptokenError() {
            iSweepCallView.showDialog();
            iSweepCallView.hideLoading();
        }

        @Override
        public void onFail(String msg) {
            // Failures are shown through ToastUtils with the context, not through the view's own
            // showToast.
            ToastUtils.showToast(context, msg, Toast.LENGTH_SHORT);
            iSweepCallView.hideLoading();
        }
    };

    /**
     * 按尾号排队查看的回调
     */
    public ISweepCallModel.QueueUserCallBack2 queueUserCallBack2 = new ISweepCallModel.QueueUserCallBack2() {
        // Handles the result of a tail-number lookup for check-in. Loading is hidden first, so
        // every return below leaves it off. What follows depends on how many users match.
        @Override
        public void onSuccess(QueryResult2 queryResult2) {
            iSweepCallView.hideLoading();

            // The code and message are kept so that a later pick from the radio dialog can rebuild
            // a QueryResult with them.
            int code = queryResult2.getCode();
            String message = queryResult2.getMessage();

            List<User> userlist = queryResult2.getUserlist();

            // No match ends the flow silently, with no toast.
            if (userlist == null || userlist.size() == 0) {
                return;
            }

            // A single match is copied field by field into a QueryResult. This lets it travel down
            // the same paths as a full-number lookup: the CheckTaskActivity extras, sendMQ, or a
            // check-in by that user's full phone.
            if (userlist.size() == 1) {
                User user = userlist.get(0);

                QueryResult queryResult = new QueryResult();
                queryResult.setCode(queryResult2.getCode());
                queryResult.setMessage(queryResult2.getMessage());
                queryResult.setCompany(user.getCompany());
                queryResult.setIsgetgift(user.getIsgetgift());
                queryResult.setIspay(user.getIspay());
                queryResult.setIssignin(user.getIssignin());
                queryResult.setJob(user.getJob());
                queryResult.setName(user.getName());
                queryResult.setPhone(user.getPhone());
                queryResult.setUid(user.getUid());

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
                queryResult.setRemark(user.getRemark());
                queryResult.setRemark2(user.getRemark2());

                Log.i("TAG", "@@@queryResult:" + queryResult.toString());

                // The signature mode and isCheck together choose the branch. With isCheck set,
                // both modes open CheckTaskActivity the same way and differ only in the
                // isSignature extra.
                if (iSweepCallView.getIsSignature()) {

                    //需要门票核验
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

                        // Signature mode without ticket check goes straight to the MQ send, and
                        // mqCallBack routes the outcome to handlerBySignature.
                        if (CommontUtils.isNetConnected(context)) {

                            iSweepCallModel.sendMQ(queryResult, mqCallBack);
                            iSweepCallView.hideLoading();

                        } else {
                            iSweepCallView.showToast(context.getResources().getString(R.string.network_error));
                            iSweepCallView.hideLoading();
                        }

                    }

                } else {

                    //需要门票核验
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

                        // No signature and no ticket check: the user is checked in directly, using
                        // the same SubM lookup as the 11-digit path.
                        if (CommontUtils.isNetConnected(context)) {
                            /**
                             * 签到或者领取礼品
                             */
                            String savedJson = new SharedPreferencesUtils(context).loadString("", null);

                            SignByPhoneV2Bean signByPhoneV2Bean = new SignByPhoneV2Bean();

                            if (savedJson != null) {

                                SubM subM = gson.fromJson(savedJson, SubM.class);

                                signByPhoneV2Bean.setTid(iSweepCallView.getTid());
                                // The phone comes from the matched user, because the view holds
                                // only the four typed digits.
                                signByPhoneV2Bean.setPhone(user.getPhone());
                                signByPhoneV2Bean.setMid(iSweepCallView.getMid());
                                signByPhoneV2Bean.setSystime(System.currentTimeMillis() / 1000 + "");
                                signByPhoneV2Bean.setSigndata("");
                                signByPhoneV2Bean.setApptoken(iSweepCallView.getApptoken());
                                signByPhoneV2Bean.setSubmid(subM.getId());
                                signByPhoneV2Bean.setSubmindex(subM.getIndex());
                            } else {
                                signByPhoneV2Bean.setTid(iSweepCallView.getTid());
                                signByPhoneV2Bean.setPhone(user.getPhone());
                                signByPhoneV2Bean.setMid(iSweepCallView.getMid());
                                signByPhoneV2Bean.setSystime(System.currentTimeMillis() / 1000 + "");
                                signByPhoneV2Bean.setSigndata("");
                                signByPhoneV2Bean.setApptoken(iSweepCallView.getApptoken());
                                signByPhoneV2Bean.setSubmid(null);
                                signByPhoneV2Bean.setSubmindex(null);
                            }

                            // Same callback as the 11-digit path, so success chains to
                            // sendMQByNoSign and on to handlerByNotSignature.
                            iSweepCallModel.checkInSignByPhone(context, signByPhoneV2Bean, signByPhoneCallBack);

                            iSweepCallView.hideLoading();

                        } else {
                            iSweepCallView.showToast(context.getResources().getString(R.string.network_error));
                            iSweepCallView.hideLoading();
                        }

                    }

                }

            } else if (userlist.size() > 1) {

                // Several matches are turned into dialog labels of the form phone + three tabs +
                // name. For example, a user with phone 13800001234 and name A becomes
                // "13800001234\t\t\tA". Labels follow userlist order, so index i in the dialog
                // maps to userlist.get(i).
                String[] items = new String[userlist.size()];
                for (int i = 0; i < userlist.size(); i++) {
                    User user = userlist.get(i);
                    items[i] = user.getPhone() + "\t\t\t" + user.getName();
                }

                iSweepCallView.hideLoading();

                // Shows the choice dialog. Handling resumes in radioItemSelected1 with the saved
                // code and message and the user that was picked.
                iSweepCallView.setRaidoDialog(code, message, userlist, items, radioItemSelected1);
            }


        }

        @Override
        public void onApptokenError() {
            // Token errors on tail lookups show the same dialog as on full-number lookups.
            iSweepCallView.showDialog();
            iSweepCallView.hideLoading();
        }

        @Override
        public void onFail(String msg) {
            // The error text is shown as a short toast and loading is hidden.
            ToastUtils.showToast(context, msg, Toast.LENGTH_SHORT);
            iSweepCallView.hideLoading();
        }
    };

    /**
     * 尾号匹配多个用户时选中某一用户后的回调
     */
    ISweepCallView.RadioItemSelected radioItemSelected1 = new ISweepCallView.RadioItemSelected() {
        // Continues check-in after one user is picked from the tail-number dialog. It builds the
        // same QueryResult as the single-match case. Here the network is checked once before any
        // branch, so an offline device gets a toast even on the ticket-check branch.
        @Override
        public void onSelected(int code, String message, User user) {
            iSweepCallView.hideLoading();

            // The code and message come from the list query. Every other field is copied from the
            // selected User.
            QueryResult queryResult = new QueryResult();
            queryResult.setCode(code);
            queryResult.setMessage(message);
            queryResult.setCompany(user.getCompany());
            queryResult.setIsgetgift(user.getIsgetgift());
            queryResult.setIspay(user.getIspay());
            queryResult.setIssignin(user.getIssignin());
            queryResult.setJob(user.getJob());
            queryResult.setName(user.getName());
            queryResult.setPhone(user.getPhone());
            queryResult.setUid(user.getUid());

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
            queryResult.setRemark(user.getRemark());
            queryResult.setRemark2(user.getRemark2());

            Log.i("TAG", "@@@queryResult:" + queryResult.toString());

            if (CommontUtils.isNetConnected(context)) {
                // The branches match the single-match case above: with isCheck set,
                // CheckTaskActivity is opened; otherwise signature mode sends MQ and no-signature
                // mode checks in directly.
                if (iSweepCallView.getIsSignature()) {

                    //需要门票核验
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

                        // This second network check repeats the one above. Its else branch can run
                        // only if connectivity drops between the two checks.
                        if (CommontUtils.isNetConnected(context)) {
                            iSweepCallModel.sendMQ(queryResult, mqCallBack);
                        } else {
                            iSweepCallView.showToast(context.getResources().getString(R.string.network_error));
                        }

                    }

                } else {

                    //需要门票核验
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
                        /**
                         * 签到或者领取礼品
                         */
                        String savedJson = new SharedPreferencesUtils(context).loadString("", null);

                        SignByPhoneV2Bean signByPhoneV2Bean = new SignByPhoneV2Bean();

                        if (savedJson != null) {

                            SubM subM = gson.fromJson(savedJson, SubM.class);

                            signByPhoneV2Bean.setTid(iSweepCallView.getTid());
                            // The full phone comes from the selected user rather than from the
                            // four typed digits.
                            signByPhoneV2Bean.setPhone(user.getPhone());
                            signByPhoneV2Bean.setMid(iSweepCallView.getMid());
                            signByPhoneV2Bean.setSystime(System.currentTimeMillis() / 1000 + "");
                            signByPhoneV2Bean.setSigndata("");
                            signByPhoneV2Bean.setApptoken(iSweepCallView.getApptoken());
                            signByPhoneV2Bean.setSubmid(subM.getId());
                            signByPhoneV2Bean.setSubmindex(subM.getIndex());
                        } else {
                            signByPhoneV2Bean.setTid(iSweepCallView.getTid());
                            signByPhoneV2Bean.setPhone(user.getPhone());
                            signByPhoneV2Bean.setMid(iSweepCallView.getMid());
                            signByPhoneV2Bean.setSystime(System.currentTimeMillis() / 1000 + "");
                            signByPhoneV2Bean.setSigndata("");
                            signByPhoneV2Bean.setApptoken(iSweepCallView.getApptoken());
                            signByPhoneV2Bean.setSubmid(null);
                            signByPhoneV2Bean.setSubmindex(null);
                        }

                        // Success leads to sendMQByNoSign through signByPhoneCallBack, as in the
                        // other no-signature check-ins.
                        iSweepCallModel.checkInSignByPhone(context, signByPhoneV2Bean, signByPhoneCallBack);


                    }

                }

            } else {
                // When offline, the only feedback is this toast. No request is made.
                iSweepCallView.showToast(context.getResources().getString(R.string.network_error));
            }

        }
    };

    /**
     * 签名扫码签到
     */
    @Override
    public void onCheckInBySignature() {

        // Starts check-in in signature mode. Validation matches the no-signature path, but this
        // method only queries the user and never checks in directly. An 11-digit number goes to
        // queueUserCallBack and a 4-digit tail to queueUserCallBack2.
        if (iSweepCallView == null) {
            return;
        }

        String phone = iSweepCallView.getPhone();

        if (TextUtils.isEmpty(phone)) {
            iSweepCallView.showToast(iSweepCallView.getStringByRes(R.string.not_phone));
            iSweepCallView.getFocusByPhone();
            return;
        }

        if (phone.length() != 11 && phone.length() != 4) {
            iSweepCallView.showToast(iSweepCallView.getStringByRes(R.string.phone_not_sumbit_and_not_four));
            iSweepCallView.getFocusByPhone();
            return;
        }

        iSweepCallView.closeKeyBoard();

        iSweepCallView.showLoading();

        //先进行排队查看，查看失败则不能进行下一步操作


        Log.i("TAG", "---queueUserByPhone---");

        // The query bean is built the same way as in the other entry points, with the phone, mid,
        // tid, seconds timestamp and app token.
        QueryUserByPhoneBean queryUserByPhoneBean = new
                QueryUserByPhoneBean();

        queryUserByPhoneBean.setPhone(phone);
        queryUserByPhoneBean.setMid(iSweepCallView.getMid());
        queryUserByPhoneBean.setTid(iSweepCallView.getTid());
        queryUserByPhoneBean.setSystime(System.currentTimeMillis() / 1000 + "");
        queryUserByPhoneBean.setApptoken(iSweepCallView.getApptoken());

        if (iSweepCallModel == null) {
            return;
        }

        // Only 11 and 4 can reach this switch after the length check above.
        switch (phone.length()) {
            case 11://手机号
                if (CommontUtils.isNetConnected(context)) {
                    iSweepCallModel.queueUserByPhone(context, queryUserByPhoneBean, queueUserCallBack);
                } else {
                    iSweepCallView.showToast(context.getResources().getString(R.string.network_error));
                    iSweepCallView.hideLoading();
                }


                break;
            case 4://尾号
                if (CommontUtils.isNetConnected(context)) {
                    iSweepCallModel.queueUserByPhone2(context, queryUserByPhoneBean, queueUserCallBack2);
                } else {
                    iSweepCallView.showToast(context.getResources().getString(R.string.network_error));
                    iSweepCallView.hideLoading();
                }

                break;
        }

    }

    /**
     * 排队查看后发送MQ消息的回调
     */
    public ISweepCallModel.MQCallBack mqCallBack = new ISweepCallModel.MQCallBack() {
        // Casts the sent result according to the view's current signature mode:
        // SignOrGiftByPhoneResult without signature, QueryResult with it. The result is then
        // posted as code 1 to the matching handler. A null view drops the result.
        @Override
        public void onSended(Object result) {

            Log.i("TAG", "---mqCallBack---");

            if (iSweepCallView != null) {

                if (!iSweepCallView.getIsSignature()) {//没有签名的情况
                    Log.i("TAG", "---mqCallBack---:没有签名");
                    SignOrGiftByPhoneResult signOrGiftByPhoneResult = (SignOrGiftByPhoneResult) result;

                    Message message = new Message();
                    message.obj = signOrGiftByPhoneResult;
                    message.what = 1;
                    handlerByNotSignature.sendMessage(message);


                } else {//有签名
                    Log.i("TAG", "---mqCallBack---:有签名");
                    QueryResult queryResult = (QueryResult) result;
                    Message message = new Message();
                    message.obj = queryResult;
                    message.what = 1;

                    handlerBySignature.sendMessage(message);


                }
            }
        }

        // The failure text is posted as code 0 to the handler for the current mode, and both
        // handlers show it as a toast and hide loading.
        @Override
        public void onNotSend(String msg) {

            if (iSweepCallView != null) {
                Message message = new Message();
                message.obj = msg;
                message.what = 0;

                if (!iSweepCallView.getIsSignature()) {
                    handlerByNotSignature.sendMessage(message);
                } else {
                    handlerBySignature.sendMessage(message);
                }
            }
        }

        // Every send error goes to handlerBySignature as code 2, whatever the mode, and shows
        // showDialog2.
        @Override
        public void onError(String msg) {

            handlerBySignature.sendEmptyMessage(2);
        }
    };

    /**
     * 以下是有签名情况提交数据的回调
     */
    public Handler handlerBySignature = new Handler() {

        // Signature-mode handler. Code 0 is an error toast, code 1 opens the next screen with a
        // QueryResult, and code 2 shows the second dialog. Unlike the no-signature handler, code 1
        // does not call saveShared.
        @Override
        public void handleMessage(android.os.Message msg) {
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
                case 2:
                    iSweepCallView.hideLoading();
                    iSweepCallView.showDialog2();
                    break;
            }
        }
    };

    /**
     * 扫码收银
     */
    @Override
    public void onCashier() {

        // Looks a user up for the cashier using the same phone validation. Results go to separate
        // callbacks (queueUserCallBack3 and queueUserCallBack4) that branch on payment status
        // rather than on signature mode.
        if (iSweepCallView == null) {
            return;
        }

        String phone = iSweepCallView.getPhone();

        if (TextUtils.isEmpty(phone)) {
            iSweepCallView.showToast(iSweepCallView.getStringByRes(R.string.not_phone));
            iSweepCallView.getFocusByPhone();
            return;
        }

        if (phone.length() != 11 && phone.length() != 4) {
            iSweepCallView.showToast(iSweepCallView.getStringByRes(R.string.phone_not_sumbit_and_not_four));
            iSweepCallView.getFocusByPhone();
            return;
        }

        iSweepCallView.closeKeyBoard();

        iSweepCallView.showLoading();


        // Same query bean as in check-in. The cashier flow differs only in the callbacks it is
        // given.
        QueryUserByPhoneBean queryUserByPhoneBean = new
                QueryUserByPhoneBean();

        queryUserByPhoneBean.setPhone(phone);
        queryUserByPhoneBean.setMid(iSweepCallView.getMid());
        queryUserByPhoneBean.setTid(iSweepCallView.getTid());
        queryUserByPhoneBean.setSystime(System.currentTimeMillis() / 1000 + "");
        queryUserByPhoneBean.setApptoken(iSweepCallView.getApptoken());

        switch (phone.length()) {
            case 11://手机号
                if (CommontUtils.isNetConnected(context)) {
                    // Full numbers are resolved through queueUserCallBack3.
                    iSweepCallModel.queueUserByPhone(context, queryUserByPhoneBean, queueUserCallBack3);
                } else {
                    iSweepCallView.showToast(context.getResources().getString(R.string.network_error));
                    iSweepCallView.hideLoading();
                }
                break;
            case 4://尾号
                if (CommontUtils.isNetConnected(context)) {
                    // Tail numbers are resolved through queueUserCallBack4, which may show a
                    // choice dialog.
                    iSweepCallModel.queueUserByPhone2(context, queryUserByPhoneBean, queueUserCallBack4);
                } else {
                    iSweepCallView.showToast(context.getResources().getString(R.string.network_error));
                    iSweepCallView.hideLoading();
                }
                break;
        }

    }


    /**
     * 排队查看的回调
     */
    public ISweepCallModel.QueueUserCallBack queueUserCallBack3 = new ISweepCallModel.QueueUserCallBack() {
        // Cashier result for a full number. The ispay value decides the outcome: "0" (unpaid)
        // leads to CheckTaskActivity when isCheck is set, or otherwise to intentActvity with the
        // result; "1" shows the payed toast. Any other value, including null, ends with loading
        // hidden and nothing shown.
        @Override
        public void onSuccess(QueryResult queryResult) {
            iSweepCallView.hideLoading();

            String isPay = queryResult.getIspay();

            // TextUtils.equals accepts null, so a missing ispay simply matches neither case.
            if (TextUtils.equals(isPay, "0")) {//未支付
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

                } else {
                    iSweepCallView.intentActvity(queryResult);
                }

            } else if (TextUtils.equals(isPay, "1")) {//已支付
                ToastUtils.showToast(context, context.getResources().getString(R.string.payed), Toast.LENGTH_SHORT);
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
     * Cashier callback for a tail-number lookup. It mirrors queueUserCallBack2 for list handling
     * but branches on the user's ispay value instead of on signature mode.
     */
    public ISweepCallModel.QueueUserCallBack2 queueUserCallBack4 = new ISweepCallModel.QueueUserCallBack2() {
        @Override
        public void onSuccess(QueryResult2 queryResult2) {

            // Loading is hidden at once, so an empty or null list returns with it off, as does a
            // hand-off to the ticket check.
            iSweepCallView.hideLoading();

            // The code and message are kept for rebuilding a QueryResult when the user is picked
            // from the dialog.
            int code = queryResult2.getCode();
            String message = queryResult2.getMessage();

            List<User> userlist = queryResult2.getUserlist();

            if (userlist == null || userlist.size() == 0) {
                return;
            }

            // A single match is copied into a QueryResult so it can be passed as the "qr" extra or
            // to intentActvity.
            if (userlist.size() == 1) {
                User user = userlist.get(0);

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
                queryResult.setRemark(user.getRemark());
                queryResult.setRemark2(user.getRemark2());

                // Payment status is read from the matched User. An unpaid user is routed by
                // isCheck, as in queueUserCallBack3.
                String isPay = user.getIspay();

                if (TextUtils.equals(isPay, "0")) {//未支付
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

                    } else {

                        // Without ticket check, the detail screen opens only when online.
                        // Otherwise a network_error toast is shown.
                        if (CommontUtils.isNetConnected(context)) {
                            iSweepCallView.intentActvity(queryResult);
                            iSweepCallView.hideLoading();
                        } else {
                            iSweepCallView.showToast(context.getResources().getString(R.string.network_error));
                            iSweepCallView.hideLoading();
                        }
                    }

                } else if (TextUtils.equals(isPay, "1")) {//已支付
                    // An already-paid user gets only the payed toast. Values other than "0" and
                    // "1" do nothing.
                    ToastUtils.showToast(context, context.getResources().getString(R.string.payed), Toast.LENGTH_SHORT);
                    iSweepCallView.hideLoading();
                }

            } else if (userlist.size() > 1) {

                // Builds the same phone-plus-tabs-plus-name labels as the check-in dialog, in
                // userlist order.
                String[] items = new String[userlist.size()];
                for (int i = 0; i < userlist.size(); i++) {
                    User user = userlist.get(i);
                    items[i] = user.getPhone() + "\t\t\t" + user.getName();
                }

                iSweepCallView.hideLoading();

                // The selection continues in radioItemSelected2, which repeats the payment
                // branching for the chosen user.
                iSweepCallView.setRaidoDialog(code, message, userlist, items, radioItemSelected2);
            }


        }

        @Override
        public void onApptokenError() {
            // A token error shows the token dialog and hides loading.
            iSweepCallView.showDialog();
            iSweepCallView.hideLoading();
        }

        @Override
        public void onFail(String msg) {
            // The error text is shown as a short toast and loading is hidden.
            ToastUtils.showToast(context, msg, Toast.LENGTH_SHORT);
            iSweepCallView.hideLoading();
        }
    };

    /**
     * Cashier handling after a user is chosen from the tail-number dialog. It builds the
     * QueryResult from the saved code and message and the chosen User, then applies the same ispay
     * rules as the single-match case. Loading was already hidden before the dialog opened.
     */
    ISweepCallView.RadioItemSelected radioItemSelected2 = new ISweepCallView.RadioItemSelected() {
        @Override
        public void onSelected(int code, String message, User user) {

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
            queryResult.setRemark(user.getRemark());
            queryResult.setRemark2(user.getRemark2());

            Log.i("TAG", "@@@queryResult:" + queryResult.toString());

            // The payment status comes from the chosen user, not from the earlier list response.
            String isPay = user.getIspay();

            if (TextUtils.equals(isPay, "0")) {//未支付

                // For an unpaid user with ticket check on, CheckTaskActivity is opened with the
                // chosen user's phone and the rebuilt result.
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

                } else {
                    // With ticket check off, the view opens the next screen directly. No network
                    // check is made on this branch.
                    iSweepCallView.intentActvity(queryResult);
                }

            } else if (TextUtils.equals(isPay, "1")) {//已支付
                // An already-paid user gets only the payed toast. Any other ispay value does
                // nothing.
                ToastUtils.showToast(context, context.getResources().getString(R.string.payed), Toast.LENGTH_SHORT);
            }

        }
    };


}

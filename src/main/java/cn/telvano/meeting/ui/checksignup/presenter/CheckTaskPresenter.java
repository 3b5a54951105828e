/*
 * Drives a check-in screen: it looks up an attendee by phone, by scanned code or from a result
 * passed in, and fills the view with name, job, company, assign fields, remarks and offline-ticket
 * payment state. A successful lookup stores the attendee in qR, which checkIn() reads later. So
 * for the signature and cashier paths, a lookup has to finish before checkIn() does anything
 * beyond hiding the spinner. checkIn() either publishes qR over MQ directly (signature mode), or
 * first sends a sign request through CheckTaskModel and publishes that result over MQ on success.
 * MQ and sign outcomes become Messages posted to two Handlers, which update the view and hide the
 * loading indicator.
 */
package cn.telvano.meeting.ui.checksignup.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.telvano.meeting.R;
import cn.telvano.meeting.bean.QueryResult;
import cn.telvano.meeting.bean.QueryResult2;
import cn.telvano.meeting.bean.SignByPhoneV2Bean;
import cn.telvano.meeting.bean.SignOrGiftByPhoneResult;
import cn.telvano.meeting.bean.SignV2Bean;
import cn.telvano.meeting.bean.SubM;
import cn.telvano.meeting.bean.User;
import cn.telvano.meeting.bean.queryuser.QueryUserBean;
import cn.telvano.meeting.bean.queryuserbyphone.QueryUserByPhoneBean;
import cn.telvano.meeting.global.Constants;
import cn.telvano.meeting.ui.checksignup.model.CheckTaskModel;
import cn.telvano.meeting.ui.checksignup.model.ICheckTaskModel;
import cn.telvano.meeting.ui.checksignup.view.ICheckTaskView;
import cn.telvano.meeting.utils.CommontUtils;
import cn.telvano.meeting.utils.SharedPreferencesUtils;

import com.google.gson.Gson;

import java.util.List;

public class CheckTaskPresenter implements ICheckTaskPresenter {
    private ICheckTaskView iCheckTaskView;
    /**
     * Typed as the concrete CheckTaskModel and built in the constructor. It does the network
     * requests and MQ publishes; results come back through the callback objects declared below.
     */
    private CheckTaskModel iCheckTaskModel;
    /**
     * Shared state between the lookup methods and checkIn(). initQR, onQueryUser4 (single match),
     * radioItemSelected1, onQueryUser11 and onScanCode all write it. checkIn() sends or forwards
     * it only when it is non-null.
     */
    private QueryResult qR;// 用户对象
    /**
     * Used for network checks, shared preferences and string resources, and passed to every model
     * call.
     */
    private Context context;
    /**
     * Parses the stored sub-meeting JSON into SubM inside checkIn().
     */
    private Gson gson = new Gson();

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the presenter. Codes 0 and 1 only hide loading; code 10 also shows the token dialog.
     */
    private Handler handlerQueryResult = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    iCheckTaskView.hideLoading();
                    break;
                case 1:
                    iCheckTaskView.hideLoading();
                    break;
                case 10:
                    iCheckTaskView.showDialog();
                    iCheckTaskView.hideLoading();
                    break;
            }
        }
    };

    /**
     * Receives the outcome of the non-signature path, posted by noSignMQCallBack, mqCallBack and
     * signByPhoneCallBack. It is bound to the creating thread's looper, so view updates run there
     * rather than on the callback's thread.
     */
    private Handler handlerByNotSignature = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what codes: 0 carries a String message in obj, 1 carries a SignOrGiftByPhoneResult,
            // and 10 means the app token was rejected.
            switch (msg.what) {
                case 0:
                    iCheckTaskView.showToast((String) msg.obj);
                    iCheckTaskView.hideLoading();
                    break;
                case 1:
                    SignOrGiftByPhoneResult signOrGiftByPhoneResult = (SignOrGiftByPhoneResult) msg.obj;
                    // Preferences are saved before navigating, so the next screen can rely on
                    // them.
                    iCheckTaskView.saveShared();
                    iCheckTaskView.intentActvity(signOrGiftByPhoneResult);
                    iCheckTaskView.hideLoading();
                    break;
                case 10:
                    iCheckTaskView.showDialog();
                    iCheckTaskView.hideLoading();
                    break;
            }
        }
    };

    /**
     * Receives outcomes of the signature path from mqCallBack. 0 carries a String to toast, 1
     * carries the QueryResult to open the next screen with, and 2 (MQ error) shows the second
     * dialog.
     */
    public Handler handlerBySignature = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    iCheckTaskView.showToast((String) msg.obj);
                    iCheckTaskView.hideLoading();
                    break;
                case 1:
                    QueryResult queryResult = (QueryResult) msg.obj;
                    iCheckTaskView.intentActvity(queryResult);
                    iCheckTaskView.hideLoading();
                    break;
                case 2:
                    iCheckTaskView.hideLoading();
                    iCheckTaskView.showDialog2();
                    break;
            }
        }
    };


    /**
     * Only stores the context and view and creates the model. No request starts until a lookup
     * method or checkIn() is called.
     */
    public CheckTaskPresenter(Context context, ICheckTaskView iCheckTaskView) {
        super();
        this.context = context;
        this.iCheckTaskView = iCheckTaskView;
        iCheckTaskModel = new CheckTaskModel();
    }


    /**
     * Fills the view from a result the caller already has and keeps it in qR, so checkIn() can act
     * without a further lookup. qR must be non-null, because its getters are called straight away
     * for logging.
     */
    public void initQR(QueryResult qR) {
        Log.i("TAG", "@@@Assign1 = " + qR.getAssign1());
        Log.i("TAG", "@@@Assign2 = " + qR.getAssign2());
        Log.i("TAG", "@@@Assign3 = " + qR.getAssign3());
        Log.i("TAG", "@@@Assign4 = " + qR.getAssign4());
        Log.i("TAG", "@@@Assign5 = " + qR.getAssign5());
        this.qR = qR;
        iCheckTaskView.setTvName(qR.getName());
        iCheckTaskView.setTvPost(qR.getJob());
        iCheckTaskView.setTvCompany(qR.getCompany());
        iCheckTaskView.setTvAssign1(qR.getAssign1());
        iCheckTaskView.setTvAssign2(qR.getAssign2());
        iCheckTaskView.setTvAssign3(qR.getAssign3());
        iCheckTaskView.setTvAssign4(qR.getAssign4());
        iCheckTaskView.setTvAssign5(qR.getAssign5());
        iCheckTaskView.setTvRemark(qR.getRemark());
        iCheckTaskView.setTvRemark2(qR.getRemark2());
        // Only this method toggles the remark and remark-title visibility. The lookup callbacks
        // set the remark text but leave visibility as it was.
        String remark = qR.getRemark();
        if (!TextUtils.isEmpty(remark)) {
            iCheckTaskView.isShowRemark(true);
            iCheckTaskView.setTvRemark(remark);
            iCheckTaskView.isShowRemarkTitle(true);

        } else {
            iCheckTaskView.isShowRemark(false);
            iCheckTaskView.isShowRemarkTitle(false);
        }
        String remark2 = qR.getRemark2();
        if (!TextUtils.isEmpty(remark2)) {
            iCheckTaskView.isShowRemark2(true);
            iCheckTaskView.setTvRemark2(remark2);
            iCheckTaskView.isShowRemarkTitle2(true);
            Log.i("TAG", "qr:显示remarkk");
        } else {
            iCheckTaskView.isShowRemark2(false);
            iCheckTaskView.isShowRemarkTitle2(false);
            Log.i("TAG", "qr:不显示remarkk");
        }
        // TextUtils.equals treats null as unequal to "1", so a missing flag hides the ticket
        // block. The same holds for the paid flag, which then falls into the unpaid branch.
        if (TextUtils.equals(qR.getIsofflineticket(), "1")) {
            iCheckTaskView.showPayTicket(true);
            if (TextUtils.equals(qR.getIsofflinepay(), "1")) {//已缴费
                iCheckTaskView.setPay("已缴费");
                iCheckTaskView.setPayName(qR.getOfflineticketname());
                // The price is shown with " 元" appended, for example "50" becomes "50 元". In the
                // unpaid branch the amount text is cleared and the amount view is shown instead.
                iCheckTaskView.setPayNum(qR.getOfflineticketprice() + " 元");
                iCheckTaskView.hidePayNum();
            } else {
                iCheckTaskView.setPay("尚未缴费");
                iCheckTaskView.setPayName(qR.getOfflineticketname());
                iCheckTaskView.setPayNum("");
                iCheckTaskView.showPayNum();
            }
        } else {
            iCheckTaskView.showPayTicket(false);
        }

    }

    // 通过电话号码查询用户
    public void onQueryUser4() {
        // Request fields come from the view's current phone, mid, tid and token. The loading
        // indicator stays up until one of the three callbacks hides it.
        iCheckTaskView.showLoading();
        QueryUserByPhoneBean queryUserByPhoneBean = new QueryUserByPhoneBean();
        queryUserByPhoneBean.setPhone(iCheckTaskView.getPhone());
        queryUserByPhoneBean.setMid(iCheckTaskView.getMid());
        queryUserByPhoneBean.setTid(iCheckTaskView.getTid());
        // Sent as whole seconds, for example 12345678 ms becomes "12345".
        queryUserByPhoneBean.setSystime(System.currentTimeMillis() / 1000 + "");
        queryUserByPhoneBean.setApptoken(iCheckTaskView.getApptoken());
        // The model is always assigned in the constructor, so this check only guards a later
        // reset.
        if (iCheckTaskModel != null) {
            iCheckTaskModel.queryUserByPhone4Model(context, queryUserByPhoneBean, new ICheckTaskModel.IQueryUserByPhone2CallBack() {

                @Override
                public void onSuccess(QueryResult2 queryResult2) {
                    Log.i("TAG", "TAG --> onQueryUser4:onSuccess()");
                    Log.i("TAG", "TAG --> onQueryUser4:queryResult2.toString() = " + queryResult2.toString());
                    // Loading is hidden before the list is checked, so an empty or null list ends
                    // the call with nothing shown and qR left unchanged.
                    iCheckTaskView.hideLoading();
                    int code = queryResult2.getCode();
                    String message = queryResult2.getMessage();
                    List<User> userlist = queryResult2.getUserlist();
                    if (userlist == null || userlist.size() == 0) {
                        return;
                    }
                    // With exactly one match the view is filled at once and copied into qR. Two or
                    // more matches go to a choice dialog instead.
                    if (userlist.size() == 1) {
                        User user = userlist.get(0);
                        if (user != null) {

                            {
                                iCheckTaskView.setTvName(user.getName());
                                iCheckTaskView.setTvPost(user.getJob());
                                iCheckTaskView.setTvCompany(user.getCompany());
                                iCheckTaskView.setTvAssign1(user.getAssign1());
                                iCheckTaskView.setTvAssign2(user.getAssign2());
                                iCheckTaskView.setTvAssign3(user.getAssign3());
                                iCheckTaskView.setTvAssign4(user.getAssign4());
                                iCheckTaskView.setTvAssign5(user.getAssign5());
                                iCheckTaskView.setTvRemark(user.getRemark());
                                iCheckTaskView.setTvRemark2(user.getRemark2());

                                // Same ticket and payment display rules as initQR, applied to the
                                // matched User.
                                if (TextUtils.equals(user.getIsofflineticket(), "1")) {
                                    iCheckTaskView.showPayTicket(true);
                                    if (TextUtils.equals(user.getIsofflinepay(), "1")) {//已缴费
                                        iCheckTaskView.setPay("已缴费");
                                        iCheckTaskView.setPayName(user.getOfflineticketname());
                                        iCheckTaskView.setPayNum(user.getOfflineticketprice() + " 元");
                                        iCheckTaskView.hidePayNum();
                                    } else {
                                        iCheckTaskView.setPay("尚未缴费");
                                        iCheckTaskView.setPayName(user.getOfflineticketname());
                                        iCheckTaskView.setPayNum("");
                                        iCheckTaskView.showPayNum();
                                    }
                                } else {
                                    iCheckTaskView.showPayTicket(false);
                                }

                                // qR is created on first use, then overwritten field by field.
                                if (qR == null) {
                                    qR = new QueryResult();
                                }
                                qR.setCode(code);
                                qR.setMessage(message);
                                qR.setCompany(user.getCompany());
                                qR.setIsgetgift(user.getIsgetgift());
                                qR.setIspay(user.getIspay());
                                qR.setIssignin(user.getIssignin());
                                qR.setJob(user.getJob());
                                qR.setName(user.getName());
                                qR.setPhone(user.getPhone());
                                qR.setUid(user.getUid());
                                qR.setAssign1(user.getAssign1());
                                qR.setAssign2(user.getAssign2());
                                qR.setAssign3(user.getAssign3());
                                qR.setAssign4(user.getAssign4());
                                qR.setAssign5(user.getAssign5());
                                qR.setOpt1(user.getOpt1());
                                qR.setOpt2(user.getOpt2());
                                qR.setOpt3(user.getOpt3());
                                qR.setRemark(user.getRemark());
                                qR.setRemark2(user.getRemark2());
                                qR.setIsofflinepay(user.getIsofflinepay());
                                qR.setIsofflineticket(user.getIsofflineticket());
                                qR.setOfflineticketdecr(user.getOfflineticketdecr());
                                qR.setOfflineticketname(user.getOfflineticketname());
                                qR.setOfflineticketprice(user.getOfflineticketprice());

                                iCheckTaskView.hideLoading();
                                // The phone field is replaced with the phone on record, so a later
                                // checkIn() by phone sends that number.
                                iCheckTaskView.setPhone(user.getPhone());
                            }
                        } else {

                            iCheckTaskView.hideLoading();
                        }
                    } else {
                        // Builds one label per user, in list order, so the dialog's selected index
                        // lines up with userlist.
                        String[] items = new String[userlist.size()];// 声明并初始化数组对象
                        for (int i = 0; i < userlist.size(); i++) {
                            User user = userlist.get(i);
                            // For example phone "138" and name "Li" give "138\t\t\tLi".
                            items[i] = user.getPhone() + "\t\t\t" + user.getName();
                        }
                        iCheckTaskView.hideLoading();
                        // code and message are passed through, so the selection handler can store
                        // them in qR together with the chosen User.
                        iCheckTaskView.setRaidoDialog(code, message, userlist, items, radioItemSelected1);
                    }

                }

                @Override
                public void onApptokenError() {
                    Log.i("TAG", "TAG --> onApptokenError()");
                    iCheckTaskView.showDialog();
                    iCheckTaskView.hideLoading();
                }

                @Override
                public void onFail(String msg) {
                    Log.i("TAG", "TAG --> onFail():msg:" + msg);
                    iCheckTaskView.showToast(msg);
                    iCheckTaskView.finishPage();
                    iCheckTaskView.hideLoading();
                }
            });
        }
    }

    // 注册用户列表
    ICheckTaskView.RadioItemSelected radioItemSelected1 =
            new ICheckTaskView.RadioItemSelected() {

                // Runs when a user is picked in the choice dialog from onQueryUser4. It fills the
                // view and qR the same way as the single-match path, using the code and message of
                // that query.
                @Override
                public void onSelected(int code, String message, User user) {
                    Log.i("TAG", "TAG --> radioItemSelected1:user.toString() = " + user.toString());

                    // The phone is set first, so checkIn() by phone uses the selected user's
                    // number.
                    iCheckTaskView.setPhone(user.getPhone());
                    iCheckTaskView.setTvName(user.getName());
                    iCheckTaskView.setTvPost(user.getJob());
                    iCheckTaskView.setTvCompany(user.getCompany());
                    iCheckTaskView.setTvAssign1(user.getAssign1());
                    iCheckTaskView.setTvAssign2(user.getAssign2());
                    iCheckTaskView.setTvAssign3(user.getAssign3());
                    iCheckTaskView.setTvAssign4(user.getAssign4());
                    iCheckTaskView.setTvAssign5(user.getAssign5());
                    iCheckTaskView.setTvRemark(user.getRemark());
                    iCheckTaskView.setTvRemark2(user.getRemark2());
                    if (TextUtils.equals(user.getIsofflineticket(), "1")) {
                        iCheckTaskView.showPayTicket(true);
                        if (TextUtils.equals(user.getIsofflinepay(), "1")) {//已缴费
                            iCheckTaskView.setPay("已缴费");
                            iCheckTaskView.setPayName(user.getOfflineticketname());
                            iCheckTaskView.setPayNum(user.getOfflineticketprice() + " 元");
                            iCheckTaskView.hidePayNum();
                        } else {
                            iCheckTaskView.setPay("尚未缴费");
                            iCheckTaskView.setPayName(user.getOfflineticketname());
                            iCheckTaskView.setPayNum("");
                            iCheckTaskView.showPayNum();
                        }
                    } else {
                        iCheckTaskView.showPayTicket(false);
                    }

                    // Loading is hidden before qR is filled. qR is complete once this method
                    // returns.
                    iCheckTaskView.hideLoading();
                    // qR is created on first use, like in onQueryUser4.
                    if (qR == null) {
                        qR = new QueryResult();
                    }
                    qR.setCode(code);
                    qR.setMessage(message);
                    qR.setCompany(user.getCompany());
                    qR.setIsgetgift(user.getIsgetgift());
                    qR.setIspay(user.getIspay());
                    qR.setIssignin(user.getIssignin());
                    qR.setJob(user.getJob());
                    qR.setName(user.getName());
                    qR.setPhone(user.getPhone());
                    qR.setUid(user.getUid());
                    qR.setAssign1(user.getAssign1());
                    qR.setAssign2(user.getAssign2());
                    qR.setAssign3(user.getAssign3());
                    qR.setAssign4(user.getAssign4());
                    qR.setAssign5(user.getAssign5());
                    qR.setOpt1(user.getOpt1());
                    qR.setOpt2(user.getOpt2());
                    qR.setOpt3(user.getOpt3());
                    qR.setRemark(user.getRemark());
                    qR.setRemark2(user.getRemark2());
                    qR.setIsofflinepay(user.getIsofflinepay());
                    qR.setIsofflineticket(user.getIsofflineticket());
                    qR.setOfflineticketdecr(user.getOfflineticketdecr());
                    qR.setOfflineticketname(user.getOfflineticketname());
                    qR.setOfflineticketprice(user.getOfflineticketprice());
                }
            };

    // 查询用户
    public void onQueryUser11() {
        // Same request as onQueryUser4, but the model answers with one QueryResult rather than a
        // user list, so no choice dialog is involved.
        iCheckTaskView.showLoading();
        QueryUserByPhoneBean queryUserByPhoneBean = new QueryUserByPhoneBean();
        queryUserByPhoneBean.setPhone(iCheckTaskView.getPhone());
        queryUserByPhoneBean.setMid(iCheckTaskView.getMid());
        queryUserByPhoneBean.setTid(iCheckTaskView.getTid());
        queryUserByPhoneBean.setSystime(System.currentTimeMillis() / 1000 + "");
        queryUserByPhoneBean.setApptoken(iCheckTaskView.getApptoken());
        if (iCheckTaskModel != null) {
            iCheckTaskModel.queryUserByPhone11Model(context, queryUserByPhoneBean, new ICheckTaskModel.IQueryUserByPhoneCallBack() {

                @Override
                public void onSuccess(QueryResult queryResult) {
                    Log.i("TAG", "TAG --> onQueryUser11:onSuccess()");
                    Log.i("TAG", "TAG --> onQueryUser11:queryResult.toString() = " + queryResult);
                    iCheckTaskView.hideLoading();
                    // A null result leaves both the view and qR unchanged.
                    if (queryResult != null) {
                        iCheckTaskView.setTvName(queryResult.getName());
                        iCheckTaskView.setTvPost(queryResult.getJob());
                        iCheckTaskView.setTvCompany(queryResult.getCompany());
                        iCheckTaskView.setTvAssign1(queryResult.getAssign1());
                        iCheckTaskView.setTvAssign2(queryResult.getAssign2());
                        iCheckTaskView.setTvAssign3(queryResult.getAssign3());
                        iCheckTaskView.setTvAssign4(queryResult.getAssign4());
                        iCheckTaskView.setTvAssign5(queryResult.getAssign5());
                        iCheckTaskView.setTvRemark(queryResult.getRemark());
                        iCheckTaskView.setTvRemark2(queryResult.getRemark2());

                        if (TextUtils.equals(queryResult.getIsofflineticket(), "1")) {
                            iCheckTaskView.showPayTicket(true);
                            if (TextUtils.equals(queryResult.getIsofflinepay(), "1")) {//已缴费
                                iCheckTaskView.setPay("已缴费");
                                iCheckTaskView.setPayName(queryResult.getOfflineticketname());
                                iCheckTaskView.setPayNum(queryResult.getOfflineticketprice() + " 元");
                                iCheckTaskView.hidePayNum();
                            } else {
                                iCheckTaskView.setPay("尚未缴费");
                                iCheckTaskView.setPayName(queryResult.getOfflineticketname());
                                iCheckTaskView.setPayNum("");
                                iCheckTaskView.showPayNum();
                            }
                        }else{
                            iCheckTaskView.showPayTicket(false);
                        }

                        // qR takes this object itself rather than a copy, unlike onQueryUser4,
                        // which copies fields into qR.
                        qR = queryResult;

                    }
                }

                @Override
                public void onApptokenError() {
                    Log.i("TAG", "TAG --> onQueryUser11:onApptokenError()");
                    iCheckTaskView.showDialog();
                    iCheckTaskView.hideLoading();
                }

                @Override
                public void onFail(String msg) {
                    Log.i("TAG", "TAG --> onQueryUser11:onFail():msg:" + msg);
                    iCheckTaskView.showToast(msg);
                    iCheckTaskView.finishPage();
                    iCheckTaskView.hideLoading();
                }
            });
        }
    }

    // 二维码扫描，通过二维码取得的信息
    public void onScanCode() {
        // Looks up the attendee by the scanned code, which is sent as the uid. Unlike the phone
        // lookups, it does not show loading first but still hides it in every callback.
        QueryUserBean queryUserBean = new QueryUserBean();
        queryUserBean.setUid(iCheckTaskView.getScanCode());
        queryUserBean.setMid(iCheckTaskView.getMid());
        queryUserBean.setTid(iCheckTaskView.getTid());
        queryUserBean.setApptoken(iCheckTaskView.getApptoken());
        queryUserBean.setSystime(System.currentTimeMillis() / 1000 + "");
        // No null check on the model here; it relies on the constructor having set it.
        iCheckTaskModel.queueUserByScanCode(context, queryUserBean, new ICheckTaskModel.IQueueUserCallBack() {

            @Override
            public void onSuccess(QueryResult queryResult) {
                iCheckTaskView.hideLoading();
                // A null result hides loading and leaves qR as it was.
                if (queryResult == null) {
                    return;
                } else {
                    Log.i("TAG", "TAG --> onScanCode:onSuccess()");
                    Log.i("TAG", "TAG --> onScanCode:queryResult.toString() = " + queryResult.toString());
                    iCheckTaskView.setTvName(queryResult.getName());
                    iCheckTaskView.setTvPost(queryResult.getJob());
                    iCheckTaskView.setTvCompany(queryResult.getCompany());
                    iCheckTaskView.setTvAssign1(queryResult.getAssign1());
                    iCheckTaskView.setTvAssign2(queryResult.getAssign2());
                    iCheckTaskView.setTvAssign3(queryResult.getAssign3());
                    iCheckTaskView.setTvAssign4(queryResult.getAssign4());
                    iCheckTaskView.setTvAssign5(queryResult.getAssign5());
                    iCheckTaskView.setTvRemark(queryResult.getRemark());
                    iCheckTaskView.setTvRemark2(queryResult.getRemark2());

                    if (TextUtils.equals(queryResult.getIsofflineticket(), "1")) {
                        iCheckTaskView.showPayTicket(true);
                        if (TextUtils.equals(queryResult.getIsofflinepay(), "1")) {//已缴费
                            iCheckTaskView.setPay("已缴费");
                            iCheckTaskView.setPayName(queryResult.getOfflineticketname());
                            iCheckTaskView.setPayNum(queryResult.getOfflineticketprice() + " 元");
                            iCheckTaskView.hidePayNum();
                        } else {
                            iCheckTaskView.setPay("尚未缴费");
                            iCheckTaskView.setPayName(queryResult.getOfflineticketname());
                            iCheckTaskView.setPayNum("");
                            iCheckTaskView.showPayNum();
                        }
                    }else{
                        iCheckTaskView.showPayTicket(false);
                    }
                    // The scanned result becomes qR, so a following checkIn() with check type 0
                    // and signature on publishes it.
                    qR = queryResult;
                }
            }

            @Override
            public void onApptokenError() {

                // Here a rejected token closes the page instead of showing the token dialog.
                iCheckTaskView.finishPage();
                iCheckTaskView.hideLoading();
            }

            @Override
            public void onFail(String msg) {
                iCheckTaskView.showToast(msg);
                iCheckTaskView.finishPage();
                iCheckTaskView.hideLoading();
            }
        });
    }

    /**
     * Loading is shown first, and each branch is expected to end in a path that hides it. On the
     * model paths that happens only once the callbacks come back.
     */
    @Override
    public void checkIn() {
        iCheckTaskView.showLoading();
        // With no network, the user is told and nothing else runs.
        if (CommontUtils.isNetConnected(context)) {
            // Clerk and gift-clerk types do the sign-in. Cashier registration only forwards qR to
            // the next screen.
            if (iCheckTaskView.getTtype() == Constants.LOGIN_CHECK_IN_CLERK || iCheckTaskView.getTtype() == Constants.LOGIN_GIFT_CLERK){
                // Check type 0 signs in by the scanned code as uid. Check type 1 signs in by
                // phone. Both split on whether a signature is required.
                if (iCheckTaskView.getCheckType() == 0){
                    // Signature sign-in only publishes qR over MQ. If no user was looked up (qR is
                    // null), nothing is sent and the spinner is hidden.
                    if (iCheckTaskView.getIsSignature()){
                        if (qR != null) {
                            iCheckTaskModel.sendMQ(iCheckTaskView.getTtype(), qR, mqCallBack);
                        } else {
                            iCheckTaskView.hideLoading();
                        }
                    }else{
                        // If a sub-meeting JSON string is stored, its id and index go into the
                        // request; otherwise both are sent as null.
                        SharedPreferencesUtils preferencesUtils = new SharedPreferencesUtils(context);
                        String subjectval = preferencesUtils.loadString("", null);
                        SignV2Bean signV2Bean = new SignV2Bean();
                        if (subjectval != null) {
                            // gson.fromJson runs only when the stored string is non-null.
                            // Malformed JSON would throw here, before any request is sent.
                            SubM subM = gson.fromJson(subjectval, SubM.class);
                            signV2Bean.setTid(iCheckTaskView.getTid());
                            signV2Bean.setUid(iCheckTaskView.getScanCode());
                            signV2Bean.setMid(iCheckTaskView.getMid());
                            signV2Bean.setSystime(System.currentTimeMillis() / 1000 + "");
                            signV2Bean.setSigndata("");
                            signV2Bean.setApptoken(iCheckTaskView.getApptoken());
                            signV2Bean.setSubmid(subM.getId());
                            signV2Bean.setSubmindex(subM.getIndex());

                        } else {
                            signV2Bean.setTid(iCheckTaskView.getTid());
                            signV2Bean.setUid(iCheckTaskView.getScanCode());
                            signV2Bean.setMid(iCheckTaskView.getMid());
                            signV2Bean.setSystime(System.currentTimeMillis() / 1000 + "");
                            signV2Bean.setSigndata("");
                            signV2Bean.setApptoken(iCheckTaskView.getApptoken());
                            signV2Bean.setSubmid(null);
                            signV2Bean.setSubmindex(null);
                        }
                        Log.i("TAG", "@@@signV2Bean.toString():::" + signV2Bean.toString());
                        // Success is handled by signByPhoneCallBack, which publishes the sign
                        // result over MQ before the view is updated.
                        iCheckTaskModel.checkInSignByScanCode(context, iCheckTaskView.getTtype(),
                                signV2Bean, signByPhoneCallBack);
                    }
                }else if (iCheckTaskView.getCheckType() == 1){
                    // Mirrors check type 0 but checks the network a second time. Offline here
                    // shows a toast without hiding loading.
                    if (iCheckTaskView.getIsSignature()){
                        if (CommontUtils.isNetConnected(context)) {
                            if (qR != null) {
                                iCheckTaskModel.sendMQ(iCheckTaskView.getTtype(), qR, mqCallBack);
                            } else {
                                iCheckTaskView.hideLoading();
                            }
                        } else {
                            iCheckTaskView.showToast(context.getResources().getString(R.string.network_error));
                        }
                    }else{
                        // Same sub-meeting handling as the scan-code branch, but the request
                        // carries the view's phone instead of a uid.
                        SharedPreferencesUtils preferencesUtils = new SharedPreferencesUtils(context);
                        String subjectval = preferencesUtils.loadString("", null);
                        SignByPhoneV2Bean signByPhoneV2Bean = new SignByPhoneV2Bean();
                        if (subjectval != null) {
                            SubM subM = gson.fromJson(subjectval, SubM.class);
                            signByPhoneV2Bean.setTid(iCheckTaskView.getTid());
                            signByPhoneV2Bean.setPhone(iCheckTaskView.getPhone());
                            signByPhoneV2Bean.setMid(iCheckTaskView.getMid());
                            signByPhoneV2Bean.setSystime(System.currentTimeMillis() / 1000 + "");
                            signByPhoneV2Bean.setSigndata("");
                            signByPhoneV2Bean.setApptoken(iCheckTaskView.getApptoken());
                            signByPhoneV2Bean.setSubmid(subM.getId());
                            signByPhoneV2Bean.setSubmindex(subM.getIndex());
                        } else {
                            signByPhoneV2Bean.setTid(iCheckTaskView.getTid());
                            signByPhoneV2Bean.setPhone(iCheckTaskView.getPhone());
                            signByPhoneV2Bean.setMid(iCheckTaskView.getMid());
                            signByPhoneV2Bean.setSystime(System.currentTimeMillis() / 1000 + "");
                            signByPhoneV2Bean.setSigndata("");
                            signByPhoneV2Bean.setApptoken(iCheckTaskView.getApptoken());
                            signByPhoneV2Bean.setSubmid(null);
                            signByPhoneV2Bean.setSubmindex(null);
                        }
                        // Shares signByPhoneCallBack with the scan-code path, so both sign methods
                        // end in the same MQ step.
                        iCheckTaskModel.checkInSignByPhone(context,
                                iCheckTaskView.getTtype(), signByPhoneV2Bean, signByPhoneCallBack);
                    }
                }
            }else if (iCheckTaskView.getTtype() == Constants.CASHIER_REGISTER){
                // Cashier registration needs a looked-up attendee; with qR null it only hides
                // loading.
                if (qR != null) {
                    iCheckTaskView.intentActvity(qR);
                } else {
                    iCheckTaskView.hideLoading();
                }
            }
        } else {
            // The toast uses the network_error string resource; loading is hidden because no
            // request was started.
            iCheckTaskView.showToast(context.getResources().getString(R.string.network_error));
            iCheckTaskView.hideLoading();
        }
    }

    /**
     * Handles the sign request from both checkIn() branches. On success loading stays up, because
     * the result is passed on to an MQ publish and only that publish's callback reaches the view.
     */
    ICheckTaskModel.SignByPhoneCallBack signByPhoneCallBack =
            new ICheckTaskModel.SignByPhoneCallBack() {

                @Override
                public void onSuccess(SignOrGiftByPhoneResult signOrGiftByPhoneResult) {
                    // The sign result is published with the current ttype, and noSignMQCallBack
                    // receives the outcome.
                    iCheckTaskModel.sendMQByNoSign(iCheckTaskView.getTtype(), signOrGiftByPhoneResult, noSignMQCallBack);
                }

                @Override
                public void onErrorByApptoken() {
                    // Routed through handlerByNotSignature code 10, which shows the token dialog
                    // and hides loading.
                    handlerByNotSignature.sendEmptyMessage(10);
                }

                @Override
                public void onFail(String msg) {
                    // Unlike the other outcomes, this one updates the view directly instead of
                    // posting to a Handler.
                    iCheckTaskView.showToast(msg);
                    iCheckTaskView.hideLoading();
                }
            };

    /**
     * Turns the outcome of sendMQByNoSign into messages for handlerByNotSignature. A sent result
     * becomes code 1 and opens the next screen; both failure kinds become code 0 with their text.
     */
    private ICheckTaskModel.NoSignMQCallBack noSignMQCallBack = new
            ICheckTaskModel.NoSignMQCallBack() {
        @Override
        public void onSended(SignOrGiftByPhoneResult signOrGiftByPhoneResult) {
            // obj holds the sign result, which the handler casts back to SignOrGiftByPhoneResult
            // for code 1.
            Message message = new Message();
            message.obj = signOrGiftByPhoneResult;
            message.what = 1;
            handlerByNotSignature.sendMessage(message);
        }

        @Override
        public void onNotSend(String msg) {
            // Not-sent and error outcomes look the same to the user: a toast with msg, then
            // loading hidden.
            Message message = new Message();
            message.obj = msg;
            message.what = 0;
            handlerByNotSignature.sendMessage(message);
        }

        @Override
        public void onError(String msg) {
            Message message = new Message();
            message.obj = msg;
            message.what = 0;
            handlerByNotSignature.sendMessage(message);
        }
    };


    /**
     * Callback for MQ publishes started by checkIn().
     */
    public ICheckTaskModel.MQCallBack mqCallBack = new ICheckTaskModel.MQCallBack() {
        // The payload type is chosen by reading getIsSignature() again when the callback runs. The
        // flag must therefore match what it was when checkIn() sent, or the cast below gets the
        // other type.
        @Override
        public void onSended(Object object) {
            Log.i("TAG", "TAG --> mqCallBack");
            if (iCheckTaskView != null) {
                if (!iCheckTaskView.getIsSignature()){ //不需要签名的
                    // With signature off, the object is taken as a SignOrGiftByPhoneResult and
                    // goes to handlerByNotSignature code 1.
                    SignOrGiftByPhoneResult signOrGiftByPhoneResult = (SignOrGiftByPhoneResult) object;
                    Log.i("TAG", "TAG --> signOrGiftByPhoneResult = " + signOrGiftByPhoneResult.toString());
                    Message message = new Message();
                    message.obj = signOrGiftByPhoneResult;
                    message.what = 1;
                    handlerByNotSignature.sendMessage(message);
                }else{
                    // With signature on, the object is taken as the QueryResult that was published
                    // and goes to handlerBySignature code 1.
                    QueryResult queryResult = (QueryResult) object;
                    Log.i("TAG","TAG --> queryResult = "+queryResult.toString());
                    Message message = new Message();
                    message.obj = queryResult;
                    message.what = 1;
                    handlerBySignature.sendMessage(message);
                }
            }
        }

        @Override
        public void onNotSend(String msg) {
            // The message goes to the handler that matches the current signature mode, both using
            // code 0 for a toast.
            if (iCheckTaskView != null) {
                Message message = new Message();
                message.obj = msg;
                message.what = 0;
                if (!iCheckTaskView.getIsSignature()){
                    handlerByNotSignature.sendMessage(message);
                }else{
                    handlerBySignature.sendMessage(message);
                }
            }
        }

        @Override
        public void onError(String msg) {
            // Errors always go to handlerBySignature code 2, whatever the signature mode, so the
            // view shows its second dialog.
            handlerBySignature.sendEmptyMessage(2);
        }
    };

}

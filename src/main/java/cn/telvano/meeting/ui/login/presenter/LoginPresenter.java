/*
 * Drives the login screen. onLogin checks the agreement box and the fields, then asks the model to
 * check the account by the normal or show path that the view selects. Model results come back
 * through two callback pairs: the check callback starts the save step, and the save callback runs
 * on the model's worker thread and posts a Message to a Handler. The Handler updates the view by
 * showing an error, opening the next screen with a TempObj built from the result, or offering a
 * sub-meeting list.
 */
package cn.telvano.meeting.ui.login.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.telvano.meeting.R;
import cn.telvano.meeting.bean.LoginAndShowLoginBean;
import cn.telvano.meeting.bean.SubM;
import cn.telvano.meeting.bean.TempObj;
import cn.telvano.meeting.bean.login.LoginResult;
import cn.telvano.meeting.bean.showlogin.ShowLoginResult;
import cn.telvano.meeting.global.Constants;
import cn.telvano.meeting.ui.login.model.ILoginModel;
import cn.telvano.meeting.ui.login.model.LoginModel;
import cn.telvano.meeting.ui.login.view.ILoginView;
import cn.telvano.meeting.utils.CommontUtils;

import java.util.LinkedList;

public class LoginPresenter implements ILoginPresenter {

    private Context mContext;
    private ILoginView iLoginView;
    private LoginModel iLoginModel;


    public LoginPresenter(Context mContext, ILoginView iLoginView) {

        this.mContext = mContext;
        this.iLoginView = iLoginView;
        this.iLoginModel = new LoginModel();

    }


    /**
     * Created without a Looper argument, so it is bound to the looper of the thread that
     * constructs the presenter. Message codes are 0 for a failed save, 1 to enter the meeting and
     * 2 to pick a sub-meeting.
     */
    private Handler loginHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The cast runs before the switch; for code 0, msg.obj is null and the result is not
            // used.
            LoginResult loginResult = (LoginResult) msg.obj;

            switch (msg.what) {
                case 0:
                    iLoginView.showToast("登录有误，请重新登录！");
                    iLoginView.hideLoading();
                    break;
                // 成功
                case 1:

                    //弹出登录成功信息
                    iLoginView.showToast(loginResult.getMessage());
                    // ttype arrives as a string and is parsed to an int here; a non-numeric value
                    // throws NumberFormatException on the handler's thread.
                    int ttype = Integer.parseInt(loginResult.getTtype());

                    if (ttype == Constants.LOGIN_CHECK_IN_CLERK) {
                        ttype = Constants.LOGIN_CHECK_IN_CLERK;
                    }

                    TempObj mTempObj = new TempObj();
                    mTempObj.setTtype(ttype);
                    mTempObj.setTid(loginResult.getTid());
                    mTempObj.setMid(loginResult.getMid());
                    mTempObj.setMeetingName(loginResult.getMeetingname());
                    mTempObj.setApptoken(loginResult.getApptoken());
                    mTempObj.setNickname(loginResult.getNickname());

                    //判断跳转
                    iLoginView.intentActivity(mTempObj, iLoginView.getAccount());
                    iLoginView.finishActivity();
                    break;

                // 进入子会议界面
                case 2:

                    // Builds the dialog list with an extra leading entry that has a null id. The
                    // loop starts at -1 to create that entry, then appends each sub-meeting, so
                    // two sub-meetings give a list of three. An empty but non-null list gives only
                    // the leading entry.
                    LinkedList<SubM> tsubM = new LinkedList<>();

                    for (int i = -1; i < loginResult.getSubmeeting().size(); i++) {
                        SubM item;
                        if (i == -1) {

                            item = new SubM();
                            item.setId(null);
                            item.setId(null);
                            item.setName("主会场");
                        } else {
                            item = loginResult.getSubmeeting().get(i);
                        }
                        tsubM.add(item);
                    }

                    iLoginView.showSubMeetingDialog(loginResult, tsubM);
                    break;
            }
        }
    };

    private Handler showLoginHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Only codes 0 and 1 are handled, because the show login has no sub-meeting step.
            ShowLoginResult showLoginResult = (ShowLoginResult) msg.obj;

            switch (msg.what) {
                case 0:
                    iLoginView.showToast("登录有误，请重新登录！");
                    iLoginView.hideLoading();
                    break;
                // 成功
                case 1:

                    //弹出登录成功信息
                    iLoginView.showToast(showLoginResult.getMessage());
                    TempObj mTempObj = new TempObj();
                    // The type is fixed to the show-clerk constant rather than parsed from the
                    // reply. The background image and screen meeting name are passed on for the
                    // next screen.
                    mTempObj.setTtype(Constants.SHOW_CHECK_IN_CLERK);
                    mTempObj.setTid(showLoginResult.getTid());
                    mTempObj.setMid(showLoginResult.getMid());
                    mTempObj.setMeetingName(showLoginResult.getMeetingname());
                    mTempObj.setBg(showLoginResult.getBackgroundimg());
                    mTempObj.setScreenmeetingname(showLoginResult.getScreenmeetingname());

                    //判断跳转
                    iLoginView.intentActivity(mTempObj, iLoginView.getAccount());
                    iLoginView.finishActivity();
                    break;
            }
        }
    };

    /**
     * 1 登录回调方法
     */
    private ILoginModel.LoginCallback loginCallback = new ILoginModel.LoginCallback() {


        @Override
        public void onSuccess(LoginResult loginResult) {

            // Runs on whichever thread delivers the subscriber's result. It reads the account,
            // password and agreement flag from the view again and passes them to the save step
            // along with the result.
            Log.i("Tag_Login", "onSuccess()");
            iLoginModel.saveDataByLogin(loginResult, iLoginView.getAccount(), iLoginView.getPassword(), iLoginView.isShowLooked(), loginHandlerCallback);
        }

        @Override
        public void onFail(String message) {
            Log.i("Tag_Login", "onFail()");
            // On a failed check, the loading indicator is hidden and the server message, or the
            // client_error text, is shown directly without going through a Handler.
            iLoginView.hideLoading();
            iLoginView.showToast(message);
        }
    };

    private ILoginModel.LoginHandlerCallback loginHandlerCallback = new ILoginModel.LoginHandlerCallback() {

        // 成功
        @Override
        public void onSuccess(LoginResult loginResult) {

            // Called from the model's save thread, so it only builds a Message. A null sub-meeting
            // list means enter the meeting directly (code 1), while any non-null list, even an
            // empty one, opens the selection dialog (code 2).
            if (loginResult.getSubmeeting() == null) {
                //无子项直接进入主会议
                Message msg = new Message();
                msg.obj = loginResult;
                msg.what = 1;
                loginHandler.sendMessage(msg);
            } else {
                //有子项进入子会议列表
                Message msg = new Message();
                msg.obj = loginResult;
                msg.what = 2;
                loginHandler.sendMessage(msg);
            }
        }

        // 失败
        @Override
        public void onFail() {
            // Code 0 carries no result, and the handler's failure branch does not need one.
            loginHandler.sendEmptyMessage(0);
        }
    };


    /**
     * 2 直播登录回调方法
     */
    private ILoginModel.ShowLoginCallback showLoginCallback = new ILoginModel.ShowLoginCallback() {

        @Override
        public void onSuccess(ShowLoginResult showLoginResult) {

            Log.i("Tag_Login", "onSuccess()");
            // Same save hand-off as the normal login, but through the show-login save method and
            // its own handler callback.
            iLoginModel.saveDataByShowLogin(showLoginResult, iLoginView.getAccount(), iLoginView.getPassword(),iLoginView.isShowLooked(), showLoginHandlerCallback);

        }

        @Override
        public void onFail(String message) {
            Log.i("Tag_Login", "onFail()");
            iLoginView.hideLoading();
            iLoginView.showToast(message);
        }
    };

    private ILoginModel.ShowLoginHandlerCallback showLoginHandlerCallback = new ILoginModel.ShowLoginHandlerCallback() {

        // 成功
        @Override
        public void onSuccess(ShowLoginResult showLoginResult) {

            // Success is always code 1 here, posted to showLoginHandler from the model's save
            // thread.
            Message msg = new Message();
            msg.obj = showLoginResult;
            msg.what = 1;
            showLoginHandler.sendMessage(msg);
        }

        // 失败
        @Override
        public void onFail() {
            showLoginHandler.sendEmptyMessage(0);
        }
    };


    @Override
    public void onLogin() {

        boolean isShowLooked = iLoginView.isShowLooked();

        // Nothing is sent unless the agreement box is checked; otherwise only the agreement
        // reminder is shown.
        if (isShowLooked){

            String account = iLoginView.getAccount();
            String password = iLoginView.getPassword();

            boolean isSuccess = checkAccount(account, password);

            if (isSuccess) {

                iLoginView.showLoading();

                // The timestamp is the current time in whole seconds as a string, so 1234567 ms
                // becomes "1234".
                LoginAndShowLoginBean loginAndShowLoginBean = new LoginAndShowLoginBean(account, password, System.currentTimeMillis() / 1000 + "");

                // isShowClient chooses the show-login path. Both paths check connectivity first
                // and, when offline, hide the loading indicator shown above.
                boolean isShowClient = iLoginView.isShowClient();

                if (!isShowClient) {

                    //登录
                    if (CommontUtils.isNetConnected(mContext)) {
                        iLoginModel.checkAccountRightByLogin(mContext, loginAndShowLoginBean, loginCallback);
                    } else {

                        iLoginView.hideLoading();
                        iLoginView.showToast(mContext.getResources().getString(R.string.network_error));
                    }
                } else {

                    //直播登录
                    if (CommontUtils.isNetConnected(mContext)) {
                        iLoginModel.checkAccountRightByShowLogin(mContext, loginAndShowLoginBean, showLoginCallback);
                    } else {
                        iLoginView.hideLoading();
                        iLoginView.showToast(mContext.getResources().getString(R.string.network_error));
                    }
                }

            }
        } else {
            iLoginView.showToast("请勾选我已阅读并同意《用户协议》和《隐私政策》");
        }
    }

    /**
     * 判断帐号是否为空
     */
    private boolean checkAccount(String account, String password) {

        // The account is tested before the password, so when both are empty only the account
        // message is shown and focus moves to the account field. True is returned only when both
        // are non-empty.
        boolean isFilled = false;

        if (TextUtils.isEmpty(account)) {
            iLoginView.showToast(mContext.getResources().getString(R.string.account_no_null));
            iLoginView.getFocusByAccount();
        } else if (TextUtils.isEmpty(password)) {
            iLoginView.showToast(mContext.getResources().getString(R.string.password_no_null));
            iLoginView.getFocusByPassword();
        } else {
            isFilled = true;
        }

        return isFilled;
    }

}

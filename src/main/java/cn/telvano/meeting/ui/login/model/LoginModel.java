/*
 * Implements the two-stage login. A check method runs a server request through a use-case object,
 * and a subscriber sorts the reply by its code. The caller's save method then sets up a message
 * queue on a new thread, stores the credentials in shared preferences and saves the result to the
 * greenDAO database. The check methods put the context and callback in fields that the subscribers
 * and save methods read later, so a check must run before its save method on the same instance.
 * The normal and show paths mirror each other and differ only in queue role, static queue-name
 * fields and saved entity.
 */
package cn.telvano.meeting.ui.login.model;

import android.content.Context;
import android.util.Log;

import cn.telvano.meeting.R;
import cn.telvano.meeting.application.MeetingSysApplication;
import cn.telvano.meeting.bean.LoginAndShowLoginBean;
import cn.telvano.meeting.bean.login.LoginCase;
import cn.telvano.meeting.bean.login.LoginResult;
import cn.telvano.meeting.bean.showlogin.ShowLoginCase;
import cn.telvano.meeting.bean.showlogin.ShowLoginResult;
import cn.telvano.meeting.global.Key;
import cn.telvano.meeting.greendao.bean.Login;
import cn.telvano.meeting.greendao.bean.ShowLogin;
import cn.telvano.meeting.greendao.dao.LoginDao;
import cn.telvano.meeting.greendao.dao.ShowLoginDao;
import cn.telvano.meeting.manager.GreenDaoManager;
import cn.telvano.meeting.utils.SharedPreferencesUtils;
import cn.telvano.meeting.utils.mq.MQUtils;
import cn.telvano.meeting.utils.mq.QueueRecv;
import cn.telvano.meeting.utils.mq.QueueSend;
import cn.telvano.meeting.utils.net.base.DefaultSubscriber;
import cn.telvano.meeting.utils.net.repository.impl.CommonRepositoryImpl;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public class LoginModel implements ILoginModel {

    /**
     * Set by either check method and read later by the subscribers, the save threads and
     * saveUserInfo; it stays null until a check has run.
     */
    private Context mContext;
    /**
     * Replaced on every checkAccountRightByLogin call, so a subscriber still pending from an
     * earlier call reports to the newest callback.
     */
    private LoginCallback loginCallback;
    private ShowLoginCallback showLoginCallback;
    Gson gson = new Gson();


    @Override
    public void saveDataByLogin(final LoginResult loginResult, final String account, final String password, final Boolean mIsLooked, final LoginHandlerCallback loginHandlerCallback) {
        new Thread(){
            @Override
            public void run() {
                try {

                    // The queue name is derived from the context, the meeting id and the
                    // credentials, with false selecting the normal-login form. It is kept in a
                    // static application field where later code can read it. An IOException or
                    // TimeoutException here skips both saves below and reports onFail.
                    MeetingSysApplication.MQ_CALLBACK_QUEUE_NAME = MQUtils.setQueueName(mContext,false,loginResult.getMid(),account,password);
                    QueueSend.getInstance().init(MeetingSysApplication.MQ_CALLBACK_QUEUE_NAME);

                    // Credentials and the result are stored only after the queue setup has
                    // succeeded, and the success callback runs last, after both writes.
                    saveUserInfo(account, password, false, mIsLooked);
                    saveLoginByDB(loginResult);
                    loginHandlerCallback.onSuccess(loginResult);
                } catch (IOException e) {
                    e.printStackTrace();
                    loginHandlerCallback.onFail();
                } catch (TimeoutException e) {
                    e.printStackTrace();
                    loginHandlerCallback.onFail();
                }
            }
        }.start();
    }

    @Override
    public void saveDataByShowLogin(final ShowLoginResult showLoginResult, final String account, final String password, final Boolean mIsLooked, final ShowLoginHandlerCallback showLoginHandlerCallback) {
        new Thread(){
            @Override
            public void run() {
                try {

                    // True selects the show-login form of the queue name. The same name is also
                    // copied into the QR-code field, and this path initialises the receiving queue
                    // rather than the sending one.
                    MeetingSysApplication.MQ_SHOW_QUEUE_NAME = MQUtils.setQueueName(mContext,true,showLoginResult.getMid(),account,password);
                    MeetingSysApplication.MQ_SHOW_QUEUE_QRCODE = MeetingSysApplication.MQ_SHOW_QUEUE_NAME;
                    QueueRecv.getInstance().init(MeetingSysApplication.MQ_SHOW_QUEUE_NAME);

                    // is_show is saved as true here and as false in the normal path, so the stored
                    // preferences record which kind of login last succeeded.
                    saveUserInfo(account, password, true, mIsLooked);
                    saveShowLoginByDB(showLoginResult);
                    showLoginHandlerCallback.onSuccess(showLoginResult);
                } catch (IOException e) {
                    e.printStackTrace();
                    showLoginHandlerCallback.onFail();
                } catch (TimeoutException e) {
                    e.printStackTrace();
                    showLoginHandlerCallback.onFail();
                }
            }
        }.start();
    }

    @Override
    public void checkAccountRightByLogin(Context mContext, LoginAndShowLoginBean loginAndShowLoginBean, LoginCallback loginCallback) {
        this.mContext = mContext;
        this.loginCallback = loginCallback;

        LoginCase mLoginCase = new LoginCase(new CommonRepositoryImpl(mContext));
        mLoginCase.setData(loginAndShowLoginBean);
        mLoginCase.execute(new LoginSubscriber(mContext));
    }

    @Override
    public void checkAccountRightByShowLogin(Context mContext, LoginAndShowLoginBean loginAndShowLoginBean, ShowLoginCallback showLoginCallback) {
        this.mContext = mContext;
        this.showLoginCallback = showLoginCallback;

        ShowLoginCase mShowLoginCase = new ShowLoginCase(new CommonRepositoryImpl(mContext));
        mShowLoginCase.setData(loginAndShowLoginBean);
        mShowLoginCase.execute(new ShowLoginSubscriber(mContext));
    }

    /**
     * Turns the server reply for a normal login into one call on the stored loginCallback, after
     * letting the base subscriber run its own handling first.
     */
    private class LoginSubscriber extends DefaultSubscriber<LoginResult> {
        public LoginSubscriber(Context context) {
            super(context);
        }

        @Override
        public void onCompleted() {
            super.onCompleted();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            e.printStackTrace();
            // Any transport or parsing error is reported with the fixed client_error string from
            // resources, not the exception text. mContext must already be set here, which the
            // check method ensures before execute.
            loginCallback.onFail(mContext.getResources().getString(R.string.client_error));
        }


        @Override
        public void onNext(LoginResult loginResult) {
            super.onNext(loginResult);
            int code = loginResult.getCode();
            String message = loginResult.getMessage();
            Log.i("Tag_Login", "code = " + loginResult.getCode() + ",message = " + loginResult.getMessage());
            Log.i("Tag_Login", loginResult.toString());

            // Only the success code leads to onSuccess, and the three failure codes forward the
            // server's message. Any other code reaches neither callback method, so the caller
            // hears nothing back.
            switch (code) {
                case Key.CODE_SUCCESS:
                    loginCallback.onSuccess(loginResult);
                    break;
                //fail
                case Key.CODE_OTHER:
                case Key.CODE_FAIL:
                case Key.CODE_SYSTEM_ERROR:
                    loginCallback.onFail(message);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Mirror of LoginSubscriber for the show login; it reports to showLoginCallback.
     */
    private class ShowLoginSubscriber extends DefaultSubscriber<ShowLoginResult> {
        public ShowLoginSubscriber(Context context) {
            super(context);
        }

        @Override
        public void onCompleted() {
            super.onCompleted();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            e.printStackTrace();
            showLoginCallback.onFail(mContext.getResources().getString(R.string.client_error));
        }


        @Override
        public void onNext(ShowLoginResult showLoginResult) {
            super.onNext(showLoginResult);
            int code = showLoginResult.getCode();
            String message = showLoginResult.getMessage();
            Log.i("Tag_Login", "code = " + showLoginResult.getCode() + ",message = " + showLoginResult.getMessage());
            Log.i("Tag_Login", showLoginResult.toString());

            // Same code mapping as the normal login: unknown codes are dropped without any
            // callback.
            switch (code) {
                case Key.CODE_SUCCESS:
                    showLoginCallback.onSuccess(showLoginResult);
                    break;
                //fail
                case Key.CODE_OTHER:
                case Key.CODE_FAIL:
                case Key.CODE_SYSTEM_ERROR:
                    showLoginCallback.onFail(message);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Upserts the normal-login result keyed by tid. The query looks for an existing row with this
     * tid; if one is found it is updated field by field, otherwise the freshly filled object is
     * inserted. The new object is built before the query but is used only in the insert branch.
     */
    public void saveLoginByDB(LoginResult loginResult){

        String tid = loginResult.getTid();

        LoginDao loginDao = GreenDaoManager.getInstance().getDaosession().getLoginDao();
        Login login = new Login();
        login.setTid(loginResult.getTid());
        login.setTtype(loginResult.getTtype());
        login.setApptoken(loginResult.getApptoken());
        login.setNickname(loginResult.getNickname());
        login.setStarttime(loginResult.getStarttime());
        login.setEndtime(loginResult.getEndtime());
        login.setMid(loginResult.getMid());
        login.setMeetingname(loginResult.getMeetingname());

        Login login_find = loginDao.queryBuilder()
                .where(LoginDao.Properties.Tid.eq(tid))
                .build().unique();
        // The update copies the same eight fields as the new object, so a second login with the
        // same tid overwrites the stored token, times and meeting data.
        if (login_find != null) {

            login_find.setTid(loginResult.getTid());
            login_find.setTtype(loginResult.getTtype());
            login_find.setApptoken(loginResult.getApptoken());
            login_find.setNickname(loginResult.getNickname());
            login_find.setStarttime(loginResult.getStarttime());
            login_find.setEndtime(loginResult.getEndtime());
            login_find.setMid(loginResult.getMid());
            login_find.setMeetingname(loginResult.getMeetingname());
            loginDao.update(login_find);
            Log.i("Tag_Login", "db_login修改数据");
        } else {
            loginDao.insert(login);
            Log.i("Tag_Login", "db_login添加数据");
        }
    }

    /**
     * Same tid-keyed upsert for the show-login result, with the display flags and background image
     * in place of type and token.
     */
    private void saveShowLoginByDB(ShowLoginResult showLoginResult){

        String tid = showLoginResult.getTid();

        ShowLoginDao showLoginDao = GreenDaoManager.getInstance().getDaosession().getShowLoginDao();
        ShowLogin showLogin = new ShowLogin();
        showLogin.setTid(tid);
        showLogin.setNickname(showLoginResult.getNickname());
        showLogin.setStarttime(showLoginResult.getStarttime());
        showLogin.setEndtime(showLoginResult.getEndtime());
        showLogin.setBackgroundimg(showLoginResult.getBackgroundimg());
        showLogin.setIsname(showLoginResult.getIsname());
        showLogin.setIscompany(showLoginResult.getIscompany());
        showLogin.setIsjob(showLoginResult.getIsjob());
        showLogin.setMid(showLoginResult.getMid());
        showLogin.setMeetingname(showLoginResult.getMeetingname());

        ShowLogin showLogin_find = showLoginDao.queryBuilder()
                .where(ShowLoginDao.Properties.Tid.eq(tid))
                .build().unique();
        if (showLogin_find != null) {

            showLogin_find.setTid(tid);
            showLogin_find.setNickname(showLoginResult.getNickname());
            showLogin_find.setStarttime(showLoginResult.getStarttime());
            showLogin_find.setEndtime(showLoginResult.getEndtime());
            showLogin_find.setBackgroundimg(showLoginResult.getBackgroundimg());
            showLogin_find.setIsname(showLoginResult.getIsname());
            showLogin_find.setIscompany(showLoginResult.getIscompany());
            showLogin_find.setIsjob(showLoginResult.getIsjob());
            showLogin_find.setMid(showLoginResult.getMid());
            showLogin_find.setMeetingname(showLoginResult.getMeetingname());

            showLoginDao.update(showLogin_find);
            Log.i("Tag_Login", "db_showLogin修改数据");
        } else {
            showLoginDao.insert(showLogin);
            Log.i("Tag_Login", "db_showLogin添加数据");
        }
    }

    /**
     * 存储用户账号密码
     */
    public void saveUserInfo(String account, String password, boolean is_show, boolean mIsLooked) {

        // Writes four preference keys through a helper bound to mContext. is_looked holds the
        // agreement flag the presenter read from the view, and each call overwrites the values
        // saved by the previous login.
        SharedPreferencesUtils mSharedPreferencesUtils = new SharedPreferencesUtils(mContext);

        mSharedPreferencesUtils.save("account", account);
        mSharedPreferencesUtils.save("password", password);
        mSharedPreferencesUtils.save("is_show", is_show);
        mSharedPreferencesUtils.save("is_looked", mIsLooked);

    }

}

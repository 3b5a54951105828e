/*
 * Declares the two-stage login contract. A check method sends the credentials to the server and
 * reports back through a callback that carries either the result or a failure message. A save
 * method then persists that result and reports through a handler callback whose failure carries no
 * message. Each stage exists twice: once for the normal login and once for the show login.
 */
package cn.telvano.meeting.ui.login.model;

import android.content.Context;

import cn.telvano.meeting.bean.LoginAndShowLoginBean;
import cn.telvano.meeting.bean.login.LoginResult;
import cn.telvano.meeting.bean.showlogin.ShowLoginResult;

public interface ILoginModel {

    void checkAccountRightByLogin(Context mContext, LoginAndShowLoginBean loginAndShowLoginBean, LoginCallback loginCallback);
    void saveDataByLogin(LoginResult loginResult,String account,String password,Boolean mIsLooked,LoginHandlerCallback loginHandlerCallback);
    void checkAccountRightByShowLogin(Context mContext, LoginAndShowLoginBean loginAndShowLoginBean, ShowLoginCallback showLoginCallback);
    void saveDataByShowLogin(ShowLoginResult showLoginResult,String account,String password,Boolean mIsLooked,ShowLoginHandlerCallback showLoginHandlerCallback);


    interface LoginCallback {
        void onSuccess(LoginResult loginResult);
        void onFail(String message);
    }

    interface ShowLoginCallback {
        void onSuccess(ShowLoginResult showLoginResult);
        void onFail(String message);
    }

    interface LoginHandlerCallback {
        void onSuccess(LoginResult loginResult);
        void onFail();
    }

    interface ShowLoginHandlerCallback {
        void onSuccess(ShowLoginResult showLoginResult);
        void onFail();
    }

}

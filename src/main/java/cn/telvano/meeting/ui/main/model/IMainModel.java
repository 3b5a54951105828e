package cn.telvano.meeting.ui.main.model;

import android.content.Context;

import cn.telvano.meeting.bean.logout.LogoutBean;

/**
 * 注销
 */

public interface IMainModel {
    /**
     * 注销接口
     * @param context
     * @param logoutBean
     * @param resultCallBack
     */
    void logout(Context context, LogoutBean logoutBean, ResultCallBack resultCallBack);

    /**
     * 注销回调
     */
    interface ResultCallBack {
        /**
         * Called when the server answers with code 1; the message is the server's
         * text.
         */
        void onSuccess(String msg);
        void onFail(String msg);
    }
}

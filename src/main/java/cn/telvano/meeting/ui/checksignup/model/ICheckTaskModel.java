/*
 * Declares the request operations of the check-in model and the callback interfaces through which
 * their results come back. The lookup and sign-in callbacks each tell apart an unusable apptoken,
 * success and failure. The two MQ callbacks differ in payload: one receives any object, the other
 * the phone sign-in result.
 */
package cn.telvano.meeting.ui.checksignup.model;

import android.content.Context;

import cn.telvano.meeting.bean.QueryResult;
import cn.telvano.meeting.bean.QueryResult2;
import cn.telvano.meeting.bean.SignByPhoneV2Bean;
import cn.telvano.meeting.bean.SignOrGiftByPhoneResult;
import cn.telvano.meeting.bean.SignV2Bean;
import cn.telvano.meeting.bean.queryuser.QueryUserBean;
import cn.telvano.meeting.bean.queryuserbyphone.QueryUserByPhoneBean;

/**
 * desc: 签到界面 model interface
 */

public interface ICheckTaskModel {
    /**
     * 手机端签到或者礼品
     */
    void checkInSignByPhone(Context context, int ttype, SignByPhoneV2Bean signByPhoneV2Bean, SignByPhoneCallBack callBack);

    /**
     * 扫码签到或礼品
     */
    void checkInSignByScanCode(Context context, int ttype, SignV2Bean signV2Bean, SignByPhoneCallBack callBack);

    /**
     * 11位手机号查询
     */
    void queryUserByPhone11Model(Context context, QueryUserByPhoneBean queryUserByPhoneBean, IQueryUserByPhoneCallBack iQueryUserByPhoneCallBack);
    /**
     * 后4位手机号查询
     */
    void queryUserByPhone4Model(Context context, QueryUserByPhoneBean queryUserByPhoneBean, IQueryUserByPhone2CallBack iQueryUserByPhone2CallBack);

    /**
     * 查询账号
     */
    void queueUserByScanCode(Context context, QueryUserBean queryUserBean, IQueueUserCallBack iQueueUserCallBack);

    /*
     * MQ
     */
    void sendMQByNoSign(int type, SignOrGiftByPhoneResult signOrGiftByPhoneResult, NoSignMQCallBack mqCallBack);

    /**
     * Publishes a display message for a user found by lookup. The implementation sends it on a
     * background thread and reports through mqCallBack.
     */
    void sendMQ(int type, QueryResult data, MQCallBack mqCallBack);


    /**
     * Receives scan-code lookup results. In CheckTaskModel each response or error leads to exactly
     * one of these three calls.
     */
    interface IQueueUserCallBack {
        void onApptokenError();

        void onSuccess(QueryResult queryResult);

        void onFail(String message);
    }

    interface IQueryUserByPhoneCallBack {
        void onApptokenError();

        void onSuccess(QueryResult queryResult);

        void onFail(String message);
    }
    /**
     * Same three results as IQueryUserByPhoneCallBack, but success carries QueryResult2 from the
     * four-digit lookup.
     */
    interface IQueryUserByPhone2CallBack {
        void onApptokenError();

        void onSuccess(QueryResult2 queryResult2);

        void onFail(String message);
    }

    /**
     * Shared by phone and scan-code requests, for both sign-in and gift.
     */
    interface SignByPhoneCallBack {
        void onErrorByApptoken();

        void onSuccess(SignOrGiftByPhoneResult signOrGiftByPhoneResult);

        void onFail(String message);
    }

    interface MQCallBack {
        void onSended(Object o);

        void onError(String message);

        void onNotSend(String message);

    }

    interface NoSignMQCallBack {
        void onSended(SignOrGiftByPhoneResult o);

        void onError(String message);

        void onNotSend(String message);

    }

}

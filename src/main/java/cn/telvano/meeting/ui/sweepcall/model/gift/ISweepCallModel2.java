/*
 * Declares the contract for a second phone check-in model. It has a sign-in request, two lookups
 * that differ only in result type, and two queue senders. Each method reports through its own
 * callback interface. Unlike ISweepCallModel, the sign-in callback and both lookup callbacks have
 * an extra method for an app-token error, separate from message-bearing failures.
 */
package cn.telvano.meeting.ui.sweepcall.model.gift;

import android.content.Context;

import cn.telvano.meeting.bean.QueryResult;
import cn.telvano.meeting.bean.QueryResult2;
import cn.telvano.meeting.bean.SignOrGiftByPhoneBean;
import cn.telvano.meeting.bean.SignOrGiftByPhoneResult;
import cn.telvano.meeting.bean.queryuserbyphone.QueryUserByPhoneBean;

/**
 * 扫描和打电话公用 Model Interface  （模型层）
 */

public interface ISweepCallModel2 {

    /**
     * 结果返回CallBack
     *
     */
    interface SignByPhoneCallBack2 {

        void onSuccess(SignOrGiftByPhoneResult result);

        void onFail(String result);

        /**
         * Carries no message, so an implementation must call this in place of onFail for a token
         * problem.
         */
        void onErrorByApptoken();
    }

    /**
     * 结果返回CallBack
     *
     */
    interface QueueUserCallBack2 {
        void onSuccess(QueryResult result);

        void onFail(String result);

        void onApptokenError();
    }
    /**
     * 结果返回CallBack
     *
     */
    interface QueueUserCallBack0 {
        /**
         * Same shape as QueueUserCallBack2, but it delivers a QueryResult2 and is used by
         * queueUserByPhone0.
         */
        void onSuccess(QueryResult2 result);

        void onFail(String result);

        void onApptokenError();
    }

    /**
     * 结果返回CallBack
     *
     */
    interface MQCallBack2 {
        void onSended(Object object);

        void onError(String result);

        void onNotSend(String result);
    }

    /**
     * 结果返回CallBack
     *
     */
    interface NoSignMQCallBack {
        /**
         * This callback receives the sign-in result itself, whereas MQCallBack2.onSended accepts
         * any Object.
         */
        void onSended(SignOrGiftByPhoneResult signOrGiftByPhoneResult);

        void onError(String result);

        void onNotSend(String result);
    }


    /**
     * Doing : 签到
     *
     */
    void checkInSignByPhone(Context context, SignOrGiftByPhoneBean signOrGiftByPhoneBean, SignByPhoneCallBack2 signByPhoneCallBack);

    /**
     * Doing : 查询用户是否存在
     *
     */
    void queueUserByPhone(Context context, QueryUserByPhoneBean queryUserByPhoneBean, QueueUserCallBack2 queueUserCallBack2);
    /**
     * Doing : 查询用户是否存在
     *
     */
    void queueUserByPhone0(Context context, QueryUserByPhoneBean queryUserByPhoneBean, QueueUserCallBack0 queueUserCallBack0);

    /**
     * Doing  MQ发送数据 到 展示端
     */
    void sendMQByNoSign(SignOrGiftByPhoneResult signOrGiftByPhoneResult, NoSignMQCallBack noSignMQCallBack);

    /**
     * Doing  查询有无该用户成功 后 ， MQ发送数据 到 展示端
     *      MQTYPE：2
     * @param queryResult  //查询有无该用户成功 成功传回来的数据
     */
    void sendMQ(QueryResult queryResult, MQCallBack2 mqCallBack2);


}

package cn.telvano.meeting.ui.sweepcall.model;

import android.content.Context;

import cn.telvano.meeting.bean.QueryResult;
import cn.telvano.meeting.bean.SignByPhoneV2Bean;
import cn.telvano.meeting.bean.SignOrGiftByPhoneResult;
import cn.telvano.meeting.bean.queryuserbyphone.QueryUserByPhoneBean;

/**
 * 扫描和打电话公用 Model Interface  （模型层）
 */

public interface ISweepCallModel {

    /**
     * 结果返回CallBack
     *
     */
    interface SignByPhoneCallBack {

        /**
         * Called only when the server reply carries code 1.
         */
        void onSuccess(SignOrGiftByPhoneResult result);

        /**
         * Receives either the server's message or a generic client error text.
         */
        void onFail(String result);
    }

    /**
     * 结果返回CallBack
     *
     */
    interface QueueUserCallBack {
        void onSuccess(QueryResult result);

        void onFail(String result);
    }

    /**
     * 结果返回CallBack
     *
     */
    interface MQCallBack {
        void onSended(Object object);

        void onError(String result);

        /**
         * Used when the show queue name is empty and nothing was sent.
         */
        void onNotSend(String result);
    }


    /**
     * Doing : 签到
     *
     */
    void checkInSignByPhone(Context context, SignByPhoneV2Bean signByPhoneV2Bean, SignByPhoneCallBack signByPhoneCallBack);

    /**
     * Doing : 查询用户是否存在
     *
     */
    void queueUserByPhone(Context context, QueryUserByPhoneBean queryUserByPhoneBean, QueueUserCallBack queueUserCallBack);

    /**
     * Doing  签到成功 后 ， MQ发送数据 到 展示端
     *      MQTYPE：1
     * @param signOrGiftByPhoneResult  //签到成功传回来的数据
     */
    void sendMQ(SignOrGiftByPhoneResult signOrGiftByPhoneResult, MQCallBack mqCallBack);

    /**
     * Doing  查询有无该用户成功 后 ， MQ发送数据 到 展示端
     *      MQTYPE：2
     * @param queryResult  //查询有无该用户成功 成功传回来的数据
     */
    void sendMQ(QueryResult queryResult, MQCallBack mqCallBack);


}

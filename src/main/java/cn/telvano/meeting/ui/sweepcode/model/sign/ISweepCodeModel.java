package cn.telvano.meeting.ui.sweepcode.model.sign;

import android.content.Context;

import cn.telvano.meeting.bean.QueryResult;
import cn.telvano.meeting.bean.SignOrGiftByPhoneResult;
import cn.telvano.meeting.bean.SignV2Bean;
import cn.telvano.meeting.bean.queryuser.QueryUserBean;

/**
 * Model for the scan-code screen: a check-in request, a guest query, and two MQ sends that push
 * the result to the display queue.
 */
public interface ISweepCodeModel {


    /**
     * 回调接口
     */
    interface SignCallBack {

        //成功
        void onSuccess(SignOrGiftByPhoneResult result);

        //失败
        void onFail(String tip);

        //apptoken无效
        void onApptokenError();
    }

    /**
     * Same contract as SignCallBack, but carries a QueryResult from the guest query.
     */
    interface QueueUserCallBack {
        //成功
        void onSuccess(QueryResult result);

        //失败
        void onFail(String tip);

        //apptoken无效
        void onApptokenError();
    }


    /**
     * Result of sendMQ; the model calls it from a background thread, so receivers must switch to
     * the UI thread themselves.
     */
    interface MQCallBack {

        void onSended(QueryResult result);

        void onNotSend(String tip);

        void onError(String tip);

    }

    /**
     * Result of sendMQByNoSign; also called from a background thread.
     */
    interface NoSignMQCallBack {

        void onSended(SignOrGiftByPhoneResult result);

        void onNotSend(String tip);

        void onError(String tip);

    }

    /**
     * 手机扫码签到（不带出席会议的人员）
     *
     * @param context     上下文
     * @param signV2Bean  网络请求的bean类
     * @param mSignCallBack 网络回调接口
     */
    void checkInSignByCode(Context context, SignV2Bean signV2Bean, SignCallBack mSignCallBack);

    /**
     * 邀请嘉宾扫码（不带出席会议的人员）
     *
     * @param context          上下文
     * @param queryUserBean    网络请求的bean类
     * @param queueUserCallBack 网络回调接口
     */
    void queueUser(Context context, QueryUserBean queryUserBean, QueueUserCallBack queueUserCallBack);

    /**
     * MQ发送接口(不带出席会议的人员)
     *
     * @param result       签到信息
     * @param mqCallBack MQ接口
     */
    void sendMQByNoSign(SignOrGiftByPhoneResult result, NoSignMQCallBack mqCallBack);

    /**
     * MQ发送接口
     *
     * @param result       签到信息
     * @param mqCallBack MQ接口
     */
    void sendMQ(QueryResult result, MQCallBack mqCallBack);


}

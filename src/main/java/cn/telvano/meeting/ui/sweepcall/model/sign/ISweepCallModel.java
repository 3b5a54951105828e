/*
 * Declares the phone-number check-in model contract: three request methods that answer through
 * result callbacks, and two send methods that answer through queue callbacks. Each result callback
 * has success, failure-with-message and app-token hooks, while each queue callback offers
 * onSended, onError and onNotSend.
 */
package cn.telvano.meeting.ui.sweepcall.model.sign;

import android.content.Context;

import cn.telvano.meeting.bean.QueryResult;
import cn.telvano.meeting.bean.QueryResult2;
import cn.telvano.meeting.bean.SignByPhoneV2Bean;
import cn.telvano.meeting.bean.SignOrGiftByPhoneResult;
import cn.telvano.meeting.bean.queryuserbyphone.QueryUserByPhoneBean;

public interface ISweepCallModel {
    /**
     * The app-token hook is named onErrorByApptoken in the sign callbacks but onApptokenError in
     * the queue-user callbacks, so implementers must match each interface's spelling.
     */
    interface SignByPhoneCallBack{
        void onSuccess(SignOrGiftByPhoneResult result);
        void onFail(String message);
        void onErrorByApptoken();
    }
    /**
     * Differs from SignByPhoneCallBack only in receiving a QueryResult2 on success.
     */
    interface SignByPhoneCallBack2{
        void onSuccess(QueryResult2 result);
        void onFail(String message);
        void onErrorByApptoken();
    }
    interface QueueUserCallBack{
        void onSuccess(QueryResult result);
        void onFail(String message);
        void onApptokenError();
    }
    interface QueueUserCallBack2{
        void onSuccess(QueryResult2 result);
        void onFail(String message);
        void onApptokenError();
    }
    interface MQCallBack{
        /**
         * Takes Object, so a receiver must cast to the result type it expects.
         */
        void onSended(Object object);
        void onError(String message);
        void onNotSend(String message);
    }
    interface NoSignMQCallBack{
        void onSended(SignOrGiftByPhoneResult signOrGiftByPhoneResult);
        void onError(String message);
        void onNotSend(String message);
    }
    void checkInSignByPhone(Context mContext, SignByPhoneV2Bean signByPhoneV2Bean, SignByPhoneCallBack signByPhoneCallBack);

    void queueUserByPhone(Context mContext, QueryUserByPhoneBean queryUserByPhoneBean, QueueUserCallBack queueUserCallBack);

    void queueUserByPhone2(Context mContext, QueryUserByPhoneBean queryUserByPhoneBean, QueueUserCallBack2 queueUserCallBack);

    void sendMQ(QueryResult queryResult, MQCallBack mqCallBack);

    void sendMQByNoSign(SignOrGiftByPhoneResult signOrGiftByPhoneResult, NoSignMQCallBack mqCallBack);
}

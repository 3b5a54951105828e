/*
 * Contract for the gift flow: a scanned-code sign-or-gift request, a user lookup, and two queue
 * publishes. One publish takes a lookup result and the other takes a sign result. Each operation
 * reports through its own nested callback interface.
 */
package cn.telvano.meeting.ui.sweepcode.model.gift;

import android.content.Context;

import cn.telvano.meeting.bean.QueryResult;
import cn.telvano.meeting.bean.SignOrGiftBean;
import cn.telvano.meeting.bean.SignOrGiftByPhoneResult;
import cn.telvano.meeting.bean.queryuser.QueryUserBean;

public interface ISweepCodeModel2 {
    void checkInSignByCode(Context context, SignOrGiftBean signOrGiftBean, SignCallBack2 signCallBack);

    void queueUser(Context context, QueryUserBean queryUserBean, QueueUserCallBack2 queueUserCallBack2);

    void sendMQ(QueryResult queryResult, MQCallBack2 mqCallBack);

    /**
     * Takes the sign result rather than a lookup result, and has its own callback type.
     */
    void sendMQByNoSign(SignOrGiftByPhoneResult signOrGiftByPhoneResult, NoSignMQCallBack noSignMQCallBack);

    interface SignCallBack2{
        void onSuccess(SignOrGiftByPhoneResult signOrGiftByPhoneResult);
        void onFail(String message);
        /**
         * SweepCodeModel2 calls this instead of onFail when the response code is 0.
         */
        void onApptokenError();
    }

    interface MQCallBack2{
        void onSended(QueryResult queryResult);
        void onNotSend(String message);
        void onError(String message);
    }

    interface QueueUserCallBack2{
        void onSuccess(QueryResult queryResult);
        void onFail(String message);
        /**
         * SweepCodeModel2 calls this, like the sign callback, when the lookup response code is 0.
         */
        void onApptokenError();
    }

    interface NoSignMQCallBack{
        void onSended(SignOrGiftByPhoneResult signOrGiftByPhoneResult);
        void onNotSend(String message);
        void onError(String message);
    }
}

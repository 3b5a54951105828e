/*
 * Contract for submitting a scanned-code sign-in and then publishing its result to a message
 * queue. Sign-in results come back only through SignCallBack, and queue outcomes only through
 * MQCallBack.
 */
package cn.telvano.meeting.ui.sweepcode.model;

import android.content.Context;

import cn.telvano.meeting.bean.SignOrGiftByPhoneResult;
import cn.telvano.meeting.bean.SignV2Bean;

public interface ISweepCodeModel {

    void checkInSignByCode(Context context, SignV2Bean signV2Bean, SignCallBack callBack);

    void sendMQ(SignOrGiftByPhoneResult signOrGiftByPhoneResult, MQCallBack mqCallBack);

    interface SignCallBack{
        void onSuccess(SignOrGiftByPhoneResult signOrGiftByPhoneResult);
        void onFail(String message);
    }

    interface MQCallBack{
        void onSended(SignOrGiftByPhoneResult signOrGiftByPhoneResult);
        void onNotSend(String message);
        void onError(String message);
    }

}

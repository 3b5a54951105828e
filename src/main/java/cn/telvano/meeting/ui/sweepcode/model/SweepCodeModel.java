/*
 * Implements the sign-in contract. It runs a SignCase request against a CommonRepositoryImpl and,
 * separately, pushes a sign-in result to the show queue on a new thread. checkInSignByCode stores
 * the context and callback in fields, and the inner subscriber reads them only when the response
 * or error arrives. A later call therefore sends any still-pending result to the newer callback.
 * sendMQ uses none of that state.
 */
package cn.telvano.meeting.ui.sweepcode.model;

import android.content.Context;
import android.text.TextUtils;

import cn.telvano.meeting.R;
import cn.telvano.meeting.application.MeetingSysApplication;
import cn.telvano.meeting.bean.SignOrGiftByPhoneResult;
import cn.telvano.meeting.bean.SignV2Bean;
import cn.telvano.meeting.bean.sign.SignCase;
import cn.telvano.meeting.utils.mq.QueueSend;
import cn.telvano.meeting.utils.net.base.DefaultSubscriber;
import cn.telvano.meeting.utils.net.repository.impl.CommonRepositoryImpl;

import com.google.gson.Gson;

public class SweepCodeModel implements ISweepCodeModel{

    private Context mContext;

    /**
     * Read by SignOrGiftByPhoneSubscriber at delivery time, not captured when the request starts.
     */
    private SignCallBack signCallBack;

    @Override
    public void checkInSignByCode(Context context, SignV2Bean signV2Bean, SignCallBack callBack) {
        mContext = context;
        signCallBack = callBack;
        SignCase signCase = new SignCase(new CommonRepositoryImpl(context));
        signCase.setData(signV2Bean);
        // The subscriber hands the context to DefaultSubscriber; the outcome arrives in onNext or
        // onError below.
        signCase.execute(new SignOrGiftByPhoneSubscriber(context));
    }

    @Override
    public void sendMQ(final SignOrGiftByPhoneResult signOrGiftByPhoneResult, final MQCallBack mqCallBack) {
        // Every MQCallBack method is invoked on this worker thread, so an Android caller must
        // switch to the main thread before touching views.
        new Thread(){
            @Override
            public void run() {
                try {
                    // TextUtils.isEmpty is true for both null and "", and either way nothing is
                    // sent and onNotSend gets the result message plus a note.
                    if (!TextUtils.isEmpty(MeetingSysApplication.MQ_SHOW_QUEUE_NAME)) {
                        Gson gson = new Gson();
                        // The whole result object is serialized, including its code and message.
                        String json = gson.toJson(signOrGiftByPhoneResult);
                        QueueSend.getInstance().init(MeetingSysApplication.MQ_SHOW_QUEUE_NAME)
                                .sendMQ("1", json);

                        mqCallBack.onSended(signOrGiftByPhoneResult);


                    }else {
                        mqCallBack.onNotSend(signOrGiftByPhoneResult.getMessage() + "\nMQ_SHOW_QUEUE_NAME is Null!");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    mqCallBack.onError(signOrGiftByPhoneResult.getMessage() + "\nMQ Exception!");
                }
            }
        }.start();
    }

    private class SignOrGiftByPhoneSubscriber extends DefaultSubscriber<SignOrGiftByPhoneResult> {
        protected SignOrGiftByPhoneSubscriber(Context context) {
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
            // The real cause is only printed; the callback gets the localized client_error string,
            // resolved with the context from the last checkInSignByCode call.
            signCallBack.onFail(mContext.getResources().getString(R.string.client_error));
        }

        @Override
        public void onNext(final SignOrGiftByPhoneResult signOrGiftByPhoneResult) {
            super.onNext(signOrGiftByPhoneResult);
            int code = signOrGiftByPhoneResult.getCode();
            String message = signOrGiftByPhoneResult.getMessage();
            // Only code 1 is success; any other code, for example 0 or 2, passes the server
            // message to onFail.
            switch (code) {
                case 1:
                    signCallBack.onSuccess(signOrGiftByPhoneResult);
                    break;
                default:
                    signCallBack.onFail(message);
            }
        }
    }
}

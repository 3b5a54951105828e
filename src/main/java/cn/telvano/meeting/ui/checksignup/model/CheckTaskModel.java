/*
 * Sends sign-in and gift requests, looks up attendees, and publishes display messages to a message
 * queue for the check-in screens. Each request method stores the context and the caller's callback
 * in fields. It then builds a use case over a new CommonRepositoryImpl, gives it the request bean
 * and executes it with one of the inner subscribers. When the response arrives, the subscriber
 * reads the stored callback and turns the server code into a call: 0 for an unusable apptoken, 1
 * for success, anything else as a failure with the server message. The two MQ methods instead
 * serialize a display bean with Gson and send it from a new thread.
 */
package cn.telvano.meeting.ui.checksignup.model;

import android.content.Context;
import android.text.TextUtils;

import cn.telvano.meeting.R;
import cn.telvano.meeting.application.MeetingSysApplication;
import cn.telvano.meeting.bean.QueryResult;
import cn.telvano.meeting.bean.QueryResult2;
import cn.telvano.meeting.bean.SignByPhoneV2Bean;
import cn.telvano.meeting.bean.SignOrGiftBean;
import cn.telvano.meeting.bean.SignOrGiftByPhoneBean;
import cn.telvano.meeting.bean.SignOrGiftByPhoneResult;
import cn.telvano.meeting.bean.SignV2Bean;
import cn.telvano.meeting.bean.gift.GiftCase;
import cn.telvano.meeting.bean.giftbyphone.GiftByPhoneCase;
import cn.telvano.meeting.bean.mq.MQTYPE1ShowBean;
import cn.telvano.meeting.bean.mq.MQTYPE2ShowBean;
import cn.telvano.meeting.bean.queryuser.QueryUserBean;
import cn.telvano.meeting.bean.queryuser.QueryUserCase;
import cn.telvano.meeting.bean.queryuserbyphone.QueryUserByPhoneBean;
import cn.telvano.meeting.bean.queryuserbyphone.QueryUserByPhoneCase;
import cn.telvano.meeting.bean.queryuserbyphone2.QueryUserByPhoneCase2;
import cn.telvano.meeting.bean.sign.SignCase;
import cn.telvano.meeting.bean.signbyphone.SignByPhoneCase;
import cn.telvano.meeting.global.Constants;
import cn.telvano.meeting.utils.mq.QueueSend;
import cn.telvano.meeting.utils.net.base.DefaultSubscriber;
import cn.telvano.meeting.utils.net.repository.impl.CommonRepositoryImpl;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public class CheckTaskModel implements ICheckTaskModel {

    /**
     * Each call of the matching method overwrites its callback field, and the subscribers read
     * these fields only when the response arrives. Overlapping requests of the same kind therefore
     * all report to the most recent caller's callback.
     */
    private SignByPhoneCallBack signByPhoneCallBack;
    private IQueryUserByPhoneCallBack iQueryUserByPhoneCallBack;
    private IQueryUserByPhone2CallBack iQueryUserByPhone2CallBack;
    private IQueueUserCallBack iQueueUserCallBack;
    /**
     * Holds the context from the latest request of any kind. Every subscriber's onError loads the
     * client_error string from it.
     */
    private Context mContext;

    @Override
    public void checkInSignByPhone(Context context, int ttype, SignByPhoneV2Bean data, SignByPhoneCallBack callBack) {
        // The context must stay usable until the response arrives, because the subscriber's
        // onError reads resources from it.
        this.mContext = context;
        this.signByPhoneCallBack = callBack;

        // Only the check-in clerk and gift clerk types send a request. For any other ttype nothing
        // is executed and the callback is never called.
        if (ttype == Constants.LOGIN_CHECK_IN_CLERK) {
            SignByPhoneCase signByPhoneCase = new SignByPhoneCase(new CommonRepositoryImpl(context));
            signByPhoneCase.setData(data);
            signByPhoneCase.execute(new SignOrGiftByPhoneSubscriber(context));
        } else if (ttype == Constants.LOGIN_GIFT_CLERK) {
            // The gift endpoint takes its own bean type, so the six fields are copied over one by
            // one. A field added to SignByPhoneV2Bean is not sent on this path unless it is copied
            // here too.
            GiftByPhoneCase giftByPhoneCase = new GiftByPhoneCase(new CommonRepositoryImpl(context));

            SignOrGiftByPhoneBean signOrGiftByPhoneBean = new SignOrGiftByPhoneBean();
            signOrGiftByPhoneBean.setTid(data.getTid());
            signOrGiftByPhoneBean.setMid(data.getMid());
            signOrGiftByPhoneBean.setPhone(data.getPhone());
            signOrGiftByPhoneBean.setSigndata(data.getSigndata());
            signOrGiftByPhoneBean.setSystime(data.getSystime());
            signOrGiftByPhoneBean.setApptoken(data.getApptoken());

            giftByPhoneCase.setData(signOrGiftByPhoneBean);
            giftByPhoneCase.execute(new SignOrGiftByPhoneSubscriber(context));
        }
    }

    @Override
    public void checkInSignByScanCode(Context context, int ttype, SignV2Bean data, SignByPhoneCallBack callBack) {
        this.mContext = context;
        this.signByPhoneCallBack = callBack;

        if (ttype == Constants.LOGIN_CHECK_IN_CLERK) {
            SignCase signCase = new SignCase(new CommonRepositoryImpl(context));
            signCase.setData(data);
            // Scan-code sign-in and gift reuse the phone subscriber. Both responses are
            // SignOrGiftByPhoneResult and report through SignByPhoneCallBack.
            signCase.execute(new SignOrGiftByPhoneSubscriber(context));
        } else if (ttype == Constants.LOGIN_GIFT_CLERK) {
            GiftCase giftCase = new GiftCase(new CommonRepositoryImpl(context));

            // Same copy as the phone gift path, but it carries uid instead of phone.
            SignOrGiftBean signOrGiftBean = new SignOrGiftBean();
            signOrGiftBean.setTid(data.getTid());
            signOrGiftBean.setMid(data.getMid());
            signOrGiftBean.setUid(data.getUid());
            signOrGiftBean.setSigndata(data.getSigndata());
            signOrGiftBean.setSystime(data.getSystime());
            signOrGiftBean.setApptoken(data.getApptoken());

            giftCase.setData(signOrGiftBean);
            giftCase.execute(new SignOrGiftByPhoneSubscriber(context));
        }
    }

    @Override
    public void queryUserByPhone11Model(Context context, QueryUserByPhoneBean queryUserByPhoneBean, IQueryUserByPhoneCallBack callBack) {
        this.mContext = context;
        this.iQueryUserByPhoneCallBack = callBack;

        QueryUserByPhoneCase queueUserByPhoneCase = new QueryUserByPhoneCase(new CommonRepositoryImpl(context));
        queueUserByPhoneCase.setData(queryUserByPhoneBean);
        queueUserByPhoneCase.execute(new QueryUserByPhoneSubscriber(context));
    }

    @Override
    public void queryUserByPhone4Model(Context context, QueryUserByPhoneBean queryUserByPhoneBean, IQueryUserByPhone2CallBack callBack) {
        this.mContext = context;
        this.iQueryUserByPhone2CallBack = callBack;
        // The four-digit lookup returns QueryResult2, so it needs its own subscriber and callback
        // type.
        QueryUserByPhoneCase2  queueUserByPhoneCase2 = new QueryUserByPhoneCase2(new CommonRepositoryImpl(context));
        queueUserByPhoneCase2.setData(queryUserByPhoneBean);
        queueUserByPhoneCase2.execute(new QueryUserByPhoneSubscriber2(context));
    }

    @Override
    public void queueUserByScanCode(Context context, QueryUserBean queryUserBean, IQueueUserCallBack callBack) {
        this.mContext = context;
        this.iQueueUserCallBack = callBack;

        QueryUserCase queryUserCase = new QueryUserCase(new CommonRepositoryImpl(context));
        queryUserCase.setData(queryUserBean);
        queryUserCase.execute(new QueryResultSubscriber(context));
    }

    @Override

    public void sendMQByNoSign(final int ttype, final SignOrGiftByPhoneResult result, final NoSignMQCallBack mqCallBack) {
        // Queue I/O runs off the caller's thread, so onSended and onError are called on this
        // worker thread. A caller that updates views from them must switch back to the main
        // thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    // With no show queue name set, no message is built, but the result is still
                    // reported through onSended. The caller continues as if the message had been
                    // sent.
                    if (!TextUtils.isEmpty(MeetingSysApplication.MQ_SHOW_QUEUE_NAME)) {
                        //发送MQ type = "1" 时为签到type = “4”为礼品
                        MQTYPE1ShowBean mqtype1ShowBean = new MQTYPE1ShowBean();
                        mqtype1ShowBean.setUid(result.getUid());
                        mqtype1ShowBean.setName(result.getName());
                        mqtype1ShowBean.setCompany(result.getCompany());
                        mqtype1ShowBean.setJob(result.getJob());
                        Gson gson = new Gson();
                        String jsonString = gson.toJson(mqtype1ShowBean);
                        // Type "1" marks a check-in and "4" a gift. Any other ttype sends nothing
                        // but still reaches onSended.
                        if (ttype == Constants.LOGIN_CHECK_IN_CLERK) {
                            QueueSend.getInstance().init(MeetingSysApplication.MQ_SHOW_QUEUE_NAME).sendMQ("1", jsonString);
                        } else if (ttype == Constants.LOGIN_GIFT_CLERK) {
                            QueueSend.getInstance().init(MeetingSysApplication.MQ_SHOW_QUEUE_NAME).sendMQ("4", jsonString);
                        }

                        mqCallBack.onSended(result);
                    } else {
                        mqCallBack.onSended(result);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // The caller gets the server's result message with an MQ suffix, so the
                    // sign-in text is kept even though publishing failed.
                    mqCallBack.onError(result.getMessage() + "\nMQ Exception!");
                } catch (TimeoutException e) {
                    e.printStackTrace();
                    mqCallBack.onError(result.getMessage() + "\nMQ Exception!");
                }
            }
        }.start();

    }

    @Override
    public void sendMQ(final int ttype, final QueryResult result, final MQCallBack mqCallBack) {
        // Runs on its own thread like sendMQByNoSign, so every callback arrives off the main
        // thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    if (!TextUtils.isEmpty(MeetingSysApplication.MQ_SHOW_QUEUE_NAME)) {
                        //发送MQ type = "2" 时为签到 type = “5”为礼品
                        MQTYPE2ShowBean mQTYPE2ShowBean = new MQTYPE2ShowBean();
                        mQTYPE2ShowBean.setUid(result.getUid());
                        // Unlike the no-signature message, this one also carries
                        // MQ_CALLBACK_QUEUE_NAME in its callback field.
                        mQTYPE2ShowBean.setCallback(MeetingSysApplication.MQ_CALLBACK_QUEUE_NAME);

                        mQTYPE2ShowBean.setName(result.getName());
                        mQTYPE2ShowBean.setCompany(result.getCompany());
                        mQTYPE2ShowBean.setJob(result.getJob());
                        Gson gson = new Gson();
                        String jsonString = gson.toJson(mQTYPE2ShowBean);

                        // Type "2" marks a check-in and "5" a gift. Other ttype values send
                        // nothing but still call onSended.
                        if (ttype == Constants.LOGIN_CHECK_IN_CLERK) {
                            QueueSend.getInstance().init(MeetingSysApplication.MQ_SHOW_QUEUE_NAME).sendMQ("2", jsonString);
                        } else if (ttype == Constants.LOGIN_GIFT_CLERK) {
                            QueueSend.getInstance().init(MeetingSysApplication.MQ_SHOW_QUEUE_NAME).sendMQ("5", jsonString);
                        }
                        mqCallBack.onSended(result);
                    } else {
                        // Here a missing show queue name is reported as an error. sendMQByNoSign
                        // reports success in the same case.
                        mqCallBack.onError(result.getMessage() + "\nMQ_SHOW_QUEUE_NAME is Null!");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    mqCallBack.onError(result.getMessage() + "\nMQ Exception!");
                } catch (TimeoutException e) {
                    e.printStackTrace();
                    mqCallBack.onError(result.getMessage() + "\nMQ Exception!");
                }
            }
        }.start();

    }

    /**
     * 扫码查询用户
     */
    private class QueryResultSubscriber extends DefaultSubscriber<QueryResult> {
        /**
         * Declared as an inner, non-static class so it can read the callback and context fields of
         * the model that started the request.
         */
        protected QueryResultSubscriber(Context context) {
            super(context);
        }

        @Override
        public void onCompleted() {
            super.onCompleted();
        }

        @Override
        public void onError(Throwable throwable) {
            super.onError(throwable);
            throwable.printStackTrace();
            // Any error signalled by the use case reaches onError instead of onNext. The caller
            // gets the generic client_error text, not the exception message.
            iQueueUserCallBack.onFail(mContext.getResources().getString(R.string.client_error));

        }

        @Override
        public void onNext(QueryResult queryResult) {
            super.onNext(queryResult);

            // Worked example: code 1 passes the whole bean to onSuccess, code 0 calls
            // onApptokenError, and code 2 or -1 calls onFail with the server's message.
            int code = queryResult.getCode();
            String message = queryResult.getMessage();

            switch (code) {
                case 0://apptoken不可用
                    iQueueUserCallBack.onApptokenError();
                    break;
                case 1://成功
                    iQueueUserCallBack.onSuccess(queryResult);
                    break;
                default:
                    iQueueUserCallBack.onFail(message);
                    break;
            }
        }
    }

    /**
     * 11位手机号查询
     */
    private class QueryUserByPhoneSubscriber extends DefaultSubscriber<QueryResult> {
        protected QueryUserByPhoneSubscriber(Context context) {
            super(context);
        }

        @Override
        public void onCompleted() {
            super.onCompleted();

        }

        @Override
        public void onError(Throwable throwable) {
            super.onError(throwable);
            throwable.printStackTrace();
            iQueryUserByPhoneCallBack.onFail(mContext.getResources().getString(R.string.client_error));
        }

        @Override
        public void onNext(QueryResult queryResult) {
            super.onNext(queryResult);
            // Same code mapping as the scan lookup, reported to the 11-digit phone callback.
            int code = queryResult.getCode();
            String message = queryResult.getMessage();

            switch (code) {
                case 0://apptoken不可用
                    iQueryUserByPhoneCallBack.onApptokenError();
                    break;
                case 1://成功
                    iQueryUserByPhoneCallBack.onSuccess(queryResult);
                    break;
                default:
                    iQueryUserByPhoneCallBack.onFail(message);
                    break;
            }
        }
    }
    /**
     * 后4位手机号查询
     */
    private class QueryUserByPhoneSubscriber2 extends DefaultSubscriber<QueryResult2> {
        protected QueryUserByPhoneSubscriber2(Context context) {
            super(context);
        }

        @Override
        public void onCompleted() {
            super.onCompleted();

        }

        @Override
        public void onError(Throwable throwable) {
            super.onError(throwable);
            throwable.printStackTrace();
            iQueryUserByPhone2CallBack.onFail(mContext.getResources().getString(R.string.client_error));
        }

        @Override
        public void onNext(QueryResult2 queryResult2) {
            super.onNext(queryResult2);
            // Same mapping again, but success passes on the QueryResult2 from the four-digit
            // lookup.
            int code = queryResult2.getCode();
            String message = queryResult2.getMessage();

            switch (code) {
                case 0://apptoken不可用
                    iQueryUserByPhone2CallBack.onApptokenError();
                    break;
                case 1://成功
                    iQueryUserByPhone2CallBack.onSuccess(queryResult2);
                    break;
                default:
                    iQueryUserByPhone2CallBack.onFail(message);
                    break;
            }
        }
    }

    /**
     * 签到或者礼品 -- 手机号
     */
    private class SignOrGiftByPhoneSubscriber extends DefaultSubscriber<SignOrGiftByPhoneResult> {
        protected SignOrGiftByPhoneSubscriber(Context context) {
            super(context);
        }

        @Override
        public void onCompleted() {
            super.onCompleted();
        }

        @Override
        public void onError(Throwable throwable) {
            super.onError(throwable);
            throwable.printStackTrace();
            signByPhoneCallBack.onFail(mContext.getResources().getString(R.string.client_error));
        }


        @Override
        public void onNext(SignOrGiftByPhoneResult signOrGiftByPhoneResult) {
            super.onNext(signOrGiftByPhoneResult);
            int code = signOrGiftByPhoneResult.getCode();
            String message = signOrGiftByPhoneResult.getMessage();

            switch (code) {
                case 0://apptoken不可用
                    // This callback interface reports apptoken rejection through onErrorByApptoken
                    // rather than onApptokenError.
                    signByPhoneCallBack.onErrorByApptoken();
                    break;
                case 1://成功
                    signByPhoneCallBack.onSuccess(signOrGiftByPhoneResult);
                    break;
                default:
                    signByPhoneCallBack.onFail(message);
                    break;
            }
        }
    }

}

/*
 * Implements the gift-flow contract with two network requests and two queue publishes. GiftCase
 * and QueryUserCase each run against a CommonRepositoryImpl and report through an inner
 * subscriber. Those subscribers turn the response code into a success, a code-0 callback or a
 * failure. Both request paths share mContext, so the latest call decides which resources build
 * error text. The two publishes each start their own thread, build a reduced payload bean,
 * serialize it with Gson and send it to the show queue.
 */
package cn.telvano.meeting.ui.sweepcode.model.gift;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.telvano.meeting.R;
import cn.telvano.meeting.application.MeetingSysApplication;
import cn.telvano.meeting.bean.QueryResult;
import cn.telvano.meeting.bean.SignOrGiftBean;
import cn.telvano.meeting.bean.SignOrGiftByPhoneResult;
import cn.telvano.meeting.bean.gift.GiftCase;
import cn.telvano.meeting.bean.mq.MQTYPE1ShowBean;
import cn.telvano.meeting.bean.mq.MQTYPE2ShowBean;
import cn.telvano.meeting.bean.queryuser.QueryUserBean;
import cn.telvano.meeting.bean.queryuser.QueryUserCase;
import cn.telvano.meeting.utils.mq.QueueSend;
import cn.telvano.meeting.utils.net.base.DefaultSubscriber;
import cn.telvano.meeting.utils.net.repository.impl.CommonRepositoryImpl;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public class SweepCodeModel2 implements ISweepCodeModel2 {

    /**
     * Overwritten by both checkInSignByCode and queueUser, so whichever ran last supplies the
     * resources for both subscribers' error strings.
     */
    private Context mContext;

    /**
     * Each callback field is read when its subscriber fires, so a repeated call before the
     * response replaces the receiver of the earlier result.
     */
    private SignCallBack2 signCallBack;
    private QueueUserCallBack2 queueUserCallBack;

    @Override
    public void checkInSignByCode(Context context, SignOrGiftBean signOrGiftBean, SignCallBack2 callBack) {
        mContext = context;
        signCallBack = callBack;
        GiftCase giftCase = new GiftCase(new CommonRepositoryImpl(context));
        giftCase.setData(signOrGiftBean);
        giftCase.execute(new SignOrGiftByPhoneSubscriber(context));
    }

    @Override
    public void queueUser(Context context, QueryUserBean queryUserBean, QueueUserCallBack2 queueUserCallBack2) {
        mContext = context;
        queueUserCallBack = queueUserCallBack2;
        QueryUserCase queryUserCase = new QueryUserCase(new CommonRepositoryImpl(context));
        queryUserCase.setData(queryUserBean);
        queryUserCase.execute(new QueryResultSubscriber(context));
    }

    /**
     * Best effort: onSended is called whether the message went out, no queue is set, or I/O or
     * timeout failed, so the caller's flow never stops on queue problems.
     */
    @Override
    public void sendMQByNoSign(final SignOrGiftByPhoneResult signOrGiftByPhoneResult, final NoSignMQCallBack noSignMq) {
        // Callbacks run on this worker thread, not the caller's.
        new Thread(){
            @Override
            public void run() {
                try {
                    if (!TextUtils.isEmpty(MeetingSysApplication.MQ_SHOW_QUEUE_NAME)) {


                        Gson gson = new Gson();

                        // Only name, job, company and uid go into the payload; the result's code
                        // and message are not sent.
                        MQTYPE1ShowBean mQTYPE1ShowBean = new MQTYPE1ShowBean();
                        mQTYPE1ShowBean.setName(signOrGiftByPhoneResult.getName());
                        mQTYPE1ShowBean.setJob(signOrGiftByPhoneResult.getJob());
                        mQTYPE1ShowBean.setCompany(signOrGiftByPhoneResult.getCompany());
                        mQTYPE1ShowBean.setUid(signOrGiftByPhoneResult.getUid());

                        String json = gson.toJson(mQTYPE1ShowBean);
                        // The connection is not closed here, unlike in sendMQ below.
                        QueueSend.getInstance().init(MeetingSysApplication.MQ_SHOW_QUEUE_NAME)
                                    .sendMQ("4", json);

                        noSignMq.onSended(signOrGiftByPhoneResult);

                    }else {
                        // A missing queue name still reports onSended, so the caller cannot tell
                        // whether anything was published.
                        noSignMq.onSended(signOrGiftByPhoneResult);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    noSignMq.onSended(signOrGiftByPhoneResult);
                } catch (TimeoutException e) {
                    e.printStackTrace();
                    noSignMq.onSended(signOrGiftByPhoneResult);
                }
            }
        }.start();
    }

    @Override
    public void sendMQ(final QueryResult queryResult, final MQCallBack2 mqCallBack) {


        new Thread(){
            @Override
            public void run() {
                try {
                    if (!TextUtils.isEmpty(MeetingSysApplication.MQ_SHOW_QUEUE_NAME)) {

                        MQTYPE2ShowBean mQTYPE2ShowBean = new MQTYPE2ShowBean();
                        mQTYPE2ShowBean.setUid(queryResult.getUid());
                        // The callback queue name is copied as is; only the show queue name is
                        // checked for emptiness.
                        mQTYPE2ShowBean.setCallback(MeetingSysApplication.MQ_CALLBACK_QUEUE_NAME);
                        mQTYPE2ShowBean.setName(queryResult.getName());
                        mQTYPE2ShowBean.setCompany(queryResult.getCompany());
                        mQTYPE2ShowBean.setJob(queryResult.getJob());
                        Gson gson = new Gson();
                        String json = gson.toJson(mQTYPE2ShowBean);


                        // closeMQ is chained after the send, so it runs only when sendMQ returns
                        // without throwing.
                        QueueSend.getInstance().init(MeetingSysApplication.MQ_SHOW_QUEUE_NAME)
                                .sendMQ("5", json).closeMQ();

                        mqCallBack.onSended(queryResult);


                    }else {
                        // Here a missing show queue name goes to onError, whereas sendMQByNoSign
                        // reports the same case as onSended.
                        mqCallBack.onError(queryResult.getMessage() + "\nMQ_SHOW_QUEUE_NAME is Null!");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    mqCallBack.onError(queryResult.getMessage() + "\nMQ Exception!");
                } catch (TimeoutException e) {
                    e.printStackTrace();
                    mqCallBack.onError(queryResult.getMessage() + "\nMQ Exception!");
                }
            }
        }.start();
    }

    private class QueryResultSubscriber extends DefaultSubscriber<QueryResult> {

        protected QueryResultSubscriber(Context context) {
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
            // The real error is printed and replaced by the localized client_error string.
            queueUserCallBack.onFail(mContext.getResources().getString(R.string.client_error));
        }

        @Override
        public void onNext(final QueryResult  queryResult) {
            super.onNext(queryResult);
            int code = queryResult.getCode();
            String message = queryResult.getMessage();
            Log.i("Tag_Query_User", "code = " + code + ", message = " + message);
            // Code 1 goes to onSuccess and 0 to onApptokenError; any other value, e.g. -1 or 2,
            // passes the server message to onFail.
            switch (code) {
                case 1:
                    queueUserCallBack.onSuccess(queryResult);
                    break;
                case 0:
                    queueUserCallBack.onApptokenError();
                    break;
                default:
                    queueUserCallBack.onFail(message);
            }
        }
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
            // Uses mContext, which a queueUser call made after this request may have replaced.
            signCallBack.onFail(mContext.getResources().getString(R.string.client_error));
        }

        @Override
        public void onNext(final SignOrGiftByPhoneResult signOrGiftByPhoneResult) {
            super.onNext(signOrGiftByPhoneResult);
            int code = signOrGiftByPhoneResult.getCode();
            String message = signOrGiftByPhoneResult.getMessage();
            // Same routing as the lookup subscriber: 1 is success, 0 goes to onApptokenError, and
            // everything else goes to onFail with the server message.
            switch (code) {
                case 1:
                    signCallBack.onSuccess(signOrGiftByPhoneResult);
                    break;
                case 0:
                    signCallBack.onApptokenError();
                    break;
                default:
                    signCallBack.onFail(message);
            }
        }
    }
}

/*
 * Looks up users by phone number, records a check-in or gift claim, and publishes display messages
 * to a message queue for the sweep-call screen. Each of the three request methods stores the
 * context and callback in fields, builds a use case around a new CommonRepositoryImpl and executes
 * it with an inner subscriber that routes the result code to the stored callback. The subscriber
 * for queueUserByPhone0 copies the five assign values of the first returned user into the shared
 * qR, and sendMQ later copies them onto the result it reports. Both send methods publish JSON on a
 * new thread, so their callbacks run off the calling thread.
 */
package cn.telvano.meeting.ui.sweepcall.model.gift;

import android.content.Context;
import android.text.TextUtils;

import cn.telvano.meeting.R;
import cn.telvano.meeting.application.MeetingSysApplication;
import cn.telvano.meeting.bean.QueryResult;
import cn.telvano.meeting.bean.QueryResult2;
import cn.telvano.meeting.bean.SignOrGiftByPhoneBean;
import cn.telvano.meeting.bean.SignOrGiftByPhoneResult;
import cn.telvano.meeting.bean.User;
import cn.telvano.meeting.bean.giftbyphone.GiftByPhoneCase;
import cn.telvano.meeting.bean.mq.MQTYPE1ShowBean;
import cn.telvano.meeting.bean.mq.MQTYPE2ShowBean;
import cn.telvano.meeting.bean.queryuserbyphone.QueryUserByPhoneBean;
import cn.telvano.meeting.bean.queryuserbyphone.QueryUserByPhoneCase;
import cn.telvano.meeting.bean.queryuserbyphone2.QueryUserByPhoneCase2;
import cn.telvano.meeting.global.Key;
import cn.telvano.meeting.utils.mq.QueueSend;
import cn.telvano.meeting.utils.net.base.DefaultSubscriber;
import cn.telvano.meeting.utils.net.repository.impl.CommonRepositoryImpl;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeoutException;

/**
 * Only one callback of each kind is held at a time, so a second request made before the first
 * result arrives replaces the stored callback and context, and both results then go to the newer
 * callback.
 */
public class SweepCallModel2 implements ISweepCallModel2 {
    /**
     * Set by every request method and read by the subscribers' onError to load the client_error
     * string, so it must be assigned before a use case is executed.
     */
    private Context mContext;
    private SignByPhoneCallBack2 signByPhoneCallBack;
    private QueueUserCallBack2 queueUserCallBack;
    private QueueUserCallBack0 queueUserCallBack0;
    /**
     * Shared between queueUserByPhone0, which fills it, and sendMQ, which copies from it.
     */
    private QueryResult qR=new QueryResult();

    @Override
    public void checkInSignByPhone(Context mContext, SignOrGiftByPhoneBean signOrGiftByPhoneBean, SignByPhoneCallBack2 signByPhoneCallBack) {
        // Kept in fields because the inner subscriber reads them only when the result or error
        // arrives.
        this.mContext = mContext;
        this.signByPhoneCallBack = signByPhoneCallBack;


        GiftByPhoneCase giftByPhoneCase=new GiftByPhoneCase(new CommonRepositoryImpl(mContext));
        giftByPhoneCase.setData(signOrGiftByPhoneBean);
        // SignOrGiftByPhoneSubscriber turns the result code into onSuccess, onErrorByApptoken or
        // onFail on signByPhoneCallBack.
        giftByPhoneCase.execute(new SignOrGiftByPhoneSubscriber(mContext));

    }

    @Override
    public void queueUserByPhone(Context mContext, QueryUserByPhoneBean queryUserByPhoneBean, QueueUserCallBack2 queueUserCallBack) {
        this.mContext=mContext;
        this.queueUserCallBack=queueUserCallBack;

        // Unlike queueUserByPhone0, this lookup yields a QueryResult and leaves qR untouched.
        QueryUserByPhoneCase queueUserByPhoneCase=new QueryUserByPhoneCase(new CommonRepositoryImpl(mContext));
        queueUserByPhoneCase.setData(queryUserByPhoneBean);
        queueUserByPhoneCase.execute(new QueryUserByPhoneSubscriber(mContext));
    }

    @Override
    public void queueUserByPhone0(Context mContext, QueryUserByPhoneBean queryUserByPhoneBean, QueueUserCallBack0 queueUserCallBack0) {
        this.mContext=mContext;
        this.queueUserCallBack0=queueUserCallBack0;

        // This case yields a QueryResult2 carrying a user list, which its subscriber also uses to
        // refill qR.
        QueryUserByPhoneCase2 queueUserByPhoneCase2=new QueryUserByPhoneCase2(new CommonRepositoryImpl(mContext));
        queueUserByPhoneCase2.setData(queryUserByPhoneBean);
        queueUserByPhoneCase2.execute(new QueryUserByPhone0Subscriber(mContext));
    }

    @Override
    public void sendMQByNoSign(final SignOrGiftByPhoneResult signOrGiftByPhoneResult, final NoSignMQCallBack noSignMQCallBack) {
        // The queue send can throw IOException or TimeoutException, so it runs on its own thread
        // and noSignMQCallBack is invoked on that thread.
        new Thread(){
            @Override
            public void run() {
                try {
                    // Every branch here, including an empty queue name and both caught exceptions,
                    // ends in onSended, so the no-sign flow always continues; onError and
                    // onNotSend are never called by this method.
                    if(!TextUtils.isEmpty(MeetingSysApplication.MQ_SHOW_QUEUE_NAME)) {
                        MQTYPE1ShowBean mqtype1ShowBean = new MQTYPE1ShowBean();
                        mqtype1ShowBean.setUid(signOrGiftByPhoneResult.getUid());
                        mqtype1ShowBean.setName(signOrGiftByPhoneResult.getName());
                        mqtype1ShowBean.setCompany(signOrGiftByPhoneResult.getCompany());
                        mqtype1ShowBean.setJob(signOrGiftByPhoneResult.getJob());
                        Gson gson = new Gson();
                        String json = gson.toJson(mqtype1ShowBean);
                        // Sends message type "4" with uid, name, company and job, and no callback
                        // queue name.
                        QueueSend.getInstance().init(MeetingSysApplication.MQ_SHOW_QUEUE_NAME).sendMQ("4", json);
                        noSignMQCallBack.onSended(signOrGiftByPhoneResult);
                    }else{
                        noSignMQCallBack.onSended(signOrGiftByPhoneResult);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed send still reports onSended, so the caller proceeds as if the
                    // message had gone out.
                    noSignMQCallBack.onSended(signOrGiftByPhoneResult);
                } catch (TimeoutException e) {
                    e.printStackTrace();
                    noSignMQCallBack.onSended(signOrGiftByPhoneResult);
                }
            }
        }.start();
    }

    @Override
    public void sendMQ(final QueryResult queryResult, final MQCallBack2 mqCallBack) {
        // Done on the calling thread before the worker starts, taking the assign values from the
        // last queueUserByPhone0 result; if none has arrived, qR is still a new QueryResult and
        // its defaults are copied. These values are not put into the queue message and reach the
        // caller only through onSended(queryResult).
        queryResult.setAssign1(qR.getAssign1());
        queryResult.setAssign2(qR.getAssign2());
        queryResult.setAssign3(qR.getAssign3());
        queryResult.setAssign4(qR.getAssign4());
        queryResult.setAssign5(qR.getAssign5());
        new Thread(){
            @Override
            public void run() {
                try {
                    // An empty show-queue name skips the send and reports onError with the
                    // result's message plus a note.
                    if(!TextUtils.isEmpty(MeetingSysApplication.MQ_SHOW_QUEUE_NAME)) {
                        MQTYPE2ShowBean mqtype2ShowBean = new MQTYPE2ShowBean();
                        mqtype2ShowBean.setUid(queryResult.getUid());
                        // Unlike the type "4" message, this one carries MQ_CALLBACK_QUEUE_NAME in
                        // its callback field.
                        mqtype2ShowBean.setCallback(MeetingSysApplication.MQ_CALLBACK_QUEUE_NAME);
                        mqtype2ShowBean.setName(queryResult.getName());
                        mqtype2ShowBean.setCompany(queryResult.getCompany());
                        mqtype2ShowBean.setJob(queryResult.getJob());

                        Gson gson = new Gson();
                        String json = gson.toJson(mqtype2ShowBean);
                        // Sends message type "5", then calls closeMQ on the same chain.
                        QueueSend.getInstance().init(MeetingSysApplication.MQ_SHOW_QUEUE_NAME).sendMQ("5", json).closeMQ();
                        mqCallBack.onSended(queryResult);
                    }else{
                        mqCallBack.onError(queryResult.getMessage() + "\nMQ_SHOW_QUEUE_NAME is Null!");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    mqCallBack.onError(queryResult.getMessage() + "\nMQ Exception!");
                } catch (TimeoutException e) {
                    e.printStackTrace();
                    // A timeout appends the same note as the empty-queue-name branch, so the two
                    // cases cannot be told apart by the message text.
                    mqCallBack.onError(queryResult.getMessage() + "\nMQ_SHOW_QUEUE_NAME is Null!");
                }
            }
        }.start();
    }

    private class QueryUserByPhoneSubscriber extends DefaultSubscriber<QueryResult>{

        protected QueryUserByPhoneSubscriber(Context context) {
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
            // Any error from the use case is reported as the localized client_error text, not the
            // exception message.
            queueUserCallBack.onFail(mContext.getResources().getString(R.string.client_error));
        }

        @Override
        public void onNext(QueryResult queryResult) {
            super.onNext(queryResult);
            int code = queryResult.getCode();
            String message = queryResult.getMessage();
            // Key.CODE_SUCCESS passes the whole result on, Key.CODE_APPTOKEN_ERROR calls
            // onApptokenError with no message, and any other code sends the server's message to
            // onFail.
            switch (code){
                case Key.CODE_SUCCESS:
                    queueUserCallBack.onSuccess(queryResult);
                    break;
                case Key.CODE_APPTOKEN_ERROR:
                    queueUserCallBack.onApptokenError();
                    break;
                default:
                    queueUserCallBack.onFail(message);
                    break;
            }
        }
    }

    private class QueryUserByPhone0Subscriber extends DefaultSubscriber<QueryResult2>{

        protected QueryUserByPhone0Subscriber(Context context) {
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
            queueUserCallBack0.onFail(mContext.getResources().getString(R.string.client_error));
        }

        @Override
        public void onNext(QueryResult2 queryResult2) {
            super.onNext(queryResult2);
            // Only the first user is read: with two users, the assign values come from
            // users.get(0) alone. A null list, an empty list or a null first user leave qR holding
            // the values from an earlier lookup.
            List<User> users = queryResult2.getUserlist();
            if(users!=null) {
                if (users.size() != 0) {
                    User user = users.get(0);
                    if (user != null) {
                        // qR is updated before the code is checked, so a non-success response that
                        // still carries users changes what the next sendMQ copies.
                        qR.setAssign1(user.getAssign1());
                        qR.setAssign2(user.getAssign2());
                        qR.setAssign3(user.getAssign3());
                        qR.setAssign4(user.getAssign4());
                        qR.setAssign5(user.getAssign5());
                    }
                }
            }
            int code = queryResult2.getCode();
            String message = queryResult2.getMessage();
            // Same dispatch as QueryUserByPhoneSubscriber, but success passes the QueryResult2 to
            // queueUserCallBack0.
            switch (code){
                case Key.CODE_SUCCESS:
                    queueUserCallBack0.onSuccess(queryResult2);
                    break;
                case Key.CODE_APPTOKEN_ERROR:
                    queueUserCallBack0.onApptokenError();
                    break;
                default:
                    queueUserCallBack0.onFail(message);
                    break;
            }
        }
    }

    /**
     * 根据手机号签到或领取礼品的Subscriber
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
        public void onError(Throwable e) {
            super.onError(e);
            e.printStackTrace();
            // Reports the localized client_error text through signByPhoneCallBack.
            signByPhoneCallBack.onFail(mContext.getResources().getString(R.string.client_error));
        }

        @Override
        public void onNext(SignOrGiftByPhoneResult signOrGiftByPhoneResult) {
            super.onNext(signOrGiftByPhoneResult);
            int code = signOrGiftByPhoneResult.getCode();
            String message = signOrGiftByPhoneResult.getMessage();
            // The app-token case calls onErrorByApptoken here, not onApptokenError as the query
            // subscribers do.
            switch (code){
                case Key.CODE_SUCCESS:
                    signByPhoneCallBack.onSuccess(signOrGiftByPhoneResult);
                    break;
                case Key.CODE_APPTOKEN_ERROR:
                    signByPhoneCallBack.onErrorByApptoken();
                    break;
                default:
                    signByPhoneCallBack.onFail(message);
                    break;
            }
        }
    }
}

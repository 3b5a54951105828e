/*
 * Runs the phone check-in and two phone-based user lookups as network use cases, and publishes
 * check-in or user details to a message queue on worker threads. Each request method stores the
 * context and its callback in fields, then executes a use case with one of the inner subscribers.
 * Those subscribers read the fields when a result arrives, map the response code to a fail,
 * token-error or success callback, and use the context for the generic error string. The second
 * lookup also records the first returned user's assign1..assign5 values in qR, and sendMQ copies
 * them onto the result it publishes, so those values only carry over after a queueUserByPhone2
 * result has arrived.
 */
package cn.telvano.meeting.ui.sweepcall.model.sign;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.telvano.meeting.R;
import cn.telvano.meeting.application.MeetingSysApplication;
import cn.telvano.meeting.bean.QueryResult;
import cn.telvano.meeting.bean.QueryResult2;
import cn.telvano.meeting.bean.SignByPhoneV2Bean;
import cn.telvano.meeting.bean.SignOrGiftByPhoneResult;
import cn.telvano.meeting.bean.User;
import cn.telvano.meeting.bean.mq.MQTYPE1ShowBean;
import cn.telvano.meeting.bean.mq.MQTYPE2ShowBean;
import cn.telvano.meeting.bean.queryuserbyphone.QueryUserByPhoneBean;
import cn.telvano.meeting.bean.queryuserbyphone.QueryUserByPhoneCase;
import cn.telvano.meeting.bean.queryuserbyphone2.QueryUserByPhoneCase2;
import cn.telvano.meeting.bean.signbyphone.SignByPhoneCase;
import cn.telvano.meeting.global.Key;
import cn.telvano.meeting.utils.mq.QueueSend;
import cn.telvano.meeting.utils.net.base.DefaultSubscriber;
import cn.telvano.meeting.utils.net.repository.impl.CommonRepositoryImpl;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeoutException;

/**
 * Model for phone check-in and user lookup.
 */
public class SweepCallModel implements ISweepCallModel {
    /**
     * Context of the latest request; the subscribers' onError uses it to load the generic
     * client_error string, so each request method sets it before its use case runs.
     */
    private Context mContext;
    /**
     * Each callback field holds the callback from the latest call of its request method. The
     * subscribers read these fields only when a result arrives, so if a second call is made before
     * the first finishes, both results go to the second callback.
     */
    private ISweepCallModel.SignByPhoneCallBack signByPhoneCallBack;
    private ISweepCallModel.QueueUserCallBack2 queueUserCallBack2;
    private ISweepCallModel.QueueUserCallBack queueUserCallBack;
    private ISweepCallModel.SignByPhoneCallBack2 signByPhoneCallBack2;
    /**
     * Holds the assign1..assign5 values from the most recent queueUserByPhone2 result; sendMQ
     * copies them onto every outgoing QueryResult.
     */
    private QueryResult qR = new QueryResult();

    /**
     * 手机号扫码签到接口
     *  @param signByPhoneV2Bean
     * @param signByPhoneCallBack
     */
    @Override
    public void checkInSignByPhone(Context mContext, SignByPhoneV2Bean signByPhoneV2Bean, ISweepCallModel.SignByPhoneCallBack signByPhoneCallBack) {
        this.mContext = mContext;
        this.signByPhoneCallBack = signByPhoneCallBack;

        // A new repository and use case are built for each call, and the use case gets the request
        // bean through setData before execute starts it. The subscriber then reports through
        // signByPhoneCallBack.
        SignByPhoneCase signByPhoneCase = new SignByPhoneCase(new CommonRepositoryImpl(mContext));
        signByPhoneCase.setData(signByPhoneV2Bean);
        signByPhoneCase.execute(new SignOrGiftByPhoneSubscriber(mContext));
    }

    @Override
    public void queueUserByPhone(Context mContext, QueryUserByPhoneBean queryUserByPhoneBean, ISweepCallModel.QueueUserCallBack queueUserCallBack) {
        this.mContext = mContext;
        this.queueUserCallBack = queueUserCallBack;
        // Results reach queueUserCallBack through QueryUserByPhoneSubscriber, which reads the
        // response as a QueryResult.
        QueryUserByPhoneCase queueUserByPhoneCase = new QueryUserByPhoneCase(new CommonRepositoryImpl(mContext));
        queueUserByPhoneCase.setData(queryUserByPhoneBean);
        queueUserByPhoneCase.execute(new QueryUserByPhoneSubscriber(mContext));
    }

    @Override
    public void queueUserByPhone2(Context mContext, QueryUserByPhoneBean queryUserByPhoneBean, ISweepCallModel.QueueUserCallBack2 queueUserCallBack2) {
        this.mContext = mContext;
        this.queueUserCallBack2 = queueUserCallBack2;
        // Uses the second lookup use case, whose QueryResult2 response also refreshes qR in
        // QueryUserByPhone2Subscriber.
        QueryUserByPhoneCase2 queueUserByPhoneCase2 = new QueryUserByPhoneCase2(new CommonRepositoryImpl(mContext));
        queueUserByPhoneCase2.setData(queryUserByPhoneBean);
        queueUserByPhoneCase2.execute(new QueryUserByPhone2Subscriber(mContext));
    }

    /**
     * Sends a type "1" show message off the main thread.
     */
    @Override
    public void sendMQByNoSign(final SignOrGiftByPhoneResult signOrGiftByPhoneResult, final ISweepCallModel.NoSignMQCallBack noSignMQCallBack) {
        // The send happens on a new thread, so noSignMQCallBack is invoked on that worker thread,
        // not the caller's; callers that update views must hand the work off themselves.
        new Thread() {
            @Override
            public void run() {
                try {
                    //将用户信息发送给RabbitMQ------start
                    if (!TextUtils.isEmpty(MeetingSysApplication.MQ_SHOW_QUEUE_NAME)) {
                        Log.i("TAG", "!TextUtils.isEmpty(MeetingSysApplication.MQ_SHOW_QUEUE_NAME)");

                        // Type 1 messages carry only uid, name, company and job; the bean is
                        // serialized with Gson and sent with type 1.
                        MQTYPE1ShowBean mqBean = new MQTYPE1ShowBean();

                        mqBean.setUid(signOrGiftByPhoneResult.getUid());
                        mqBean.setName(signOrGiftByPhoneResult.getName());
                        mqBean.setCompany(signOrGiftByPhoneResult.getCompany());
                        mqBean.setJob(signOrGiftByPhoneResult.getJob());

                        Gson gson = new Gson();
                        String json = gson.toJson(mqBean);

                        QueueSend.getInstance().init(MeetingSysApplication.MQ_SHOW_QUEUE_NAME).sendMQ("1", json);

                        noSignMQCallBack.onSended(signOrGiftByPhoneResult);
                    } else {
                        noSignMQCallBack.onSended(signOrGiftByPhoneResult);
                    }
                    //将用户信息发送给RabbitMQ------end
                }catch (IOException e){
                    e.printStackTrace();
                    noSignMQCallBack.onError(signOrGiftByPhoneResult.getMessage()+"\nMQ Exception!");
                }catch (TimeoutException e){
                    e.printStackTrace();
                    noSignMQCallBack.onError(signOrGiftByPhoneResult.getMessage()+"\nMQ Exception!");
                }
            }
        }.start();


    }

    @Override
    public void sendMQ(final QueryResult queryResult, final ISweepCallModel.MQCallBack mqCallBack) {
        // The assign values are copied on the calling thread before the worker starts, from
        // whatever the latest queueUserByPhone2 result left in qR; with no such result they are a
        // freshly constructed QueryResult's defaults.
        queryResult.setAssign1(qR.getAssign1());
        queryResult.setAssign2(qR.getAssign2());
        queryResult.setAssign3(qR.getAssign3());
        queryResult.setAssign4(qR.getAssign4());
        queryResult.setAssign5(qR.getAssign5());
        new Thread() {
            @Override
            public void run() {
                try {
                    //将用户信息发送给RabbitMQ------start
                    if (!TextUtils.isEmpty(MeetingSysApplication.MQ_SHOW_QUEUE_NAME)) {
                        Log.i("TAG", "!TextUtils.isEmpty(MeetingSysApplication.MQ_SHOW_QUEUE_NAME)");

                        // Type 2 messages add the callback queue name to uid, name, company and
                        // job; the assign values copied above are set on queryResult, not on this
                        // bean.
                        MQTYPE2ShowBean mqBean = new MQTYPE2ShowBean();

                        mqBean.setUid(queryResult.getUid());
                        mqBean.setCallback(MeetingSysApplication.MQ_CALLBACK_QUEUE_NAME);
                        mqBean.setName(queryResult.getName());
                        mqBean.setCompany(queryResult.getCompany());
                        mqBean.setJob(queryResult.getJob());

                        Gson gson = new Gson();
                        String json = gson.toJson(mqBean);
                        Log.i("TAG", "QueueSend.getInstance().init(MeetingSysApplication.MQ_SHOW_QUEUE_NAME).sendMQ(MQ.MQ_TYPE_2, json)");
                        QueueSend.getInstance().init(MeetingSysApplication.MQ_SHOW_QUEUE_NAME).sendMQ("2", json);

                        mqCallBack.onSended(queryResult);
                    } else {
                        // Unlike sendMQByNoSign, a missing show-queue name is reported through
                        // onError, with the server message plus a note about the empty setting.
                        Log.i("TAG", "TextUtils.isEmpty(MeetingSysApplication.MQ_SHOW_QUEUE_NAME)");
                        mqCallBack.onError(queryResult.getMessage() + "\nMQ_SHOW_QUEUE_NAME is Null!");
                    }
                    //将用户信息发送给RabbitMQ------end
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.i("TAG", "IOException e");
                    mqCallBack.onError(queryResult.getMessage() + "\nMQ Exception!");
                } catch (TimeoutException e) {
                    e.printStackTrace();
                    Log.i("TAG", "TimeoutException e");
                    mqCallBack.onError(queryResult.getMessage() + "\nMQ Exception!");
                }
            }
        }.start();
    }



    /**
     * 签到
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
            // Failures the use case raises end here, and the server message is replaced by the
            // localized client_error string loaded through mContext.
            super.onError(e);
            e.printStackTrace();
            signByPhoneCallBack.onFail(mContext.getResources().getString(R.string.client_error));
        }

        @Override
        public void onNext(SignOrGiftByPhoneResult signOrGiftByPhoneResult) {
            super.onNext(signOrGiftByPhoneResult);
            int code = signOrGiftByPhoneResult.getCode();
            String msg = signOrGiftByPhoneResult.getMessage();

            // Code -1 and any other code except the two Key constants both produce onFail with the
            // server message; only the token-error and success codes have their own callbacks.
            switch (code){
                case -1:
                    signByPhoneCallBack.onFail(msg);
                    break;
                //Token错误
                case Key.CODE_APPTOKEN_ERROR:
                    signByPhoneCallBack.onErrorByApptoken();
                    break;
                //成功
                case Key.CODE_SUCCESS:
                    signByPhoneCallBack.onSuccess(signOrGiftByPhoneResult);
                    break;
                //其他
                default:
                    signByPhoneCallBack.onFail(msg);
                    break;
            }
        }
    }

    /**
     * 查询用户信息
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
        public void onError(Throwable e) {
            super.onError(e);
            e.printStackTrace();
            queueUserCallBack.onFail(mContext.getResources().getString(R.string.client_error));
        }

        @Override
        public void onNext(QueryResult queryResult) {
            super.onNext(queryResult);
            int code = queryResult.getCode();
            String msg = queryResult.getMessage();

            // Same mapping as the check-in subscriber: token error and success each have their own
            // callback, and every other code fails with the server message.
            switch (code){
                case -1:
                    queueUserCallBack.onFail(msg);
                    break;
                //Token错误
                case Key.CODE_APPTOKEN_ERROR:
                    queueUserCallBack.onApptokenError();
                    break;
                //成功
                case Key.CODE_SUCCESS:
                    queueUserCallBack.onSuccess(queryResult);
                    break;

                //其他
                default:
                    queueUserCallBack.onFail(msg);
                    break;
            }
        }
    }

    /**
     * 查询用户信息2
     */
    private class QueryUserByPhone2Subscriber extends DefaultSubscriber<QueryResult2> {

        protected QueryUserByPhone2Subscriber(Context context) {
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
            queueUserCallBack2.onFail(mContext.getResources().getString(R.string.client_error));
        }

        @Override
        public void onNext(QueryResult2 queryResult) {
            super.onNext(queryResult);
            // qR is updated from the first user before the code is checked, so a response whose
            // code leads to onFail still refreshes the assign values if it carries users. A null
            // or empty list, or a null first entry, leaves qR unchanged.
            List<User> users = queryResult.getUserlist();
            if (users != null && users.size() != 0) {
                User u = users.get(0);
                if (u != null) {
                    qR.setAssign1(u.getAssign1());
                    qR.setAssign2(u.getAssign2());
                    qR.setAssign3(u.getAssign3());
                    qR.setAssign4(u.getAssign4());
                    qR.setAssign5(u.getAssign5());
                }
            }
            int code = queryResult.getCode();
            String msg = queryResult.getMessage();

            // Routes to queueUserCallBack2 with the same code mapping as the other subscribers.
            switch (code){
                case -1:
                    queueUserCallBack2.onFail(msg);
                    break;
                //Token错误
                case Key.CODE_APPTOKEN_ERROR:
                    queueUserCallBack2.onApptokenError();
                    break;
                //成功
                case Key.CODE_SUCCESS:
                    queueUserCallBack2.onSuccess(queryResult);
                    break;

                //其他
                default:
                    queueUserCallBack2.onFail(msg);
                    break;
            }
        }
    }





}

/*
 * Sends two phone-based requests: one signs a user in, the other checks whether a phone number
 * belongs to a listed user. Each request wraps a new repository in a use case and runs it with an
 * inner subscriber. The subscriber sends response code Key.CODE_SUCCESS to onSuccess and any other
 * code or error to onFail. The request methods store their callbacks and the context in fields, so
 * a second request of the same kind replaces the callback that the first one's answer will reach.
 * The two sendMQ overloads send chosen result fields as Gson JSON to a queue, on a new thread.
 */
package cn.telvano.meeting.ui.sweepcall.model;

import android.content.Context;
import android.text.TextUtils;

import cn.telvano.meeting.R;
import cn.telvano.meeting.application.MeetingSysApplication;
import cn.telvano.meeting.bean.QueryResult;
import cn.telvano.meeting.bean.SignByPhoneV2Bean;
import cn.telvano.meeting.bean.SignOrGiftByPhoneResult;
import cn.telvano.meeting.bean.mq.MQTYPE1ShowBean;
import cn.telvano.meeting.bean.mq.MQTYPE2ShowBean;
import cn.telvano.meeting.bean.queryuserbyphone.QueryUserByPhoneBean;
import cn.telvano.meeting.bean.queryuserbyphone.QueryUserByPhoneCase;
import cn.telvano.meeting.bean.signbyphone.SignByPhoneCase;
import cn.telvano.meeting.global.Key;
import cn.telvano.meeting.utils.mq.QueueSend;
import cn.telvano.meeting.utils.net.base.DefaultSubscriber;
import cn.telvano.meeting.utils.net.repository.impl.CommonRepositoryImpl;

import com.google.gson.Gson;

public class SweepCallModel implements ISweepCallModel {

    /**
     * These three fields are written by the request methods and read later by the subscribers, so
     * the most recent caller's context and callbacks are the ones used.
     */
    private Context mContext;
    private SignByPhoneCallBack signByPhoneCallBack;
    private QueueUserCallBack queueUserCallBack;


    /**
     * Doing (扫描)
     * 手机号直接签到
     */
    @Override
    public void checkInSignByPhone(Context context, SignByPhoneV2Bean signByPhoneV2Bean, SignByPhoneCallBack signByPhoneCallBack) {

        mContext = context;
        // This must be set before execute, because the subscriber reads the field to report the
        // result.
        this.signByPhoneCallBack = signByPhoneCallBack;

        SignByPhoneCase signByPhoneCase = new SignByPhoneCase(new CommonRepositoryImpl(context));
        signByPhoneCase.setData(signByPhoneV2Bean);
        signByPhoneCase.execute(new SignOrGiftByPhoneSubscriber(context));
    }

    /**
     * Doing (打电话)
     * 查询该手机是否存在于列表
     */
    @Override
    public void queueUserByPhone(Context context, QueryUserByPhoneBean queryUserByPhoneBean, QueueUserCallBack queueUserCallBack) {

        mContext = context;
        // As with sign-in, the callback is stored before execute so QueryUserByPhoneSubscriber can
        // reach it.
        this.queueUserCallBack = queueUserCallBack;
        QueryUserByPhoneCase queueUserByPhoneCase = new QueryUserByPhoneCase(new CommonRepositoryImpl(context));

        queueUserByPhoneCase.setData(queryUserByPhoneBean);
        queueUserByPhoneCase.execute(new QueryUserByPhoneSubscriber(context));
    }

    /**
     * Doing  签到成功 后 ， MQ发送数据 到 展示端
     *      MQTYPE：1
     *
     * @param signOrGiftByPhoneResult //签到成功传回来的数据
     */
    @Override
    public void sendMQ(final SignOrGiftByPhoneResult signOrGiftByPhoneResult, final MQCallBack mqCallBack) {

        /** 需要一个新的线程运行 */
        new Thread() {
            @Override
            public void run() {
                try {

                    // With no show-queue name, this overload still calls onSended with nothing
                    // sent, whereas the query overload calls onNotSend.
                    if (!TextUtils.isEmpty(MeetingSysApplication.MQ_SHOW_QUEUE_NAME)) {

                        MQTYPE1ShowBean mqType1ShowBean = new MQTYPE1ShowBean();
                        mqType1ShowBean.setUid(signOrGiftByPhoneResult.getUid());
                        mqType1ShowBean.setName(signOrGiftByPhoneResult.getName());
                        mqType1ShowBean.setCompany(signOrGiftByPhoneResult.getCompany());
                        mqType1ShowBean.setJob(signOrGiftByPhoneResult.getJob());

                        Gson gson = new Gson();
                        // The type 1 JSON holds only uid, name, company and job.
                        String data = gson.toJson(mqType1ShowBean);

                        // Message type "1" is used for a sign-in record. onSended runs on this
                        // worker thread, not on the main thread.
                        QueueSend.getInstance().init(MeetingSysApplication.MQ_SHOW_QUEUE_NAME).sendMQ("1", data);
                        mqCallBack.onSended(signOrGiftByPhoneResult);
                    } else {
                        mqCallBack.onSended(signOrGiftByPhoneResult);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // An exception while serialising or sending calls onError with the result's
                    // message and an "MQ Exception!" suffix.
                    mqCallBack.onError(signOrGiftByPhoneResult.getMessage() + "\nMQ Exception!");
                }
            }
        }.start();
    }

    /**
     * Doing  查询有无该用户成功 后 ， MQ发送数据 到 展示端
     *      MQTYPE：2
     *
     */
    @Override
    public void sendMQ(final QueryResult queryResult, final MQCallBack mqCallBack) {
        /** 需要一个新的线程运行 */
        new Thread() {
            @Override
            public void run() {
                try {
                    if (!TextUtils.isEmpty(MeetingSysApplication.MQ_SHOW_QUEUE_NAME)) {

                        MQTYPE2ShowBean mqType2ShowBean = new MQTYPE2ShowBean();
                        mqType2ShowBean.setUid(queryResult.getUid());
                        // Unlike type 1, this payload also carries MQ_CALLBACK_QUEUE_NAME.
                        mqType2ShowBean.setCallback(MeetingSysApplication.MQ_CALLBACK_QUEUE_NAME);
                        mqType2ShowBean.setName(queryResult.getName());
                        mqType2ShowBean.setCompany(queryResult.getCompany());
                        mqType2ShowBean.setJob(queryResult.getJob());

                        Gson gson = new Gson();
                        String data = gson.toJson(mqType2ShowBean);

                        QueueSend.getInstance().init(MeetingSysApplication.MQ_SHOW_QUEUE_NAME).sendMQ("2", data);
                        mqCallBack.onSended(queryResult);
                    } else {

                        // Nothing is sent here; onNotSend gets the query message with a note that
                        // the queue name is empty.
                        mqCallBack.onNotSend(queryResult.getMessage() + "\nMQ_SHOW_QUEUE_NAME is Null!");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    mqCallBack.onError(queryResult.getMessage() + "\nMQ Exception!");
                }
            }
        }.start();


    }

    /**
     * 查询有无该手机号用户回调订阅者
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
            // Any error the use case emits reaches the caller only as the localized client_error
            // string. The throwable is printed but not passed on.
            queueUserCallBack.onFail(mContext.getResources().getString(R.string.client_error));
        }

        @Override
        public void onNext(QueryResult queryResult) {
            super.onNext(queryResult);
            int code = queryResult.getCode();
            String message = queryResult.getMessage();
            // Only Key.CODE_SUCCESS counts as found. Any other code passes the server message to
            // onFail, so a non-success response with message "X" arrives as onFail("X").
            switch (code) {
                case Key.CODE_SUCCESS://  Doing 查询用户有无  成功

                    queueUserCallBack.onSuccess(queryResult);
                    break;
                default:
                    queueUserCallBack.onFail(message);
                    break;
            }
        }

    }

    /**
     * 签到回调订阅者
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
            // As in the lookup subscriber, the caller gets only the generic client_error text, not
            // the throwable.
            signByPhoneCallBack.onFail(mContext.getResources().getString(R.string.client_error));
        }

        @Override
        public void onNext(SignOrGiftByPhoneResult signOrGiftByPhoneResult) {
            super.onNext(signOrGiftByPhoneResult);
            int code = signOrGiftByPhoneResult.getCode();
            String message = signOrGiftByPhoneResult.getMessage();
            // Only Key.CODE_SUCCESS is a completed sign-in; any other code forwards the server's
            // message to onFail.
            switch (code) {
                case Key.CODE_SUCCESS://  Doing 签到  成功
                    signByPhoneCallBack.onSuccess(signOrGiftByPhoneResult);
                    break;
                default:
                    signByPhoneCallBack.onFail(message);
                    break;
            }
        }

    }
}

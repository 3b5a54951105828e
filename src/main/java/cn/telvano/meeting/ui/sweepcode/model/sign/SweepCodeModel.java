/*
 * Implements the scan-code model. checkInSignByCode and queueUser each build a use case around a
 * CommonRepositoryImpl, give it the request bean and execute it with an inner subscriber. That
 * subscriber maps the response code onto the callback the same call stored in a field.
 * sendMQByNoSign and sendMQ each start a new thread that turns the guest's details into JSON with
 * Gson and publishes them through QueueSend, tagged "1" or "2", to the queue named by
 * MeetingSysApplication.MQ_SHOW_QUEUE_NAME. The callback fields and mContext are shared between
 * the request methods and the subscribers, so a request method must set them before its subscriber
 * reports.
 */
package cn.telvano.meeting.ui.sweepcode.model.sign;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.telvano.meeting.R;
import cn.telvano.meeting.application.MeetingSysApplication;
import cn.telvano.meeting.bean.QueryResult;
import cn.telvano.meeting.bean.SignOrGiftByPhoneResult;
import cn.telvano.meeting.bean.SignV2Bean;
import cn.telvano.meeting.bean.mq.MQTYPE1ShowBean;
import cn.telvano.meeting.bean.mq.MQTYPE2ShowBean;
import cn.telvano.meeting.bean.queryuser.QueryUserBean;
import cn.telvano.meeting.bean.queryuser.QueryUserCase;
import cn.telvano.meeting.bean.sign.SignCase;
import cn.telvano.meeting.utils.mq.QueueSend;
import cn.telvano.meeting.utils.net.base.DefaultSubscriber;
import cn.telvano.meeting.utils.net.repository.impl.CommonRepositoryImpl;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public class SweepCodeModel implements ISweepCodeModel {

    /**
     * 上下文
     */
    private Context mContext;

    /**
     * Set by checkInSignByCode and read by SignOrGiftByPhoneSubscriber only when the response
     * arrives, so a second call made before the first completes replaces it and both results reach
     * the newer callback.
     */
    private SignCallBack signCallBack;
    /**
     * Set by queueUser and read by QueryResultSubscriber, with the same replacement behaviour as
     * signCallBack.
     */
    private QueueUserCallBack queueUserCallBack;


    /**
     * 手机扫码签到（不带出席会议的人员）
     *
     * @param context     上下文
     * @param signV2Bean  网络请求的bean类
     * @param signCallBack 网络回调接口
     */
    @Override
    public void checkInSignByCode(Context context, SignV2Bean signV2Bean, SignCallBack signCallBack) {
        // Kept for the subscribers, which use it to load the client_error string when the request
        // fails.
        mContext = context;
        this.signCallBack = signCallBack;
        SignCase signCase = new SignCase(new CommonRepositoryImpl(context));
        signCase.setData(signV2Bean);
        // The result comes back through the subscriber rather than a return value, so signCallBack
        // has to be assigned before execute, as the line above does.
        signCase.execute(new SignOrGiftByPhoneSubscriber(context));
    }


    /**
     * 继续邀请嘉宾（不带出席会议的人员）
     *
     * @param context     上下文
     * @param queryUserBean  网络请求的bean类
     * @param queueUserCallBack 网络回调接口
     */
    @Override
    public void queueUser(Context context, QueryUserBean queryUserBean, QueueUserCallBack queueUserCallBack) {
        mContext = context;
        this.queueUserCallBack = queueUserCallBack;
        QueryUserCase queryUserCase = new QueryUserCase(new CommonRepositoryImpl(context));
        queryUserCase.setData(queryUserBean);
        queryUserCase.execute(new QueryResultSubscriber(context));
    }


    /**
     * MQ发送接口(不带出席会议的人员)
     *
     * @param result       获取邀请人的信息
     * @param noSignMqCallBack MQ接口
     */
    @Override
    public void sendMQByNoSign(final SignOrGiftByPhoneResult result, final NoSignMQCallBack noSignMqCallBack) {
        // The send runs on a new thread, so noSignMqCallBack is invoked off the caller's thread
        // and any UI work inside it has to be posted back.
        new Thread() {
            @Override
            public void run() {
                try {

                    // When no show queue name is configured nothing is published, yet onSended is
                    // still called, so the caller carries on exactly as after a real send.
                    if (!TextUtils.isEmpty(MeetingSysApplication.MQ_SHOW_QUEUE_NAME)) {

                        //得到Gson对象用于转换json和bean
                        Gson gson = new Gson();

                        /**签到人显示对象**/
                        MQTYPE1ShowBean mqtype1ShowBean = new MQTYPE1ShowBean();
                        mqtype1ShowBean.setName(result.getName());
                        mqtype1ShowBean.setJob(result.getJob());
                        mqtype1ShowBean.setCompany(result.getCompany());
                        mqtype1ShowBean.setUid(result.getUid());
                        String signMQJson = gson.toJson(mqtype1ShowBean);


                        QueueSend.getInstance().init(MeetingSysApplication.MQ_SHOW_QUEUE_NAME)
                                .sendMQ("1", signMQJson);

                        noSignMqCallBack.onSended(result);

                    } else {
                        noSignMqCallBack.onSended(result);
                    }


                } catch (IOException e) {
                    e.printStackTrace();
                    noSignMqCallBack.onSended(result);
                } catch (TimeoutException e) {
                    e.printStackTrace();
                    noSignMqCallBack.onSended(result);
                }
            }
        }.start();

    }

    /**
     * MQ发送接口
     *
     * @param result       获取签到人的信息
     * @param mqCallBack MQ接口
     */
    @Override
    public void sendMQ(final QueryResult result, final MQCallBack mqCallBack) {
        // Also runs on its own thread, but here the empty-queue case and each caught failure are
        // reported through onError with a fixed text instead of onSended.
        new Thread() {
            @Override
            public void run() {
                try {

                    if (!TextUtils.isEmpty(MeetingSysApplication.MQ_SHOW_QUEUE_NAME)) {


                        /**检到人显示对象**/
                        MQTYPE2ShowBean mqtype2ShowBean = new MQTYPE2ShowBean();
                        mqtype2ShowBean.setUid(result.getUid());
                        mqtype2ShowBean.setCallback(MeetingSysApplication.MQ_CALLBACK_QUEUE_NAME);
                        mqtype2ShowBean.setName(result.getName());
                        mqtype2ShowBean.setCompany(result.getCompany());
                        mqtype2ShowBean.setJob(result.getJob());
                        //得到Gson对象用于转换json和bean
                        Gson gson = new Gson();

                        String queryUserJson = gson.toJson(mqtype2ShowBean);


                        // The payload is tagged "2", and the chained closeMQ runs after the send
                        // and before onSended is reported.
                        QueueSend.getInstance().init(MeetingSysApplication.MQ_SHOW_QUEUE_NAME)
                                .sendMQ("2", queryUserJson)
                                .closeMQ();

                        mqCallBack.onSended(result);
                    } else {
                        mqCallBack.onError("MQ队列为空！");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    mqCallBack.onError("IOException！");
                } catch (TimeoutException e) {
                    e.printStackTrace();
                    mqCallBack.onError("TimeoutException！");
                }
            }
        }.start();

    }


    /**
     * 提交到返回回调接口
     *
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
            // A transport or parsing failure yields the generic client_error text rather than the
            // throwable's message, read through the mContext saved by checkInSignByCode.
            super.onError(e);
            e.printStackTrace();
            signCallBack.onFail(mContext.getResources().getString(R.string.client_error));
        }

        @Override
        public void onNext(SignOrGiftByPhoneResult result) {
            super.onNext(result);

            int code = result.getCode();
            String message = result.getMessage();

            // Code 1 means success and 0 an invalid apptoken. Any other code passes the server's
            // message to onFail, so code 2 with message "x" gives onFail("x").
            switch (code) {
                case 1:
                    signCallBack.onSuccess(result);
                    break;
                case 0:
                    signCallBack.onApptokenError();
                    break;
                default:
                    signCallBack.onFail(message);
            }
        }
    }


    /**
     * Query User提交到返回回调接口
     *
     */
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
            // Same fallback as the sign-in subscriber, using the mContext saved by queueUser.
            queueUserCallBack.onFail(mContext.getResources().getString(R.string.client_error));
        }

        @Override
        public void onNext(QueryResult result) {
            super.onNext(result);

            int code = result.getCode();
            String message = result.getMessage();

            Log.i("Tag_Query_User","code = "+code+", message = "+message);
            // Same mapping as the sign-in subscriber: 1 goes to onSuccess, 0 to onApptokenError,
            // and anything else to onFail with the server's message.
            switch (code) {
                case 1:
                    queueUserCallBack.onSuccess(result);
                    break;
                case 0:
                    queueUserCallBack.onApptokenError();
                    break;
                default:
                    queueUserCallBack.onFail(message);
            }
        }
    }




}

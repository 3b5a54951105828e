/*
 * Checks the phone number entered in the view and starts one of two flows through the model: a
 * direct phone check-in, or a user lookup by phone. In both flows a successful response is handed
 * to the model's sendMQ. Its outcome, reported through mqCallBack, becomes a Message posted to one
 * of two Handlers, chosen by the view's getIsSignature flag. The Handlers show a toast, hide the
 * loading indicator and, on success, open the next screen.
 */
package cn.telvano.meeting.ui.sweepcall.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.telvano.meeting.R;
import cn.telvano.meeting.bean.QueryResult;
import cn.telvano.meeting.bean.SignByPhoneV2Bean;
import cn.telvano.meeting.bean.SignOrGiftByPhoneResult;
import cn.telvano.meeting.bean.SubM;
import cn.telvano.meeting.bean.queryuserbyphone.QueryUserByPhoneBean;
import cn.telvano.meeting.ui.sweepcall.model.ISweepCallModel;
import cn.telvano.meeting.ui.sweepcall.model.SweepCallModel;
import cn.telvano.meeting.ui.sweepcall.view.ISweepCallView;
import cn.telvano.meeting.utils.SharedPreferencesUtils;

import com.google.gson.Gson;

public class SweepCallPresenter implements ISweepCallPresenter {
    private Context context;
    private ISweepCallView iSweepCallView;
    private ISweepCallModel iSweepCallModel;
    private Gson gson = new Gson();

    public SweepCallPresenter(Context context, ISweepCallView iSweepCallView) {
        this.context = context;
        this.iSweepCallView = iSweepCallView;
        // The model is created here, so each presenter owns its own model instance.
        this.iSweepCallModel = new SweepCallModel();
    }

    /**
     * 不带签名签到
     */
    @Override
    public void onCheckInByNotSignature() {
        //判断iSweepCallView为不为空
        if (iSweepCallView != null) {
            //获取手机号码
            String phone = iSweepCallView.getPhone();
            //如果手机号为空
            if (TextUtils.isEmpty(phone)) {
                //提示
                iSweepCallView.showToast(iSweepCallView.getStringByRes(R.string.not_phone));
                //获取焦点
                iSweepCallView.getFocusByPhone();

            } else if (phone.length() != 4 && phone.length() != 11) {
                //手机号只接受4位或11位
                iSweepCallView.showToast(iSweepCallView.getStringByRes(R.string.phone_not_sumbit));
                iSweepCallView.getFocusByPhone();
            } else {
                //关闭键盘
                iSweepCallView.closeKeyBoard();
                // Only a non-empty phone of exactly 4 or 11 characters reaches this point; for
                // example 1234 passes, while 12345 is rejected above with phone_not_sumbit and
                // focus returns to the phone field.
                iSweepCallView.showLoading();

                //从文件中读取子会议信息
                String subJson = new SharedPreferencesUtils(context).loadString("", null);
                // If sub-meeting JSON is stored, the parsed SubM supplies submid and submindex; if
                // nothing is stored, both are sent as null. Every other field is filled the same
                // way in both branches.
                SignByPhoneV2Bean signByPhoneV2Bean = new SignByPhoneV2Bean();
                if (subJson != null) {
                    SubM m = gson.fromJson(subJson, SubM.class);
                    signByPhoneV2Bean.setTid(iSweepCallView.getTid());
                    signByPhoneV2Bean.setPhone(iSweepCallView.getPhone());
                    signByPhoneV2Bean.setMid(iSweepCallView.getMid());
                    //获取当前时间戳
                    String systime = System.currentTimeMillis() / 1000 + "";
                    // systime is the current time in whole seconds as a string; for example,
                    // 1700000000123 ms divided by 1000 gives 1700000000.
                    signByPhoneV2Bean.setSystime(systime);
                    signByPhoneV2Bean.setSigndata("");
                    signByPhoneV2Bean.setApptoken(iSweepCallView.getApptoken());
                    signByPhoneV2Bean.setSubmid(m.getId());
                    signByPhoneV2Bean.setSubmindex(m.getIndex());
                } else {
                    signByPhoneV2Bean.setTid(iSweepCallView.getTid());
                    signByPhoneV2Bean.setPhone(iSweepCallView.getPhone());
                    signByPhoneV2Bean.setMid(iSweepCallView.getMid());
                    //获取当前时间戳
                    String systime = System.currentTimeMillis() / 1000 + "";
                    signByPhoneV2Bean.setSystime(systime);
                    signByPhoneV2Bean.setSigndata("");
                    signByPhoneV2Bean.setApptoken(iSweepCallView.getApptoken());
                    signByPhoneV2Bean.setSubmid(null);
                    signByPhoneV2Bean.setSubmindex(null);
                }

                // The response arrives asynchronously in signByPhoneCallBack, which either
                // continues to sendMQ or ends the flow with a toast.
                if (iSweepCallModel != null) {
                    //发起请求
                    iSweepCallModel.checkInSignByPhone(context, signByPhoneV2Bean, signByPhoneCallBack);
                }
            }
        }
    }


    /**
     * 带签名签到
     */
    @Override
    public void onCheckInBySignature() {
        // Same phone check as the no-signature path, but this sends a user lookup instead of a
        // check-in, and no sub-meeting data is read.
        if (iSweepCallView != null) {
            //获取手机号
            String phone = iSweepCallView.getPhone();
            //如果手机号为空
            if (TextUtils.isEmpty(phone)) {
                //提示
                iSweepCallView.showToast(iSweepCallView.getStringByRes(R.string.not_phone));
                //获取焦点
                iSweepCallView.getFocusByPhone();

            } else if (phone.length() != 4 && phone.length() != 11) {
                //手机号只接受4位或11位
                iSweepCallView.showToast(iSweepCallView.getStringByRes(R.string.phone_not_sumbit));
                iSweepCallView.getFocusByPhone();
            } else {
                //关闭键盘
                iSweepCallView.closeKeyBoard();
                iSweepCallView.showLoading();

                // The lookup bean uses the already checked phone and the same seconds-based
                // systime as the check-in request.
                QueryUserByPhoneBean queryUserByPhoneBean = new QueryUserByPhoneBean();
                queryUserByPhoneBean.setPhone(phone);
                queryUserByPhoneBean.setMid(iSweepCallView.getMid());
                queryUserByPhoneBean.setTid(iSweepCallView.getTid());
                //获取当前时间戳
                String systime = System.currentTimeMillis() / 1000 + "";
                queryUserByPhoneBean.setSystime(systime);
                queryUserByPhoneBean.setApptoken(iSweepCallView.getApptoken());

                // The reply is a QueryResult and is handled by queueUserCallBack.
                if (iSweepCallModel != null) {
                    //发起请求
                    iSweepCallModel.queueUserByPhone(context, queryUserByPhoneBean, queueUserCallBack);
                }
            }
        }
    }


    /**
     * After a successful check-in the result is passed on to sendMQ.
     */
    ISweepCallModel.SignByPhoneCallBack signByPhoneCallBack = new ISweepCallModel.SignByPhoneCallBack() {
        // Success does not touch the view yet; the loading indicator stays until the MQ outcome
        // reaches a Handler.
        @Override
        public void onSuccess(SignOrGiftByPhoneResult signOrGiftByPhoneResult) {
            //调用MQ
            iSweepCallModel.sendMQ(signOrGiftByPhoneResult, mqCallBack);
        }

        @Override
        public void onFail(String error) {
            iSweepCallView.showToast(error);
            iSweepCallView.hideLoading();
        }
    };
    /**
     * The methods here may be called from the model's send thread, so each one only packs the
     * outcome into a Message (what 1 sent, 2 not sent, 0 error) and posts it. The Handlers then
     * update the view on their own thread.
     */
    private ISweepCallModel.MQCallBack mqCallBack = new ISweepCallModel.MQCallBack() {
        @Override
        public void onSended(Object object) {
            //判断视图是否为空
            if (iSweepCallView != null) {
                //判断是否带签名
                if (!iSweepCallView.getIsSignature()) {
                    SignOrGiftByPhoneResult signOrGiftByPhoneResult = (SignOrGiftByPhoneResult) object;
                    Message message = new Message();
                    message.obj = signOrGiftByPhoneResult;
                    message.what = 1;
                    handlerByNotSignature.sendMessage(message);
                } else {
                    QueryResult queryResult = (QueryResult) object;
                    Message message = new Message();
                    message.obj = queryResult;
                    message.what = 1;
                    handlerBySignature.sendMessage(message);
                }
            }
        }

        @Override
        public void onNotSend(String msg) {

            //判断视图是否为空
            if (iSweepCallView != null) {
                Message message = new Message();
                message.obj = msg;
                message.what = 2;

                // The text goes to the Handler that matches the view's current signature flag;
                // both Handlers treat what 2 the same way.
                if (!iSweepCallView.getIsSignature()) {
                    handlerByNotSignature.sendMessage(message);
                } else {
                    handlerBySignature.sendMessage(message);
                }
            }
        }

        @Override
        public void onError(String msg) {
            //判断视图是否为空
            if (iSweepCallView != null) {
                Message message = new Message();
                message.obj = msg;
                message.what = 0;
                if (!iSweepCallView.getIsSignature()) {
                    handlerByNotSignature.sendMessage(message);
                } else {
                    handlerBySignature.sendMessage(message);
                }
            }
        }
    };

    private ISweepCallModel.QueueUserCallBack queueUserCallBack = new ISweepCallModel.QueueUserCallBack() {

        @Override
        public void onSuccess(QueryResult queryResult) {
            // Loading is hidden before the MQ send starts, and the Handler hides it again when the
            // send finishes.
            iSweepCallView.hideLoading();
            queryResult.getIssignin();
            //调用MQ
            iSweepCallModel.sendMQ(queryResult, mqCallBack);


        }


        @Override
        public void onFail(String error) {
            // This path shows a plain Toast on context, not the view's showToast used elsewhere.
            Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            iSweepCallView.hideLoading();
        }
    };


    /**
     * 不带签名的 handler
     */
    private Handler handlerByNotSignature = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // This Handler is created with no Looper, so it belongs to the thread that built the
            // presenter, and these view calls run there. what 0 and 2 carry a String to show; what
            // 1 carries the check-in result, which opens the next screen before its message is
            // shown.
            switch (msg.what) {
                case 0:
                    String errorMsg = (String) msg.obj;
                    iSweepCallView.showToast(errorMsg);
                    iSweepCallView.hideLoading();
                    break;
                case 1:
                    SignOrGiftByPhoneResult signOrGiftByPhoneResult = (SignOrGiftByPhoneResult) msg.obj;
                    iSweepCallView.intentActvity(signOrGiftByPhoneResult);
                    iSweepCallView.showToast(signOrGiftByPhoneResult.getMessage());
                    iSweepCallView.hideLoading();

                    break;
                case 2:
                    String notSendMsg = (String) msg.obj;
                    iSweepCallView.showToast(notSendMsg);
                    iSweepCallView.hideLoading();
                    break;
            }

        }
    };
    /**
     * 带签名的 handler
     */
    private Handler handlerBySignature = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Works like the no-signature Handler, except that what 1 carries a QueryResult, which
            // is logged before the next screen opens.
            switch (msg.what) {
                case 0:
                    String errorMsg = (String) msg.obj;
                    iSweepCallView.showToast(errorMsg);
                    iSweepCallView.hideLoading();
                    break;
                case 1:
                    QueryResult queryResult = (QueryResult) msg.obj;
                    Log.i("TAG", "@@@(QueryResult) msg.obj = " + queryResult.toString());
                    iSweepCallView.intentActvity(queryResult);
                    iSweepCallView.showToast(queryResult.getMessage());
                    iSweepCallView.hideLoading();
                    break;
                case 2:
                    String notSendMsg = (String) msg.obj;
                    iSweepCallView.showToast(notSendMsg);
                    iSweepCallView.hideLoading();
                    break;
            }

        }
    };


}

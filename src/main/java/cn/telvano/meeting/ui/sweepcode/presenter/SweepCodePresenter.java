/*
 * Turns a scanned uid into a sign-in request. onCheckIn builds a SignV2Bean from the view's tid
 * and apptoken plus any cached session data, then hands it to the model together with
 * signCallBack. A successful sign-in triggers the model's sendMQ with mqCallBack. The methods of
 * mqCallBack wrap their outcome in a Message and post it to handler, which updates the view: it
 * opens the invite page on success, or shows a toast and finishes the activity otherwise. A
 * sign-in failure skips the handler and reaches the view directly from signCallBack.
 */
package cn.telvano.meeting.ui.sweepcode.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.telvano.meeting.bean.SignOrGiftByPhoneResult;
import cn.telvano.meeting.bean.SignV2Bean;
import cn.telvano.meeting.bean.SubM;
import cn.telvano.meeting.ui.sweepcode.model.ISweepCodeModel;
import cn.telvano.meeting.ui.sweepcode.model.SweepCodeModel;
import cn.telvano.meeting.ui.sweepcode.view.ISweepCodeView;
import cn.telvano.meeting.utils.SharedPreferencesUtils;

import com.google.gson.Gson;

public class SweepCodePresenter implements ISweepCodePresenter {

    private Context context;
    private ISweepCodeView iSweepCodeView;
    private ISweepCodeModel iSweepCodeModel;
    private Gson gson;



    public SweepCodePresenter(Context context, ISweepCodeView iSweepCodeView) {
        gson = new Gson();
        this.context = context;
        this.iSweepCodeView = iSweepCodeView;
        // The model is created here rather than passed in, so each presenter owns its own model
        // instance.
        iSweepCodeModel = new SweepCodeModel();
    }




    @Override
    public void onCheckIn(String uid) {

        //查询缓存中的场次和分组信息
        SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils(context);
        // A null result means no session or group is cached, and the request then goes out with
        // null submid and submindex.
        String subMJson = sharedPreferencesUtils.loadString("", null);

        SignV2Bean signV2Bean = new SignV2Bean();

        if (subMJson != null) {
            //Json转换成bean
            SubM subM = gson.fromJson(subMJson, SubM.class);

            signV2Bean.setTid(iSweepCodeView.getTid());
            signV2Bean.setUid(uid);
            // The time is sent as whole seconds in a string, so 12,345 ms becomes "12".
            signV2Bean.setSystime(System.currentTimeMillis() / 1000 + "");
            signV2Bean.setSigndata("");
            signV2Bean.setApptoken(iSweepCodeView.getApptoken());
            signV2Bean.setSubmid(subM.getId());
            signV2Bean.setSubmindex(subM.getIndex());

        } else {
            signV2Bean.setTid(iSweepCodeView.getTid());
            signV2Bean.setUid(uid);
            signV2Bean.setSystime(System.currentTimeMillis() / 1000 + "");
            signV2Bean.setSigndata("");
            signV2Bean.setApptoken(iSweepCodeView.getApptoken());
            signV2Bean.setSubmid(null);
            signV2Bean.setSubmindex(null);
        }

        iSweepCodeModel.checkInSignByCode(context, signV2Bean, signCallBack);
    }




    /**
     * Built with the no-argument constructor, this handler binds to the looper of the thread that
     * constructs the presenter, so handleMessage touches the view there whatever thread the MQ
     * callback came from.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // what 0 carries an error text and 2 a not-sent tip, and both end the activity after
            // the toast. what 1 carries the sent result, which opens the invite page.
            switch (msg.what) {
                case 0:
                    String error = (String) msg.obj;
                    iSweepCodeView.showToast(error);
                    iSweepCodeView.finishActivity();

                    break;
                case 1:
                    SignOrGiftByPhoneResult result = (SignOrGiftByPhoneResult) msg.obj;
                    //跳转至邀请页面
                    iSweepCodeView.intentActvity(result);
                    iSweepCodeView.showToast(result.getMessage());

                    break;
                case 2:
                    String notSend = (String) msg.obj;
                    iSweepCodeView.showToast(notSend);
                    iSweepCodeView.finishActivity();
                    break;
            }
        }
    };
    ISweepCodeModel.SignCallBack signCallBack = new ISweepCodeModel.SignCallBack() {
        @Override
        public void onSuccess(SignOrGiftByPhoneResult result) {
            iSweepCodeModel.sendMQ(result, mqCallBack);
        }

        @Override
        public void onFail(String tip) {
            // Called directly rather than through the handler, so it runs on whichever thread the
            // model reports on.
            iSweepCodeView.showToast(tip);
            iSweepCodeView.finishActivity();
        }
    };

    private ISweepCodeModel.MQCallBack mqCallBack = new ISweepCodeModel.MQCallBack() {
        @Override
        public void onSended(SignOrGiftByPhoneResult result) {
            Message message = new Message();
            message.obj = result;
            message.what = 1;
            handler.sendMessage(message);

        }

        @Override
        public void onNotSend(String tip) {
            Message message = new Message();
            message.obj = tip;
            message.what = 2;
            handler.sendMessage(message);
        }

        @Override
        public void onError(String tip) {
            Message message = new Message();
            message.obj = tip;
            message.what = 0;
            handler.sendMessage(message);

        }
    };












}

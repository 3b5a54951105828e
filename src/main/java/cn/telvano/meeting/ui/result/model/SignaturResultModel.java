/*
 * Sends a captured signature to the server, as a sign-in when type is 0 or a gift claim when type
 * is 1, using either a SignV2Bean or the phone-based SignByPhoneV2Bean. Each call stores its
 * callback in a field, builds a use case over a new CommonRepositoryImpl and runs it with
 * SignOrGiftByPhoneSubscriber. The subscriber maps result code 0 to onApptokenError, 1 to
 * onSuccess, and any other code or error to onFail. Any other type sends nothing and the callback
 * is never called.
 */
package cn.telvano.meeting.ui.result.model;

import android.content.Context;

import cn.telvano.meeting.R;
import cn.telvano.meeting.bean.SignByPhoneV2Bean;
import cn.telvano.meeting.bean.SignOrGiftBean;
import cn.telvano.meeting.bean.SignOrGiftByPhoneBean;
import cn.telvano.meeting.bean.SignOrGiftByPhoneResult;
import cn.telvano.meeting.bean.SignV2Bean;
import cn.telvano.meeting.bean.gift.GiftCase;
import cn.telvano.meeting.bean.giftbyphone.GiftByPhoneCase;
import cn.telvano.meeting.bean.sign.SignCase;
import cn.telvano.meeting.bean.signbyphone.SignByPhoneCase;
import cn.telvano.meeting.utils.net.base.DefaultSubscriber;
import cn.telvano.meeting.utils.net.repository.impl.CommonRepositoryImpl;

public class SignaturResultModel implements ISignatureResultModel {

    /**
     * Replaced on every transmitImage call and read only when a reply arrives, so replies go to
     * the callback of the most recent call.
     */
    private TransmitCallback transmitCallback;
    /**
     * Used to build the repositories and subscribers and to look up the client-error string.
     */
    private Context context;

    public SignaturResultModel(Context context) {
        this.context = context;
    }

    @Override
    public void transmitImage(int type, SignByPhoneV2Bean signByPhoneV2Bean, TransmitCallback transmitCallback) {
        this.transmitCallback = transmitCallback;
        // Only 0 and 1 are handled; for example type 2 stores the callback but starts no request.
        if(type ==  0){
            SignByPhoneCase signByPhoneCase = new SignByPhoneCase(new CommonRepositoryImpl(context));
            signByPhoneCase.setData(signByPhoneV2Bean);
            signByPhoneCase.execute(new SignOrGiftByPhoneSubscriber(context));
        }else if(type == 1){
            GiftByPhoneCase giftByPhoneCase = new GiftByPhoneCase(new CommonRepositoryImpl(context));
            // The gift request takes its own bean, so the phone request fields are copied over one
            // by one.
            SignOrGiftByPhoneBean signOrGiftByPhoneBean = new SignOrGiftByPhoneBean();
            signOrGiftByPhoneBean.setTid(signByPhoneV2Bean.getTid());
            signOrGiftByPhoneBean.setMid(signByPhoneV2Bean.getMid());
            signOrGiftByPhoneBean.setPhone(signByPhoneV2Bean.getPhone());
            signOrGiftByPhoneBean.setSigndata(signByPhoneV2Bean.getSigndata());
            signOrGiftByPhoneBean.setApptoken(signByPhoneV2Bean.getApptoken());
            signOrGiftByPhoneBean.setSystime(signByPhoneV2Bean.getSystime());
            giftByPhoneCase.setData(signOrGiftByPhoneBean);
            giftByPhoneCase.execute(new SignOrGiftByPhoneSubscriber(context));
        }
    }

    @Override
    public void transmitImage(int type, SignV2Bean signV2Bean, final TransmitCallback transmitCallback) {
        this.transmitCallback = transmitCallback;
        if (type == 0) {
            // A sign-in sends the bean as given; only the gift path copies it into another bean
            // type.
            SignCase signCase = new SignCase(new CommonRepositoryImpl(context));
            signCase.setData(signV2Bean);
            signCase.execute(new SignOrGiftByPhoneSubscriber(context));
        } else if (type == 1) {
            GiftCase giftCase = new GiftCase(new CommonRepositoryImpl(context));
            // Unlike the phone path, this gift bean carries the uid instead of a phone number.
            SignOrGiftBean signOrGiftBean = new SignOrGiftBean();
            signOrGiftBean.setTid(signV2Bean.getTid());
            signOrGiftBean.setMid(signV2Bean.getMid());
            signOrGiftBean.setUid(signV2Bean.getUid());
            signOrGiftBean.setSigndata(signV2Bean.getSigndata());
            signOrGiftBean.setApptoken(signV2Bean.getApptoken());
            signOrGiftBean.setSystime(signV2Bean.getSystime());
            giftCase.setData(signOrGiftBean);
            giftCase.execute(new SignOrGiftByPhoneSubscriber(context));
        }
    }

    /**
     * Used by all four requests, because each of them returns a SignOrGiftByPhoneResult.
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
            // An error becomes a failure carrying the localized client-error text, so callers
            // handle network and server failures through onFail alike.
            transmitCallback.onFail(SignaturResultModel.this.context.getResources().getString(R.string.client_error));
        }

        @Override
        public void onNext(SignOrGiftByPhoneResult signOrGiftByPhoneResult) {
            super.onNext(signOrGiftByPhoneResult);
            // Codes other than 0 and 1 pass the server's message to onFail unchanged.
            int code = signOrGiftByPhoneResult.getCode();
            String msg = signOrGiftByPhoneResult.getMessage();
            switch (code) {
                case 0://0:apptoken错误
                    transmitCallback.onApptokenError();
                    break;
                case 1://1:成功
                    transmitCallback.onSuccess(signOrGiftByPhoneResult);
                    break;
                default:
                    transmitCallback.onFail(msg);
                    break;
            }
        }
    }
}

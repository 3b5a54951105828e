/*
 * Declares how a signature is sent as a sign-in or gift request, keyed by a user bean or a phone
 * bean, with the result reported through TransmitCallback's success, app-token-error or failure
 * method.
 */
package cn.telvano.meeting.ui.result.model;

import cn.telvano.meeting.bean.SignByPhoneV2Bean;
import cn.telvano.meeting.bean.SignOrGiftByPhoneResult;
import cn.telvano.meeting.bean.SignV2Bean;

public interface ISignatureResultModel {
    void transmitImage(int type, SignV2Bean signV2Bean, TransmitCallback transmitCallback);

    void transmitImage(int type, SignByPhoneV2Bean signByPhoneV2Bean, TransmitCallback transmitCallback);

    interface TransmitCallback {
        void onSuccess(SignOrGiftByPhoneResult signOrGiftByPhoneResult);

        void onApptokenError();

        void onFail(String msg);
    }
}

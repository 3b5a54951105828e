/*
 * Same screen contract as ISweepCodeView2 in the gift package, with setCode and getCode added so a
 * code string can be stored on the screen and read back.
 */
package cn.telvano.meeting.ui.sweepcode.view.sign;

import cn.telvano.meeting.bean.QueryResult;
import cn.telvano.meeting.bean.SignOrGiftByPhoneResult;

public interface ISweepCodeView {

    void showToast(String message);

    void finishActivity();

    void intentActvity(SignOrGiftByPhoneResult result);

    void intentActvity(QueryResult result);

    String getApptoken();

    String getTid();

    int getTtype();

    boolean getIsSignature();

    String getAccount();

    String getMid();

    String getNickname();

    void showDialog();

    void showDialog2();

    void saveShared();

    void setCode(String code);

    String getCode();
}

/*
 * Screen contract: show a toast, close, open the next screen with a sign-or-gift result, and read
 * the token, tid and ttype.
 */
package cn.telvano.meeting.ui.sweepcode.view;

import cn.telvano.meeting.bean.SignOrGiftByPhoneResult;

public interface ISweepCodeView {

    void showToast(String message);

    void finishActivity();

    void intentActvity(SignOrGiftByPhoneResult result);

    String getApptoken();

    String getTid();

    int getTtype();

}

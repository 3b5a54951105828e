/*
 * Screen contract that, besides toasts, closing and reading the token, tid and ttype, reads
 * account, mid, nickname and a signature flag, opens two dialogs and has a saveShared hook.
 * intentActvity is overloaded for SignOrGiftByPhoneResult and QueryResult.
 */
package cn.telvano.meeting.ui.sweepcode.view.gift;

import cn.telvano.meeting.bean.QueryResult;
import cn.telvano.meeting.bean.SignOrGiftByPhoneResult;

public interface ISweepCodeView2 {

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
}

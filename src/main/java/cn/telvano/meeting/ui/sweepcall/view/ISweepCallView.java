/*
 * Calls a presenter makes on the number-entry screen: read the typed number and session extras,
 * look up strings, toggle loading, toast, focus the field, and open the next screen for either
 * result type.
 */
package cn.telvano.meeting.ui.sweepcall.view;

import cn.telvano.meeting.bean.QueryResult;
import cn.telvano.meeting.bean.SignOrGiftByPhoneResult;

public interface ISweepCallView {
    String getPhone();
    String getTid();
    int getTtype();
    String getMid();
    Boolean getIsSignature();
    String getApptoken();
    String getStringByRes(int res);
    void intentActvity(SignOrGiftByPhoneResult result);
    void intentActvity(QueryResult signatureResultBean);
    void showLoading();
    void hideLoading();
    void closeKeyBoard();
    void showToast(String s);
    void getFocusByPhone();
}

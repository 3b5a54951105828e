/*
 * Operations a login screen offers to its caller: reading the entered account, the password and
 * two checkbox states, switching a loading indicator, moving input focus, showing toasts or a
 * sub-meeting choice, and opening the main screen before it closes.
 */
package cn.telvano.meeting.ui.login.view;

import cn.telvano.meeting.bean.SubM;
import cn.telvano.meeting.bean.TempObj;
import cn.telvano.meeting.bean.login.LoginResult;

import java.util.LinkedList;

public interface ILoginView {

    String getAccount();

    String getPassword();

    void showLoading();

    void hideLoading();

    void intentActivity(TempObj tempObj,String account);

    void finishActivity();

    void showToast(String msg);

    void getFocusByAccount();

    void getFocusByPassword();

    boolean isShowClient();

    boolean isShowLooked();

    void showSubMeetingDialog(LoginResult result, LinkedList<SubM> list);
}

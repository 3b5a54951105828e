/*
 * Lists what a check-task presenter can read from and do to its screen: getters for the request
 * values, setters and visibility toggles for the shown fields, a radio-list dialog with a
 * selection callback, loading and tip dialogs, and navigation that leaves the page.
 */
package cn.telvano.meeting.ui.checksignup.view;

import android.widget.RadioButton;

import cn.telvano.meeting.bean.QueryResult;
import cn.telvano.meeting.bean.SignOrGiftByPhoneResult;
import cn.telvano.meeting.bean.User;

import java.util.List;

public interface ICheckTaskView {

    String getPhone();

    String getScanCode();

    void setPhone(String phone);

    String getNickname();

    String getAccount();

    int getTtype();

    String getTid();

    String getMid();

    boolean getIsSignature();

    String getApptoken();


    void setTvName(String text);

    void setTvPost(String text);

    void setTvCompany(String text);

    void setTvAssign1(String text);

    void setTvAssign2(String text);

    void setTvAssign3(String text);

    void setTvAssign4(String text);

    void setTvAssign5(String text);

    void setPay(String text);

    void setPayName(String text);

    void setPayNum(String text);

    void setTvRemark(String text);

    void setTvRemark2(String text);

    void showPayTicket(boolean isShow);

    void hidePayNum();

    void showPayNum();

    void isShowRemark(boolean isShow);

    void isShowRemarkTitle(boolean isShow);

    void isShowRemark2(boolean isShow);

    void isShowRemarkTitle2(boolean isShow);

    void saveShared();

    /**
     * The button at index i must stand for userlist.get(i); the chosen User comes back through
     * radioItemSelected with the same code and message.
     */
    void setRaidoDialog(int code, String message, List<User> userlist, String[] btnStr, RadioItemSelected radioItemSelected);

    RadioButton setRaidoBtnAttribute(RadioButton codeBtn, String btnStr, int id);

    void intentActvity(SignOrGiftByPhoneResult signOrGiftByPhoneResult);

    void intentActvity(QueryResult queryResult);

    void showToast(String text);

    int getCheckType();

    void showLoading();

    void hideLoading();

    void showDialog();

    void showDialog2();


    /**
     * Receives the user picked in the setRaidoDialog list, together with the code and message
     * passed into that call.
     */
    interface RadioItemSelected {
        void onSelected(int code, String message, User user);
    }

    void finishPage();
}

/*
 * View contract for SweepCallPresenter2. On top of the session getters and the loading and toast
 * calls, it adds nickname and account, a per-account counter save, writing to the input field, and
 * two dialogs that close the screen. It also adds a radio-list dialog whose choice comes back
 * through a RadioItemSelected callback.
 */
package cn.telvano.meeting.ui.sweepcall.view.gift;

import android.widget.RadioButton;

import cn.telvano.meeting.bean.QueryResult;
import cn.telvano.meeting.bean.SignOrGiftByPhoneResult;
import cn.telvano.meeting.bean.User;
import cn.telvano.meeting.ui.sweepcall.view.sign.ISweepCallView;

import java.util.List;

public interface ISweepCallView2 {
    String getPhone();
    String getTid();
    int getTtype();
    String getMid();
    Boolean getIsSignature();
    String getNickname();
    String getAccount();
    String getApptoken();
    String getStringByRes(int res);
    void saveShared();
    void intentActvity(SignOrGiftByPhoneResult result);
    void intentActvity(QueryResult signatureResultBean);
    void showLoading();
    void hideLoading();
    void setEditText(String s);
    void closeKeyBoard();
    void showDialog();
    void showDialog2();
    void showToast(String s);
    void getFocusByPhone();
    /**
     * Label i in btnStr stands for entry i in userlist; code and message are handed back to the
     * callback unchanged.
     */
    void setRaidoDialog(int code, String message, List<User> userlist, String[] btnStr, ISweepCallView.RadioItemSelected radioItemSelected);
    RadioButton setRaidoBtnAttribute(RadioButton tvItem, String text, int num);
    //列表点击事件
    interface RadioItemSelected{
        void onSelected(int code, String message, User user);
    }
}

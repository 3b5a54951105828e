package cn.telvano.meeting.ui.sweepcall.view.sign;

import android.widget.RadioButton;

import cn.telvano.meeting.bean.QueryResult;
import cn.telvano.meeting.bean.SignByPhoneV2Bean;
import cn.telvano.meeting.bean.SignOrGiftByPhoneResult;
import cn.telvano.meeting.bean.User;
import cn.telvano.meeting.bean.queryuserbyphone.QueryUserByPhoneBean;

import java.util.List;

/***
 * 扫码签到、注册
 */

public interface ISweepCallView {

    String getPhone();
    String getTid();
    int getTtype();
    String getMid();
    Boolean getIsSignature();
    String getApptoken();
    String getNickname();
    String getAccount();
    String getStringByRes(int res);
    RadioButton setRaidoBtnAttribute(RadioButton radio, String str, int id);

    void setEditText(String text);
    void intentActvity(SignByPhoneV2Bean signByPhoneBean);
    void intentActvity(QueryUserByPhoneBean queryUserByPhoneBean);
    void intentActvity(SignOrGiftByPhoneResult signOrGiftByPhoneResult);
    void intentActvity(QueryResult queryResult);
    void saveShared();
    void showLoading();
    void hideLoading();
    void closeKeyBoard();
    void showToast(String text);
    void getFocusByPhone();
    void showDialog();
    void showDialog2();
    /**
     * Shows a single-choice list where entry i of listData is labelled for listUser element i; the
     * pick is reported through itemSelected together with the code and message passed in.
     */
    void setRaidoDialog(int code, String message, List<User> listUser, String[] listData, RadioItemSelected itemSelected);

    interface RadioItemSelected{
        /**
         * Called once with the User chosen in the dialog and the same code and message the dialog
         * was opened with.
         */
        void onSelected(int code, String message, User user);
    }
}

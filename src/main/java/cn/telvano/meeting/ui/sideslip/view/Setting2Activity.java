/*
 * Settings page for one role, chosen by the ttype intent extra, with two switches backed by
 * SharedPreferencesUtils. getLastData reads ttype and both stored flags and picks the auto-go-back
 * key by role. onInited must run afterward; it sets the switches from those flags and saves each
 * change. The signature-check flag uses one key for every role, while auto-go-back has a separate
 * key for each of the three known roles.
 */
package cn.telvano.meeting.ui.sideslip.view;

import android.content.res.Resources;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telvano.meeting.R;
import cn.telvano.meeting.global.Constants;
import cn.telvano.meeting.ui.base.BaseCreateActivity;
import cn.telvano.meeting.utils.SharedPreferencesUtils;
import cn.telvano.meeting.view.ToggleButton;

/**
 * 活动设置详情页面.
 */
public class Setting2Activity extends BaseCreateActivity {

    private int ttype;
    private RelativeLayout rl_neet_check_signature;
    private TextView tv_is_auto_goback;
    private TextView tv_check_signature;
    private ToggleButton tb_auto_goback;
    private ToggleButton tb_check_signature;
    private SharedPreferencesUtils isAutoGobackShared;
    private String set;
    private String result_auto_goback;
    private View view;
    private boolean isAutoGoback;
    private boolean isCheckSignin;
    private String signin;
    private String get_gift;
    private String payment_registration;

    @Override
    public void getLastData() {
        // A missing extra gives 0. A ttype matching none of the three constants leaves
        // isAutoGoback false, and its switch changes are never saved.
        ttype = getIntent().getIntExtra("ttype", 0);
        isAutoGobackShared = new SharedPreferencesUtils(getApplicationContext());
        isCheckSignin = isAutoGobackShared.loadBoolean("is_check_by_signin");
        if (ttype == Constants.LOGIN_CHECK_IN_CLERK) {//参加活动
            isAutoGoback = isAutoGobackShared.loadBoolean("is_auto_goback_by_signin");
        }else if(ttype == Constants.LOGIN_GIFT_CLERK){//领取礼物
            isAutoGoback = isAutoGobackShared.loadBoolean("is_auto_goback_by_get_gift");
        }else if(ttype == Constants.CASHIER_REGISTER){//支付缴费
            isAutoGoback = isAutoGobackShared.loadBoolean("is_auto_goback_by_payment");
        }
        initString(getResources());
    }

    /**
     * 初始化多语言
     * @param res
     */
    private void initString(Resources res) {
        set = res.getString(R.string.set);
        result_auto_goback = res.getString(R.string.result_auto_goback);
        signin = res.getString(R.string.signin);
        get_gift = res.getString(R.string.get_gift);
        payment_registration = res.getString(R.string.payment_registration);
    }

    @Override
    public String setTitle() {
        return getResources().getString(R.string.set);
    }

    @Override
    public View onCreateFrameLayoutView() {
        view = View.inflate(this, R.layout.activity_setting_2, null);
        return view;
    }

    @Override
    public void onInited() {
        tv_is_auto_goback = (TextView) view.findViewById(R.id.tv_is_auto_goback);
        tb_auto_goback = (ToggleButton) view.findViewById(R.id.tb_auto_goback);
        rl_neet_check_signature = (RelativeLayout) view.findViewById(R.id.rl_neet_check_signature);
        tv_check_signature = (TextView) view.findViewById(R.id.tv_check_signature);
        tb_check_signature = (ToggleButton) view.findViewById(R.id.tb_check_signature);

        // All three known roles set the same label and show the signature row. For any other
        // ttype, the row keeps its layout visibility and label.
        if (ttype == Constants.LOGIN_CHECK_IN_CLERK) {//签到
            tv_is_auto_goback.setText(result_auto_goback);
            rl_neet_check_signature.setVisibility(View.VISIBLE);
        } else if (ttype == Constants.LOGIN_GIFT_CLERK) {//领取礼物
            tv_is_auto_goback.setText(result_auto_goback);
            rl_neet_check_signature.setVisibility(View.VISIBLE);
        }else if(ttype == Constants.CASHIER_REGISTER){//支付缴费
            tv_is_auto_goback.setText(result_auto_goback);
            rl_neet_check_signature.setVisibility(View.VISIBLE);
        }
        
        // Initial states are applied before the listeners are attached, so setting them does not
        // write back to preferences.
        if (isAutoGoback) {
            tb_auto_goback.setToggleOn();
        } else {
            tb_auto_goback.setToggleOff();
        }
        if (isCheckSignin) {
            tb_check_signature.setToggleOn();
        } else {
            tb_check_signature.setToggleOff();
        }
        tb_auto_goback.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // The field takes the new state first; for a known role, the assignment below then
                // replaces it with what save returns.
                isAutoGoback = on;
                if (ttype == Constants.LOGIN_CHECK_IN_CLERK) {//签到
                    isAutoGoback = isAutoGobackShared.save("is_auto_goback_by_signin",on);
                }else if(ttype == Constants.LOGIN_GIFT_CLERK){//领取礼物
                    isAutoGoback = isAutoGobackShared.save("is_auto_goback_by_get_gift",on);
                }else if(ttype == Constants.CASHIER_REGISTER){//支付缴费
                    isAutoGoback = isAutoGobackShared.save("is_auto_goback_by_payment",on);
                }
            }
        });

        tb_check_signature.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                isCheckSignin = on;
                // Saved under the role-independent key, so the choice applies to every role that
                // opens this page.
                isAutoGoback = isAutoGobackShared.save("is_check_by_signin", on);
            }
        });
    }
}

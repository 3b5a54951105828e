/*
 * Shows the name, company and phone of a completed registration, then leaves the flow either on a
 * button press or by itself. getLastData reads the "is_auto_goback_by_payment" flag from shared
 * preferences and the three values from the Intent. onInited fills the views and posts message 0
 * to the handler. The handler either hides the back button and schedules an exit after 3000 ms, or
 * shows the button; both exits send "action_pay_finish" before finishing.
 */
package cn.telvano.meeting.ui.money.view;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.telvano.meeting.R;
import cn.telvano.meeting.ui.base.BaseCreateActivity;
import cn.telvano.meeting.utils.SharedPreferencesUtils;

/**
 * 功能描述
 * 报名成功,返回到帐登记列表界面
 */
public class PaymentRegistrationResultActivity extends BaseCreateActivity {

    private TextView tv_name;
    private TextView tv_company;
    private TextView tv_call;
    private Button btn_goback;
    private String name;
    private String company;
    private String phone;
    private View view;
    /**
     * Set in getLastData, before onInited posts the handler message that checks it.
     */
    private boolean isAutoGoback = false;
    private SharedPreferencesUtils shared;

    public PaymentRegistrationResultActivity() {
        super();
    }

    @Override
    public void getLastData() {
        shared = new SharedPreferencesUtils(getApplicationContext());
        isAutoGoback = shared.loadBoolean("is_auto_goback_by_payment");
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        company = intent.getStringExtra("company");
        phone = intent.getStringExtra("phone");
    }

    @Override
    public String setTitle() {
        return getResources().getString(R.string.payment_registration_result);
    }

    @Override
    public View onCreateFrameLayoutView() {
        view = View.inflate(this,R.layout.activity_payment_registration_result,null);
        return view;
    }

    @Override
    public void onInited() {
        setViews();
        if(!TextUtils.isEmpty(name)){
            tv_name.setText(name);
        }
        if(!TextUtils.isEmpty(company)){
            tv_company.setText(company);
        }
        if(!TextUtils.isEmpty(phone)){
            tv_call.setText(phone);
        }
        // The auto-return choice runs through the handler, so it happens on a later pass of this
        // thread's message loop after onInited returns.
        handler.sendEmptyMessage(0);
    }

    private void setViews() {
        tv_name = (TextView) view.findViewById(R.id.tv_name);

        tv_company = (TextView) view.findViewById(R.id.tv_company);
        tv_call = (TextView) view.findViewById(R.id.tv_call);
        btn_goback = (Button) view.findViewById(R.id.btn_goback);
        btn_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendBroadcast(new Intent("action_pay_finish"));
                finish();
            }
        });
    }
    /**
     * Created with the looper of the thread that builds the activity; only message 0 is acted on.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    if(isAutoGoback){
                        // INVISIBLE keeps the button's space in the layout while it cannot be
                        // pressed.
                        btn_goback.setVisibility(View.INVISIBLE);
                        // 3秒后自动返回
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                sendBroadcast(new Intent("action_pay_finish"));
                                finish();
                            }
                        }, 3000);
                    }else{
                        btn_goback.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    };
}

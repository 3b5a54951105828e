/*
 * Registers a fee payment for one attendee. It reads the attendee's QueryResult and the ids from
 * the launching intent, shows the name, company and phone, and restores the last amount and pay
 * type from preferences. On register it validates the input, builds a CashierBean and passes it to
 * PaymentRegistrationAffirmActivity for confirmation. The pay type is kept as a string from "0" to
 * "4" and follows the checked radio button. An "action_pay_finish" broadcast closes this screen;
 * its receiver is registered in getLastData and unregistered in onDestroy.
 */
package cn.telvano.meeting.ui.money.view;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.telvano.meeting.R;
import cn.telvano.meeting.bean.QueryResult;
import cn.telvano.meeting.bean.cashier.CashierBean;
import cn.telvano.meeting.receiver.FinishBroadcastReceiver;
import cn.telvano.meeting.ui.base.BaseCreateActivity;
import cn.telvano.meeting.utils.SharedPreferencesUtils;
import cn.telvano.meeting.utils.ToastUtils;

/**
 * 缴费登记
 */
public class PaymentRegistrationActivity extends BaseCreateActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, FinishBroadcastReceiver.OnReceiverInterface {
    private View view;
    public PaymentRegistrationActivity instants = this;
    private QueryResult queryResult;
    /**
     * paytype is the code sent with the payment; it is set by onCheckedChanged and defaults to "0"
     * in onInited.
     */
    private String account, tid, mid, apptoken, paytype;
    private TextView tv_name, tv_company, tv_call;
    private EditText et_money, et_remark;
    private Button btn_register;
    private RadioGroup radioGroup1;
    private RadioButton radio0, radio1, radio2, radio3, radio4;
    private SharedPreferencesUtils sharedPreferencesUtils;
    //关闭页面广播
    private FinishBroadcastReceiver finishBroadcastReceiver;

    @Override
    public void getLastData() {
        registerReceivers();
        Intent intent = getIntent();
        // May be null if the extra is absent; onInited and onClick both check for that.
        queryResult = (QueryResult) intent.getSerializableExtra("result");
        account = intent.getStringExtra("account");
        tid = intent.getStringExtra("tid");
        mid = intent.getStringExtra("mid");
        apptoken = intent.getStringExtra("apptoken");
    }

    private void registerReceivers() {
        finishBroadcastReceiver = new FinishBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_pay_finish");
        // 广播只由本应用发出：Android 13 起注册为不导出，其他应用发不进来
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(finishBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(finishBroadcastReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in getLastData; without it the receiver would outlive the
        // activity.
        unregisterReceiver(finishBroadcastReceiver);
    }

    @Override
    public String setTitle() {
        return getResources().getString(R.string.payment_registration);
    }

    @Override
    public View onCreateFrameLayoutView() {
        // view must be inflated here before onInited runs, because setViews looks every widget up
        // through it.
        view = View.inflate(this, R.layout.activity_payment_registration, null);
        return view;
    }

    private void setViews() {
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_company = (TextView) view.findViewById(R.id.tv_company);
        tv_call = (TextView) view.findViewById(R.id.tv_call);
        et_money = (EditText) view.findViewById(R.id.et_money);
        et_remark = (EditText) view.findViewById(R.id.et_remark);
        btn_register = (Button) view.findViewById(R.id.btn_register);
        btn_register.setOnClickListener(this);
        radioGroup1 = (RadioGroup) view.findViewById(R.id.radioGroup1);
        radioGroup1.setOnCheckedChangeListener(this);
        radio0 = (RadioButton) view.findViewById(R.id.radio0);
        radio1 = (RadioButton) view.findViewById(R.id.radio1);
        radio2 = (RadioButton) view.findViewById(R.id.radio2);
        radio3 = (RadioButton) view.findViewById(R.id.radio3);
        radio4 = (RadioButton) view.findViewById(R.id.radio4);
    }

    @Override
    public void onInited() {
        // 默认支付类型0
        paytype = "0";
        setViews();
        if (queryResult != null) {
            String name = queryResult.getName();
            String company = queryResult.getCompany();
            String phone = queryResult.getPhone();
            if (!TextUtils.isEmpty(name)) {
                tv_name.setText(name);
            }
            if (!TextUtils.isEmpty(company)) {
                tv_company.setText(company);
            }
            if (!TextUtils.isEmpty(phone)) {
                tv_call.setText(phone);
            }
        }
        // 初始化存储缴费金额
        sharedPreferencesUtils = new SharedPreferencesUtils(this);
        // Called after setViews has attached the group listener, so restoring a checked radio also
        // updates paytype through onCheckedChanged.
        loadShared(sharedPreferencesUtils);
    }

    /**
     * 加载金额与支付类型
     *
     * @param sharedPreferencesUtils
     */
    private void loadShared(SharedPreferencesUtils sharedPreferencesUtils) {
        String money = sharedPreferencesUtils.loadString("money", "");
        // This local shadows the field; the field changes only through the radio listener.
        String paytype = sharedPreferencesUtils.loadString("paytype", "");
        if (!TextUtils.isEmpty(money)) {
            et_money.setText(money);
        }
        // An empty or unknown stored value checks no button, so paytype keeps its "0" default.
        if (TextUtils.equals(paytype, "0")) {
            radio0.setChecked(true);
        } else if (TextUtils.equals(paytype, "1")) {
            radio1.setChecked(true);
        } else if (TextUtils.equals(paytype, "2")) {
            radio2.setChecked(true);
        } else if (TextUtils.equals(paytype, "3")) {
            radio3.setChecked(true);
        } else if (TextUtils.equals(paytype, "4")) {
            radio4.setChecked(true);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register:
                if (queryResult != null) {
                    // "1" means already paid and "0" means unpaid; any other value, including
                    // null, makes the button do nothing.
                    if (TextUtils.equals("1", queryResult.getIspay())) {
                        ToastUtils.showToast("该参会人已经缴费");
                    } else if (TextUtils.equals("0", queryResult.getIspay())) {
                        String money = et_money.getText().toString();
                        // Only an empty amount is rejected here; any non-empty text passes through
                        // unchanged.
                        if (TextUtils.isEmpty(money)) {
                            ToastUtils.showToast(this, "请输入缴费金额!", Toast.LENGTH_SHORT);
                        } else {
                            // Amount and type are saved before the confirm screen opens, so they
                            // pre-fill the next visit even if the payment is never confirmed.
                            sharedPreferencesUtils.save("paytype", paytype);
                            sharedPreferencesUtils.save("money", money);
                            String remark = et_remark.getText().toString();
                            if (TextUtils.isEmpty(remark)) {
                                remark = "";
                            }
                            // Seconds since the epoch as text; for example 1700000000123 ms
                            // becomes "1700000000".
                            String systime = System.currentTimeMillis() / 1000 + "";
                            CashierBean cashierBean = new CashierBean();
                            cashierBean.setTid(tid);
                            cashierBean.setMid(mid);
                            cashierBean.setUid(queryResult.getUid());
                            cashierBean.setPaytype(paytype);
                            cashierBean.setMoney(money);
                            cashierBean.setRemark(remark);
                            cashierBean.setSystime(systime);
                            cashierBean.setApptoken(apptoken);

                            Intent intent = new Intent(this, PaymentRegistrationAffirmActivity.class);
                            intent.putExtra("account", account);
                            intent.putExtra("name", queryResult.getName());
                            intent.putExtra("company", queryResult.getCompany());
                            intent.putExtra("phone", queryResult.getPhone());
                            intent.putExtra("result", cashierBean);
                            startActivity(intent);
                        }
                    }
                } else {
                    // Reached when the activity was started without a "result" extra.
                    ToastUtils.showToast(this, "没有对象!", Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps each radio id to its pay-type code; for example radio3 gives "3". Any other id
        // leaves paytype unchanged.
        switch (checkedId) {
            case R.id.radio0:
                paytype = "0";
                break;
            case R.id.radio1:
                paytype = "1";
                break;
            case R.id.radio2:
                paytype = "2";
                break;
            case R.id.radio3:
                paytype = "3";
                break;
            case R.id.radio4:
                paytype = "4";
                break;
        }
    }

    @Override
    public void onFinishReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The receiver may deliver other actions, so only "action_pay_finish" closes the screen.
        if (TextUtils.equals("action_pay_finish", action)) {
            finish();
        }
    }
}

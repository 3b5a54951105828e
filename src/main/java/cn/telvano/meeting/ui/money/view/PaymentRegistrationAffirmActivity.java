/*
 * Shows a payment registration for the user to check and, on confirmation, submits it through
 * CasgierCase and acts on the server's reply. getLastData reads the CashierBean and the account,
 * name, company and phone from the launching Intent. onInited then fills the views from these
 * values and turns the numeric pay-type code into a localized label. Confirming disables the
 * button and runs the request with ResultSubscriber, while cancelling just finishes. On success
 * the per-account count in the "saveCash" preferences goes up by one and
 * PaymentRegistrationResultActivity starts; an app-token error closes the flow by broadcast, and
 * any other code or error re-enables the button and shows a toast.
 */
package cn.telvano.meeting.ui.money.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.telvano.meeting.R;
import cn.telvano.meeting.bean.Result;
import cn.telvano.meeting.bean.cashier.CasgierCase;
import cn.telvano.meeting.bean.cashier.CashierBean;
import cn.telvano.meeting.global.Key;
import cn.telvano.meeting.ui.base.BaseCreateActivity;
import cn.telvano.meeting.utils.SharedPreferencesUtils;
import cn.telvano.meeting.utils.ToastUtils;
import cn.telvano.meeting.utils.net.base.DefaultSubscriber;
import cn.telvano.meeting.utils.net.repository.impl.CommonRepositoryImpl;

/**
 * 功能描述
 * 报名确认页
 */
public class PaymentRegistrationAffirmActivity extends BaseCreateActivity implements View.OnClickListener {

    private String name;
    private String company;
    private String phone;
    /**
     * Key under which the number of successful submissions for this account is kept in the
     * "saveCash" preferences.
     */
    private String account;
    /**
     * Localized pay-type labels, filled by initString and read by getPaytypeLabel.
     */
    private String internetbank;
    private String cash;
    private String wechat;
    private String alipay;
    private String other;
    private TextView tv_name;
    private TextView tv_company;
    private TextView tv_call;
    private TextView tv_paytype;
    private TextView tv_money;
    private TextView tv_remark;
    private Button btn_confirm;
    private Button btn_cancel;
    /**
     * Root inflated in onCreateFrameLayoutView; setViews finds every widget inside it, so it has
     * to exist before onInited runs.
     */
    private View view;
    /**
     * Preferences file "saveCash" holding one submission count per account key, opened in
     * onInited.
     */
    private SharedPreferencesUtils saveCashShared;
    /**
     * Registration to submit, received as the "result" extra; onInited reads its pay type, money
     * and remark directly, so the launching screen has to supply it.
     */
    private CashierBean cashierBean;

    public PaymentRegistrationAffirmActivity() {
        super();
    }

    @Override
    public void getLastData() {
        Intent intent = getIntent();
        // The "result" extra has to hold a serializable CashierBean, or the cast fails.
        cashierBean = (CashierBean) intent.getSerializableExtra("result");
        account = intent.getStringExtra("account");
        name = intent.getStringExtra("name");
        company = intent.getStringExtra("company");
        phone = intent.getStringExtra("phone");
    }

    @Override
    public String setTitle() {
        return getResources().getString(R.string.payment_registration_affirm);
    }

    @Override
    public View onCreateFrameLayoutView() {
        view = View.inflate(this,R.layout.activity_payment_registration_affirm,null);
        return view;
    }

    @Override
    public void onInited() {
        saveCashShared = new SharedPreferencesUtils(getApplicationContext(),"saveCash");
        // Labels have to be loaded before getPaytypeLabel runs, or every pay type would map to null.
        initString(getResources());
        setViews();
        String paytype = cashierBean.getPaytype();
        String money = cashierBean.getMoney();
        String remark = cashierBean.getRemark();
        // A null or empty remark becomes "", so the remark view always receives a string.
        if(TextUtils.isEmpty(remark)){
            remark = "";
        }
        // Name, company and phone are written only when non-empty; otherwise the layout's own text
        // stays.
        if(!TextUtils.isEmpty(name)){
            tv_name.setText(name);
        }
        if(!TextUtils.isEmpty(company)){
            tv_company.setText(company);
        }
        if(!TextUtils.isEmpty(phone)){
            tv_call.setText(phone);
        }
        tv_paytype.setText(getPaytypeLabel(paytype));
        // Money is shown exactly as the bean's string, with no formatting.
        tv_money.setText(money);
        tv_remark.setText(remark);
    }

    private void initString(Resources resources){
        internetbank = resources.getString(R.string.internetbank);
        cash = resources.getString(R.string.cash);
        wechat = resources.getString(R.string.wechat);
        alipay = resources.getString(R.string.alipay);
        other = resources.getString(R.string.other);
    }

    /**
     * Maps codes "0" to "4" to the internet bank, cash, WeChat, Alipay and other labels; for
     * example "2" gives the wechat label. Any other value, including null, gives an empty string.
     */
    private String getPaytypeLabel(String payway){
        String paytype = "";
        if(TextUtils.equals(payway,"0")){
            paytype = internetbank;
        }else if(TextUtils.equals(payway,"1")){
            paytype = cash;
        }else if(TextUtils.equals(payway,"2")){
            paytype = wechat;
        }else if(TextUtils.equals(payway,"3")){
            paytype = alipay;
        }else if(TextUtils.equals(payway,"4")){
            paytype = other;
        }
        return paytype;
    }

    private void setViews() {
        // Binds the views from the inflated root and registers this activity as click listener for
        // both buttons; onClick tells them apart by view id.
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_company = (TextView) view.findViewById(R.id.tv_company);
        tv_call = (TextView) view.findViewById(R.id.tv_call);
        tv_paytype = (TextView) view.findViewById(R.id.tv_paytype);
        tv_money = (TextView) view.findViewById(R.id.tv_money);
        tv_remark = (TextView) view.findViewById(R.id.tv_remark);
        btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
        btn_cancel = (Button) view.findViewById(R.id.btn_cancel);

        btn_confirm.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_confirm:
                // The button stays disabled until the reply, so the record is submitted once; a
                // failed reply enables it again.
                btn_confirm.setEnabled(false);
                onCashier(cashierBean);
                break;
            case R.id.btn_cancel:
                finish();
                break;
            default:
                break;
            }
        }

        /**
         * 收银
         */
        private void onCashier(CashierBean cashierBean) {
            // A new use case and repository are built for every submission; the reply is delivered
            // to ResultSubscriber, which updates this activity.
            CasgierCase casgierCase = new CasgierCase(new CommonRepositoryImpl(this));
            casgierCase.setData(cashierBean);
            casgierCase.execute(new ResultSubscriber(this));
        }

        /**
         * 收银
         * 收银结果订阅
         */
        private class ResultSubscriber extends DefaultSubscriber<cn.telvano.meeting.bean.Result> {

            protected ResultSubscriber(Context context) {
                super(context);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();

            }

            @Override
            public void onError(Throwable e) {
                // For any error from the request, the confirm button is enabled again so the user
                // can retry, and the generic client-error text is toasted.
                super.onError(e);
                e.printStackTrace();
                btn_confirm.setEnabled(true);
                ToastUtils.showToast(PaymentRegistrationAffirmActivity.this,getResources().getString(R.string.client_error),Toast.LENGTH_SHORT);
            }

            @Override
            public void onNext(Result result) {
                super.onNext(result);
                // The server code picks the outcome: an app-token error ends the flow, success
                // records the submission and moves on, and any other code shows the server's
                // message.
                int code = result.getCode();
                String msg = result.getMessage();
                switch (code) {
                    case Key.CODE_APPTOKEN_ERROR:
                        // Both finish broadcasts go out before this screen closes; the confirm
                        // button stays disabled because the screen is going away.
                        sendBroadcast(new Intent("action_main_finish"));
                        sendBroadcast(new Intent("action_pay_finish"));
                        finish();
                        break;
                    case Key.CODE_SUCCESS:

                        int count = saveCashShared.loadInt(account);//获取此账号收银次数
                        saveCashShared.save(account, count += 1);//保存此账号收银次数
                        // The stored count is saved back one higher first, for example 4 becomes
                        // 5. The result screen then gets only name, company and phone, and this
                        // screen finishes so Back does not return to the confirmation.
                        Intent intent = new Intent(PaymentRegistrationAffirmActivity.this,PaymentRegistrationResultActivity.class);
                        intent.putExtra("name",name);
                        intent.putExtra("company",company);
                        intent.putExtra("phone",phone);
                        startActivity(intent);
                        finish();
                        break;
                    default:
                        // Any code other than the two handled above re-enables the button and
                        // toasts the server's message as given.
                        btn_confirm.setEnabled(true);
                        ToastUtils.showToast(PaymentRegistrationAffirmActivity.this,msg,Toast.LENGTH_SHORT);
                        break;
                    }
                }
        }
    }

/*
 * Number-entry screen for the gift-clerk and cashier types, wired to SweepCallPresenter2 through
 * ISweepCallView2. getLastData loads dialog strings, registers a receiver for the
 * "action_main_finish" broadcast and reads the session extras. onInited builds the form and the
 * presenter, and onStart asks the presenter for loadBooleanCheck each time the screen starts. The
 * button routes by isSignature to one of two presenter calls. Results come back through
 * intentActvity, which starts the next screen for a result, or through dialogs for logging in
 * again, a notice, or picking one User from a radio list. hideLoading is delayed through a
 * Handler, and a returning result with request code 0 and RESULT_OK clears the input.
 */
package cn.telvano.meeting.ui.sweepcall.view.gift;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.telvano.meeting.R;
import cn.telvano.meeting.bean.QueryResult;
import cn.telvano.meeting.bean.SignOrGiftByPhoneResult;
import cn.telvano.meeting.bean.User;
import cn.telvano.meeting.global.Constants;
import cn.telvano.meeting.global.Key;
import cn.telvano.meeting.receiver.FinishBroadcastReceiver;
import cn.telvano.meeting.ui.base.BaseCreateActivity;
import cn.telvano.meeting.ui.checksignup.CheckSignupActivity;
import cn.telvano.meeting.ui.checksignup.view.CheckTaskActivity;
import cn.telvano.meeting.ui.result.view.SignatureResultActivity;
import cn.telvano.meeting.ui.sweepcall.presenter.gift.SweepCallPresenter2;
import cn.telvano.meeting.ui.sweepcall.view.sign.ISweepCallView;
import cn.telvano.meeting.utils.CommontUtils;
import cn.telvano.meeting.utils.SharedPreferencesUtils;
import cn.telvano.meeting.utils.ToastUtils;

import java.util.List;

public class SweepCallActivity2 extends BaseCreateActivity implements View.OnClickListener, ISweepCallView2, FinishBroadcastReceiver.OnReceiverInterface {
    private View view;

    private EditText et_please_input_number;
    private LinearLayout ll_sweep_call;
    private ProgressBar pb_loading;
    private Button btn_check_in;

    /**
     * Both come from the extras and are forwarded to later screens; account is also the key of the
     * counter in saveGiftShared.
     */
    private String nickname;
    private String account;
    private int ttype;
    private String mid;
    private String tid;
    private String apptoken;
    private boolean isSignature;//是否是签名打卡，true签名打卡，false不是签名打卡，查询符合条件的成员编号

    private SweepCallPresenter2 sweepCallPresenter;

    private Resources resources;

    /**
     * shared holds the is_check_by_signin flag, while saveGiftShared is the separate "saveGift"
     * file with one counter per account.
     */
    private SharedPreferencesUtils shared;
    private SharedPreferencesUtils saveGiftShared;

    /**
     * Registered in getLastData and unregistered in onDestroy; it finishes this screen when
     * action_main_finish arrives.
     */
    private FinishBroadcastReceiver finishBroadcastReceiver;
    private String dialog_msg_1;
    private String login_again;
    private String confirm;

    /**
     * Delay in milliseconds before handle shows the form again after hideLoading; 1000 keeps the
     * spinner up for one more second.
     */
    private int dt = 1000;

    @Override
    public void getLastData() {
        // The strings and the receiver are set up every time getLastData runs; the matching
        // unregister is in onDestroy.
        initString();
        registerReceivers();
        Intent intent = getIntent();
        nickname = intent.getStringExtra("nickname");
        account = intent.getStringExtra("account");
        ttype = intent.getIntExtra("ttype", 0);
        tid = intent.getStringExtra("tid");
        mid = intent.getStringExtra("mid");
        isSignature = intent.getBooleanExtra("isSignature", false);
        apptoken = intent.getStringExtra("apptoken");
    }
    /**
     * Only the finish action passes this filter, and onFinishReceive checks the action again.
     */
    private void registerReceivers() {
        finishBroadcastReceiver = new FinishBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_main_finish");
        // 广播只由本应用发出：Android 13 起注册为不导出，其他应用发不进来
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(finishBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(finishBroadcastReceiver, filter);
        }
    }

    private void initString() {
        dialog_msg_1 = getResources().getString(R.string.dialog_msg_1);
        login_again = getResources().getString(R.string.login_again);
        confirm = getResources().getString(R.string.confirm);
    }

    @Override
    public String setTitle() {
        String title = "";
        switch (ttype) {
            case Constants.LOGIN_GIFT_CLERK:
                title = getResources().getString(R.string.recount_the_number);
                break;
            case Constants.CASHIER_REGISTER:
                title = getResources().getString(R.string.number_registration);
                break;
            default:
                break;
        }
        return title;
    }

    @Override
    public View onCreateFrameLayoutView() {
        view = View.inflate(this, R.layout.activity_sweep_call, null);
        return view;
    }

    @Override
    public void onInited() {
        setShowSet(true);
        shared = new SharedPreferencesUtils(this);
        // The application context opens the "saveGift" file, which is kept apart from the flag in
        // shared.
        saveGiftShared = new SharedPreferencesUtils(getApplicationContext(),"saveGift");
        resources = getResources();

        ll_sweep_call = (LinearLayout) view.findViewById(R.id.ll_sweep_call);
        pb_loading = (ProgressBar) view.findViewById(R.id.pb_loading);
        et_please_input_number = (EditText) view.findViewById(R.id.et_please_input_number);
        btn_check_in = (Button) view.findViewById(R.id.btn_check_in);
        CommontUtils.closeKeyBoard(this);
        //按类型设置按钮文字
        switch (ttype) {
            case Constants.LOGIN_GIFT_CLERK:
                btn_check_in.setText(getResources().getString(R.string.check_in));
                break;
            case Constants.CASHIER_REGISTER:
                btn_check_in.setText(getResources().getString(R.string.register));
                break;
            default:
                break;
        }
        btn_check_in.setOnClickListener(this);
        // Created after the widgets are found, so view calls from the presenter find them set.
        sweepCallPresenter = new SweepCallPresenter2(this, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_check_in:
                // btnCLickedV2 goes straight to the presenter, with no stored-flag check like the
                // one in btnCLicked.
                btnCLickedV2();
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i("TAG","onStart()");
        // The presenter exists only after onInited; the null check skips the call if onStart comes
        // first.
        if (sweepCallPresenter!=null){
            sweepCallPresenter.loadBooleanCheck();
        }
    }

    /**
     * Synchronized on the activity, so this method and btnCLicked never run at the same time. True
     * calls onCheckInBySignin and false calls onCheckIn.
     */
    public synchronized void btnCLickedV2(){
        if (isSignature) {
            sweepCallPresenter.onCheckInBySignin();
        } else {
            sweepCallPresenter.onCheckIn();
        }
    }

    public synchronized void btnCLicked(){
        // Reads the flag through a fresh preferences helper instead of the shared field.
        Boolean isCheck = new SharedPreferencesUtils(this).loadBoolean("is_check_by_signin");
        if (!isCheck){
            if (isSignature) {
                sweepCallPresenter.onCheckInBySignin();
            } else {
                sweepCallPresenter.onCheckIn();
            }
        }else {
            // With the flag set, the number goes to CheckTaskActivity along with every session
            // extra, and the presenter is not called.
            Intent intent = new Intent(this, CheckTaskActivity.class);
            intent.putExtra("nickname", nickname);
            intent.putExtra("account", account);
            intent.putExtra("ttype", ttype);
            intent.putExtra("tid", tid);
            intent.putExtra("mid", mid);
            intent.putExtra("isSignature", isSignature);
            intent.putExtra("apptoken", apptoken);
            // The phone is read here, before the field is cleared below; swapping the order would
            // send an empty phone.
            intent.putExtra("phone", getPhone());
            intent.putExtra("check_type", Key.CHECK_PHONE_1);
            startActivityForResult(intent,Key.REQUEST_CODE);
            et_please_input_number.setText("");
        }
    }

    @Override
    public String getPhone() {
        // Trimmed, so " 123 " becomes "123" and input made only of spaces becomes empty.
        return et_please_input_number.getText().toString().trim();
    }

    @Override
    public String getTid() {
        return tid;
    }

    @Override
    public int getTtype() {
        return ttype;
    }

    @Override
    public String getMid() {
        return mid;
    }

    @Override
    public Boolean getIsSignature() {
        return isSignature;
    }

    @Override
    public String getNickname() {
        return nickname;
    }

    @Override
    public String getAccount() {
        return account;
    }

    @Override
    public String getApptoken() {
        return apptoken;
    }

    @Override
    public String getStringByRes(int res) {
        return resources.getString(res);
    }

    @Override
    public void saveShared() {
        // Read, increment, then write under the account key in the saveGift file: a stored 3 is
        // saved as 4.
        int count = saveGiftShared.loadInt(account);
        saveGiftShared.save(account,++count);
    }

    @Override
    public void intentActvity(SignOrGiftByPhoneResult signatureResultBean) {
        boolean isCheckSignin = shared.loadBoolean("is_check_by_signin");
        if (!isCheckSignin) {
            Intent intent = new Intent(this, SignatureResultActivity.class);
            intent.putExtra("check_type", Key.CHECK_PHONE_1);
            intent.putExtra("ttype", ttype);
            intent.putExtra("isSignature", isSignature);
            intent.putExtra("result", signatureResultBean);
            startActivityForResult(intent,Key.REQUEST_CODE);
        } else {
            Intent intent = new Intent(this, CheckSignupActivity.class);
            intent.putExtra("check_type", Key.CHECK_PHONE_1);
            intent.putExtra("ttype", ttype);
            intent.putExtra("isSignature", isSignature);
            intent.putExtra("result", signatureResultBean);
            startActivityForResult(intent,Key.REQUEST_CODE);
        }
    }

    @Override
    public void intentActvity(QueryResult signatureResultBean) {
        boolean isCheckSignin = shared.loadBoolean("is_check_by_signin");
        if (!isCheckSignin) {
            Intent intent = new Intent(this, SignatureResultActivity.class);
            intent.putExtra("nickname", nickname);
            intent.putExtra("check_type", Key.CHECK_PHONE_1);
            intent.putExtra("account", account);
            intent.putExtra("ttype", ttype);
            intent.putExtra("isSignature", isSignature);
            intent.putExtra("result", signatureResultBean);
            intent.putExtra("tid", tid);
            intent.putExtra("apptoken", apptoken);
            intent.putExtra("mid", mid);
            startActivityForResult(intent,Key.REQUEST_CODE);
        } else {
            Intent intent = new Intent(this, CheckSignupActivity.class);
            intent.putExtra("nickname", nickname);
            intent.putExtra("check_type", Key.CHECK_PHONE_1);
            intent.putExtra("account", account);
            intent.putExtra("ttype", ttype);
            intent.putExtra("isSignature", isSignature);
            intent.putExtra("result", signatureResultBean);
            intent.putExtra("tid", tid);
            intent.putExtra("apptoken", apptoken);
            intent.putExtra("mid", mid);
            startActivityForResult(intent,Key.REQUEST_CODE);
        }
    }

    @Override
    public void showLoading() {
        // Hides the form at once; hideLoading shows it again only after dt.
        ll_sweep_call.setVisibility(View.GONE);
        pb_loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        // Posts message 0 to handle after dt instead of restoring the form here. With dt at 1000,
        // the spinner stays up one more second, and each call posts its own message.
        handle.sendEmptyMessageDelayed(0,dt);
    }

    @Override
    public void setEditText(String s) {
        // Lets the presenter overwrite or clear the typed number.
        et_please_input_number.setText(s);
    }

    @Override
    public void closeKeyBoard() {
        CommontUtils.closeKeyBoard(this);
    }

    @Override
    public void showDialog() {
        // show() runs before setContentView so the tip layout replaces the dialog's content; the
        // window is then stretched to full width and centered.
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        alertDialog.setContentView(R.layout.layout_dialog_tip);
        Window window = alertDialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        TextView tv_text_tip = (TextView) window.findViewById(R.id.tv_text_tip);
        TextView tv_config = (TextView)window.findViewById(R.id.tv_config);

        tv_text_tip.setText(login_again);
        tv_config.setText("确定");
        tv_config.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳登录页面,并关闭掉其余界面
                alertDialog.dismiss();
                // Every receiver registered for action_main_finish gets this, this screen's own
                // included, and finish() also closes this screen directly.
                sendBroadcast(new Intent("action_main_finish"));
                finish();
            }
        });
    }

    @Override
    public void showDialog2() {
        // Same tip dialog showing dialog_msg_1, but confirming closes only this screen and sends
        // no broadcast.
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        alertDialog.setContentView(R.layout.layout_dialog_tip);
        Window window = alertDialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        TextView tv_text_tip = (TextView) window.findViewById(R.id.tv_text_tip);
        TextView tv_config = (TextView)window.findViewById(R.id.tv_config);

        tv_text_tip.setText(dialog_msg_1);
        tv_config.setText("确定");
        tv_config.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                finish();
            }
        });
    }

    @Override
    public void showToast(String s) {
        ToastUtils.showToast(this, s, Toast.LENGTH_SHORT);
    }

    @Override
    public void getFocusByPhone() {
        et_please_input_number.setFocusable(true);
        et_please_input_number.setFocusableInTouchMode(true);
        et_please_input_number.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceivers; leaving it out would leak the receiver after the activity
        // is destroyed.
        unregisterReceiver(finishBroadcastReceiver);
    }

    @Override
    public void onFinishReceive(Context context, Intent intent) {
        // TextUtils.equals makes a null action compare as false instead of throwing.
        String action = intent.getAction();
        if (TextUtils.equals("action_main_finish",action)){
            finish();
        }
    }

    @Override
    public void setRaidoDialog(final int code, final String message, final List<User> userlist, String[] btnStr, final ISweepCallView.RadioItemSelected radioItemSelected) {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        alertDialog.setContentView(R.layout.dialog_listview);

        Window window = alertDialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        final RadioGroup rg_list = (RadioGroup) window.findViewById(R.id.rg_list);
        Button btn_confirm = (Button)window.findViewById(R.id.btn_confirm);

        for (int i = 0; i < btnStr.length; i++) {
            rg_list.addView(setRaidoBtnAttribute(new RadioButton(this), btnStr[i], i));
        }

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // With nothing checked the id is -1, get(-1) throws, and the catch shows the
                    // pick-one message; picking the third label gives id 2 and userlist.get(2).
                    int itemid = rg_list.getCheckedRadioButtonId();
                    User user = userlist.get(itemid);
                    radioItemSelected.onSelected(code,message,user);
                    // Cancel is reached only if the callback returns normally; an exception from
                    // the callback also goes to the catch and leaves the dialog open.
                    alertDialog.cancel();
                }catch (Exception e){
                    ToastUtils.show(getResources().getString(R.string.dialog_please_select_number_of_one));
                }
            }
        });
    }

    @Override
    public RadioButton setRaidoBtnAttribute(RadioButton codeBtn, String btnStr, int id) {
        // A null button comes back unchanged. Otherwise padding and margins are 10dp converted to
        // pixels by dip2px, and the id is the list index that setRaidoDialog relies on.
        if (codeBtn != null) {
            codeBtn.setTextColor(getResources().getColor(R.color.colorBlack));
            codeBtn.setId(id);
            codeBtn.setText(btnStr);
            codeBtn.setPadding((int) CommontUtils.dip2px(10), 0, 0, 0);
            LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            rlp.setMargins((int) CommontUtils.dip2px(10), (int) CommontUtils.dip2px(10), 0, (int) CommontUtils.dip2px(10));
            codeBtn.setLayoutParams(rlp);//设置layout params
        }
        return codeBtn;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0 with RESULT_OK clears the number for the next entry.
        if(resultCode==RESULT_OK && requestCode==0){
            et_please_input_number.setText("");
        }
    }

    /**
     * The field is created on the thread that builds the activity, so handleMessage runs there and
     * can touch views; only what 0, posted by hideLoading, is handled.
     */
    public Handler handle = new Handler(){
        public void handleMessage(Message msg){
            if(msg.what == 0){
                ll_sweep_call.setVisibility(View.VISIBLE);
                pb_loading.setVisibility(View.GONE);
            }
        }
    };
}

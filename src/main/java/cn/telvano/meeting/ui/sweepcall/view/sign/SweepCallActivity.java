/*
 * Runs the screen where a phone number is entered to check someone in or to register them at the
 * cashier; the ttype launch extra picks which of the two it does. getLastData reads the launch
 * extras and onCreateFrameLayoutView inflates the layout. onInited then uses both of these to
 * label the button and create the SweepCallPresenter, passing this activity as its ISweepCallView.
 * A button click goes to the presenter, and the view methods here let it read the entered number
 * and launch values, switch the loading spinner, show dialogs and open result screens with the
 * launch extras passed on. An action_main_finish broadcast closes the screen.
 */
package cn.telvano.meeting.ui.sweepcall.view.sign;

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
import cn.telvano.meeting.application.MeetingSysApplication;
import cn.telvano.meeting.bean.QueryResult;
import cn.telvano.meeting.bean.SignByPhoneV2Bean;
import cn.telvano.meeting.bean.SignOrGiftByPhoneResult;
import cn.telvano.meeting.bean.User;
import cn.telvano.meeting.bean.queryuserbyphone.QueryUserByPhoneBean;
import cn.telvano.meeting.global.Constants;
import cn.telvano.meeting.global.Key;
import cn.telvano.meeting.receiver.FinishBroadcastReceiver;
import cn.telvano.meeting.ui.base.BaseCreateActivity;
import cn.telvano.meeting.ui.checksignup.view.CheckTaskActivity;
import cn.telvano.meeting.ui.money.view.PaymentRegistrationActivity;
import cn.telvano.meeting.ui.result.view.SignatureResultActivity;
import cn.telvano.meeting.ui.sweepcall.presenter.sign.SweepCallPresenter;
import cn.telvano.meeting.utils.CommontUtils;
import cn.telvano.meeting.utils.SharedPreferencesUtils;
import cn.telvano.meeting.utils.ToastUtils;

import java.util.List;

public class SweepCallActivity extends BaseCreateActivity implements View.OnClickListener, ISweepCallView, FinishBroadcastReceiver.OnReceiverInterface {

    /**
     * Delay in milliseconds before hideLoading brings the form back, so the spinner stays up about
     * one more second after loading ends.
     */
    private int dt = 1000;
    /**
     * Taken from the isSignature extra; in check-in mode it picks the signature or the
     * non-signature presenter call, and it is passed on to every screen this one opens.
     */
    private boolean isSignature;
    private Resources resources;
    private String dialog_msg_1;
    private String login_again;
    private String confirm;
    private String tid;
    private String mid;
    private String account;
    private String apptoken;
    private String nickname;
    /**
     * Default preferences store; the is_check_by_signin flag is read from it when a result screen
     * is opened.
     */
    private SharedPreferencesUtils shared;
    /**
     * Preferences file named saveSignature, holding one counter per account key; saveShared
     * increments it.
     */
    private SharedPreferencesUtils saveSignatureShared;
    private View view;
    /**
     * Mode read from the ttype extra; it decides the title, the button text, which presenter call
     * a click makes and which result screen opens.
     */
    private int ttype;
    private LinearLayout ll_sweep_call;
    private EditText et_please_input_number;
    private ProgressBar pb_loading;
    private SweepCallPresenter sweepCallPresenter;
    private Button btn_check_in;
    private FinishBroadcastReceiver finishBroadcastReceiver;

    /**
     * Runs on the main thread; message 0 is posted only by hideLoading and swaps the spinner back
     * to the input form.
     */
    public Handler handle = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                ll_sweep_call.setVisibility(View.VISIBLE);
                pb_loading.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void getLastData() {
        // Strings are cached here so that the dialogs can use them later without looking them up
        // again.
        initString();
        Log.i("TAG", "SweepCallActivity:MeetingSysApplication.MQ_SHOW_QUEUE_NAME:" + MeetingSysApplication.MQ_SHOW_QUEUE_NAME);
        // The receiver is registered here and unregistered in onDestroy, so the two must stay
        // paired.
        registerReceivers();
        Intent intent = getIntent();
        nickname = intent.getStringExtra("nickname");
        account = intent.getStringExtra("account");
        // With no ttype extra the value is 0; if 0 matches neither mode, the title is empty and a
        // click does nothing.
        ttype = intent.getIntExtra("ttype",0);
        tid = intent.getStringExtra("tid");
        mid = intent.getStringExtra("mid");
        isSignature = intent.getBooleanExtra("isSignature", false);
        apptoken = intent.getStringExtra("apptoken");
    }

    private void registerReceivers() {
        finishBroadcastReceiver = new FinishBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter();
        // Only this action is listened for; onFinishReceive closes the screen when it arrives.
        filter.addAction("action_main_finish");
        // 广播只由本应用发出：Android 13 起注册为不导出，其他应用发不进来
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(finishBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(finishBroadcastReceiver, filter);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i("TAG", "onStart()");
        // The presenter is created only in onInited, so this check skips the reload if onStart
        // runs before that.
        if(sweepCallPresenter != null){
            sweepCallPresenter.loadBooleanCheck();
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
        // A ttype matching neither mode falls through and leaves the title empty.
        switch (ttype){
            case Constants.LOGIN_CHECK_IN_CLERK:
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
        // Kept in a field because onInited looks up all child views through it.
        view = View.inflate(this, R.layout.activity_sweep_call, null);
        return view;
    }

    @Override
    public void onInited() {
        // Needs view from onCreateFrameLayoutView and ttype from getLastData, so it must run after
        // both of them.
        setShowSet(true);
        shared = new SharedPreferencesUtils(getApplicationContext());
        saveSignatureShared = new SharedPreferencesUtils(getApplicationContext(), "saveSignature");
        resources = getResources();
        ll_sweep_call = (LinearLayout) view.findViewById(R.id.ll_sweep_call);
        pb_loading = (ProgressBar) view.findViewById(R.id.pb_loading);
        et_please_input_number = (EditText) view.findViewById(R.id.et_please_input_number);
        btn_check_in = (Button) view.findViewById(R.id.btn_check_in);
        CommontUtils.closeKeyBoard(this);
        // The button text follows the same ttype choice as setTitle: the check-in text in clerk
        // mode and the register text in cashier mode.
        switch (ttype){
            case Constants.LOGIN_CHECK_IN_CLERK:
                btn_check_in.setText(getResources().getString(R.string.check_in));
                break;
            case Constants.CASHIER_REGISTER:
                btn_check_in.setText(getResources().getString(R.string.register));
                break;
            default:
                break;
        }
        btn_check_in.setOnClickListener(this);
        // The activity goes in twice, likely once as the context and once as the ISweepCallView
        // the presenter reports back to.
        sweepCallPresenter = new SweepCallPresenter(this,this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_check_in:
                btnCLickedV2();
                break;
            default:
                break;
        }
    }

    /**
     * Routes a click to the presenter by mode. In check-in mode isSignature picks the signature or
     * the plain path; in cashier mode it uses onCashier; any other ttype does nothing. The method
     * is synchronized on the activity instance.
     */
    public synchronized void btnCLickedV2(){
        if(ttype == Constants.LOGIN_CHECK_IN_CLERK){
            if (isSignature) {
                sweepCallPresenter.onCheckInBySignature();
            } else {
                sweepCallPresenter.onCheckInByNotSignature();
            }
        }else if(ttype == Constants.CASHIER_REGISTER){
            sweepCallPresenter.onCashier();
        }
    }

    public synchronized void btnCLicked() {
        // Read fresh from the default preferences on every click, so a change to
        // is_check_by_signin takes effect on the next press.
        Boolean isCheck = new SharedPreferencesUtils(this).loadBoolean("is_check_by_signin");

        //扫码签到
        if (ttype == Constants.LOGIN_CHECK_IN_CLERK) {
            String phone = getPhone();
            if(TextUtils.isEmpty(phone)){
                showToast(getStringByRes(R.string.not_phone));
                getFocusByPhone();
            }else if(!(phone.length() == 11 || phone.length() ==4)){
                showToast(getStringByRes(R.string.phone_not_sumbit_and_not_four));
                getFocusByPhone();
            }else {
                //扫码签到
                if(!isCheck){
                    if (isSignature) {
                        sweepCallPresenter.onCheckInBySignature();
                    } else {
                        sweepCallPresenter.onCheckInByNotSignature();
                    }
                }else {
                    Intent intent = new Intent(SweepCallActivity.this, CheckTaskActivity.class);
                    intent.putExtra("nickname", nickname);
                    intent.putExtra("account", account);
                    intent.putExtra("ttype", ttype);
                    intent.putExtra("tid", tid);
                    intent.putExtra("mid", mid);
                    intent.putExtra("isSignature", isSignature);
                    intent.putExtra("apptoken", apptoken);
                    intent.putExtra("phone",getPhone());
                    intent.putExtra("check_type",Key.CHECK_PHONE_1);
                    startActivityForResult(intent,Key.REQUEST_CODE);
                    // The field is cleared right after the next screen starts, so the number is
                    // not still there on return.
                    et_please_input_number.setText("");
                }
            }
        }else if(ttype == Constants.CASHIER_REGISTER){
            // Cashier mode does no length check here; the number goes to CheckTaskActivity as
            // typed, even if empty.
            if(!isCheck){
                sweepCallPresenter.onCashier();
            }else {
                String phone = getPhone();
                Log.i("TAG","TAG --> phone = " + phone);
                Intent intent = new Intent(SweepCallActivity.this,CheckTaskActivity.class);
                intent.putExtra("nickname",nickname);
                intent.putExtra("account", account);
                intent.putExtra("check_type",Key.CHECK_PHONE_1);
                intent.putExtra("ttype",ttype);
                intent.putExtra("isSignature", isSignature);
                intent.putExtra("tid",tid);
                intent.putExtra("apptoken",apptoken);
                intent.putExtra("mid",mid);
                intent.putExtra("phone",phone);
                startActivityForResult(intent,Key.REQUEST_CODE);
            }

        }
    }

    @Override
    public String getPhone() {
        // Trimmed, so a number typed with spaces around it is passed on without them.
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
    public String getApptoken() {
        return apptoken;
    }

    @Override
    public String getStringByRes(int res) {
        // Uses the Resources cached in onInited, so it must not be called before onInited has run.
        return resources.getString(res);
    }


    @Override
    public void setEditText(String text) {
        et_please_input_number.setText("");
    }

    @Override
    public void saveShared() {
        // Counts per account: if the stored value for this account is 3, it is saved back as 4.
        int count = saveSignatureShared.loadInt(account);
        saveSignatureShared.save(account, ++count);
    }

    @Override
    public void intentActvity(SignByPhoneV2Bean signByPhoneV2Bean) {
        // Opens the task screen with the V2 sign result as the result extra, along with the mode
        // and signature flag.
        Intent intent = new Intent(SweepCallActivity.this,CheckTaskActivity.class);
        intent.putExtra("account",account);
        intent.putExtra("check_type",Key.CHECK_PHONE_1);
        intent.putExtra("ttype",ttype);
        intent.putExtra("isSignature",isSignature);
        intent.putExtra("result",signByPhoneV2Bean);
        startActivityForResult(intent,Key.REQUEST_CODE);
    }

    @Override
    public void intentActvity(QueryUserByPhoneBean queryUserByPhoneBean) {

    }

    @Override
    public void intentActvity(SignOrGiftByPhoneResult signResult) {
        // Both branches start SignatureResultActivity with the same extras, so the
        // is_check_by_signin flag does not change what is launched.
        boolean isCheck = shared.loadBoolean("is_check_by_signin");
        if(!isCheck){
            Intent intent = new Intent(SweepCallActivity.this, SignatureResultActivity.class);
            intent.putExtra("account",account);
            intent.putExtra("check_type",Key.CHECK_PHONE_1);
            intent.putExtra("ttype",ttype);
            intent.putExtra("isSignature",isSignature);
            intent.putExtra("result",signResult);
            startActivityForResult(intent,Key.REQUEST_CODE);
        }else {
            Intent intent = new Intent(SweepCallActivity.this, SignatureResultActivity.class);
            intent.putExtra("account",account);
            intent.putExtra("check_type",Key.CHECK_PHONE_1);
            intent.putExtra("ttype",ttype);
            intent.putExtra("isSignature",isSignature);
            intent.putExtra("result",signResult);
            startActivityForResult(intent,Key.REQUEST_CODE);
        }
    }

    @Override
    public void intentActvity(QueryResult queryResult) {
        //跳转到扫描二维码签到结果界面
        if(ttype == Constants.LOGIN_CHECK_IN_CLERK){
            boolean isCheck = shared.loadBoolean("is_check_by_signin");
            if(!isCheck){
                Intent intent=new Intent(SweepCallActivity.this,SignatureResultActivity.class);
                intent.putExtra("nickname",nickname);
                intent.putExtra("account",account);
                intent.putExtra("check_type",Key.CHECK_PHONE_1);
                intent.putExtra("ttype",ttype);
                intent.putExtra("isSignature",isSignature);
                intent.putExtra("result",queryResult);
                intent.putExtra("tid",tid);
                intent.putExtra("apptoken",apptoken);
                intent.putExtra("mid",mid);
                startActivityForResult(intent,Key.REQUEST_CODE);
            }else {
                Intent intent=new Intent(SweepCallActivity.this,SignatureResultActivity.class);
                intent.putExtra("nickname",nickname);
                intent.putExtra("account",account);
                intent.putExtra("check_type",Key.CHECK_PHONE_1);
                intent.putExtra("ttype",ttype);
                intent.putExtra("isSignature",isSignature);
                intent.putExtra("result",queryResult);
                intent.putExtra("tid",tid);
                intent.putExtra("apptoken",apptoken);
                intent.putExtra("mid",mid);
                startActivityForResult(intent,Key.REQUEST_CODE);
            }
        }else if(ttype == Constants.CASHIER_REGISTER){
            //跳转到扫描二维码注册结果界面
            Intent intent = new Intent(SweepCallActivity.this,PaymentRegistrationActivity.class);
            // A null result is left out, so the registration screen gets no result extra at all.
            if(queryResult != null){
                intent.putExtra("result",queryResult);
            }
            intent.putExtra("account",account);
            intent.putExtra("tid",tid);
            intent.putExtra("mid",mid);
            intent.putExtra("apptoken",apptoken);
            startActivity(intent);
        }

    }

    @Override
    public void showLoading() {
        // Hides the whole input form while the spinner shows, so the button cannot be pressed
        // again mid-request.
        ll_sweep_call.setVisibility(View.GONE);
        pb_loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        // Does not hide anything at once; the swap back happens when the handler gets message 0
        // after dt milliseconds.
        handle.sendEmptyMessageDelayed(0, dt);
    }

    @Override
    public void closeKeyBoard() {
        CommontUtils.closeKeyBoard(this);
    }

    @Override
    public void showToast(String text) {
        ToastUtils.showToast(this, text, Toast.LENGTH_SHORT);
    }


    @Override
    public void getFocusByPhone() {
        // Makes the field focusable in both modes before asking for focus, then forces the soft
        // keyboard to show so the number can be typed straight away.
        et_please_input_number.setFocusable(true);
        et_please_input_number.setFocusableInTouchMode(true);
        et_please_input_number.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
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
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration made in getLastData.
        unregisterReceiver(finishBroadcastReceiver);
    }

    @Override
    public void onFinishReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Compares the action with TextUtils.equals, so an intent with a null action is simply
        // ignored.
        if(TextUtils.equals("action_main_finish",action)){
            finish();
        }
    }

    @Override
    public void showDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        // show() comes before setContentView because AlertDialog builds its own content when first
        // shown; setting the layout afterwards replaces that with the tip layout.
        alertDialog.show();
        alertDialog.setContentView(R.layout.layout_dialog_tip);
        Window window = alertDialog.getWindow();
        // The dialog fills the full width and takes only the height its content needs.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        TextView tv_text_tip = (TextView) window.findViewById(R.id.tv_text_tip);
        TextView tv_config = (TextView) window.findViewById(R.id.tv_config);
        tv_text_tip.setText(login_again);
        tv_config.setText("\u786e\u5b9a");
        tv_config.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // Sends the finish actions as broadcasts so other screens listening for them close
                // too. This screen also listens for action_main_finish, so it may get its own
                // broadcast as well as calling finish() below.
                sendBroadcast(new Intent("action_check_finish"));
                sendBroadcast(new Intent("action_main_finish"));
                finish();
            }
        });
    }

    @Override
    public void showDialog2() {
        // Built the same way as showDialog, but it shows dialog_msg_1 and its button only closes
        // this screen, with no broadcasts.
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        alertDialog.setContentView(R.layout.layout_dialog_tip);
        Window window = alertDialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        TextView tv_text_tip = (TextView) window.findViewById(R.id.tv_text_tip);
        TextView tv_config = (TextView) window.findViewById(R.id.tv_config);
        tv_text_tip.setText(dialog_msg_1);
        tv_config.setText("\u786e\u5b9a");
        tv_config.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                finish();
            }
        });
    }

    /***
     * 显示用户选择列表
     * @param listUser
     * @param listData
     */
    @Override
    public void setRaidoDialog(final int code, final String message, final List<User> listUser, String[] listData, final RadioItemSelected radioItemSelected) {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        // As in showDialog, the custom layout is set after show() so it replaces the AlertDialog's
        // default content.
        alertDialog.setContentView(R.layout.dialog_listview);
        Window window = alertDialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        final RadioGroup rg_list = (RadioGroup) window.findViewById(R.id.rg_list);
        Button btn_confirm = (Button) window.findViewById(R.id.btn_confirm);

        for (int i = 0; i < listData.length; i++) {
            // Each button's id is set to its index i, which is how the confirm handler maps the
            // checked button back to an entry of listUser.
            rg_list.addView(setRaidoBtnAttribute(new RadioButton(this),listData[i],i));
        }
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // The checked id is the list index; with nothing chosen it is -1, so
                    // listUser.get(-1) throws, the catch shows the "please select" toast and the
                    // dialog stays open.
                    int itemid = rg_list.getCheckedRadioButtonId();
                    User user = listUser.get(itemid);
                    // The dialog is cancelled only after the callback returns normally; if the
                    // callback throws, the toast shows instead and the dialog stays open.
                    radioItemSelected.onSelected(code, message, user);
                    alertDialog.cancel();
                }catch (Exception e){
                    ToastUtils.show(getResources().getString(R.string.dialog_please_select_number_of_one));
                }

            }
        });
    }


    /***
     * 设置单选按钮属性
     * @param codeBtn
     * @param str
     * @param id
     */
    @Override
    public RadioButton setRaidoBtnAttribute(RadioButton codeBtn,String str, int id) {
        // A null button is returned as null without any changes.
        if (codeBtn != null) {
            codeBtn.setTextColor(this.getResources().getColor(R.color.colorBlack));
            // The id is the caller's index, not a generated view id; setRaidoDialog depends on
            // this to look up the chosen User.
            codeBtn.setId(id);
            codeBtn.setText(str);
            codeBtn.setPadding((int) CommontUtils.dip2px(10), 0, 0, 0); //设置 位图和文字的间距
            // Full-width rows with 10dp margins on the left, top and bottom, converted to pixels
            // through CommontUtils.dip2px.
            LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            rlp.setMargins((int) CommontUtils.dip2px(10), (int) CommontUtils.dip2px(10), 0, (int) CommontUtils.dip2px(10));//设置上下左右间隔
            codeBtn.setLayoutParams(rlp);
        }
        return codeBtn;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request code 0 clears the number field; any other request code or
        // result code leaves the field as it is.
        if(resultCode == RESULT_OK && requestCode == 0){
            et_please_input_number.setText("");
        }

    }
}

/*
 * Login screen that restores a saved account, password and two checkbox states from shared
 * preferences, and forwards login-button clicks to a LoginPresenter built with this activity. It
 * carries out the ILoginView operations on its views. When showSubMeetingDialog is called, a modal
 * radio dialog lets the user pick one sub-meeting. Confirming saves that choice as JSON, builds a
 * TempObj from the login result, starts MainActivity and finishes. Cancelling only restores the
 * login bar. Two back presses within 1.5 seconds finish the activity, and onDestroy then ends the
 * whole process.
 */
package cn.telvano.meeting.ui.login.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.telvano.meeting.R;
import cn.telvano.meeting.bean.SubM;
import cn.telvano.meeting.bean.TempObj;
import cn.telvano.meeting.bean.login.LoginResult;
import cn.telvano.meeting.global.Constants;
import cn.telvano.meeting.ui.login.presenter.LoginPresenter;
import cn.telvano.meeting.ui.main.view.MainActivity;
import cn.telvano.meeting.ui.signup.view.SignUpWebActivity;
import cn.telvano.meeting.utils.CommontUtils;
import cn.telvano.meeting.utils.SharedPreferencesUtils;
import cn.telvano.meeting.utils.ToastUtils;

import com.google.gson.Gson;
import com.linchaolong.android.floatingpermissioncompat.FloatingPermissionCompat;

import java.util.LinkedList;

public class LoginActivity extends AppCompatActivity implements ILoginView {


    /**
     * Fields are public so the generated LoginActivity_ViewBinding in this package can assign them
     * directly; they are null until ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.et_accounts)
    public EditText et_account;
    @BindView(R.id.et_password)
    public EditText et_password;

    /**
     * ll_bar and pb_loading always switch visibility together in showLoading and hideLoading, so
     * only one of them shows at a time.
     */
    @BindView(R.id.ll_bar)
    public LinearLayout ll_bar;
    @BindView(R.id.pb_loading)
    public ProgressBar pb_loading;
    /**
     * Restored from the "is_show" preference in onCreate; its live state is what isShowClient
     * returns.
     */
    @BindView(R.id.checkBox)
    public CheckBox checkBox;
    @BindView(R.id.tv_no_account)
    public TextView tv_no_account;
    @BindView(R.id.tv_user_agreement)
    public TextView tv_user_agreement;
    @BindView(R.id.tv_privacy)
    public TextView tv_privacy;
    @BindView(R.id.tv_url)
    public TextView tv_url;

    /**
     * Restored from the "is_looked" preference; its live state is what isShowLooked returns.
     */
    @BindView(R.id.looked)
    public CheckBox looked;


    public LoginPresenter loginPresenter;
    /**
     * Time of the last back press in milliseconds; 0 means no press yet, so the first press only
     * shows the warning.
     */
    private long lastClickTime;
    /**
     * Localized texts, loaded once by initString so click handlers and the dialog need no further
     * resource lookups.
     */
    private String confirm, again_quit, no_account_dialog, sel_submeeting;
    /**
     * Set only when the second back press falls inside the 1500 ms window; onDestroy reads it to
     * decide whether to exit the process.
     */
    private boolean isExit = false;

    boolean isWrite = false, isCamera = false;

    /**
     * Handler bound to the looper of the thread that constructs the activity. Message 1 waits one
     * second, then shows a toast and opens the floating-window permission request through
     * FloatingPermissionCompat.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Posted through the same handler, so the delayed work runs on that same
                    // thread.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show("该应用还没授权悬浮窗权限");
                            FloatingPermissionCompat.get().apply(LoginActivity.this);
                        }
                    }, 1000);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getSupportActionBar().hide(); // 隐藏ActionBar
        // Must run before any view field is touched below; until then every bound field is null.
        ButterKnife.bind(this);

        CommontUtils.closeKeyBoard(this);

        // Loads the texts that the no-account toast, the back-press warning and the sub-meeting
        // dialog title use later.
        initString(getResources());

        SharedPreferencesUtils sp = new SharedPreferencesUtils(this);
        // Reads the value that the dialog's confirm handler writes under the same key; here it is
        // only logged.
        String subM_str = sp.loadString("", null);
        Log.i("TAG", "TAG:subM_str = " + subM_str);

        loginPresenter = new LoginPresenter(this, this);
        // 读取保存的账号和密码

        final SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils(this);
        String account = sharedPreferencesUtils.loadString("account", "");
        String password = sharedPreferencesUtils.loadString("password", "");

        // An empty saved value leaves the field as the layout defines it instead of writing an
        // empty string.
        if (!TextUtils.isEmpty(account)) {
            et_account.setText(account);
        }
        if (!TextUtils.isEmpty(password)) {
            et_password.setText(password);
        }

        // setFlags replaces the paint's whole flag set with the single underline flag, rather than
        // adding underline to the existing flags.
        tv_user_agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_privacy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // 没有账号提示
        tv_no_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtils.show(no_account_dialog);
            }
        });

        // Each of the three links opens SignUpWebActivity and passes the page address in the "url"
        // extra.
        tv_user_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, SignUpWebActivity.class);
                intent.putExtra("url", "https://app.example/static/serviceAgreement.html");
                startActivity(intent);
            }
        });

        tv_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, SignUpWebActivity.class);
                intent.putExtra("url", "https://app.example/static/privacyPolicy.html");
                startActivity(intent);
            }
        });

        tv_url.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, SignUpWebActivity.class);
                intent.putExtra("url", "https://www.site.example");
                startActivity(intent);
            }
        });

        // Ticks both checkboxes to match the saved flags, so the next login reports what was last
        // stored.
        boolean isShow = sharedPreferencesUtils.loadBoolean("is_show");
        boolean isLooked = sharedPreferencesUtils.loadBoolean("is_looked");
        checkBox.setChecked(isShow);
        looked.setChecked(isLooked);


    }

    private void initString(Resources resources) {
        confirm = resources.getString(R.string.confirm);
        again_quit = resources.getString(R.string.again_quit);
        no_account_dialog = resources.getString(R.string.no_account_dialog);
        sel_submeeting = resources.getString(R.string.sel_submeeting);
    }

    /**
     * Wired by the generated binding through a debouncing listener; all validation and the request
     * happen in the presenter.
     */
    @OnClick(R.id.btn_login)
    public void onLogin() {
        loginPresenter.onLogin(); // 登录检测
    }

    @Override
    public String getAccount() {
        // Trimmed, so leading and trailing spaces are ignored and an all-space entry reads as "".
        return et_account.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        return et_password.getText().toString().trim();
    }

    @Override
    public void showLoading() {
        pb_loading.setVisibility(View.VISIBLE);
        ll_bar.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        pb_loading.setVisibility(View.GONE);
        ll_bar.setVisibility(View.VISIBLE);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void intentActivity(TempObj tempObj, String account) {
        // Account and TempObj fields travel as extras to MainActivity. This does not finish the
        // login screen; callers follow with finishActivity.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("account", account);
        intent.putExtra("ttype", tempObj.getTtype());
        intent.putExtra("tid", tempObj.getTid());
        intent.putExtra("mid", tempObj.getMid());
        intent.putExtra("title", tempObj.getMeetingName());
        intent.putExtra("nickname", tempObj.getNickname());
        intent.putExtra("apptoken", tempObj.getApptoken());
        intent.putExtra("bg", tempObj.getBg());
        intent.putExtra("", tempObj.getScreenmeetingname());
        startActivity(intent);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showToast(this, msg, Toast.LENGTH_SHORT);
    }

    @Override
    public void getFocusByAccount() {
        // Enabling both focus modes before requestFocus lets the request succeed even if the field
        // was made unfocusable, and SOFT_INPUT_STATE_VISIBLE asks for the keyboard to show.
        et_account.setFocusable(true);
        et_account.setFocusableInTouchMode(true);
        et_account.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public void getFocusByPassword() {
        et_password.setFocusable(true);
        et_password.setFocusableInTouchMode(true);
        et_password.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public boolean isShowClient() {
        return checkBox.isChecked();
    }

    @Override
    public boolean isShowLooked() {
        return looked.isChecked();
    }

    @Override
    public void showSubMeetingDialog(LoginResult result, LinkedList<SubM> list) {
        setRaidoDialog(result, list);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Kills the process after the normal destroy, but only after a confirmed double back
        // press; other finishes, such as after a successful login, leave it running.
        if (isExit)
            System.exit(0);
    }

    @Override
    public void onBackPressed() {

        // Example: a press at 10000 ms warns and records 10000; a press at 11200 is 1200 ms later,
        // within 1500, so the activity exits; a press at 12000 instead would warn again and record
        // 12000.
        if (lastClickTime <= 0) {
            ToastUtils.showToast(this, again_quit, Toast.LENGTH_SHORT); // 再按一次退出
            lastClickTime = System.currentTimeMillis();
        } else {

            long currentClickTime = System.currentTimeMillis();
            if (currentClickTime - lastClickTime <= 1500) {
                isExit = true;
                finish();
                // Cancels the pending "press again" toast so it does not linger after the screen
                // closes.
                ToastUtils.cancleToast();
            } else {
                ToastUtils.showToast(this, again_quit, Toast.LENGTH_SHORT); // 再按一次退出
                lastClickTime = currentClickTime;
            }
        }
    }


    // 加载RadioDialog
    public void setRaidoDialog(final LoginResult loginResult, final LinkedList<SubM> subMS) {
        // show() comes first because AlertDialog installs its default content when first shown; a
        // layout set before that would be replaced.
        final AlertDialog alertDialog = new AlertDialog.Builder(LoginActivity.this).create();
        alertDialog.show();
        alertDialog.setContentView(R.layout.dialog_listview);
        // Neither the back key nor an outside touch dismisses the dialog, so only the confirm or
        // cancel button can close it.
        alertDialog.setCancelable(false); // 关闭返回键
        alertDialog.setCanceledOnTouchOutside(false); // 点击外部不取消


        Window window = alertDialog.getWindow();
        // Applied after show() so the window already exists and full width replaces the dialog's
        // default size.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER); // 设置居中

        final RadioGroup rg_list = (RadioGroup) window.findViewById(R.id.rg_list);
        Button btn_confirm = (Button) window.findViewById(R.id.btn_confirm);
        TextView tv_title = (TextView) window.findViewById(R.id.tv_title);

        LinearLayout ll_btn = (LinearLayout) window.findViewById(R.id.ll_btn);
        Button btn_confirm_v2 = (Button) window.findViewById(R.id.btn_confirm_v2);
        Button btn_cancle_v2 = (Button) window.findViewById(R.id.btn_cancle_v2);


        // Uses the two-button row and hides the single confirm button that the shared layout also
        // contains.
        ll_btn.setVisibility(View.VISIBLE);
        btn_confirm.setVisibility(View.GONE);

        tv_title.setText(sel_submeeting);


        RadioButton rb;
        for (int i = 0; i < subMS.size(); i++) {

            rb = new RadioButton(this);
            rb.setHighlightColor(Color.parseColor("#2E92BA"));

            View v = View.inflate(this, R.layout.layout_radio_button_coloraccent, null);

            RadioButton ra = (RadioButton) v.findViewById(R.id.ra);
            ra.setTextColor(getResources().getColor(R.color.colorBlack));
            // Each button's id equals its list index, which is how the confirm handler maps the
            // checked id back to a SubM.
            ra.setId(i);
            ra.setText(subMS.get(i).getName());
            ra.setPadding((int) CommontUtils.dip2px(10), 0, 0, 0);
            LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            rlp.setMargins((int) CommontUtils.dip2px(10), (int) CommontUtils.dip2px(10), 0, (int) CommontUtils.dip2px(10));
            // Margins are 10 dp, converted to pixels by dip2px, on the left, top and bottom, with
            // none on the right.
            ra.setLayoutParams(rlp); // 第1个参数的单位是像素，所以宽度和高度仅仅表示屏幕中的像素

            // The button is detached from its inflated parent first, because a view that already
            // has a parent cannot be added to the RadioGroup.
            if (ra.getParent() != null) {
                ((ViewGroup) ra.getParent()).removeView(ra);
            }
            rg_list.addView(ra);
        }

        // Preselects the first entry (id 0), so the confirm handler finds a checked id whenever
        // the list has at least one item.
        rg_list.check(0);


        btn_confirm_v2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id doubles as the index into subMS, e.g. choosing the third entry gives 2
                // and subMS.get(2).
                int itemid = rg_list.getCheckedRadioButtonId();
                Log.i("TAG", "itemid = " + itemid);
                alertDialog.cancel();

                // 保存所选的子会议
                Gson gson = new Gson();
                SharedPreferencesUtils sp = new SharedPreferencesUtils(LoginActivity.this);
                // Saves the chosen sub-meeting as Gson JSON, the same value onCreate reads back
                // and logs.
                sp.save("", gson.toJson(subMS.get(itemid)));

                showToast(loginResult.getMessage());
                // The result's ttype must be a decimal integer string; Integer.parseInt throws
                // NumberFormatException otherwise.
                int ttype = Integer.parseInt(loginResult.getTtype());
                if (ttype == Constants.LOGIN_CHECK_IN_CLERK) {
                    ttype = Constants.LOGIN_CHECK_IN_CLERK;
                }

                // Background and screen meeting name are not set here, so MainActivity receives
                // TempObj's defaults for those extras.
                TempObj tempObj = new TempObj();

                tempObj.setTtype(ttype);
                tempObj.setTid(loginResult.getTid());
                tempObj.setMid(loginResult.getMid());
                tempObj.setMeetingName(loginResult.getMeetingname());
                tempObj.setApptoken(loginResult.getApptoken());
                tempObj.setNickname(loginResult.getNickname());

                // The main screen starts first and the login screen finishes afterwards, so it
                // does not stay behind on the back stack.
                intentActivity(tempObj, getAccount());

                finishActivity();
            }
        });

        btn_cancle_v2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is saved; hideLoading brings the login bar back so the user can try
                // again.
                alertDialog.cancel();
                hideLoading();
            }
        });
    }

    /**
     * Gives a radio button the same colour, id, text, padding and margins as the dialog loop
     * applies. A null argument is returned unchanged.
     */
    public RadioButton setRaidoBtnAttribute(RadioButton codeBtn, String btnStr, int id) {

        if (codeBtn != null) {
            codeBtn.setTextColor(getResources().getColor(R.color.colorBlack));
            codeBtn.setId(id);

            codeBtn.setText(btnStr);
            codeBtn.setPadding((int) CommontUtils.dip2px(10), 0, 0, 0); // 内边框

            LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            rlp.setMargins((int) CommontUtils.dip2px(10), (int) CommontUtils.dip2px(10), 0, (int) CommontUtils.dip2px(10));
            codeBtn.setLayoutParams(rlp); // 第1个参数的单位是像素，所以宽度和高度仅仅表示屏幕中的像素

        }
        return codeBtn;
    }

}

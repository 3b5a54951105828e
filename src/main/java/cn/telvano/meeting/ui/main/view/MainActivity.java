/*
 * Home screen shown after login: it shows up to four action tiles and a header block whose
 * contents depend on the terminal type ttype, and it launches the matching scan, number-entry,
 * sign-up, settings, display-mode or QR-code screens. Login data arrives as intent extras in
 * onCreate and is copied into static fields on MeetingSysApplication. It is then combined with
 * per-account values read from several SharedPreferences stores to fill the header, and onRestart
 * re-reads the counts. Five seconds after creation a timer starts VersionIntentService; one
 * registered receiver handles version results that can open an update dialog, and another sends
 * the user back to login. On destroy the per-account screen association and the static queue names
 * are cleared, and the whole process ends when isExit is set.
 */
package cn.telvano.meeting.ui.main.view;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.telvano.meeting.R;
import cn.telvano.meeting.application.MeetingSysApplication;
import cn.telvano.meeting.bean.version.VersionResult;
import cn.telvano.meeting.global.Constants;
import cn.telvano.meeting.global.Key;
import cn.telvano.meeting.receiver.FinishBroadcastReceiver;
import cn.telvano.meeting.receiver.VersionBroadcastReceiver;
import cn.telvano.meeting.service.VersionIntentService;
import cn.telvano.meeting.ui.bluetooth.BlueToothSignActivity;
import cn.telvano.meeting.ui.login.view.LoginActivity;
import cn.telvano.meeting.ui.main.presenter.MainPresenter;
import cn.telvano.meeting.ui.setting.view.SettingActivity;
import cn.telvano.meeting.ui.show.view.Show2Activity;
import cn.telvano.meeting.ui.show.view.ShowActivity;
import cn.telvano.meeting.ui.sideslip.view.AboutActivity;
import cn.telvano.meeting.ui.sideslip.view.HelpActivity;
import cn.telvano.meeting.ui.signup.view.SignUpActivity;
import cn.telvano.meeting.ui.sweepcall.view.gift.SweepCallActivity2;
import cn.telvano.meeting.ui.sweepcall.view.sign.SweepCallActivity;
import cn.telvano.meeting.ui.sweepcode.view.gift.CaptureActivity2;
import cn.telvano.meeting.ui.sweepcode.view.sign.CaptureActivity;
import cn.telvano.meeting.ui.terminalqrcode.view.ShowTerminalQrcodeActivity;
import cn.telvano.meeting.utils.BrowserUtil;
import cn.telvano.meeting.utils.CommontUtils;
import cn.telvano.meeting.utils.SharedPreferencesUtils;
import cn.telvano.meeting.utils.ToastUtils;
import cn.telvano.meeting.utils.dialog.DialogUtils;

import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.List;

import rx.Observer;

/**
 * Acts as the view for MainPresenter and as the callback for both broadcast receivers, the
 * navigation drawer menu and the tile clicks.
 */
public class MainActivity extends AppCompatActivity implements IMainView, View.OnClickListener,
        NavigationView.OnNavigationItemSelectedListener, FinishBroadcastReceiver.OnReceiverInterface, VersionBroadcastReceiver.OnReceiverInterface {

    /**
     * Created in onCreate and again in requestPermissions; only the copy made in
     * requestPermissions issues requests.
     */
    private RxPermissions rxPermissions;

    private String mid;

    private String tid;

    private String apptoken;

    /**
     * Terminal type from the login intent, 0 when the extra is absent; it picks the tile layout in
     * setImageAndText, the click routing in onClick and the header text in setTopString.
     */
    private int ttype;

    private String account;

    private String nickname;

    private String title;

    /**
     * Read only in onDestroy: true ends the process with System.exit(0), false just finishes the
     * activity so another screen such as login can take over.
     */
    private boolean isExit = false;

    /**
     * Header strings built by showMainString; for the two display types only left_main_string is
     * set, so both right-hand strings stay null.
     */
    private String left_main_string;

    private String right_main_string_top;

    private String right_main_string_button;

    /**
     * Each SharedPreferencesUtils field is opened in initData on its own named store, and every
     * read and write on them uses the login account as the key.
     */
    private SharedPreferencesUtils isSignatureShared;

    private SharedPreferencesUtils saveSignatureShared;

    private SharedPreferencesUtils saveGiftShared;

    private SharedPreferencesUtils saveCashShared;

    private SharedPreferencesUtils isSettingScreenShared;

    /**
     * Holds the display queue name for an account; a non-empty value is copied into
     * MeetingSysApplication.MQ_SHOW_QUEUE_NAME at startup, and it is emptied again in onDestroy.
     */
    private SharedPreferencesUtils settingScreenQueueShared;

    /**
     * Read only by the display types in setImageAndText, where its value for the account is shown
     * as the screen number.
     */
    private SharedPreferencesUtils randomShared;

    /**
     * Stores the number of the screen linked to an account; empty means no screen is linked, and
     * onDestroy writes an empty string back.
     */
    private SharedPreferencesUtils screenQueueAccountShared;

    /**
     * Snapshot of screenQueueAccountShared taken in initData; onRestart reads the store again
     * instead of using this field.
     */
    private String number;

    /**
     * The four tiles in grid order (row one left and right, then row two); indexes 0 to 3 here
     * line up with imageViews and textViews and with the index checks in onClick.
     */
    @BindViews({R.id.rl_one_1, R.id.rl_one_2, R.id.rl_two_1, R.id.rl_two_2})
    public List<RelativeLayout> relativeLayouts;

    @BindViews({R.id.iv_one_1, R.id.iv_one_2, R.id.iv_two_1, R.id.iv_two_2})
    public List<ImageView> imageViews;

    @BindViews({R.id.tv_one_1, R.id.tv_one_2, R.id.tv_two_1, R.id.tv_two_2})
    public List<TextView> textViews;

    /**
     * Header text slots: 0 role label, 1 nickname or display caption, 2 linked-screen status or
     * account, 3 count or screen-number label, 4 count caption or screen number.
     */
    @BindViews({R.id.tv_main_0, R.id.tv_main_1, R.id.tv_main_2, R.id.tv_main_3, R.id.tv_main_4})
    public List<TextView> mainTextViews;

    @BindView(R.id.tv_main_title)
    public TextView tv_main_title;

    @BindView(R.id.tv_action_bar_title)
    public TextView tv_action_bar_title;

    /**
     * Not bound by ButterKnife because it lives in the drawer header; initNavigationView looks it
     * up there.
     */
    public TextView tv_account;

    private TextView tv_screen;

    /**
     * Static, so it points at the last settings dialog opened by any instance; every close path in
     * showSelDialog sets it back to null.
     */
    public static Dialog selectDialog;

    private String hint_accounts;

    private String login_accounts;

    private String sweep_code_check_in;

    private String recount_the_number;

    private String on_site_registration;

    private String setting_screen_ex;

    private String find_new_version;

    private String enter_display_mode;

    private String associated_with_this_screen_qrcode;

    private String number_of_signatory;

    private String has_brought_the_number_of;

    private String guest_display;

    private String sweep_code_registration;

    private String number_registration;

    private String amount_received;

    private String confirm;

    private String cancel;

    private String again_quit;

    private String dialog_msg_1;

    private String dialog_please_select_model;

    private String dialog_please_select_model_of_one;

    private String portrait_model;

    private String landscape_model;

    private String signin_member;

    private String gift_member;

    private String pay_member;

    private String screen_number;

    private String correlation_screen;

    private String number_screen;

    private String not_correlation;


    /**
     * Time of the last counted back press in milliseconds; 0 means none has happened yet, which
     * onBackPressed treats as the first press.
     */
    private long lastClickTime;

    private DrawerLayout drawer;

    private CoordinatorLayout right;

    private NavigationView left;

    private MainPresenter mainPresenter;


    private String bg;

    private Intent versionIntentServiceIntent;

    private FinishBroadcastReceiver finishBroadcastReceiver;

    private VersionBroadcastReceiver versionBroadcastReceiver;

    /**
     * Kept so that onDestroy can cancel it; if the activity is destroyed within five seconds, the
     * version service is never started.
     */
    private CountDownTimer countDownTimer;

    /**
     * Request code compared in onActivityResult to pick out the result of the overlay permission
     * screen.
     */
    public static int OVERLAY_PERMISSION_REQ_CODE = 1234;

    /**
     * True from the first drawer slide until the drawer is fully closed; while true, touches on
     * the content panel are forwarded to the drawer.
     */
    private boolean isDrawer = false;

    private String screenmeetingname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding has to come first: setImageAndText and setListener index into the bound lists,
        // and tv_main_title is used a few lines below.
        ButterKnife.bind(this);
        // Receivers are registered before anything else can fail and are unregistered in
        // onDestroy, so each registration is released once.
        registerReceivers();
        // Must run before setImageAndText, which writes into tv_account and tv_screen.
        initNavigationView();
        // Strings must be loaded before initData, because showMainString copies captions such as
        // number_of_signatory into the header fields.
        initString();
        // initIntent must come before initData: account is the key for every per-account store,
        // and ttype chooses the header layout.
        initIntent();
        // Sets left_main_string and the right-hand header strings that setImageAndText displays
        // next.
        initData();
        setImageAndText();
        setListener();
        // An empty or absent title leaves the layout default in place and leaves the global TITLE
        // unchanged.
        if (!TextUtils.isEmpty(title)) {
            tv_main_title.setText(title);
            MeetingSysApplication.TITLE = title;
        }
        // setSideslip assigns drawer, which onSideslip, onBackPressed and the logout dialog use.
        setSideslip();

        // Created after the views are ready; the logout dialog calls mainPresenter.onLogout, so
        // the presenter has to exist before the drawer menu can be used.
        mainPresenter = new MainPresenter(this, this);

        //开启版本更新服务
        versionIntentServiceIntent = new Intent(this, VersionIntentService.class);
        // The extras are copied when the service starts, so the service gets the tid and apptoken
        // values held at this moment.
        versionIntentServiceIntent.putExtra("tid", tid);
        versionIntentServiceIntent.putExtra("apptoken", apptoken);
        // Starts the five-second delay; the service is started from onFinish, not here.
        countDownTimer();
        SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils(this);
        rxPermissions = new RxPermissions(this);
        // The flag is stored in the default preference store and is saved as true before the
        // request, so permissions are asked for at most once per install, even if the user
        // declines them.
        boolean isRequestPermissions = sharedPreferencesUtils.loadBoolean("isRequsetPermissions");
        if(!isRequestPermissions){
            sharedPreferencesUtils.save("isRequsetPermissions",true);
            requestPermissions();
        }
    }

    private void countDownTimer() {
        // Runs for 5000 ms and ticks every 1000 ms; the ticks only log, so the timer acts as a
        // five-second delay before the version check.
        countDownTimer = new CountDownTimer(5 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.i("TAG", "millisUntilFinished = " + millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // Runs on the main thread after the delay and uses the intent prepared in
                // onCreate.
                startService(versionIntentServiceIntent);
            }
        };
        countDownTimer.start();
    }

    /**
     * 注册广播事件
     */
    private void registerReceivers() {

        // 两个广播只由本应用发出：Android 13 起注册为不导出，其他应用发不进来
        finishBroadcastReceiver = new FinishBroadcastReceiver(this);
        // Each filter matches one action only; onFinishReceive and onVersionReceive check the same
        // action strings again before acting.
        IntentFilter finishFilter = new IntentFilter();
        finishFilter.addAction("action_main_finish");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(finishBroadcastReceiver, finishFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(finishBroadcastReceiver, finishFilter);
        }

        versionBroadcastReceiver = new VersionBroadcastReceiver(this);
        IntentFilter versionFilter = new IntentFilter();
        versionFilter.addAction("action_main_version");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(versionBroadcastReceiver, versionFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(versionBroadcastReceiver, versionFilter);
        }
    }

    /**
     * 初始化NavigationView
     */
    private void initNavigationView() {
        // The drawer header is a separate inflated view, so its text views are found through
        // getHeaderView(0) and not through ButterKnife.
        NavigationView nav_view = (NavigationView) findViewById(R.id.nav_view);
        //加载抽屉头布局
        View headerView = nav_view.getHeaderView(0);
        tv_account = (TextView) headerView.findViewById(R.id.tv_account);
        tv_screen = (TextView) headerView.findViewById(R.id.tv_screen);
    }

    /**
     * 初始化字符串数据
     */
    public void initString() {
        // All captions are cached once here; the rest of the class builds its texts by joining
        // these fields, for example correlation_screen + number + number_screen.
        Resources res = getResources();
        hint_accounts = res.getString(R.string.hint_accounts);
        login_accounts = res.getString(R.string.login_accounts);
        sweep_code_check_in = res.getString(R.string.sweep_code_check_in);
        recount_the_number = res.getString(R.string.recount_the_number);
        on_site_registration = res.getString(R.string.on_site_registration);
        setting_screen_ex = res.getString(R.string.setting_screen_ex);
        enter_display_mode = res.getString(R.string.enter_display_mode);
        associated_with_this_screen_qrcode = res.getString(R.string.associated_with_this_screen_qrcode);
        number_of_signatory = res.getString(R.string.number_of_signatory);
        has_brought_the_number_of = res.getString(R.string.has_brought_the_number_of);
        guest_display = res.getString(R.string.guest_display);
        sweep_code_registration = res.getString(R.string.sweep_code_registration);
        number_registration = res.getString(R.string.number_registration);
        amount_received = res.getString(R.string.amount_received);
        confirm = res.getString(R.string.confirm);
        cancel = res.getString(R.string.cancel);
        again_quit = res.getString(R.string.again_quit);
        dialog_msg_1 = res.getString(R.string.dialog_msg_1);
        dialog_please_select_model = res.getString(R.string.dialog_please_select_model);
        dialog_please_select_model_of_one = res.getString(R.string.dialog_please_select_model_of_one);
        portrait_model = res.getString(R.string.portrait_model);
        landscape_model = res.getString(R.string.landscape_model);
        signin_member = res.getString(R.string.signin_member);
        gift_member = res.getString(R.string.gift_member);
        pay_member = res.getString(R.string.pay_member);
        screen_number = res.getString(R.string.screen_number);
        correlation_screen = res.getString(R.string.correlation_screen);
        number_screen = res.getString(R.string.number_screen);
        not_correlation = res.getString(R.string.not_correlation);
        find_new_version = res.getString(R.string.find_new_version);
    }

    /**
     * 初始化数据
     */
    public void initIntent() {
        // A missing string extra gives null and a missing ttype gives 0, which matches no case in
        // the ttype switches, so no tiles or header texts get set.
        Intent intent = getIntent();
        account = intent.getStringExtra("account");
        ttype = intent.getIntExtra("ttype", 0);
        tid = intent.getStringExtra("tid");
        mid = intent.getStringExtra("mid");
        apptoken = intent.getStringExtra("apptoken");
        title = intent.getStringExtra("title");
        nickname = intent.getStringExtra("nickname");
        bg = intent.getStringExtra("bg");
        screenmeetingname = intent.getStringExtra("");

        // Published as static fields so that other screens can read the current login without
        // these extras; onDestroy does not clear these five.
        MeetingSysApplication.TTYPE = ttype;
        MeetingSysApplication.ACCOUNT = account;
        MeetingSysApplication.MID = mid;
        MeetingSysApplication.TID = tid;
        MeetingSysApplication.APPTOKEN = apptoken;

    }

    @Override
    protected void onRestart() {
        super.onRestart();


        Log.i("TAG", "MainActivity:MeetingSysApplication.MQ_SHOW_QUEUE_NAME:" + MeetingSysApplication.MQ_SHOW_QUEUE_NAME);
        // Read from the store again rather than from the number field, so a screen linked while
        // this activity was stopped shows up here.
        String num = screenQueueAccountShared.loadString(account, "");

        // Only the three counting types refresh here: the count comes from the store for that
        // type, and the screen status is rebuilt as in setImageAndText; the display types keep
        // their first rendering.
        if (ttype == Constants.LOGIN_CHECK_IN_CLERK) {

            int count = saveSignatureShared.loadInt(account);
            right_main_string_top = count + "";
            if (!TextUtils.isEmpty(right_main_string_top)) {
                mainTextViews.get(3).setText(right_main_string_top);
            }

            if (TextUtils.isEmpty(num)) {
                mainTextViews.get(2).setText(correlation_screen + not_correlation);
            } else {
                mainTextViews.get(2).setText(correlation_screen + num + number_screen);
            }


        } else if (ttype == Constants.LOGIN_GIFT_CLERK) {
            int count = saveGiftShared.loadInt(account);
            right_main_string_top = count + "";
            if (!TextUtils.isEmpty(right_main_string_top)) {
                mainTextViews.get(3).setText(right_main_string_top);
            }
            if (TextUtils.isEmpty(num)) {
                mainTextViews.get(2).setText(correlation_screen + not_correlation);
            } else {
                mainTextViews.get(2).setText(correlation_screen + num + number_screen);
            }

        } else if (ttype == Constants.CASHIER_REGISTER) {
            int count = saveCashShared.loadInt(account);
            right_main_string_top = count + "";
            if (!TextUtils.isEmpty(right_main_string_top)) {
                mainTextViews.get(3).setText(right_main_string_top);
            }
            if (TextUtils.isEmpty(num)) {
                mainTextViews.get(2).setText(correlation_screen + not_correlation);
            } else {
                mainTextViews.get(2).setText(correlation_screen + num + number_screen);
            }
        }


    }

    /**
     * 初始化数据
     */
    public void initData() {

        // All stores use the application context, so they do not hold a reference to this
        // activity.
        isSignatureShared = new SharedPreferencesUtils(getApplicationContext(), "isSignature");
        isSettingScreenShared = new SharedPreferencesUtils(getApplicationContext(), "isSettingScreen");
        settingScreenQueueShared = new SharedPreferencesUtils(getApplicationContext(), "settingScreenQueue");
        saveSignatureShared = new SharedPreferencesUtils(getApplicationContext(), "saveSignature");
        saveGiftShared = new SharedPreferencesUtils(getApplicationContext(), "saveGift");
        saveCashShared = new SharedPreferencesUtils(getApplicationContext(), "saveCash");
        randomShared = new SharedPreferencesUtils(getApplicationContext(), "random");
        screenQueueAccountShared = new SharedPreferencesUtils(getApplicationContext(), "screenQueueAccount");
        // Example: an account with the stored value 3 shows correlation_screen + "3" +
        // number_screen in setImageAndText; an empty value shows correlation_screen +
        // not_correlation.
        number = screenQueueAccountShared.loadString(account, "");
        String queue = settingScreenQueueShared.loadString(account, "");
        // A saved queue name restores the global display queue; without one, the account's
        // isSettingScreen flag is forced to false.
        if (!TextUtils.isEmpty(queue)) {
            MeetingSysApplication.MQ_SHOW_QUEUE_NAME = queue;
        } else {
            isSettingScreenShared.save(account, false);
        }
        // Needs the stores opened above, because the count is loaded from saveSignature, saveGift
        // or saveCash depending on ttype.
        setTopString(ttype);
    }

    /**
     * 获取会议Tid
     *
     * @return
     */
    @Override
    public String getTid() {
        return tid;
    }

    /**
     * 获取APPtoken
     *
     * @return
     */
    @Override
    public String getApptoken() {
        return apptoken;
    }

    /**
     * 获取会议类型
     *
     * @return
     */
    @Override
    public int getTtype() {
        return ttype;
    }

    /**
     * 获取账号字符串
     *
     * @return
     */
    @Override
    public String getAccount() {
        return account;
    }

    /**
     * 关闭当前Activity
     */
    @Override
    public void finishActivity(boolean isExitArgs) {
        // The flag chosen here decides in onDestroy whether the process is killed or only this
        // activity closes.
        if (isExitArgs) {
            isExit = true;
        } else {
            isExit = false;
        }
        finish();
    }

    /**
     * 跳转登录页面
     */
    @Override
    public void intentLoginActivity() {
        // Starts login without finishing this activity; closing it is left to finishActivity or
        // the finish broadcast.
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * 设置顶部的账户、签到统计等信息
     */
    private void setTopString(int ttype) {
        // Defaults of "" and 0 cover ttype values that match no branch; the display types also
        // pass through here and receive name "" and count "0".
        String name = "";
        int count = 0;
        // The counting types differ only in which store the count comes from; the nickname falls
        // back to "" when it is empty or null.
        if (ttype == Constants.LOGIN_CHECK_IN_CLERK) {
            name = !TextUtils.isEmpty(nickname) ? nickname : "";
            count = saveSignatureShared.loadInt(account);
        } else if (ttype == Constants.LOGIN_GIFT_CLERK) {
            name = !TextUtils.isEmpty(nickname) ? nickname : "";
            count = saveGiftShared.loadInt(account);
        } else if (ttype == Constants.CASHIER_REGISTER) {
            name = !TextUtils.isEmpty(nickname) ? nickname : "";
            count = saveCashShared.loadInt(account);
        }
        // Example: a gift clerk with nickname "A" and a stored count of 12 calls
        // showMainString(LOGIN_GIFT_CLERK, "A", "12").
        showMainString(ttype, name, count + "");
    }

    /**
     * 拼接字符串
     *
     * @param ttype
     * @param name
     * @param count
     */
    private void showMainString(int ttype, String name, String count) {
        // Only assigns fields; nothing is shown until setImageAndText reads them, and any ttype
        // without a case leaves all three fields untouched.
        switch (ttype) {
            case Constants.LOGIN_CHECK_IN_CLERK:
                left_main_string = name;
                right_main_string_top = count;
                right_main_string_button = number_of_signatory;
                break;
            case Constants.LOGIN_GIFT_CLERK:
                left_main_string = name;
                right_main_string_top = count;
                right_main_string_button = has_brought_the_number_of;
                break;
            // Display terminals show a fixed guest caption and no counts; their right-hand slots
            // are filled in setImageAndText from screen_number and randomShared.
            case Constants.SHOW_CHECK_IN_CLERK:
            case Constants.SHOW_GIFT_CLERK:
                left_main_string = guest_display;
                break;
            case Constants.CASHIER_REGISTER:
                left_main_string = name;
                right_main_string_top = count;
                right_main_string_button = amount_received;
                break;
            default:
                break;
        }
    }


    /**
     * 侧滑
     */
    @OnClick(R.id.iv_sideslip)
    public void onSideslip() {
        // drawer is assigned in setSideslip during onCreate, so this click handler relies on
        // onCreate having finished.
        drawer.openDrawer(Gravity.START);
    }

    /**
     * 设置监听事件
     */
    public void setListener() {
        // Every tile gets the same listener; onClick tells the tiles apart by view id and by
        // ttype, including tiles made invisible for the current type.
        int size = relativeLayouts.size();
        for (int i = 0; i < size; i++) {
            relativeLayouts.get(i).setOnClickListener(this);
        }
    }

    /**
     * 设置头部文字描述
     */
    public void setImageAndText() {

        // The account line in the drawer header is set only when an account was passed; tv_screen
        // is hidden in every case.
        if (!TextUtils.isEmpty(account)) {
            tv_account.setText(login_accounts + account);
        }
        tv_screen.setVisibility(View.INVISIBLE);

        // Each case sets icons and captions on the tiles in use and hides the others; ttype values
        // without a case keep the layout defaults.
        switch (ttype) {
            case Constants.LOGIN_CHECK_IN_CLERK:
                imageViews.get(0).setImageResource(R.mipmap.icon_scan);
                imageViews.get(1).setImageResource(R.mipmap.icon_input_number);
                imageViews.get(2).setImageResource(R.mipmap.icon_sign_up);
                imageViews.get(3).setImageResource(R.mipmap.icon_setting);
                textViews.get(0).setText(sweep_code_check_in);
                textViews.get(1).setText(recount_the_number);
                textViews.get(2).setText(on_site_registration);
                textViews.get(3).setText(setting_screen_ex);
                mainTextViews.get(0).setText(signin_member);
                if (!TextUtils.isEmpty(left_main_string)) {
                    mainTextViews.get(1).setText(left_main_string);
                }
                if (!TextUtils.isEmpty(right_main_string_top)) {
                    mainTextViews.get(3).setText(right_main_string_top);
                }
                if (!TextUtils.isEmpty(right_main_string_button)) {
                    mainTextViews.get(4).setText(right_main_string_button);
                }
                if (TextUtils.isEmpty(number)) {
                    mainTextViews.get(2).setText(correlation_screen + not_correlation);
                } else {
                    mainTextViews.get(2).setText(correlation_screen + number + number_screen);
                }
                break;

            case Constants.LOGIN_GIFT_CLERK:
                imageViews.get(0).setImageResource(R.mipmap.icon_scan);
                imageViews.get(1).setImageResource(R.mipmap.icon_input_number);
                imageViews.get(2).setImageResource(R.mipmap.icon_setting);
                textViews.get(0).setText(sweep_code_registration);
                textViews.get(1).setText(number_registration);
                textViews.get(2).setText(setting_screen_ex);
                // Gift clerks use only three tiles, so the fourth is hidden, and the settings
                // entry moves to index 2, which is the tile onClick checks for this type.
                relativeLayouts.get(3).setVisibility(View.INVISIBLE);
                mainTextViews.get(0).setText(gift_member);
                if (!TextUtils.isEmpty(left_main_string)) {
                    mainTextViews.get(1).setText(left_main_string);
                }
                if (!TextUtils.isEmpty(right_main_string_top)) {
                    mainTextViews.get(3).setText(right_main_string_top);
                }
                if (!TextUtils.isEmpty(right_main_string_button)) {
                    mainTextViews.get(4).setText(right_main_string_button);
                }
                if (TextUtils.isEmpty(number)) {
                    mainTextViews.get(2).setText(correlation_screen + not_correlation);
                } else {
                    mainTextViews.get(2).setText(correlation_screen + number + number_screen);
                }
                break;
            case Constants.SHOW_CHECK_IN_CLERK:
            case Constants.SHOW_GIFT_CLERK:
                imageViews.get(0).setImageResource(R.mipmap.icon_screen);
                imageViews.get(1).setImageResource(R.mipmap.icon_qrcode);
                textViews.get(0).setText(enter_display_mode);
                textViews.get(1).setText(associated_with_this_screen_qrcode);
                // Display types use two tiles; the third and fourth tiles are hidden and the role
                // label in slot 0 is removed from the layout with GONE.
                relativeLayouts.get(2).setVisibility(View.INVISIBLE);
                relativeLayouts.get(3).setVisibility(View.INVISIBLE);
                if (!TextUtils.isEmpty(left_main_string)) {
                    mainTextViews.get(1).setText(left_main_string);
                }
                mainTextViews.get(0).setVisibility(View.GONE);
                if (!TextUtils.isEmpty(account)) {
                    mainTextViews.get(2).setText(login_accounts + account);
                }
                mainTextViews.get(3).setText(screen_number);
                // Shows the per-account value from the random store, or an empty string when none
                // is saved.
                mainTextViews.get(4).setText(randomShared.loadString(account, ""));
                break;
            case Constants.CASHIER_REGISTER:
                imageViews.get(0).setImageResource(R.mipmap.icon_scan);
                imageViews.get(1).setImageResource(R.mipmap.icon_input_number);
                textViews.get(0).setText(sweep_code_registration);
                textViews.get(1).setText(number_registration);
                relativeLayouts.get(2).setVisibility(View.INVISIBLE);
                relativeLayouts.get(3).setVisibility(View.INVISIBLE);
                mainTextViews.get(0).setText(pay_member);
                // Cashiers have no linked-screen status, so slot 2 is removed from the layout
                // instead of being filled.
                mainTextViews.get(2).setVisibility(View.GONE);
                if (!TextUtils.isEmpty(left_main_string)) {
                    mainTextViews.get(1).setText(left_main_string);
                }
                if (!TextUtils.isEmpty(right_main_string_top)) {
                    mainTextViews.get(3).setText(right_main_string_top);
                }
                if (!TextUtils.isEmpty(right_main_string_button)) {
                    mainTextViews.get(4).setText(right_main_string_button);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 点击事件监听
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Tile ids are compared against the bound list, so adding or reordering a tile needs
        // matching changes here and in setImageAndText.
        int vid = v.getId();
        // The same tile index starts a different screen per type; for example tile 1 opens
        // SweepCallActivity for check-in clerks and SweepCallActivity2 for gift clerks.
        switch (ttype) {
            case Constants.LOGIN_CHECK_IN_CLERK://来宾签到
                if (vid == relativeLayouts.get(0).getId()) {//扫码签到
                    // Both branches start the same screen with the same extras; only the
                    // isSignature extra differs, and it copies the account's flag from the
                    // isSignature store.
                    if (isSignatureShared.loadBoolean(account)) {
                        Intent captureIntent = new Intent(this, CaptureActivity.class);
                        captureIntent.putExtra("nickname", nickname);//获取签名人员呼叫页面的昵称
                        captureIntent.putExtra("isSignature", true);
                        captureIntent.putExtra("account", account);
                        captureIntent.putExtra("ttype", ttype);
                        captureIntent.putExtra("tid", tid);
                        captureIntent.putExtra("mid", mid);
                        captureIntent.putExtra("apptoken", apptoken);
                        startActivity(captureIntent);
                    } else {
                        Intent captureIntent = new Intent(this, CaptureActivity.class);
                        captureIntent.putExtra("nickname", nickname);//获取签名人员呼叫页面的昵称
                        captureIntent.putExtra("isSignature", false);
                        captureIntent.putExtra("account", account);
                        captureIntent.putExtra("ttype", ttype);
                        captureIntent.putExtra("tid", tid);
                        captureIntent.putExtra("mid", mid);
                        captureIntent.putExtra("apptoken", apptoken);
                        startActivity(captureIntent);
                    }
                } else if (vid == relativeLayouts.get(1).getId()) {//重新统计
                    if (isSignatureShared.loadBoolean(account)) {
                        Intent sweepIntent = new Intent(this, SweepCallActivity.class);
                        sweepIntent.putExtra("nickname", nickname);//获取签名人员呼叫页面的昵称
                        sweepIntent.putExtra("isSignature", true);
                        sweepIntent.putExtra("account", account);
                        sweepIntent.putExtra("ttype", ttype);
                        sweepIntent.putExtra("tid", tid);
                        sweepIntent.putExtra("mid", mid);
                        sweepIntent.putExtra("apptoken", apptoken);
                        startActivity(sweepIntent);
                    } else {
                        Intent sweepIntent = new Intent(this, SweepCallActivity.class);
                        sweepIntent.putExtra("nickname", nickname);//获取签名人员呼叫页面的昵称
                        sweepIntent.putExtra("isSignature", false);
                        sweepIntent.putExtra("account", account);
                        sweepIntent.putExtra("ttype", ttype);
                        sweepIntent.putExtra("tid", tid);
                        sweepIntent.putExtra("mid", mid);
                        sweepIntent.putExtra("apptoken", apptoken);
                        startActivity(sweepIntent);
                    }
                } else if (vid == relativeLayouts.get(2).getId()) {//现场报名
                    // Sign-up gets only the title and meeting id, unlike the scan and number
                    // screens, which get the full login set.
                    Intent intent = new Intent(this, SignUpActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("mid", mid);
                    startActivity(intent);
                } else if (vid == relativeLayouts.get(3).getId()) {//设置
                    // Check-in clerks reach settings through tile 3; gift clerks reach it through
                    // tile 2 below.
                    showSelDialog();

                }
                break;
            case Constants.LOGIN_GIFT_CLERK://礼品登记
                if (vid == relativeLayouts.get(0).getId()) {//扫码登记
                    if (vid == relativeLayouts.get(0).getId()) {
                        if (isSignatureShared.loadBoolean(account)) {
                            Intent captureIntent = new Intent(this, CaptureActivity2.class);
                            captureIntent.putExtra("nickname", nickname);//获取签名人员呼叫页面的昵称
                            captureIntent.putExtra("isSignature", true);
                            captureIntent.putExtra("account", account);
                            captureIntent.putExtra("ttype", ttype);
                            captureIntent.putExtra("tid", tid);
                            captureIntent.putExtra("mid", mid);
                            captureIntent.putExtra("apptoken", apptoken);
                            startActivity(captureIntent);
                        } else {
                            Intent captureIntent = new Intent(this, CaptureActivity2.class);
                            captureIntent.putExtra("nickname", nickname);//获取签名人员呼叫页面的昵称
                            captureIntent.putExtra("isSignature", false);
                            captureIntent.putExtra("account", account);
                            captureIntent.putExtra("ttype", ttype);
                            captureIntent.putExtra("tid", tid);
                            captureIntent.putExtra("mid", mid);
                            captureIntent.putExtra("apptoken", apptoken);
                            startActivity(captureIntent);
                        }
                    }
                } else if (vid == relativeLayouts.get(1).getId()) {//输入号码登记
                    if (isSignatureShared.loadBoolean(account)) {
                        Intent sweepIntent = new Intent(this, SweepCallActivity2.class);
                        sweepIntent.putExtra("nickname", nickname);//获取签名人员呼叫页面的昵称
                        sweepIntent.putExtra("isSignature", true);
                        sweepIntent.putExtra("account", account);
                        sweepIntent.putExtra("ttype", ttype);
                        sweepIntent.putExtra("tid", tid);
                        sweepIntent.putExtra("mid", mid);
                        sweepIntent.putExtra("apptoken", apptoken);
                        startActivity(sweepIntent);
                    } else {
                        Intent sweepIntent = new Intent(this, SweepCallActivity2.class);
                        sweepIntent.putExtra("nickname", nickname);//获取签名人员呼叫页面的昵称
                        sweepIntent.putExtra("isSignature", false);
                        sweepIntent.putExtra("account", account);
                        sweepIntent.putExtra("ttype", ttype);
                        sweepIntent.putExtra("tid", tid);
                        sweepIntent.putExtra("mid", mid);
                        sweepIntent.putExtra("apptoken", apptoken);
                        startActivity(sweepIntent);
                    }
                } else if (vid == relativeLayouts.get(2).getId()) {//设置
                    showSelDialog();
                }
                break;
            case Constants.SHOW_CHECK_IN_CLERK://互动屏幕
            case Constants.SHOW_GIFT_CLERK:
                if (vid == relativeLayouts.get(0).getId()) {//进入展示模式
                    // The array order fixes the radio ids: portrait gets id 0 and landscape id 1,
                    // which selectShowModel turns into ShowActivity or Show2Activity.
                    String[] btnStr = new String[]{portrait_model, landscape_model};
                    setRaidoDialog(btnStr);

                } else if (vid == relativeLayouts.get(1).getId()) {//关联此屏二维码
                    // Passes only ttype; the QR screen gets no account or token from here.
                    Intent terminalIntent = new Intent(this, ShowTerminalQrcodeActivity.class);
                    terminalIntent.putExtra("ttype", ttype);
                    startActivity(terminalIntent);

                }
                break;
            case Constants.CASHIER_REGISTER://付费登记
                // Cashier screens reuse the check-in scan and number activities but send no
                // nickname or isSignature extra.
                if (vid == relativeLayouts.get(0).getId()) {//扫码登记
                    Intent captureIntent = new Intent(this, CaptureActivity.class);
                    captureIntent.putExtra("account", account);
                    captureIntent.putExtra("ttype", ttype);
                    captureIntent.putExtra("tid", tid);
                    captureIntent.putExtra("mid", mid);
                    captureIntent.putExtra("apptoken", apptoken);
                    startActivity(captureIntent);
                } else if (vid == relativeLayouts.get(1).getId()) {//输入号码登记
                    Intent sweepIntent = new Intent(this, SweepCallActivity.class);
                    sweepIntent.putExtra("account", account);
                    sweepIntent.putExtra("ttype", ttype);
                    sweepIntent.putExtra("tid", tid);
                    sweepIntent.putExtra("mid", mid);
                    sweepIntent.putExtra("apptoken", apptoken);
                    startActivity(sweepIntent);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Activity销毁时
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("TAG", "---MainActivity:onDestroy()---");
        // Balances the two registrations in registerReceivers; this runs once per instance, after
        // super.onDestroy.
        unregisterReceiver(finishBroadcastReceiver);
        unregisterReceiver(versionBroadcastReceiver);
        // Stops the version service if it is still running; stopping a service that was never
        // started has no effect.
        stopService(versionIntentServiceIntent);
        // Resets the account's screen link, flag and queue name in storage, so the next initData
        // reads no queue and the header shows the account as not linked.
        screenQueueAccountShared.save(account, "");
        isSettingScreenShared.save(account, false);
        settingScreenQueueShared.save(account, "");
        // Clears the global queue names so that no other screen keeps using this session's queues
        // after it ends.
        MeetingSysApplication.MQ_CALLBACK_QUEUE_NAME = null;
        MeetingSysApplication.MQ_SHOW_QUEUE_NAME = null;
        MeetingSysApplication.MQ_SHOW_QUEUE_QRCODE = null;

        // Without this cancel, a timer still counting could start the version service after the
        // activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // Set by a double back press or finishActivity(true); onFinishReceive sets it to false so
        // that the login screen it opened survives.
        if (isExit) {
            System.exit(0);
        }
    }

    /**
     * 开始侧滑
     */
    public void setSideslip() {
        // Also fills the drawer field that onSideslip, onBackPressed and the logout dialog read.
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        right = (CoordinatorLayout) findViewById(R.id.right);
        left = (NavigationView) findViewById(R.id.nav_view);
        left.setNavigationItemSelectedListener(this);

        //用户点击屏幕时侧滑触发
        right.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false when the drawer is idle lets the content panel handle its own
                // touches as usual.
                if (isDrawer) {
                    return left.dispatchTouchEvent(motionEvent);
                } else {
                    return false;
                }
            }
        });

        //用户开始移动侧滑
        drawer.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Each slide step moves the content panel so that its left edge sits at the
                // drawer's right edge and its width equals the display, which pushes the content
                // aside rather than covering it.
                isDrawer = true;
                WindowManager m = (WindowManager) getSystemService(WINDOW_SERVICE);
                Display d = m.getDefaultDisplay();
                // Example: with a drawer right edge of 600 px on a 1080 by 1920 display, the
                // content is laid out at left 600, top 0, right 1680, bottom 1920.
                right.layout(left.getRight(), 0, left.getRight() + d.getWidth(), d.getHeight());
            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Only a full close clears the flag; an opened drawer keeps forwarding touches.
                isDrawer = false;
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    /**
     * 点击侧滑菜单内的item时触发
     *
     * @param item
     * @return
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Intent intent;
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Ids other than the three handled here are ignored but still reported as handled.
        switch (id) {
            case R.id.nav_1://帮助
                intent = new Intent(this, HelpActivity.class);
                startActivity(intent);
                break;
            case R.id.nav_2://关于
                intent = new Intent(this, AboutActivity.class);
                intent.putExtra("tid", tid);
                intent.putExtra("apptoken", apptoken);
                startActivity(intent);
                break;
            // Logout goes through a confirmation dialog; nothing changes until its confirm text is
            // tapped.
            case R.id.nav_3:
                confirmLogout();
                break;
            default:
                break;
        }
        // Returning true tells NavigationView to show the tapped item as selected.
        return true;
    }

    /**
     * 点击系统返回键
     */
    @Override
    public void onBackPressed() {
        // An open drawer takes the first back press; only with the drawer closed does the
        // two-press exit logic run.
        if (drawer != null && drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            // Example: a press at t=10000 shows the toast and stores 10000; a press at 11200 is
            // within 1500 ms and exits; a press at 12000 instead shows the toast again and stores
            // 12000.
            if (lastClickTime <= 0) {
                //第一次点击退按钮
                ToastUtils.showToast(this, again_quit, Toast.LENGTH_SHORT);
                lastClickTime = System.currentTimeMillis();
            } else {
                long currentClickTime = System.currentTimeMillis();
                if (currentClickTime - lastClickTime <= 1500) {
                    //第二次点击退出按钮
                    isExit = true;
                    // isExit was set just before, so onDestroy will end the process after this
                    // finish.
                    MainActivity.this.finish();
                    ToastUtils.cancleToast();
                } else {
                    //之前点击时间已经超过1.5秒
                    ToastUtils.showToast(this, again_quit, Toast.LENGTH_SHORT);
                    lastClickTime = currentClickTime;
                }
            }
        }
    }

    /**
     * 跳转回登录页面广播事件
     *
     * @param context
     * @param intent
     */
    @Override
    public void onFinishReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The receiver filter already limits delivery to this action; the check also guards
        // against any other caller passing a different intent.
        if (TextUtils.equals("action_main_finish", action)) {
            // Clearing isExit here keeps onDestroy from killing the process while the login screen
            // just started is opening.
            isExit = false;
            Intent loginIntent = new Intent(this, LoginActivity.class);
            startActivity(loginIntent);
            MainActivity.this.finish();
        }
    }

    @Override
    public void onVersionReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.equals("action_main_version", action)) {
            // A missing code extra reads as 0, which falls into the failure branch unless
            // Key.CODE_SUCCESS is also 0.
            int code = intent.getIntExtra("code", 0);
            if (code == Key.CODE_SUCCESS) {
                // The result travels as a Serializable extra; null or an empty version string ends
                // handling without any message.
                VersionResult versionResult = (VersionResult) intent.getSerializableExtra("result");
                if (versionResult != null) {
                    String newVersion = versionResult.getVersion();
                    if (!TextUtils.isEmpty(newVersion)) {
                        String oldVersion = CommontUtils.getLocalVersionName(this);
                        // A result of 1 opens the update dialog and 0 only logs; any other value
                        // is ignored.
                        int compareVersion = CommontUtils.compareVersion(newVersion, oldVersion);
                        Log.i("TAG", "compareVersion = " + compareVersion);
                        if (compareVersion == 0) {
                            Log.i("TAG", "当前为最新版本！ ");
                        } else if (compareVersion == 1) {
                            updateVersion2(versionResult);
                        }
                    }
                }
            } else {
                // On failure the service's message is shown as a toast, which may be null if the
                // extra is missing.
                String message = intent.getStringExtra("message");
                ToastUtils.show(message);
            }
        }
    }

    /**
     * Shows a confirm and cancel dialog built by DialogUtils; on confirm, http or https links open
     * in the browser, and market links open this app's own store page when some app can handle
     * that intent.
     */
    private void updateVersion(final VersionResult versionResult) {
        String updatemsg = versionResult.getUpdatemsg();
        if (TextUtils.isEmpty(updatemsg))
            updatemsg = "";
        new DialogUtils(MainActivity.this).showDialog(updatemsg, confirm, cancel, new DialogUtils.AlertDiaogSubmitCallback() {
            @Override
            public void onSubmit() {
                String updateurl = versionResult.getUpdateurl();
                if (!TextUtils.isEmpty(updateurl)) {
                    if (updateurl.startsWith("http://") || updateurl.startsWith("https://")) {
                        BrowserUtil.jumpBrowser(MainActivity.this, updateurl);
                    } else if (updateurl.startsWith("market://")) { //如果提供是市场地址无法跳转的话，跳转本地市场地址
                        Uri uri;
                        //如果是Android市场地址，如果没有Android市场的话，使用本地自带的市场跳转
                        uri = Uri.parse("market://details?id=" + getPackageName());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        List<ResolveInfo> resolveInfos = getPackageManager().queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);
                        if (resolveInfos != null && resolveInfos.size() > 0) {
                            startActivity(intent);
                        }

                    }
                }
            }
        });
    }

    private void updateVersion2(final VersionResult versionResult) {
        String updatemsg = versionResult.getUpdatemsg();
        if (TextUtils.isEmpty(updatemsg))
            updatemsg = "";

        String updateurl = versionResult.getUpdateurl();
        // The non-empty check matters because setVersionDialog calls startsWith on the URL and
        // would throw on null.
        if (!TextUtils.isEmpty(updateurl)) {

            setVersionDialog(versionResult);

        }
    }

    /**
     * 显示退出登录弹窗
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void confirmLogout() {
        // Only forwards to the dialog; the TargetApi annotation has no effect on this call.
        showlogoutDialog();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored; for this one, Settings.canDrawOverlays reports whether
        // the user granted the overlay permission.
        if (requestCode == OVERLAY_PERMISSION_REQ_CODE) {
            if (!Settings.canDrawOverlays(this)) {
                Toast.makeText(this, "权限授予失败，无法开启悬浮窗", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "权限授予成功！", Toast.LENGTH_SHORT).show();

            }
        }

    }

    private void showlogoutDialog() {
        // The dialog is shown first and its content replaced afterwards; the window is then
        // stretched to full width and centered.
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();/**在这里show一下  * 才能设置它的属性 */
        alertDialog.setContentView(R.layout.layout_dialog_tip);/** 设置窗口大小 */

        Window window = alertDialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        // Both views come from layout_dialog_tip, so renaming their ids in that layout breaks
        // these lookups with a null pointer.
        TextView tv_text_tip = (TextView) window.findViewById(R.id.tv_text_tip);
        TextView tv_config = (TextView) window.findViewById(R.id.tv_config);
        tv_text_tip.setText("确定要退出登录吗？");
        tv_config.setText("确定");

        // Only the confirm text has a listener; the dialog itself is not dismissed here.
        tv_config.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout goes through the presenter. The drawer is closed afterwards only if it is
                // still open.
                mainPresenter.onLogout();
                if (drawer != null && drawer.isDrawerOpen(Gravity.START)) {
                    drawer.closeDrawer(Gravity.START);
                }

            }
        });
    }


    /**
     * 自定义单选按钮弹窗
     */
    public void setRaidoDialog(String[] btnStr) {
        // Builds a single-choice dialog from btnStr, one radio button per entry, each with its
        // array index as its view id.
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();/**在这里show一下  * 才能设置它的属性 */
        alertDialog.setContentView(R.layout.dialog_listview);/** 设置窗口大小 */
        Window window = alertDialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        final RadioGroup rg_list = (RadioGroup) window.findViewById(R.id.rg_list);
        Button btn_confirm = (Button) window.findViewById(R.id.btn_confirm);
        TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
        tv_title.setText(dialog_please_select_model);
        // setRaidoBtnAttribute assigns id i, so the checked id read later is the index into
        // btnStr.
        for (int i = 0; i < btnStr.length; i++) {
            rg_list.addView(setRaidoBtnAttribute(new RadioButton(this), btnStr[i], i));
        }
        // Preselects the first option, id 0, so confirming without touching anything chooses
        // portrait.
        rg_list.check(0);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RadioGroup returns -1 when no button is checked, and that case shows a prompt
                // instead of closing.
                int itemid = rg_list.getCheckedRadioButtonId();
                Log.i("TAG", "itemid = " + itemid);
                // Any other id goes to selectShowModel and then closes the dialog; selectShowModel
                // ignores ids other than 0 and 1.
                if (itemid == -1) {
                    ToastUtils.show(dialog_please_select_model_of_one);
                } else {
                    selectShowModel(itemid);
                    alertDialog.cancel();
                }
            }
        });


    }

    /**
     * 版本更新弹窗信息
     *
     * @param versionResult
     */
    public void setVersionDialog(final VersionResult versionResult) {
        // updateVersion2 has already made sure updateurl is not empty; version and message may
        // still be null and are shown as they are.
        String version = versionResult.getVersion();
        String msg = versionResult.getUpdatemsg();
        final String updateurl = versionResult.getUpdateurl();
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();/**在这里show一下  * 才能设置它的属性 */
        alertDialog.setContentView(R.layout.dialog_version);/** 设置窗口大小 */
        Window window = alertDialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        TextView tv_new_version = (TextView) window.findViewById(R.id.tv_new_version);
        TextView tv_msg = (TextView) window.findViewById(R.id.tv_msg);
        Button btn_confirm = (Button) window.findViewById(R.id.btn_confirm);
        Button btn_canle = (Button) window.findViewById(R.id.btn_canle);
        // The heading is the find_new_version caption joined with the version string, for example
        // the caption followed by "2.1.0".
        tv_new_version.setText(find_new_version + version);
        tv_msg.setText(msg);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open after this click; only the cancel button closes it.
                if (updateurl.startsWith("http://") || updateurl.startsWith("https://")) {
                    BrowserUtil.jumpBrowser(MainActivity.this, updateurl);
                } else if (updateurl.startsWith("market://")) { //如果提供是市场地址无法跳转的话，跳转本地市场地址
                    Uri uri;
                    //如果是Android市场地址，如果没有Android市场的话，使用本地自带的市场跳转
                    uri = Uri.parse("market://details?id=" + getPackageName());
                    // The market intent always points at this app's own package, whatever details
                    // the returned market URL carries.
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    List<ResolveInfo> resolveInfos = getPackageManager().queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);
                    // Starts the store only if at least one installed activity resolves the
                    // intent; otherwise the click does nothing.
                    if (resolveInfos != null && resolveInfos.size() > 0) {
                        startActivity(intent);
                    }

                }
            }
        });
        btn_canle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog and no update step is taken.
                alertDialog.cancel();
            }
        });
    }


    /**
     * 创建单选按钮
     *
     * @param codeBtn
     * @param btnStr
     * @return
     */
    public RadioButton setRaidoBtnAttribute(RadioButton codeBtn, String btnStr, int id) {
        // A null button is returned unchanged; otherwise text, id, color, a 10 dp left padding and
        // 10 dp left, top and bottom margins are applied.
        if (codeBtn != null) {
            codeBtn.setTextColor(getResources().getColor(
                    R.color.colorBlack));
            // The index becomes the view id, which setRaidoDialog and selectShowModel rely on to
            // map the checked button back to a choice.
            codeBtn.setId(id);
            codeBtn.setText(btnStr);
            codeBtn.setPadding((int) CommontUtils.dip2px(10), 0, 0, 0);
            LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins go through LinearLayout.LayoutParams, which RadioGroup accepts because it
            // extends LinearLayout.
            rlp.setMargins((int) CommontUtils.dip2px(10), (int) CommontUtils.dip2px(10), 0, (int) CommontUtils.dip2px(10));
            codeBtn.setLayoutParams(rlp);
        }
        return codeBtn;

    }

    /**
     * 选择模式
     *
     * @param itemid
     */
    public void selectShowModel(int itemid) {
        // The ids come from setRaidoBtnAttribute: 0 opens the portrait display screen and 1 the
        // landscape one, and both get the same title and background extras.
        switch (itemid) {
            case 0://竖屏
                Intent showIntent = new Intent(this, ShowActivity.class);
                showIntent.putExtra("title", title);
                showIntent.putExtra("bg", bg);
                showIntent.putExtra("", screenmeetingname);
                startActivity(showIntent);
                break;
            case 1://横屏
                Intent show2Intent = new Intent(this, Show2Activity.class);
                show2Intent.putExtra("title", title);
                show2Intent.putExtra("bg", bg);
                show2Intent.putExtra("", screenmeetingname);
                startActivity(show2Intent);
                break;
            default:
                break;

        }
    }


    /**
     * 请求权限
     */
    private void requestPermissions() {
        // requestEach emits one Permission per storage permission, and the CAMERA request emits a
        // single granted flag; every callback only logs, so a refusal changes nothing here.
        rxPermissions = new RxPermissions(this);
        rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Observer<Permission>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Permission permission) {
                        Log.i("TAG", "write_external_storage");
                    }
                });

        rxPermissions.request(Manifest.permission.CAMERA).subscribe(granted -> {
            Log.i("TAG", "camera");
        });
    }


    //显示设置dialog
    public void showSelDialog() {
        // Dropping the old reference lets a new dialog replace it.
        if (selectDialog != null) {
            selectDialog = null;
        }
        selectDialog = new Dialog(this, R.style.registerdialog);
        // The key listener handles only the back key: it dismisses, clears the field and consumes
        // the event; other keys return false and pass on.
        selectDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean ret = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (selectDialog != null) {
                        selectDialog.dismiss();
                    }
                    selectDialog = null;
                    ret = true;
                }
                return ret;
            }
        });
        // The content is inflated without a parent and attached to the dialog through
        // setContentView further down, after all three listeners are set.
        View contentView = View.inflate(this, R.layout.dialog_select_setting, null);
        LinearLayout ll_welcome = (LinearLayout) contentView.findViewById(R.id.ll_welcome);
        LinearLayout ll_printer = (LinearLayout) contentView.findViewById(R.id.ll_printer);
        LinearLayout ll_cancle = (LinearLayout) contentView.findViewById(R.id.ll_cancle);

        ll_welcome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectDialog != null) {
                    selectDialog.dismiss();
                }
                selectDialog = null;
                // Settings and printer screens get the same account, meeting id and type, and the
                // dialog is closed before either one starts.
                Intent i = new Intent(MainActivity.this, SettingActivity.class);
                i.putExtra("account", account);
                i.putExtra("mid", mid);
                i.putExtra("ttype", ttype);
                startActivity(i);

            }
        });

        ll_printer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectDialog != null) {
                    selectDialog.dismiss();
                }
                selectDialog = null;
                Intent i = new Intent(MainActivity.this, BlueToothSignActivity.class);
                i.putExtra("account", account);
                i.putExtra("mid", mid);
                i.putExtra("ttype", ttype);
                startActivity(i);

            }
        });

        ll_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectDialog != null) {
                    selectDialog.dismiss();
                }
                selectDialog = null;
            }
        });

        selectDialog.setContentView(contentView);
        // Touching outside or any other cancel also clears the static field, so every close path
        // leaves selectDialog null.
        selectDialog.setOnCancelListener(dialog -> selectDialog = null);
        // Both flags are needed: setCancelable allows cancel by the system and the back key, and
        // setCanceledOnTouchOutside adds cancel by a touch outside the dialog.
        selectDialog.setCanceledOnTouchOutside(true);
        selectDialog.setCancelable(true);
        selectDialog.show();
    }
}

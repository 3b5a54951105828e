/*
 * Runs the login and home screens under Robolectric as a user would. Helpers fill in and submit
 * the login form, follow each started activity by building it from its intent, open the drawer,
 * and run the main looper after each action so posted work completes. Each test gets its own
 * MeetingServer. Results are read from toasts, the latest dialog, default SharedPreferences,
 * greenDAO tables, static fields of MeetingSysApplication and queues on the local RabbitMQ broker.
 */
package cn.telvano.meeting.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.telvano.meeting.R;
import cn.telvano.meeting.TestSupport;
import cn.telvano.meeting.application.MeetingSysApplication;
import cn.telvano.meeting.global.Dir;
import cn.telvano.meeting.greendao.dao.LoginDao;
import cn.telvano.meeting.greendao.dao.ShowLoginDao;
import cn.telvano.meeting.manager.GreenDaoManager;
import cn.telvano.meeting.service.VersionIntentService;
import cn.telvano.meeting.ui.login.view.LoginActivity;
import cn.telvano.meeting.ui.main.view.MainActivity;
import cn.telvano.meeting.ui.sideslip.view.AboutActivity;
import cn.telvano.meeting.ui.sideslip.view.HelpActivity;
import cn.telvano.meeting.ui.signup.view.SignUpWebActivity;
import cn.telvano.meeting.utils.MyCrashHandler;

import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.server.MeetingServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of the login and home screens, run as a user would. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    private MeetingServer server;

    @Before
    public void setUp() throws Exception {
        // startServer also points the app at the new server and at the local broker through system
        // properties.
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void appStartsOnTheLoginScreen() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The manifest's launcher activity must be LoginActivity, which is then built with that
        // same launch intent.
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertTrue(login.getApplication() instanceof MeetingSysApplication);
        assertTrue(login.findViewById(R.id.et_accounts) instanceof EditText);
        assertTrue(login.findViewById(R.id.et_password) instanceof EditText);
        // Both boxes start unticked: the welcome-screen box and the agreement box, which must be
        // ticked before login.
        assertFalse(((CheckBox) login.findViewById(R.id.checkBox)).isChecked());
        assertFalse(((CheckBox) login.findViewById(R.id.looked)).isChecked());
        assertTrue(login.findViewById(R.id.btn_login).isShown());
    }

    @Test
    public void staffLogsInToTheRoleTiles() throws Exception {
        // A staff account lands on the home screen showing its role tiles, the user's name and the
        // meeting title.
        MainActivity main = loginAs("sign01", false);
        assertEquals("扫码验票", text(main, R.id.tv_one_1));
        assertEquals("号码验票", text(main, R.id.tv_one_2));
        assertEquals("签到员小王", text(main, R.id.tv_main_1));
        assertEquals("2024年度技术交流大会", text(main, R.id.tv_main_title));
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(main);
        // Login stores the account and the agreement tick, and it clears the welcome-screen flag.
        assertEquals("sign01", sp.getString("account", null));
        assertTrue(sp.getBoolean("is_looked", false));
        assertFalse(sp.getBoolean("is_show", true));
        // Login must have declared on the broker the callback queue whose name
        // MeetingSysApplication holds.
        declaredOnBroker(MeetingSysApplication.MQ_CALLBACK_QUEUE_NAME);
        LoginDao logins = GreenDaoManager.getInstance().getDaosession().getLoginDao();
        // The apptoken stored for tid 1 must equal the one held in MeetingSysApplication.
        assertEquals(MeetingSysApplication.APPTOKEN,
                logins.queryBuilder().where(LoginDao.Properties.Tid.eq("1")).unique().getApptoken());
    }

    @Test
    public void subMeetingIsChosenAtLogin() throws Exception {
        LoginActivity login = login("gift01", "123456", false, true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancelling the sub-meeting dialog keeps the user on the login screen, and no activity is
        // started.
        dialog.findViewById(R.id.btn_cancle_v2).performClick();
        assertTrue(login.findViewById(R.id.ll_bar).isShown());
        assertNull(shadowOf(login).getNextStartedActivity());

        click(login.findViewById(R.id.btn_login));
        // Pressing log in again opens a new dialog. It is recognized by identity, because
        // getLatestDialog keeps returning the cancelled one until another is shown.
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != dialog);
        RadioGroup list = ShadowDialog.getLatestDialog().findViewById(R.id.rg_list);
        assertEquals("主会场", ((TextView) list.getChildAt(0)).getText().toString());
        // The first radio button is the main hall. Picking the second one and confirming stores
        // that sub-meeting, id 101, in the default preferences.
        list.getChildAt(1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_v2).performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(login).getString("", "").contains("\"id\":\"101\""));
        Intent next = shadowOf(login).getNextStartedActivity();
        // For this account the home screen is started with ttype 1, and the login screen finishes.
        assertEquals(1, next.getIntExtra("ttype", -1));
        assertTrue(login.isFinishing());
    }

    @Test
    public void welcomeScreenLogsIn() throws Exception {
        // With the welcome-screen box ticked, no sub-meeting dialog appears, so the helper waits
        // for the started activity instead.
        MainActivity main = loginAs("screen01", true);
        assertEquals("进入显示模式", text(main, R.id.tv_one_1));
        assertEquals("本屏二维码", text(main, R.id.tv_one_2));
        String random = RuntimeEnvironment.getApplication().getSharedPreferences("random", 0).getString("screen01", null);
        // The random code stored for screen01 in the "random" preferences is shown on the home
        // screen. It also appears in the show queue's name, and that queue must exist on the
        // broker.
        assertEquals(random, text(main, R.id.tv_main_4));
        assertTrue(MeetingSysApplication.MQ_SHOW_QUEUE_NAME.startsWith("hyt://show_[" + random + "][screen01]_"));
        declaredOnBroker(MeetingSysApplication.MQ_SHOW_QUEUE_NAME);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("is_show", false));
        ShowLoginDao shows = GreenDaoManager.getInstance().getDaosession().getShowLoginDao();
        // The welcome-screen login is stored in the ShowLoginDao table under tid 4, with mid 100.
        assertEquals("100", shows.queryBuilder().where(ShowLoginDao.Properties.Tid.eq("4")).unique().getMid());
    }

    @Test
    public void loginLinksOpenTheirPages() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_no_account).performClick();
        // The no-account link answers with a toast.
        assertEquals("请联系会议主办方获取账号", toast());
        int[] links = {R.id.tv_user_agreement, R.id.tv_privacy, R.id.tv_url};
        String[] urls = {"https://app.example/static/serviceAgreement.html",
                "https://app.example/static/privacyPolicy.html", "https://www.site.example"};
        // Each link starts a web page activity, built by follow, and its WebView must have loaded
        // the matching URL.
        for (int i = 0; i < links.length; i++) {
            login.findViewById(links[i]).performClick();
            Activity page = follow(login);
            assertEquals(urls[i], shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        }
    }

    @Test
    public void logoutEndsTheSession() throws Exception {
        MainActivity main = loginAs("sign01", false);
        // The token is read now, before logout, so it can be tried against the server afterwards.
        String token = MeetingSysApplication.APPTOKEN;
        click(main.findViewById(R.id.iv_sideslip));
        // The third drawer entry asks for confirmation in a dialog, and tv_config confirms it.
        main.findViewById(R.id.nav_3).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_config).performClick();
        TestSupport.await(main::isFinishing);
        assertEquals("退出成功", toast());
        // Logout clears the callback queue name held in MeetingSysApplication.
        assertNull(MeetingSysApplication.MQ_CALLBACK_QUEUE_NAME);
        LoginActivity login = (LoginActivity) follow(main);
        // The login screen started after logout already has the account filled in.
        assertEquals("sign01", login.getAccount());
        // the server has dropped the token: the about screen's check now asks for a new login
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
                new Intent().putExtra("tid", "1").putExtra("apptoken", token)).setup().get();
        Dialog before = ShadowDialog.getLatestDialog();
        // Row 1 of the about list runs the update check.
        tapRow(about, 1);
        assertEquals("登录已失效，请重新登录", text(dialogAfter(before), R.id.tv_text_tip));
    }

    @Test
    public void helpExplainsEachRole() throws Exception {
        MainActivity main = loginAs("sign01", false);
        click(main.findViewById(R.id.iv_sideslip));
        // The first drawer entry opens the help screen.
        main.findViewById(R.id.nav_1).performClick();
        Activity help = follow(main);
        assertTrue(help instanceof HelpActivity);
        assertEquals("\n欢迎屏", text(help, R.id.tv_title_screen));
        // The help text covers each role, including the welcome screen and a signing step that
        // asks for the guest's signature.
        assertTrue(text(help, R.id.tv_subhead_signin_3).contains("需要来宾签名"));
    }

    @Test
    public void aboutOpensTheSiteAndChecksForUpdates() throws Exception {
        MainActivity main = loginAs("sign01", false);
        AboutActivity about = about(main);
        assertEquals("1.0", text(about, R.id.tv_version_name));
        tapRow(about, 0);
        // Row 0 of the about list opens the site in a web page activity.
        Activity site = follow(about);
        assertEquals("https://official-site.example", shadowOf((WebView) site.findViewById(R.id.web_view)).getLastLoadedUrl());
        Dialog before = ShadowDialog.getLatestDialog();
        tapRow(about, 1);
        Dialog dialog = dialogAfter(before);
        assertEquals("发现新版本：2.0", text(dialog, R.id.tv_new_version));
        // Confirming the update dialog sends an ACTION_VIEW intent for the download link, which
        // leaves the download to a browser.
        dialog.findViewById(R.id.btn_confirm).performClick();
        Intent browser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://app.example/download/meeting.apk", browser.getDataString());
    }

    @Test
    public void welcomeScreenChecksForUpdatesWithoutAnApptoken() throws Exception {
        MainActivity main = loginAs("screen01", true);
        AboutActivity about = about(main);
        Dialog before = ShadowDialog.getLatestDialog();
        // A welcome-screen login still gets version 2.0 offered by the update check.
        tapRow(about, 1);
        assertEquals("发现新版本：2.0", text(dialogAfter(before), R.id.tv_new_version));
    }

    @Test
    public void homeScreenChecksForUpdatesByItself() throws Exception {
        MainActivity main = loginAs("sign01", false);
        // Advancing the looper clock by 5 s lets the home screen's pending update check run, and
        // that check starts VersionIntentService.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent service = shadowOf(main).getNextStartedService();
        assertEquals(VersionIntentService.class.getName(), service.getComponent().getClassName());
        assertEquals(MeetingSysApplication.APPTOKEN, service.getStringExtra("apptoken"));
        Dialog before = ShadowDialog.getLatestDialog();
        // Robolectric records the service start but does not run the service, so the test creates
        // it from that intent and delivers one start command itself.
        Robolectric.buildService(VersionIntentService.class, service).create().startCommand(0, 1);
        Dialog dialog = dialogAfter(before);
        assertEquals("修复已知问题，提升稳定性", text(dialog, R.id.tv_msg));
        // Cancelling closes the release-notes dialog.
        dialog.findViewById(R.id.btn_canle).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void badApptokenSendsTheUserBackToLogin() throws Exception {
        MainActivity main = loginAs("sign01", false);
        server.stop();
        server = TestSupport.startServer(); // a server that knows no token
        AboutActivity about = about(main);
        Dialog before = ShadowDialog.getLatestDialog();
        tapRow(about, 1);
        Dialog dialog = dialogAfter(before);
        assertEquals("登录已失效，请重新登录", text(dialog, R.id.tv_text_tip));
        // Confirming the expired-login dialog, once the looper has run, finishes the about screen
        // and the home screen behind it and starts the login screen.
        dialog.findViewById(R.id.tv_config).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(about.isFinishing());
        assertTrue(main.isFinishing());
        assertTrue(follow(main) instanceof LoginActivity);
    }

    @Test
    public void loginChecksItsInput() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.btn_login));
        // The checks run in order: the agreement tick first, then an empty account, then an empty
        // password. Each has its own toast and focuses the field at fault.
        assertEquals("请勾选我已阅读并同意《用户协议》和《隐私政策》", toast());
        ((CheckBox) login.findViewById(R.id.looked)).setChecked(true);
        click(login.findViewById(R.id.btn_login));
        assertEquals("账号不能为空", toast());
        assertTrue(login.findViewById(R.id.et_accounts).hasFocus());
        login.et_account.setText("sign01");
        click(login.findViewById(R.id.btn_login));
        assertEquals("密码不能为空", toast());
        assertTrue(login.findViewById(R.id.et_password).hasFocus());
        login.et_password.setText("654321");
        click(login.findViewById(R.id.btn_login));
        // A wrong password reaches the server. The test waits for ll_bar to be shown before
        // reading the toast, and no activity is started.
        TestSupport.await(() -> login.findViewById(R.id.ll_bar).isShown());
        assertEquals("账号或密码错误", toast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void firstRunAsksForPermissionsOnce() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, staffIntent()).setup().get();
        List<String> asked = new ArrayList<>();
        // Drains every permission request the activity started and collects the permission names
        // each one carries.
        for (ShadowActivity.IntentForResult ask; (ask = shadowOf(main).getNextStartedActivityForResult()) != null; ) {
            asked.addAll(Arrays.asList(ask.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")));
        }
        assertTrue(asked.containsAll(Arrays.asList(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("isRequsetPermissions", false));
        // A second home screen in the same test sees the stored isRequsetPermissions flag and asks
        // for nothing.
        MainActivity again = Robolectric.buildActivity(MainActivity.class, staffIntent()).setup().get();
        assertNull(shadowOf(again).getNextStartedActivityForResult());
    }

    @Test
    public void crashIsWrittenToTheErrorLog() throws Exception {
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof MyCrashHandler);
        // An uncaught exception on a new thread goes to the default handler, MyCrashHandler.
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        crashing.start();
        crashing.join();
        File log = new File(Dir.SD_CARD_ERR_LOG_PATH, "temp_errorlog.txt");
        // The test waits until the log holds a stack frame ("at "), so it never reads a
        // half-written file.
        TestSupport.await(() -> log.exists() && new String(Files.readAllBytes(log.toPath())).contains("at "));
        String text = new String(Files.readAllBytes(log.toPath()));
        assertTrue(text.contains("App version:1.0") && text.contains("Exception name:boom"));
        assertTrue(text.contains("java.lang.IllegalStateException: boom"));
        String[] traces = new File(Dir.SD_CARD_ERR_FILE_PATH).list();
        // A separate trace file whose name starts with err_ is also written, and the handler kills
        // the process, as ShadowProcess records.
        assertTrue(traces.length > 0 && traces[0].startsWith("err_"));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void doubleBackPressLeavesTheApp() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The first back press only warns with a toast; a second press soon after finishes the
        // screen.
        login.onBackPressed();
        assertEquals("再按一次退出程序", toast());
        assertFalse(login.isFinishing());
        login.onBackPressed();
        assertTrue(login.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, staffIntent()).setup().get();
        click(main.findViewById(R.id.iv_sideslip));
        main.onBackPressed(); // closes the drawer first
        main.onBackPressed();
        assertFalse(main.isFinishing());
        Thread.sleep(1600); // too slow (the app reads the wall clock): asks again
        main.onBackPressed();
        assertFalse(main.isFinishing());
        // These two presses come right after each other, so the second one finishes the home
        // screen.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    // ---- helpers ----

    /** Types the account and password on a fresh login screen, ticks the boxes and presses log in. */
    private static LoginActivity login(String account, String password, boolean screen, boolean agree) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.et_account.setText(account);
        login.et_password.setText(password);
        login.checkBox.setChecked(screen);
        login.looked.setChecked(agree);
        click(login.findViewById(R.id.btn_login));
        // A welcome-screen login goes straight to the next activity, which is peeked rather than
        // taken so follow can still take it. A staff login shows the sub-meeting dialog first.
        TestSupport.await(() -> screen ? shadowOf(login).peekNextStartedActivity() != null
                : ShadowDialog.getLatestDialog() != null);
        return login;
    }

    /** Logs in; staff keep the main hall in the sub-meeting dialog. Returns the home screen. */
    private static MainActivity loginAs(String account, boolean screen) throws Exception {
        LoginActivity login = login(account, "123456", screen, true);
        if (!screen) {
            // The dialog is confirmed without picking a row, which keeps the first option.
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_v2).performClick();
        }
        // The cast fails if the login led anywhere other than MainActivity.
        return (MainActivity) follow(login);
    }

    private static Activity follow(Activity from) {
        // getNextStartedActivity consumes the intent, so each started activity can be followed
        // only once. The intent's component names the class, which is built with that intent and
        // run through setup().
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            // ClassNotFoundException is turned into an AssertionError, so callers do not have to
            // declare it.
            throw new AssertionError(e);
        }
    }

    /** Drawer → 关于. */
    private static AboutActivity about(MainActivity main) {
        click(main.findViewById(R.id.iv_sideslip));
        main.findViewById(R.id.nav_2).performClick();
        return (AboutActivity) follow(main);
    }

    private static Dialog dialogAfter(Dialog before) throws Exception {
        // getLatestDialog keeps returning the last dialog shown, so a new one is recognized only
        // by identity against before, which may be null.
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != before);
        return ShadowDialog.getLatestDialog();
    }

    private static void click(View view) {
        view.performClick();
        // Clicks often post work to the main thread, and idling runs that work before the caller
        // checks the result.
        shadowOf(getMainLooper()).idle();
    }

    /** Taps a row of the about screen's list. */
    private static void tapRow(AboutActivity about, int row) {
        View list = about.findViewById(R.id.rv_list);
        View item = ((android.view.ViewGroup) list).getChildAt(row);
        // A down and an up event, 50 ms apart and 5 px inside the row's top-left corner, are sent
        // to the list so its own touch handling finds the row. row is the child index among the
        // laid-out rows.
        float x = item.getLeft() + 5, y = item.getTop() + 5;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(getMainLooper()).idle();
    }

    private static Intent staffIntent() {
        // Extras for the sign01 staff account (ttype 0, tid 1, mid 100) let MainActivity start
        // without going through login.
        return new Intent().putExtra("account", "sign01").putExtra("ttype", 0).putExtra("tid", "1").putExtra("mid", "100");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Expects the app's toasts to carry a custom view that contains a textView.
        return ((TextView) toast.getView().findViewById(R.id.textView)).getText().toString();
    }

    private static void declaredOnBroker(String queue) throws Exception {
        ConnectionFactory factory = new ConnectionFactory();
        factory.setHost("127.0.0.1");
        factory.setUsername("mq_user");
        factory.setPassword("YOUR_MQ_PASSWORD");
        factory.setVirtualHost("meetingclient");
        // Closing the connection in try-with-resources also closes the channel opened on it.
        try (Connection connection = factory.newConnection()) {
            Channel channel = connection.createChannel();
            channel.queueDeclarePassive(queue); // throws if the queue is not there
        }
    }
}

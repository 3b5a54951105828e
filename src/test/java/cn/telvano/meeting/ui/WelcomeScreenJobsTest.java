/*
 * Robolectric tests that pair the clerk's terminal with a welcome screen and check what the screen
 * does with each guest. Display mode shows the guest's name, the signature pad records a signature
 * for sign-in or gift, the standalone pad saves its drawing to a file, and a clerk's cancel clears
 * or removes a queued guest. Each test logs the devices in through the real login screen. pair()
 * then scans the QR drawn on the screen's page into the terminal's SettingActivity, and
 * displayMode() starts the display screen and waits until it listens. The terminal then scans
 * tickets built by ticket() and frame(). Results are read from views, toasts, preferences and, by
 * reflection, the server's in-memory guest data.
 */
package cn.telvano.meeting.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.telvano.meeting.R;
import cn.telvano.meeting.TestSupport;
import cn.telvano.meeting.application.MeetingSysApplication;
import cn.telvano.meeting.bean.mq.MQTYPE2ShowBean;
import cn.telvano.meeting.ui.login.view.LoginActivity;
import cn.telvano.meeting.ui.setting.view.SettingActivity;
import cn.telvano.meeting.ui.show.view.Show2Activity;
import cn.telvano.meeting.ui.show.view.ShowActivity;
import cn.telvano.meeting.ui.tablet.view.TabletActivity;
import cn.telvano.meeting.utils.SharedPreferencesUtils;
import cn.telvano.meeting.utils.mq.QueueRecv;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.server.MeetingServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The welcome screen and the clerk's terminal, both run in this one JVM against the
 * stand-in server and the local broker, each logged in through the login screen. They share
 * MeetingSysApplication's statics: the screen reads only MQ_SHOW_QUEUE_QRCODE, the terminal only
 * MQ_SHOW_QUEUE_NAME and MQ_CALLBACK_QUEUE_NAME. The screen's login sets MQ_SHOW_QUEUE_NAME too, so
 * it is cleared before a terminal logs in, as the terminal's own process has none until paired.
 * They also share the QueueRecv singleton, whose listener is the last screen that asked for it:
 * where a test needs the other device's listener, it says so.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WelcomeScreenJobsTest {

    /**
     * Created before and stopped after each test. Its "data" field is read by reflection in
     * guest().
     */
    private MeetingServer server;
    /**
     * The screen's home, the clerk's home and the display-mode screen of the current test.
     */
    private Activity screen, terminal, display;
    /**
     * Set only by displayMode(), so tearDown can destroy the display screen.
     */
    private ActivityController<?> show;

    @Before
    public void setUp() throws Exception {
        // Started before anything logs in, since every login goes through it.
        server = TestSupport.startServer();
        // the first-run questions answered yes on every device
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Lets the app pass its overlay permission check without a dialog.
        ShadowSettings.setCanDrawOverlays(true);
        // the screen's queue key is random (MQUtils); this one keeps its QR code readable from one frame for every screen number
        new SharedPreferencesUtils(RuntimeEnvironment.getApplication(), "queueKey").save("screen01", "f7ab469d1dc79166fc874dadcc0dd854");
        // the display screen's queue loop logs twice a turn; Robolectric would keep every line
        ShadowLog.setCaptureLogsEnabled(false);
    }

    @After
    public void tearDown() {
        // Null when the test never entered display mode.
        if (show != null) {
            show.pause().stop().destroy();   // ends the display screen's queue loop
        }
        // Turned back on so later test classes keep their usual log capture.
        ShadowLog.setCaptureLogsEnabled(true);
        server.stop();
    }

    @Test
    public void j17PairTheTerminalWithAWelcomeScreen() throws Exception {
        // The second argument ticks the screen checkbox, so this account logs in as the welcome
        // screen.
        screen = login("screen01", true).get();
        // The screen number on the screen's home, compared with the label on the terminal below.
        String number = ((TextView) screen.findViewById(R.id.tv_main_4)).getText().toString();
        ActivityController<?> home = terminalLogin("sign01");
        terminal = home.get();

        SettingActivity setting = pair(terminal, screen, true);
        assertEquals("设置成功", toast());
        // After pairing, the terminal publishes to the queue whose name the screen put in its QR
        // code.
        assertEquals(MeetingSysApplication.MQ_SHOW_QUEUE_QRCODE, MeetingSysApplication.MQ_SHOW_QUEUE_NAME);
        setting.finish();
        // Cycling home through stop and resume is what lets the label assertion below see the
        // pairing.
        home.pause().stop().restart().resume();
        assertEquals("关联欢迎屏：" + number + "号屏", ((TextView) terminal.findViewById(R.id.tv_main_2)).getText().toString());
        terminal.findViewById(R.id.rl_one_1).performClick();
        // With the signature switch on, the scan tile's intent carries isSignature true.
        assertTrue(shadowOf(terminal).getNextStartedActivity().getBooleanExtra("isSignature", false));
    }

    @Test
    public void pairingRefusesOtherCodesAndKeepsTheSignatureSwitchPerAccount() throws Exception {
        Activity sign = terminalLogin("sign01").get();
        SettingActivity setting = openSetting(sign);
        // The switch is turned on before the failed scan, to show below that it is kept even so.
        setting.findViewById(R.id.tb_setting_autosave).performClick();
        // A guest's ticket instead of a screen code.
        scan(setting, ticket("10001"));
        assertEquals("二维码有误，请扫描欢迎屏上的本屏二维码", toast());
        // Still null, because terminalLogin cleared it and the refused code set nothing.
        assertNull(MeetingSysApplication.MQ_SHOW_QUEUE_NAME);
        assertFalse(new SharedPreferencesUtils(setting, "isSettingScreen").loadBoolean("sign01"));

        Activity gift = terminalLogin("gift01").get();
        // gift01 never turned the switch on, so passing true as the default proves that false is
        // stored.
        gift.findViewById(R.id.rl_one_1).performClick();
        assertFalse(shadowOf(gift).getNextStartedActivity().getBooleanExtra("isSignature", true));
        // sign01's switch survived both the failed pairing and another account's login.
        sign.findViewById(R.id.rl_one_1).performClick();
        assertTrue(shadowOf(sign).getNextStartedActivity().getBooleanExtra("isSignature", false));
    }

    @Test
    public void j18WelcomeScreenShowsEachGuestSignedIn() throws Exception {
        // Model 0 is portrait and opens ShowActivity. The pad stays off because the signature
        // switch is off.
        bothLoggedIn("sign01", false, 0);
        assertTrue(display instanceof ShowActivity);
        TextView name = display.findViewById(R.id.tv_name);

        scanTicket(terminal, "10001");
        // The clock time at which the name first shows, used for the gaps below.
        long zhang = shownAt(name, "张三");
        assertEquals("星河科技", ((TextView) display.findViewById(R.id.tv_company)).getText().toString());
        scanTicket(terminal, "10002");
        scanTicket(terminal, "10003");
        long li = shownAt(name, "李四");
        long wang = shownAt(name, "王五");
        assertTrue(li - zhang >= 5000);   // alone on the screen: five seconds
        assertTrue(wang - li < 3000);   // with 王五 waiting: one second (and half a second for the text to go)
        // After the last guest's time has passed, the name is hidden.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(5500));
        assertFalse(name.isShown());
    }

    @Test
    public void landscapeWelcomeScreenShowsEachGiftGiven() throws Exception {
        // Model 1 is landscape and opens Show2Activity.
        bothLoggedIn("gift01", false, 1);
        assertTrue(display instanceof Show2Activity);
        TextView name = display.findViewById(R.id.tv_name);

        scanTicket(terminal, "10002");
        shownAt(name, "李四");
        // Without the signature switch, the landscape screen shows the name without the pad.
        assertFalse(display.findViewById(R.id.ll_tablet).isShown());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(5500));
        assertFalse(name.isShown());
    }

    @Test
    public void j19GuestSignsOnTheWelcomeScreen() throws Exception {
        bothLoggedIn("sign01", true, 0);

        // The result screen the scan started, opened here so its waiting state can be watched.
        Activity waiting = open(scanTicket(terminal, "10001")).get();
        TextView state = waiting.findViewById(R.id.tv_success);
        assertEquals("等待来宾签名…", state.getText().toString());
        View pad = display.findViewById(R.id.ll_tablet);
        TestSupport.await(pad::isShown);
        assertEquals("张三", ((TextView) display.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("提交签名", ((TextView) display.findViewById(R.id.btn_tablet)).getText().toString());

        // One stroke, so the submission below is accepted.
        draw(display);
        display.findViewById(R.id.btn_tablet).performClick();
        TestSupport.await(() -> "签到成功".contentEquals(state.getText()) && !pad.isShown());
        assertEquals("签名已提交", toast());
        // The per-account count of saved signatures is now 1.
        assertEquals(1, new SharedPreferencesUtils(waiting, "saveSignature").loadInt("sign01"));
        JsonObject guest = guest("10001");
        assertEquals("1", guest.get("issignin").getAsString());
        // The stroke drawn at (60,60) is found again in the signature the server stored.
        assertSigned(guest.get("signdata").getAsString());
    }

    @Test
    public void guestSignsOnAWelcomeScreenBelowAndroid6() throws Exception {
        bothLoggedIn("sign01", true, 0);
        Activity waiting = open(scanTicket(terminal, "10001")).get();
        TestSupport.await(display.findViewById(R.id.ll_tablet)::isShown);
        draw(display);
        int sdk = Build.VERSION.SDK_INT;
        // Read by the code at the click, so the value is restored in finally for the tests that
        // follow.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);   // no runtime permissions there
        try {
            display.findViewById(R.id.btn_tablet).performClick();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // The waiting screen still reaches success on this path.
        TestSupport.await(() -> "签到成功".contentEquals(((TextView) waiting.findViewById(R.id.tv_success)).getText()));
    }

    @Test
    public void guestSignsForAGiftOnTheLandscapeScreenOnlyAfterWriting() throws Exception {
        bothLoggedIn("gift01", true, 1);

        Activity waiting = open(scanTicket(terminal, "10002")).get();
        TextView state = waiting.findViewById(R.id.tv_success);
        assertEquals("等待来宾签名领取礼品…", state.getText().toString());
        View pad = display.findViewById(R.id.ll_tablet);
        TestSupport.await(pad::isShown);
        assertEquals("提交签名领取礼品", ((TextView) display.findViewById(R.id.btn_tablet)).getText().toString());

        // The pad is empty, so the submission is refused.
        display.findViewById(R.id.btn_tablet).performClick();
        assertEquals("请写下您的大名", toast());
        // The refusal leaves the pad up and its button usable.
        assertTrue(pad.isShown() && display.findViewById(R.id.btn_tablet).isEnabled());

        draw(display);
        display.findViewById(R.id.btn_tablet).performClick();
        TestSupport.await(() -> "礼品领取成功".contentEquals(state.getText()) && !pad.isShown());
        assertEquals("礼品领取成功", toast());
        // Gift signatures are counted in their own "saveGift" preferences, separate from
        // "saveSignature".
        assertEquals(1, new SharedPreferencesUtils(waiting, "saveGift").loadInt("gift01"));
        JsonObject guest = guest("10002");
        assertEquals("1", guest.get("isgetgift").getAsString());
        assertSigned(guest.get("giftsigndata").getAsString());
    }

    @Test
    public void clerksCancelClearsTheGuestOnThePad() throws Exception {
        bothLoggedIn("sign01", true, 0);
        Activity waiting = open(scanTicket(terminal, "10001")).get();
        View pad = display.findViewById(R.id.ll_tablet);
        TestSupport.await(pad::isShown);

        // The refusal toast confirms that the pad is waiting for this guest before the cancel.
        display.findViewById(R.id.btn_tablet).performClick();
        assertEquals("请写下您的大名", toast());
        screenListens(waiting);
        // The cancel reaches the display screen because screenListens made it the listener again.
        cancel(waiting);
        assertEquals("签到员小王签到员已取消签名", toastWhen(() -> !pad.isShown()));
        TestSupport.await(waiting::isFinishing);
        // A second later the name field is empty.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("", ((TextView) display.findViewById(R.id.tv_name)).getText().toString());
        // The cancel recorded no sign-in.
        assertEquals("0", guest("10001").get("issignin").getAsString());
    }

    @Test
    public void clerksCancelRemovesAGuestStillQueued() throws Exception {
        screen = login("screen01", true).get();
        Activity sign = terminalLogin("sign01").get();
        pair(sign, screen, true);
        // Each pairing leaves its own callback queue in the shared static, so each is saved right
        // after its pairing.
        String signCallback = MeetingSysApplication.MQ_CALLBACK_QUEUE_NAME;
        Activity gift = terminalLogin("gift01").get();
        pair(gift, screen, true);
        String giftCallback = MeetingSysApplication.MQ_CALLBACK_QUEUE_NAME;
        // Both terminals are paired before display mode starts, so one screen serves both.
        display = displayMode(screen, 0);

        MeetingSysApplication.MQ_CALLBACK_QUEUE_NAME = signCallback;   // the sign clerk's terminal acts
        scanTicket(sign, "10001");
        View pad = display.findViewById(R.id.ll_tablet);
        TestSupport.await(pad::isShown);
        MeetingSysApplication.MQ_CALLBACK_QUEUE_NAME = giftCallback;   // now the gift clerk's
        // This guest is queued behind the one already on the pad.
        Activity giftWaiting = open(scanTicket(gift, "10002")).get();
        screenListens(giftWaiting);
        cancel(giftWaiting);
        TestSupport.await(giftWaiting::isFinishing);
        // The gift clerk's terminal reports that it left.
        assertEquals("已退出签到", toast());
        // nothing on the screen tells of the removal: wait until its queue holds 张三 alone
        TestSupport.await(() -> ReflectionHelpers.<List<?>>getField(display, "list_mqinfo").size() == 1);
        assertEquals("张三", ((TextView) display.findViewById(R.id.tv_name)).getText().toString());

        draw(display);
        display.findViewById(R.id.btn_tablet).performClick();   // 张三 signs; 李四 must not follow
        TestSupport.await(() -> !pad.isShown());
        // A second later neither the name nor the pad shows, so the removed guest was not shown.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(display.findViewById(R.id.tv_name).isShown());
        assertFalse(pad.isShown());
    }

    @Test
    public void j20StandaloneSignaturePadSavesTheDrawing() throws Exception {
        screen = login("screen01", true).get();
        // The screen's rl_one_2 tile opens its QR page, whose pad button starts TabletActivity.
        screen.findViewById(R.id.rl_one_2).performClick();
        Activity qr = follow(screen).get();
        qr.findViewById(R.id.btn_tablet).performClick();
        Activity tablet = follow(qr).get();
        assertTrue(tablet instanceof TabletActivity);

        // An empty pad is refused, and no folder is made before a signature exists.
        tablet.findViewById(R.id.btn_tablet).performClick();
        assertEquals("请写下您的大名", toast());
        File folder = new File(Environment.getExternalStorageDirectory(), "tablet");
        assertFalse(folder.exists());

        draw(tablet);
        tablet.findViewById(R.id.btn_tablet).performClick();
        assertEquals("签名成功", toast());
        // Waits for exactly one file that decodes, as a partly written PNG would not.
        TestSupport.await(() -> folder.list() != null && folder.list().length == 1
                && image(Files.readAllBytes(folder.listFiles()[0].toPath())) != null);   // written in full
        // The saved drawing is black at (60,60), on the stroke from draw().
        assertEquals(Color.BLACK, image(Files.readAllBytes(folder.listFiles()[0].toPath())).getPixel(60, 60));
    }

    @Test
    public void signaturePadSaysSoWhenTheSignatureIsNotSent() throws Exception {
        // A sign-in message built by hand, so TabletActivity can be opened directly without a
        // screen or terminal.
        MQTYPE2ShowBean bean = new MQTYPE2ShowBean();
        bean.setUid("10001");
        bean.setCallback("hyt://callback_test");
        Activity tablet = open(new Intent(RuntimeEnvironment.getApplication(), TabletActivity.class)
                .putExtra("mqtype", "2").putExtra("result", bean)).get();
        System.setProperty("meeting.mq_host", "nohost.invalid");   // the broker cannot be reached
        draw(tablet);
        tablet.findViewById(R.id.btn_tablet).performClick();
        assertEquals("签名提交失败，请重新提交", toastWhen(() -> ShadowToast.shownToastCount() > 0));
        // The pad stays open, so the guest can submit again.
        assertFalse(tablet.isFinishing());
    }

    // --- helpers ---

    /** The screen and a clerk's terminal logged in, the terminal paired with the screen, the screen in display mode. */
    private void bothLoggedIn(String account, boolean signature, int model) throws Exception {
        // The order matters: the screen logs in first, terminalLogin then clears the show queue
        // that login set, then the devices pair, and only then does display mode start.
        screen = login("screen01", true).get();
        terminal = terminalLogin(account).get();
        pair(terminal, screen, signature);
        display = displayMode(screen, model);
    }

    /** Logs in through the login screen (the main hall if asked for a sub-meeting); returns the home screen. */
    private ActivityController<?> login(String account, boolean screen) throws Exception {
        // A fresh login screen each time, filled in the way a user would fill it. The "looked" box
        // is ticked, and checkBox chooses screen or terminal.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_accounts)).setText(account);
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        ((CheckBox) login.findViewById(R.id.looked)).setChecked(true);
        ((CheckBox) login.findViewById(R.id.checkBox)).setChecked(screen);
        login.findViewById(R.id.btn_login).performClick();
        // The login either starts the next screen directly or first shows a dialog to choose a
        // sub-meeting.
        TestSupport.await(() -> shadowOf(login).peekNextStartedActivity() != null
                || (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        if (shadowOf(login).peekNextStartedActivity() == null) {
            // Confirms the dialog with its default row, which the javadoc above calls the main
            // hall.
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_v2).performClick();
        }
        return follow(login);
    }

    private ActivityController<?> terminalLogin(String account) throws Exception {
        // Cleared because the screen's earlier login in this JVM sets it too.
        MeetingSysApplication.MQ_SHOW_QUEUE_NAME = null;
        return login(account, false);
    }

    /** The settings tile's dialog, "welcome screen". */
    private SettingActivity openSetting(Activity clerk) {
        // The settings tile sits at rl_two_2 for ttype 0 and at rl_two_1 otherwise.
        clerk.findViewById(clerk.getIntent().getIntExtra("ttype", 0) == 0 ? R.id.rl_two_2 : R.id.rl_two_1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_welcome).performClick();
        return (SettingActivity) follow(clerk).get();
    }

    /** Holds the code in front of the camera of the scan screen SettingActivity opens. */
    private void scan(SettingActivity setting, Bitmap code) {
        // This row starts the scan screen, and its intent is kept so the result can be delivered
        // to it.
        setting.findViewById(R.id.rl_current_screen).performClick();
        Intent intent = shadowOf(setting).getNextStartedActivity();
        Activity capture = open(intent).get();
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        shadowOf(camera).invokePreviewCallback(frame(code));
        // The scan screen finishes itself once it has decoded a code.
        assertTrue(capture.isFinishing());
        // Robolectric does not route results between activities built separately, so the capture's
        // result is handed to SettingActivity here.
        shadowOf(setting).receiveResult(intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
    }

    /** Scans the code on the screen's "relate this screen" page, after turning the signature switch on if asked. */
    private SettingActivity pair(Activity clerk, Activity screenHome, boolean signature) {
        screenHome.findViewById(R.id.rl_one_2).performClick();
        Activity qr = follow(screenHome).get();
        // The QR bitmap exactly as the screen's page draws it.
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap();
        SettingActivity setting = openSetting(clerk);
        if (signature) {
            // The switch must be on before the scan, since the pairing is made when the scan
            // result arrives.
            setting.findViewById(R.id.tb_setting_autosave).performClick();
        }
        scan(setting, code);
        return setting;
    }

    /** The screen's "enter display mode": portrait (0) or landscape (1). */
    private Activity displayMode(Activity screenHome, int model) throws Exception {
        screenHome.findViewById(R.id.rl_one_1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioGroup) dialog.findViewById(R.id.rg_list)).check(model);
        dialog.findViewById(R.id.btn_confirm).performClick();
        // the system's sticky connectivity broadcast, which the display screen waits for; Robolectric sends none
        Intent net = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        net.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        RuntimeEnvironment.getApplication().sendStickyBroadcast(net);
        // The display screen is started only after the broadcast is sticky, so it sees the
        // broadcast at once.
        show = follow(screenHome);
        TestSupport.await(() -> QueueRecv.getInstance().recvInterface == show.get());   // connected and listening
        return show.get();
    }

    /** Runs the screen's clock in 50 ms steps until the guest is shown; returns the clock then. */
    private static long shownAt(TextView name, String guest) throws Exception {
        // At most 400 steps of 50 ms, 20 s of looper clock, before failing.
        for (int i = 0; i < 400; i++) {
            // Requires both the text and visibility, because the name field can hold text while
            // hidden.
            if (guest.contentEquals(name.getText()) && name.isShown()) {
                return SystemClock.uptimeMillis();
            }
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            // A real pause that gives the display screen's queue thread time to deliver between
            // steps.
            Thread.sleep(10);
        }
        throw new AssertionError(guest + " not shown");
    }

    /** The clerk scans a guest's ticket from the home screen's scan tile; returns the result screen's intent. */
    private Intent scanTicket(Activity clerk, String uid) throws Exception {
        clerk.findViewById(R.id.rl_one_1).performClick();
        Activity capture = follow(clerk).get();
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        shadowOf(camera).invokePreviewCallback(frame(ticket(uid)));
        // The scan is decoded and looked up in the background, so the started intent is awaited.
        TestSupport.await(() -> shadowOf(capture).peekNextStartedActivity() != null);
        return shadowOf(capture).getNextStartedActivity();
    }

    /**
     * One QueueRecv serves both devices here, and the waiting screen makes itself its listener on a
     * thread of its own. Once it has, the display screen is made the listener again, as it still is
     * on the screen's own device.
     */
    private void screenListens(Activity waiting) throws Exception {
        TestSupport.await(() -> QueueRecv.getInstance().recvInterface == waiting);
        QueueRecv.getInstance().setInterface(display);
    }

    /** The clerk leaves the waiting screen and confirms. */
    private static void cancel(Activity waiting) {
        // Pressing back on the waiting screen asks for confirmation, and the positive button
        // confirms it.
        waiting.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static Bitmap ticket(String uid) throws Exception {
        // A 200x200 QR code of the uid, drawn black on white.
        BitMatrix m = new QRCodeWriter().encode(uid, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap ticket = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // Walks all 40000 pixels row by row with x = i % 200 and y = i / 200, so i = 201 is (1,1).
        for (int i = 0; i < 200 * 200; i++) {
            ticket.setPixel(i % 200, i / 200, m.get(i % 200, i / 200) ? Color.BLACK : Color.WHITE);
        }
        return ticket;
    }

    /** A 640x480 NV21 preview frame with the code in its middle. */
    private static byte[] frame(Bitmap code) {
        byte[] nv21 = new byte[640 * 480 * 3 / 2];
        // Chroma 128 is neutral, and every luma byte is rewritten below.
        Arrays.fill(nv21, (byte) 128);
        // For a 200x200 code, left = (640-200)/2 = 220 and top = (480-200)/2 = 140.
        int left = (640 - code.getWidth()) / 2;
        int top = (480 - code.getHeight()) / 2;
        for (int y = 0; y < 480; y++) {
            for (int x = 0; x < 640; x++) {
                boolean inside = x >= left && y >= top && x < left + code.getWidth() && y < top + code.getHeight();
                // Black code pixels become luma 0, and the rest of the frame, outside the code
                // included, becomes white at 255.
                nv21[y * 640 + x] = inside && code.getPixel(x - left, y - top) == Color.BLACK ? 0 : (byte) 255;
            }
        }
        return nv21;
    }

    /** The guest writes one stroke through (60,60) on the pad. */
    private static void draw(Activity padScreen) {
        // The drawing view is the first child of fl_tablet.
        View pad = ((ViewGroup) padScreen.findViewById(R.id.fl_tablet)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // Down at (20,20), then moves through (60,60) to (100,100) and up. The point (60,60) is
        // where tests later read a black pixel.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 60, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 100, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    /** The guest's record as the stand-in server now holds it (no API returns the signature). */
    private JsonObject guest(String uid) {
        // Reads the server's in-memory JSON by reflection, because the signature data is only
        // there.
        JsonObject data = ReflectionHelpers.getField(server, "data");
        for (JsonElement g : data.getAsJsonArray("guests")) {
            if (uid.equals(g.getAsJsonObject().get("uid").getAsString())) {
                return g.getAsJsonObject();
            }
        }
        // Fails naming the uid when no guest record matches.
        throw new AssertionError(uid);
    }

    /** A base64 PNG with the stroke on it. */
    private static void assertSigned(String base64) {
        // The stored value is base64 of an image, decoded twice: from text to bytes, then from
        // bytes to a bitmap.
        assertEquals(Color.BLACK, image(Base64.decode(base64, Base64.DEFAULT)).getPixel(60, 60));
    }

    private static Bitmap image(byte[] png) {
        // BitmapFactory returns null for bytes it cannot decode, which j20 uses to tell a partly
        // written file.
        return BitmapFactory.decodeByteArray(png, 0, png.length);
    }

    private static ActivityController<? extends Activity> follow(Activity from) {
        // Consumes the next started intent, so repeated calls step through starts in order.
        return open(shadowOf(from).getNextStartedActivity());
    }

    private static ActivityController<? extends Activity> open(Intent intent) {
        try {
            // Builds whichever class the intent names, so callers need not know the screen's type.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper's tasks one by one until the condition holds; the toast shown by then. */
    private static String toastWhen(BooleanSupplier condition) throws Exception {
        // Bounded at ten seconds of real time. Running one task at a time checks the condition
        // between tasks, so the toast read is the one standing when the condition first holds.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            if (shadowOf(getMainLooper()).isIdle()) {
                // When the looper is idle, work can only come from another thread, so this waits
                // for it.
                Thread.sleep(10);
            } else {
                shadowOf(getMainLooper()).runOneTask();
            }
        }
        // Fails when the time ran out before the condition held.
        assertTrue(condition.getAsBoolean());
        return toast();
    }

    private static String toast() {
        // Expects ToastUtils' view with its textView child. Unlike toastWhen, it neither waits nor
        // resets the toast.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textView)).getText().toString();
    }
}

/*
 * Robolectric tests that drive the clerk's terminal through its jobs: signing guests in and
 * handing out gifts, by QR scan and by phone number, with and without check mode. Each test gets
 * its own MeetingServer from setUp and stops it in tearDown. home() logs in through LoginCase,
 * saves the chosen sub-meeting and a fresh show-queue name in preferences, then builds
 * MainActivity. tile() and follow() then walk the started intents one screen at a time, and scan()
 * or type() feeds in a guest. Assertions read the result screen, toasts, the broker queue through
 * shown(), the server's record through guest() and the home counter through counter(). The fields
 * homeCtl, queue and last carry state between helpers, so home() must run before tile(), counter()
 * or shown().
 */
package cn.telvano.meeting.ui;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.GetResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import cn.telvano.meeting.R;
import cn.telvano.meeting.application.MeetingSysApplication;
import cn.telvano.meeting.TestSupport;
import cn.telvano.meeting.bean.LoginAndShowLoginBean;
import cn.telvano.meeting.bean.QueryResult;
import cn.telvano.meeting.bean.login.LoginCase;
import cn.telvano.meeting.bean.login.LoginResult;
import cn.telvano.meeting.bean.queryuser.QueryUserBean;
import cn.telvano.meeting.bean.queryuser.QueryUserCase;
import cn.telvano.meeting.ui.checksignup.presenter.CheckTaskPresenter;
import cn.telvano.meeting.ui.checksignup.view.CheckTaskActivity;
import cn.telvano.meeting.ui.login.view.LoginActivity;
import cn.telvano.meeting.ui.main.view.MainActivity;
import cn.telvano.meeting.ui.result.view.SignatureResultActivity;
import cn.telvano.meeting.ui.sideslip.view.Setting2Activity;
import cn.telvano.meeting.ui.sweepcall.model.ISweepCallModel;
import cn.telvano.meeting.ui.sweepcall.view.gift.SweepCallActivity2;
import cn.telvano.meeting.ui.sweepcall.view.sign.SweepCallActivity;
import cn.telvano.meeting.ui.sweepcode.view.gift.CaptureActivity2;
import cn.telvano.meeting.ui.sweepcode.view.sign.CaptureActivity;
import cn.telvano.meeting.utils.SharedPreferencesUtils;
import cn.telvano.meeting.utils.net.base.Case;
import cn.telvano.meeting.utils.net.base.DefaultSubscriber;
import cn.telvano.meeting.utils.net.repository.impl.CommonRepositoryImpl;
import stub.server.MeetingServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signing guests in and handing out gifts by scan and by phone, check mode, settings. */
@RunWith(RobolectricTestRunner.class)
public class SignGiftJobsTest {

    /**
     * The Robolectric application, used as the context for repositories, preferences and string
     * lookups.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Started before each test and stopped after it, so each test talks to a server instance of
     * its own.
     */
    private MeetingServer server;
    /**
     * Controller of the latest home screen. tile() stops it and counter() brings it back, so the
     * two calls must alternate.
     */
    private ActivityController<MainActivity> homeCtl;
    /**
     * Name of the show queue that home() pairs with the account. shown() reads from it, and one
     * test sets it directly to the name the app publishes to.
     */
    private String queue;
    /**
     * Controller of the screen follow() opened last, kept so a test can pause, stop and restart
     * that screen later.
     */
    private ActivityController<? extends Activity> last;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // ---- helpers ----

    private <T> T run(Case c) throws Exception {
        // Carries the emitted value from the subscriber's thread. The await below polls for a
        // non-null value, so an emitted null cannot be told apart from no emission at all.
        AtomicReference<T> result = new AtomicReference<>();
        c.execute(new DefaultSubscriber<T>(app) {
            @Override
            public void onNext(T t) {
                result.set(t);
            }
        });
        TestSupport.await(() -> result.get() != null);
        return result.get();
    }

    /** Logs in as LoginActivity does (sub-meeting chosen) and opens the home screen, paired with a fresh show queue. */
    private MainActivity home(String account) throws Exception {
        // The login the login screen would make, with password "123456", and its result feeds
        // every intent extra below.
        LoginCase login = new LoginCase(new CommonRepositoryImpl(app));
        login.setData(new LoginAndShowLoginBean(account, "123456", "0"));
        LoginResult r = run(login);
        // Records the first sub-meeting of the login result as the chosen one. An account with no
        // sub-meetings would fail here on get(0).
        new SharedPreferencesUtils(app).save("", new Gson().toJson(r.getSubmeeting().get(0)));
        // Unique per call because of nanoTime, for example "jobs7_sign01_<nanoTime>", so shown()
        // never reads a message left by an earlier test or an earlier home() call.
        queue = "jobs7_" + account + "_" + System.nanoTime();
        // Pairs the account with that queue in the "settingScreenQueue" preferences, keyed by
        // account name.
        new SharedPreferencesUtils(app, "settingScreenQueue").save(account, queue);
        // ttype is parsed to an int here because the screens read it back as an int extra, as
        // openSetting in the welcome screen tests does.
        Intent intent = new Intent(app, MainActivity.class).putExtra("account", account)
                .putExtra("ttype", Integer.parseInt(r.getTtype())).putExtra("tid", r.getTid())
                .putExtra("mid", r.getMid()).putExtra("title", r.getMeetingname())
                .putExtra("nickname", r.getNickname()).putExtra("apptoken", r.getApptoken());
        homeCtl = Robolectric.buildActivity(MainActivity.class, intent).setup();
        shadowOf(homeCtl.get()).clearNextStartedActivities(); // the first-run permission request
        return homeCtl.get();
    }

    /** Clicks a home tile and opens the screen it starts; home then stays stopped below it. */
    private <T extends Activity> T tile(int tileId, Class<T> screen) throws Exception {
        // The click may start the next screen asynchronously, which is why follow() waits for the
        // started intent.
        homeCtl.get().findViewById(tileId).performClick();
        T next = follow(homeCtl.get(), screen);
        // Home is stopped only after the next screen is set up, matching Android's order. That
        // leaves homeCtl in the stopped state that counter() needs for restart().
        homeCtl.pause().stop();
        return next;
    }

    /** Waits until the activity starts another one, checks its class and opens it. */
    private <T extends Activity> T follow(Activity from, Class<T> screen) throws Exception {
        // Waits because the start can come from a network or camera callback on another thread.
        // peek does not consume the intent, but getNextStartedActivity below does, so the next
        // follow() on the same screen sees the next start.
        TestSupport.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails at once when a branch starts a different screen, for example CheckTaskActivity
        // when check mode is on.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        ActivityController<T> ctl = Robolectric.buildActivity(screen, next).setup();
        last = ctl;
        return ctl.get();
    }

    /** The home screen's counter once the clerk is back on it. */
    private String counter() {
        // Expects homeCtl stopped, as tile() leaves it. Tests also call this just to bring home
        // back to the foreground before the next tile().
        homeCtl.restart().resume();
        return ((TextView) homeCtl.get().findViewById(R.id.tv_main_3)).getText().toString();
    }

    /** Hands the capture screen's camera a preview frame showing a QR code with the text. */
    private static void scan(Activity capture, String text) throws Exception {
        // A 300x300 QR code. It is placed on the luma plane below, and that plane is larger.
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        // NV21 at 640x480 is a full Y plane of 307200 bytes followed by an interleaved VU plane of
        // half that size, 460800 bytes in all.
        byte[] nv21 = new byte[640 * 480 * 3 / 2];
        // All luma is set to 255, white, so only the code's dark modules stand out.
        Arrays.fill(nv21, 0, 640 * 480, (byte) 255);
        // Chroma 128 is neutral, giving a grey-scale frame.
        Arrays.fill(nv21, 640 * 480, nv21.length, (byte) 128);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                if (qr.get(x, y)) {
                    // The offsets centre the code: (640-300)/2 = 170 across and (480-300)/2 = 90
                    // down.
                    nv21[(y + 90) * 640 + x + 170] = 0;
                }
            }
        }
        // The capture screen's private camera, opened during its setup and read here by
        // reflection.
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        // Delivers the frame to the screen's preview callback as if the camera had produced it, so
        // decoding happens inside the app's own code.
        shadowOf(camera).invokePreviewCallback(nv21);
    }

    /**
     * The same path serves full numbers, four-digit tails and the wrong lengths that the
     * validation test feeds in.
     */
    private static void type(Activity screen, String number) {
        ((EditText) screen.findViewById(R.id.et_please_input_number)).setText(number);
        screen.findViewById(R.id.btn_check_in).performClick();
    }

    /** Text of the next toast, whether ToastUtils' own view or a plain one. */
    private static String toast() throws Exception {
        // Waits for any toast, because some come from network callbacks.
        TestSupport.await(() -> ShadowToast.getLatestToast() != null);
        View view = ShadowToast.getLatestToast().getView();
        // ToastUtils' toasts carry a custom view with a textView child, while a plain toast's text
        // is read through the shadow.
        String text = view == null ? ShadowToast.getTextOfLatestToast() : ((TextView) view.findViewById(R.id.textView)).getText().toString();
        // Cleared so that the next call waits for a new toast instead of returning this one again.
        ShadowToast.reset();
        return text;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Chooses the row in the latest list dialog and confirms. */
    private static void choose(int row) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioGroup) dialog.findViewById(R.id.rg_list)).check(row);
        dialog.findViewById(R.id.btn_confirm).performClick();
    }

    /** Type and body of the next message on the paired show queue, through the broker. */
    private String[] shown() throws Exception {
        // Reads the local broker directly, independent of the app's own consumer.
        ConnectionFactory factory = new ConnectionFactory();
        factory.setHost("127.0.0.1");
        factory.setUsername("mq_user");
        factory.setPassword("YOUR_MQ_PASSWORD");
        factory.setVirtualHost("meetingclient");
        // Try-with-resources closes the channel before the connection.
        try (Connection connection = factory.newConnection(); Channel channel = connection.createChannel()) {
            AtomicReference<GetResponse> got = new AtomicReference<>();
            TestSupport.await(() -> {
                // basicGet with autoAck removes the message it returns, so consecutive calls step
                // through the queue. It returns null while the queue is empty, hence the polling.
                got.set(channel.basicGet(queue, true));
                return got.get() != null;
            });
            // The message type property and the UTF-8 body. Tests compare the type to the value
            // expected for each job.
            return new String[]{got.get().getProps().getType(), new String(got.get().getBody(), StandardCharsets.UTF_8)};
        }
    }

    /** What the stand-in server now holds for a guest. */
    private QueryResult guest(Activity screen, String uid) throws Exception {
        // Asks the server through the app's own QueryUserCase. mid is fixed at "100", and tid and
        // apptoken come from the given screen's intent, so that screen must carry both extras.
        QueryUserBean bean = new QueryUserBean();
        bean.setUid(uid);
        bean.setMid("100");
        bean.setTid(screen.getIntent().getStringExtra("tid"));
        bean.setApptoken(screen.getIntent().getStringExtra("apptoken"));
        QueryUserCase query = new QueryUserCase(new CommonRepositoryImpl(app));
        query.setData(bean);
        return run(query);
    }

    private void checkMode(boolean on) {
        // Stored in the default preferences. As the tests show, with this on a found guest goes to
        // CheckTaskActivity before anything is recorded.
        new SharedPreferencesUtils(app).save("is_check_by_signin", on);
    }

    // ---- one test per job ----

    @Test
    public void j11SignInByScan() throws Exception {
        // sign01 is a sign-in clerk, so tile rl_one_1 opens CaptureActivity rather than
        // CaptureActivity2.
        home("sign01");
        CaptureActivity capture = tile(R.id.rl_one_1, CaptureActivity.class);
        scan(capture, "10001");
        SignatureResultActivity result = follow(capture, SignatureResultActivity.class);
        assertEquals("张三", text(result, R.id.tv_name));
        assertEquals(app.getString(R.string.signature_success), text(result, R.id.tv_success));
        // The first message on the queue paired in home() is the one this sign-in published.
        assertEquals("1", shown()[0]);
        assertEquals("1", guest(capture, "10001").getIssignin());
        // One sign-in against a fresh server, so the home counter reads "1".
        assertEquals("1", counter());
    }

    @Test
    public void j12SignInByPhone() throws Exception {
        home("sign01");
        SweepCallActivity call = tile(R.id.rl_one_2, SweepCallActivity.class);
        // A full eleven-digit number, which resolves to a single guest with no choice dialog.
        type(call, "13800001234");
        SignatureResultActivity result = follow(call, SignatureResultActivity.class);
        assertEquals("张三", text(result, R.id.tv_name));
        // The queue message body carries the guest's name.
        assertTrue(shown()[1].contains("张三"));
        assertEquals("1", counter());
    }

    @Test
    public void j13GiftByScan() throws Exception {
        home("gift01");
        CaptureActivity2 capture = tile(R.id.rl_one_1, CaptureActivity2.class);
        scan(capture, "10002");
        SignatureResultActivity result = follow(capture, SignatureResultActivity.class);
        assertEquals("李四", text(result, R.id.tv_name));
        assertEquals(app.getString(R.string.gift_redemption_success), text(result, R.id.tv_success));
        // The type for a gift differs from the "1" of a sign-in.
        assertEquals("4", shown()[0]);
        assertEquals("1", guest(capture, "10002").getIsgetgift());
        assertEquals("1", counter());

        // Home was resumed by counter(), so tile() can click and stop it again.
        capture = tile(R.id.rl_one_1, CaptureActivity2.class);
        // The badge QR holds more than the bare uid, yet the assertions below show that guest
        // 10001 is resolved and given the gift.
        scan(capture, "https://www.meeting-sign.example/signQRCode/10001"); // a badge's QR, as PrintContent prints it
        assertEquals("张三", text(follow(capture, SignatureResultActivity.class), R.id.tv_name));
        assertEquals("1", guest(capture, "10001").getIsgetgift());
    }

    @Test
    public void j14GiftByPhone() throws Exception {
        home("gift01");
        SweepCallActivity2 call = tile(R.id.rl_one_2, SweepCallActivity2.class);
        type(call, "13700005678");
        SignatureResultActivity result = follow(call, SignatureResultActivity.class);
        assertEquals("王五", text(result, R.id.tv_name));
        assertEquals("4", shown()[0]);
        assertEquals("1", counter());
    }

    @Test
    public void j15CheckModeShowsTheGuestAndItsButtonGivesTheGift() throws Exception {
        // Set before home() so the first scan already takes the check path.
        checkMode(true);
        home("gift01");
        CaptureActivity2 capture = tile(R.id.rl_one_1, CaptureActivity2.class);
        scan(capture, "10003");
        CheckTaskActivity check = follow(capture, CheckTaskActivity.class);
        assertEquals("王五", text(check, R.id.tv_name));
        assertEquals("尚未缴费", text(check, R.id.tv_pay));
        assertEquals("现场票", text(check, R.id.tv_pay_name));
        // Showing the guest on the check screen records nothing. Only the button below gives the
        // gift.
        assertEquals("0", guest(capture, "10003").getIsgetgift());
        check.findViewById(R.id.btn_check).performClick();
        SignatureResultActivity result = follow(check, SignatureResultActivity.class);
        assertEquals("王五", text(result, R.id.tv_name));
        // The check screen closes itself once it starts the result screen.
        assertTrue(check.isFinishing());
        assertEquals("1", guest(capture, "10003").getIsgetgift());
        assertEquals("1", counter());
    }

    @Test
    public void j16SettingsFromTheTitleBar() throws Exception {
        home("sign01");
        SweepCallActivity call = tile(R.id.rl_one_2, SweepCallActivity.class);
        // Saved now, because the follow() below overwrites last with the settings screen.
        ActivityController<? extends Activity> callCtl = last;
        call.findViewById(R.id.tv_set).performClick();
        // Runs the work the click posted to the main looper, so the settings screen is actually
        // started before follow() waits.
        shadowOf(getMainLooper()).idle();
        Setting2Activity settings = follow(call, Setting2Activity.class);
        // The phone screen is stopped under settings, as it would be on a device, so that it can
        // be restarted later.
        callCtl.pause().stop();
        // After these two toggles, only the sign-in switches change. The gift auto-return switch
        // stays false.
        settings.findViewById(R.id.tb_auto_goback).performClick();
        settings.findViewById(R.id.tb_check_signature).performClick();
        SharedPreferencesUtils prefs = new SharedPreferencesUtils(app);
        assertTrue(prefs.loadBoolean("is_auto_goback_by_signin"));
        assertFalse(prefs.loadBoolean("is_auto_goback_by_get_gift"));
        assertTrue(prefs.loadBoolean("is_check_by_signin"));
        // settings.finish() only marks the settings screen finished. The phone screen's own
        // lifecycle is driven by hand next.
        settings.finish();

        // back on the phone screen: the guest is checked first, then signed, and the result returns by itself
        callCtl.restart().resume();
        // With check mode now on, this guest goes to the check screen first.
        type(call, "13900001234");
        CheckTaskActivity check = follow(call, CheckTaskActivity.class);
        check.findViewById(R.id.btn_check).performClick();
        SignatureResultActivity result = follow(check, SignatureResultActivity.class);
        // With auto-return on, the back button is hidden.
        assertEquals(View.INVISIBLE, result.findViewById(R.id.btn_goback).getVisibility());
        // Advancing the main looper's clock by three seconds is enough for the result screen to
        // finish itself.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(result.isFinishing());
    }

    // ---- the rules and branches they rest on ----

    @Test
    public void signInByPhoneTailGoesStraightOnForOneMatchAndAsksForTwo() throws Exception {
        home("sign01");
        SweepCallActivity call = tile(R.id.rl_one_2, SweepCallActivity.class);
        // The tail "5678" matches one guest only, so the result opens straight away.
        type(call, "5678");
        assertEquals("王五", text(follow(call, SignatureResultActivity.class), R.id.tv_name));
        // The tail "1234" matches two guests, so a choice dialog appears instead of a result.
        type(call, "1234");
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(2, ((RadioGroup) ShadowDialog.getLatestDialog().findViewById(R.id.rg_list)).getChildCount());
        // Row 1 is the second guest listed, uid 10002.
        choose(1);
        assertEquals("李四", text(follow(call, SignatureResultActivity.class), R.id.tv_name));
        assertEquals("1", guest(call, "10002").getIssignin());
        // The guest not chosen stays not signed in.
        assertEquals("0", guest(call, "10001").getIssignin());
        // One sign-in from each tail gives a counter of "2".
        assertEquals("2", counter());
    }

    @Test
    public void giftByPhoneTailAsksWhichGuestForTwoMatches() throws Exception {
        home("gift01");
        SweepCallActivity2 call = tile(R.id.rl_one_2, SweepCallActivity2.class);
        type(call, "1234");
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != null);
        // Row 0 is the first guest, uid 10001, and the other guest keeps no gift.
        choose(0);
        assertEquals("张三", text(follow(call, SignatureResultActivity.class), R.id.tv_name));
        assertEquals("1", guest(call, "10001").getIsgetgift());
        assertEquals("0", guest(call, "10002").getIsgetgift());
    }

    @Test
    public void wrongLengthAndEmptyNumberAreCaught() throws Exception {
        home("sign01");
        SweepCallActivity call = tile(R.id.rl_one_2, SweepCallActivity.class);
        // An empty field gets the not_phone message.
        type(call, "");
        assertEquals(app.getString(R.string.not_phone), toast());
        // Ten digits is neither a full number nor a four-digit tail, so the sign-in screen names
        // both forms.
        type(call, "1380000123");
        assertEquals(app.getString(R.string.phone_not_sumbit_and_not_four), toast());
        // A second home() replaces homeCtl and queue, and the sign-in home is left as it was.
        home("gift01");
        SweepCallActivity2 gift = tile(R.id.rl_one_2, SweepCallActivity2.class);
        type(gift, "");
        assertEquals(app.getString(R.string.not_phone), toast());
        // On the gift screen, three digits get the phone_not_sumbit message, different from the
        // sign-in screen's.
        type(gift, "123");
        assertEquals(app.getString(R.string.phone_not_sumbit), toast());
        // Runs any pending posts first, so the null checks below mean that no wrong input started
        // a screen.
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(call).getNextStartedActivity());
        assertNull(shadowOf(gift).getNextStartedActivity());
    }

    @Test
    public void aGuestAlreadySignedInIsRefused() throws Exception {
        home("sign01");
        CaptureActivity capture = tile(R.id.rl_one_1, CaptureActivity.class);
        // Guest 10004 is already signed in on the server, so the scan is refused with a toast.
        scan(capture, "10004");
        assertEquals("该参会人已签到", toast());
        assertTrue(capture.isFinishing());

        checkMode(true);
        // Called only to resume home, since tile() must pause and stop a resumed home.
        counter();
        capture = tile(R.id.rl_one_1, CaptureActivity.class);
        scan(capture, "10004");
        CheckTaskActivity check = follow(capture, CheckTaskActivity.class);
        // The check screen receives the scanned text unchanged as its "code" extra.
        assertEquals("10004", check.getIntent().getStringExtra("code"));
        assertEquals("赵六", text(check, R.id.tv_name));
        check.findViewById(R.id.btn_check).performClick();
        // In check mode the refusal comes only when the button is pressed.
        assertEquals("该参会人已签到", toast());
        // No sign-in was recorded in this test, so the counter stays "0".
        assertEquals("0", counter());
    }

    @Test
    public void aGuestAlreadyGivenTheGiftIsRefused() throws Exception {
        home("gift01");
        SweepCallActivity2 call = tile(R.id.rl_one_2, SweepCallActivity2.class);
        // This number belongs to a guest who already has the gift.
        type(call, "13600009999");
        assertEquals("该参会人已领取礼品", toast());

        checkMode(true);
        counter();
        CaptureActivity2 capture = tile(R.id.rl_one_1, CaptureActivity2.class);
        scan(capture, "10004");
        // Unlike sign-in, the gift capture screen refuses before any check screen, even in check
        // mode.
        assertEquals(app.getString(R.string.geted_gift), toast());
        assertTrue(capture.isFinishing());
        assertNull(shadowOf(capture).getNextStartedActivity());
    }

    @Test
    public void checkModeWithSignatureSendsTheChosenPhoneToTheCheckScreen() throws Exception {
        checkMode(true);
        // The signature switch is stored per account in the "isSignature" preferences.
        new SharedPreferencesUtils(app, "isSignature").save("sign01", true);
        home("sign01");
        SweepCallActivity call = tile(R.id.rl_one_2, SweepCallActivity.class);
        type(call, "5678");
        CheckTaskActivity check = follow(call, CheckTaskActivity.class);
        // A tail lookup hands the check screen both the check type and the full number of the
        // matched guest.
        assertEquals(1, check.getCheckType());
        assertEquals("13700005678", check.getPhone());
        assertEquals("王五", text(check, R.id.tv_name));
    }

    @Test
    public void checkScreenLookupsKeepEachGuestsOwnRemarks() throws Exception {
        checkMode(true);
        home("sign01");
        SweepCallActivity call = tile(R.id.rl_one_2, SweepCallActivity.class);
        type(call, "13600009999");
        CheckTaskActivity check = follow(call, CheckTaskActivity.class);
        // The presenter is read by reflection, so its lookups can be run one after another on the
        // same check screen.
        CheckTaskPresenter presenter = ReflectionHelpers.getField(check, "checkTaskPresenter");
        presenter.onQueryUser11();
        // The hidden spinner marks the end of the first lookup.
        TestSupport.await(() -> check.findViewById(R.id.pb_loading).getVisibility() == View.GONE);
        assertEquals("嘉宾", text(check, R.id.tv_remark2));
        // The phone is changed on the screen, then the other lookup runs for the new guest.
        check.setPhone("13700005678");
        presenter.onQueryUser4();
        TestSupport.await(() -> "王五".equals(text(check, R.id.tv_name)));
        QueryResult qr = ReflectionHelpers.getField(presenter, "qR");
        // The presenter's result holds the second guest's own remark, not the one shown for the
        // first guest.
        assertEquals("", qr.getRemark());
    }

    @Test
    public void checkScreenOfflineShowsTheErrorAndTheGuestAgain() throws Exception {
        checkMode(true);
        home("sign01");
        SweepCallActivity call = tile(R.id.rl_one_2, SweepCallActivity.class);
        type(call, "13800001234");
        CheckTaskActivity check = follow(call, CheckTaskActivity.class);
        // Without an active network the check button reports a network error and hides its spinner
        // again.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        check.findViewById(R.id.btn_check).performClick();
        assertEquals(app.getString(R.string.network_error), toast());
        assertEquals(View.GONE, check.findViewById(R.id.pb_loading).getVisibility());
    }

    @Test
    public void aGuestFoundByPhoneIsSentToTheScreenToSign() throws Exception {
        // Sets both the app's static and the test's queue field to one fresh name, so shown()
        // reads from where sendMQ publishes. home() is not needed here.
        queue = MeetingSysApplication.MQ_SHOW_QUEUE_NAME = "jobs7_lookup_" + System.nanoTime();
        QueryResult guest = new QueryResult();
        guest.setUid("10001");
        AtomicReference<Object> sent = new AtomicReference<>();
        // SweepCallModel is driven directly with only a uid set, without any screen.
        new cn.telvano.meeting.ui.sweepcall.model.SweepCallModel().sendMQ(guest, new ISweepCallModel.MQCallBack() {
            public void onSended(Object object) {
                sent.set(object);
            }
            public void onError(String result) { }
            public void onNotSend(String result) { }
        });
        // Waits for onSended, so the message has been published before shown() polls.
        TestSupport.await(() -> sent.get() != null);
        assertEquals("2", shown()[0]);
    }

    @Test
    public void checkModeWithSignatureWaitsForTheGuestToSignForTheGift() throws Exception {
        checkMode(true);
        new SharedPreferencesUtils(app, "isSignature").save("gift01", true);
        // A fresh callback queue name, so no message left by another test is picked up.
        MeetingSysApplication.MQ_CALLBACK_QUEUE_NAME = "jobs7_callback_" + System.nanoTime();
        home("gift01");
        CaptureActivity2 capture = tile(R.id.rl_one_1, CaptureActivity2.class);
        scan(capture, "10003");
        CheckTaskActivity check = follow(capture, CheckTaskActivity.class);
        check.findViewById(R.id.btn_check).performClick();
        SignatureResultActivity result = follow(check, SignatureResultActivity.class);
        // The result screen opens with ttype 1 as its intent extra.
        assertEquals(1, result.getIntent().getIntExtra("ttype", 0));
        assertEquals("5", shown()[0]);
    }

    @Test
    public void badApptokenSendsTheClerkBackToLogin() throws Exception {
        checkMode(true);
        // Each pair is an account and a phone number that account can look up.
        String[][] clerks = {{"sign01", "13800001234"}, {"gift01", "13900001234"}};
        for (String[] clerk : clerks) {
            MainActivity main = home(clerk[0]);
            Class<? extends Activity> screen = clerk[0].equals("sign01") ? SweepCallActivity.class : SweepCallActivity2.class;
            Activity call = tile(R.id.rl_one_2, screen);
            type(call, clerk[1]);
            CheckTaskActivity check = follow(call, CheckTaskActivity.class);
            LoginCase again = new LoginCase(new CommonRepositoryImpl(app)); // the account logs in elsewhere
            again.setData(new LoginAndShowLoginBean(clerk[0], "123456", "0"));
            // The check screen still holds the apptoken from the first login, and the server is
            // expected to reject it after this second login.
            run(again);
            check.findViewById(R.id.btn_check).performClick();
            TestSupport.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(app.getString(R.string.login_again), ((TextView) dialog.findViewById(R.id.tv_text_tip)).getText().toString());
            // Confirming the dialog finishes the whole stack and starts LoginActivity from the
            // home screen.
            dialog.findViewById(R.id.tv_config).performClick();
            shadowOf(getMainLooper()).idle();
            assertTrue(check.isFinishing());
            assertTrue(call.isFinishing());
            assertTrue(main.isFinishing());
            assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            // Dismissed so the second iteration's await does not accept this dialog as the showing
            // one.
            dialog.dismiss();
        }
    }
}

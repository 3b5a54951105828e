/*
 * Drives the app's on-site registration QR screen and the cashier's payment flow end to end under
 * Robolectric, against a stub meeting server started fresh for each test. The static helpers log
 * in through the app's own LoginCase, open the home screen with the extras that login yields, and
 * then walk from screen to screen by popping each Intent an activity starts and building the
 * target activity from it. The last login is kept in the static field login so that later steps
 * can reuse its mid, tid and apptoken. PrintJobsTest imports these helpers, so changing their
 * behaviour affects both classes.
 */
package cn.telvano.meeting.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

import cn.telvano.meeting.R;
import cn.telvano.meeting.TestSupport;
import cn.telvano.meeting.application.MeetingSysApplication;
import cn.telvano.meeting.bean.LoginAndShowLoginBean;
import cn.telvano.meeting.bean.QueryResult;
import cn.telvano.meeting.bean.login.LoginCase;
import cn.telvano.meeting.bean.login.LoginResult;
import cn.telvano.meeting.bean.queryuser.QueryUserBean;
import cn.telvano.meeting.bean.queryuser.QueryUserCase;
import cn.telvano.meeting.ui.checksignup.view.CheckTaskActivity;
import cn.telvano.meeting.ui.main.view.MainActivity;
import cn.telvano.meeting.ui.money.view.PaymentRegistrationActivity;
import cn.telvano.meeting.ui.money.view.PaymentRegistrationAffirmActivity;
import cn.telvano.meeting.ui.money.view.PaymentRegistrationResultActivity;
import cn.telvano.meeting.ui.signup.view.SignUpActivity;
import cn.telvano.meeting.ui.signup.view.SignUpWebActivity;
import cn.telvano.meeting.ui.sweepcall.view.sign.SweepCallActivity;
import cn.telvano.meeting.ui.sweepcode.view.sign.CaptureActivity;
import cn.telvano.meeting.utils.SharedPreferencesUtils;
import cn.telvano.meeting.utils.net.base.Case;
import cn.telvano.meeting.utils.net.base.DefaultSubscriber;
import cn.telvano.meeting.utils.net.repository.impl.CommonRepositoryImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import stub.server.MeetingServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The on-site registration QR and the cashier's payment registration, run as users would. */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {

    private MeetingServer server;
    /**
     * Set by every call to home(), so it always holds the latest login's result; the payment test
     * reads its mid, tid and apptoken to query the server directly.
     */
    static LoginResult login;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // This is a static application field, so it is cleared before each test rather than
        // carried over from an earlier one.
        MeetingSysApplication.MQ_SHOW_QUEUE_NAME = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs a Case of the app and waits for its result on the main looper. */
    static <T> T run(Case c) throws Exception {
        // onNext may arrive on another thread, so the AtomicReference publishes it to the polling
        // lambda; the wait ends only once a non-null value has been delivered.
        AtomicReference<T> result = new AtomicReference<>();
        c.execute(new DefaultSubscriber<T>(app()) {
            @Override
            public void onNext(T t) {
                result.set(t);
            }
        });
        TestSupport.await(() -> result.get() != null);
        return result.get();
    }

    /** Logs in as LoginActivity does (result in login) and opens the home screen with the extras it puts. */
    static ActivityController<MainActivity> home(String account) throws Exception {
        LoginCase loginCase = new LoginCase(new CommonRepositoryImpl(app()));
        // The password is fixed for every stub account, and the timestamp is Unix seconds as a
        // string, for example 1700000000.
        loginCase.setData(new LoginAndShowLoginBean(account, "123456", System.currentTimeMillis() / 1000 + ""));
        LoginResult r = login = run(loginCase);
        // The Intent mirrors the login screen's hand-off: ttype arrives as a string and is parsed
        // to an int, so a non-numeric ttype would throw here.
        Intent i = new Intent(app(), MainActivity.class).putExtra("account", account)
                .putExtra("ttype", Integer.parseInt(r.getTtype())).putExtra("tid", r.getTid()).putExtra("mid", r.getMid())
                .putExtra("title", r.getMeetingname()).putExtra("nickname", r.getNickname()).putExtra("apptoken", r.getApptoken());
        // setup() runs create, start, resume and visible, so the home screen's views are ready to
        // be clicked.
        return Robolectric.buildActivity(MainActivity.class, i).setup();
    }

    /** The next screen the activity started, skipping permission requests; null if none. */
    static Intent started(Activity from) {
        Intent i;
        // getNextStartedActivity removes each Intent from the shadow's queue, so implicit Intents
        // (null component) are drained until an explicit one or none is left.
        do {
            i = shadowOf(from).getNextStartedActivity();
        } while (i != null && i.getComponent() == null);
        return i;
    }

    /** Waits for the activity to start the next screen and builds it from that Intent. */
    static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        // The found Intent is cached because each poll would otherwise pop a further Intent from
        // the queue and lose the first one.
        AtomicReference<Intent> next = new AtomicReference<>();
        TestSupport.await(() -> {
            if (next.get() == null) {
                next.set(started(from));
            }
            return next.get() != null;
        });
        // Fails fast if the flow went to a different screen than the test expected.
        assertEquals(type.getName(), next.get().getComponent().getClassName());
        return Robolectric.buildActivity(type, next.get()).setup().get();
    }

    /** Text of the latest ToastUtils toast (a custom view). */
    static String toast() {
        // Returns null when no toast has been shown since the last ShadowToast.reset(); the text
        // is read from the custom layout's textView rather than from the Toast's own text.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textView)).getText().toString();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Shows the ticket's QR code to the capture screen's camera as an NV21 preview frame. */
    private static void scan(CaptureActivity capture, String ticket) throws Exception {
        // The camera is read from the capture activity's private field so the test can feed frames
        // to the preview callback that this activity registered.
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix qr = new QRCodeWriter().encode(ticket, BarcodeFormat.QR_CODE, 300, 300);
        // NV21 has a full-size luminance plane followed by interleaved chroma at half resolution
        // in both directions, so a 640x480 preview needs 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // 128 is neutral chroma; only the luminance plane is overwritten below, so the chroma
        // bytes stay grey.
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // The 300x300 QR is drawn in the frame's top-left corner; pixels outside it are
                // white, which provides the quiet zone the decoder needs.
                boolean black = x < qr.getWidth() && y < qr.getHeight() && qr.get(x, y);
                frame[y * size.width + x] = (byte) (black ? 0 : 255);
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
    }

    private CaptureActivity scanTile(MainActivity home) throws Exception {
        home.findViewById(R.id.rl_one_1).performClick();
        return next(home, CaptureActivity.class);
    }

    private SweepCallActivity phoneTile(MainActivity home) throws Exception {
        home.findViewById(R.id.rl_one_2).performClick();
        return next(home, SweepCallActivity.class);
    }

    private static void lookUp(SweepCallActivity call, String phone) {
        type(call, R.id.et_please_input_number, phone);
        call.findViewById(R.id.btn_check_in).performClick();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void j21ClerkShowsTheRegistrationQrAndOpensItsPage() throws Exception {
        MainActivity home = home("sign01").get();
        home.findViewById(R.id.rl_two_1).performClick();
        SignUpActivity signUp = next(home, SignUpActivity.class);
        assertEquals(login.getMeetingname(), text(signUp, R.id.tv_meeting_title));
        Bitmap qr = ((BitmapDrawable) ((ImageView) signUp.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // The displayed bitmap is decoded back to text, so the test checks what a phone would
        // actually read rather than the string the app passed to its encoder.
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertEquals("https://meeting.example/meeting-link?mid=100", link);

        signUp.findViewById(R.id.btn_auto_sign_up).performClick();
        SignUpWebActivity page = next(signUp, SignUpWebActivity.class);
        // The web screen must load exactly the link encoded in the QR.
        assertEquals(link, shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void j22CashierScansATicketAndRegistersThePayment() throws Exception {
        ActivityController<MainActivity> main = home("cash01");
        MainActivity home = main.get();
        CaptureActivity capture = scanTile(home);
        // The ticket text is the guest's uid; the same uid is queried from the server below.
        scan(capture, "10001");
        PaymentRegistrationActivity pay = next(capture, PaymentRegistrationActivity.class);
        assertEquals("张三", text(pay, R.id.tv_name));
        type(pay, R.id.et_money, "200");
        ((RadioButton) pay.findViewById(R.id.radio2)).setChecked(true);
        pay.findViewById(R.id.btn_register).performClick();

        PaymentRegistrationAffirmActivity affirm = next(pay, PaymentRegistrationAffirmActivity.class);
        assertEquals(app().getString(R.string.wechat), text(affirm, R.id.tv_paytype));
        assertEquals("200", text(affirm, R.id.tv_money));
        affirm.findViewById(R.id.btn_confirm).performClick();
        PaymentRegistrationResultActivity result = next(affirm, PaymentRegistrationResultActivity.class);
        assertEquals("张三", text(result, R.id.tv_name));
        assertEquals("13800001234", text(result, R.id.tv_call));

        QueryUserBean query = new QueryUserBean();
        query.setUid("10001");
        query.setMid(login.getMid());
        query.setTid(login.getTid());
        query.setApptoken(login.getApptoken());
        query.setSystime(System.currentTimeMillis() / 1000 + "");
        QueryUserCase queryCase = new QueryUserCase(new CommonRepositoryImpl(app()));
        queryCase.setData(query);
        // Queries the stub server independently of the UI to prove that the payment was stored,
        // not just shown.
        assertEquals("1", PaymentJobsTest.<QueryResult>run(queryCase).getIspay());

        // Cycling the home screen through stop and restart reruns its lifecycle callbacks, after
        // which the third counter is expected to read 1.
        main.pause().stop().restart();
        assertEquals("1", text(home, R.id.tv_main_3));
    }

    @Test
    public void phoneFindsUnpaidGuestsBy11DigitsAndTailAndTheFormRemembersAmountAndType() throws Exception {
        SweepCallActivity call = phoneTile(home("cash01").get());
        // The first lookup uses a full 11-digit number; the second uses only the last four digits,
        // which must match a different unpaid guest.
        lookUp(call, "13900001234");
        PaymentRegistrationActivity pay = next(call, PaymentRegistrationActivity.class);
        assertEquals("李四", text(pay, R.id.tv_name));
        pay.findViewById(R.id.btn_register).performClick();
        assertEquals("请输入缴费金额!", toast());
        // An empty amount must be rejected with a toast and no screen started.
        assertEquals(null, started(pay));
        type(pay, R.id.et_money, "150");
        ((RadioButton) pay.findViewById(R.id.radio3)).setChecked(true);
        pay.findViewById(R.id.btn_register).performClick();
        next(pay, PaymentRegistrationAffirmActivity.class);

        lookUp(call, "5678");
        PaymentRegistrationActivity again = next(call, PaymentRegistrationActivity.class);
        assertEquals("王五", text(again, R.id.tv_name));
        // The second form must open pre-filled with the previous amount and payment type, so the
        // values persist across form instances.
        assertEquals("150", text(again, R.id.et_money));
        assertTrue(((RadioButton) again.findViewById(R.id.radio3)).isChecked());
    }

    /** A finger's tap: unlike performClick, a disabled view ignores it. */
    private static void tap(View v) {
        // Events go through dispatchTouchEvent so that a disabled or already-handled button
        // behaves as it would for a real finger.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        // Runs the click that the touch posted to the main looper.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void confirmTappedTwiceRegistersThePaymentOnce() throws Exception {
        SweepCallActivity call = phoneTile(home("cash01").get());
        lookUp(call, "13900001234");
        PaymentRegistrationActivity pay = next(call, PaymentRegistrationActivity.class);
        type(pay, R.id.et_money, "150");
        pay.findViewById(R.id.btn_register).performClick();
        PaymentRegistrationAffirmActivity affirm = next(pay, PaymentRegistrationAffirmActivity.class);
        tap(affirm.findViewById(R.id.btn_confirm));
        tap(affirm.findViewById(R.id.btn_confirm));
        next(affirm, PaymentRegistrationResultActivity.class);
        // The real-time sleep lets any second network reply arrive; idle then delivers it, which
        // would show a toast.
        Thread.sleep(500);
        shadowOf(getMainLooper()).idle();
        assertEquals(null, toast()); // no second reply: "该参会人已缴费"
    }

    @Test
    public void checkModeTailLookupLeavesThePhoneScreenReady() throws Exception {
        // With this preference on, a tail lookup goes to the check-task screen instead of the
        // payment form.
        new SharedPreferencesUtils(app()).save("is_check_by_signin", true);
        SweepCallActivity call = phoneTile(home("cash01").get());
        lookUp(call, "5678");
        next(call, CheckTaskActivity.class);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After the switch the phone screen's progress bar must be hidden again, so the cashier
        // can start another lookup.
        assertEquals(View.GONE, call.findViewById(R.id.pb_loading).getVisibility());
    }

    @Test
    public void guestWhoHasPaidIsRefusedByPhoneAndByScan() throws Exception {
        MainActivity home = home("cash01").get();
        SweepCallActivity call = phoneTile(home);
        lookUp(call, "13600009999");
        // A guest who has already paid is refused with the payed string, both by phone and by
        // scan.
        TestSupport.await(() -> app().getString(R.string.payed).equals(toast()));
        ShadowToast.reset();
        CaptureActivity capture = scanTile(home);
        scan(capture, "10004");
        TestSupport.await(() -> app().getString(R.string.payed).equals(toast()));
        // The capture screen closes itself and starts nothing after the refusal.
        assertTrue(capture.isFinishing());
        assertEquals(null, started(capture));
    }

    @Test
    public void resultScreenGoesBackByItselfOnlyWithAutoReturnOn() throws Exception {
        // The same flow runs once with auto-return off and once with it on, so both branches are
        // checked in a single test.
        for (boolean auto : new boolean[]{false, true}) {
            new SharedPreferencesUtils(app()).save("is_auto_goback_by_payment", auto);
            QueryResult guest = new QueryResult();
            guest.setIspay("0");
            // A payment form is opened first with an unpaid guest so the test can check that the
            // result screen also closes the form.
            Activity pay = Robolectric.buildActivity(PaymentRegistrationActivity.class,
                    new Intent().putExtra("result", guest)).setup().get();
            PaymentRegistrationResultActivity result = Robolectric.buildActivity(PaymentRegistrationResultActivity.class,
                    new Intent().putExtra("name", "张三")).setup().get();
            shadowOf(getMainLooper()).idle();
            // With auto-return on, the manual back button is hidden.
            assertEquals(auto, result.findViewById(R.id.btn_goback).getVisibility() != View.VISIBLE);
            // Three seconds of simulated time is enough for the automatic return to fire when it
            // is on.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals(auto, result.isFinishing());
            if (!auto) {
                result.findViewById(R.id.btn_goback).performClick();
            }
            shadowOf(getMainLooper()).idle();
            // Whichever way the result screen closes, the payment form underneath must close as
            // well.
            assertTrue(result.isFinishing() && pay.isFinishing());
        }
    }
}

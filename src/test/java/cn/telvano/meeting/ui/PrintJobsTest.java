/*
 * Exercises the label-printer screens and badge printing on sign-in against two stubs: the meeting
 * server and a LAN printer that records the TSC text it receives. Each test either connects
 * through the printer screen's IP and port fields, or installs a pre-connected Printer as the
 * application-wide printer. The app's original printer is saved in setUp and restored in tearDown
 * after any replacement is disconnected, so tests do not leak a connection. Navigation and toast
 * helpers come from PaymentJobsTest.
 */
package cn.telvano.meeting.ui;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telvano.meeting.R;
import cn.telvano.meeting.TestSupport;
import cn.telvano.meeting.application.MeetingSysApplication;
import cn.telvano.meeting.ui.bluetooth.BlueToothSettingActivity;
import cn.telvano.meeting.ui.bluetooth.BlueToothSignActivity;
import cn.telvano.meeting.ui.bluetooth.Printer;
import cn.telvano.meeting.ui.main.view.MainActivity;
import cn.telvano.meeting.ui.result.view.SignatureResultActivity;
import cn.telvano.meeting.ui.sweepcall.view.sign.SweepCallActivity;
import cn.telvano.meeting.utils.SharedPreferencesUtils;

import com.gprinter.bean.PrinterDevices;
import com.gprinter.utils.Command;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import stub.printer.LanPrinter;
import stub.server.MeetingServer;

import static cn.telvano.meeting.ui.PaymentJobsTest.app;
import static cn.telvano.meeting.ui.PaymentJobsTest.next;
import static cn.telvano.meeting.ui.PaymentJobsTest.text;
import static cn.telvano.meeting.ui.PaymentJobsTest.toast;
import static cn.telvano.meeting.ui.PaymentJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Connecting the label printer and its screen, and printing a badge on sign-in, run as users would. */
@RunWith(RobolectricTestRunner.class)
public class PrintJobsTest {

    private MeetingServer server;
    private LanPrinter lan;
    private Printer appPrinter;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // Port 0 lets the system pick a free port; getPort() returns the actual one, which every
        // connection below uses.
        lan = new LanPrinter(0);
        lan.start();
        MeetingSysApplication.MQ_SHOW_QUEUE_NAME = null;
        // Saved so that tearDown can tell whether a test replaced the shared printer.
        appPrinter = MeetingSysApplication.printer;
    }

    @After
    public void tearDown() throws Exception {
        // A replaced printer is disconnected before the original is put back, so the stub's socket
        // is released before lan.stop().
        if (MeetingSysApplication.printer != appPrinter) {
            MeetingSysApplication.printer.disConnect();
            MeetingSysApplication.printer = appPrinter;
        }
        lan.stop();
        server.stop();
    }

    private static MainActivity home() throws Exception {
        return PaymentJobsTest.home("sign01").get();
    }

    /** Home screen's settings dialog → printer screen. */
    private static BlueToothSignActivity printerScreen(MainActivity home) throws Exception {
        // The home tile opens a settings dialog, and its printer row leads to the printer screen.
        home.findViewById(R.id.rl_two_2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_printer).performClick();
        return next(home, BlueToothSignActivity.class);
    }

    private BlueToothSettingActivity connectAndOpenSettings(BlueToothSignActivity sign) throws Exception {
        type(sign, R.id.et_ip, "127.0.0.1");
        type(sign, R.id.et_port, "" + lan.getPort());
        sign.findViewById(R.id.btn_connect_lan).performClick();
        // Connecting is asynchronous; the conn_success toast is the signal that the printer is
        // ready.
        TestSupport.await(() -> app().getString(R.string.conn_success).equals(toast()));
        sign.findViewById(R.id.btn_printer_setting).performClick();
        return next(sign, BlueToothSettingActivity.class);
    }

    /** Reprint by phone: the phone dialog, then the copy-count dialog. */
    private static void reprint(Activity setting, String phone, String copies) throws Exception {
        setting.findViewById(R.id.rl_move_print).performClick();
        Dialog phoneDialog = ShadowDialog.getLatestDialog();
        ((EditText) phoneDialog.findViewById(R.id.et_count)).setText(phone);
        phoneDialog.findViewById(R.id.tv_config).performClick();
        // The copy-count dialog replaces the phone dialog only after the phone lookup returns, so
        // the test waits for a different latest dialog.
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != phoneDialog);
        Dialog countDialog = ShadowDialog.getLatestDialog();
        ((EditText) countDialog.findViewById(R.id.et_count)).setText(copies);
        countDialog.findViewById(R.id.tv_config).performClick();
    }

    /** Waits for the printer to receive a whole job with the given copies; returns all it has received. */
    private String printed(int copies) throws Exception {
        // CASHDRAWER marks the end of a job; because String.split drops trailing empty pieces, a
        // length over 1 needs some text after the marker, such as the rest of that command.
        TestSupport.await(() -> lan.getReceivedText().split("CASHDRAWER").length > 1);
        String tsc = lan.getReceivedText();
        // Each copy sends one "PRINT 1,1", so splitting gives one more piece than copies: two
        // copies give 3 pieces, so 2.
        assertEquals(copies, tsc.split("PRINT 1,1").length - 1);
        return tsc;
    }

    private static SignatureResultActivity signIn(MainActivity home, String phone) throws Exception {
        home.findViewById(R.id.rl_one_2).performClick();
        SweepCallActivity call = next(home, SweepCallActivity.class);
        type(call, R.id.et_please_input_number, phone);
        call.findViewById(R.id.btn_check_in).performClick();
        return next(call, SignatureResultActivity.class);
    }

    /** The state connecting leaves: the LAN printer connected and print-on-sign on for sign01. */
    private void printerConnectedWithPrintOnSign() {
        // Print-on-sign is stored per account in the isSignAndPrint preference file, keyed by the
        // account name.
        new SharedPreferencesUtils(app(), "isSignAndPrint").save("sign01", true);
        Printer printer = new Printer();
        PrinterDevices devices = new PrinterDevices();
        devices.setIp("127.0.0.1");
        devices.setPort(lan.getPort());
        // The TSC command set matches the TEXT and PRINT commands asserted on the stub's received
        // text.
        devices.setCommand(Command.TSC);
        assertTrue(printer.connect(devices));
        // Installing this printer as the application-wide printer is what tearDown later
        // disconnects and reverts.
        MeetingSysApplication.printer = printer;
    }

    @Test
    public void j23PrinterScreenConnectsSwitchesPrintOnSignRenamesReprintsAndDisconnects() throws Exception {
        BlueToothSignActivity sign = printerScreen(home());
        // The toggle writes the preference immediately, before any printer is connected.
        sign.findViewById(R.id.tb_sign_print).performClick();
        assertTrue(new SharedPreferencesUtils(app(), "isSignAndPrint").loadBoolean("sign01"));
        BlueToothSettingActivity setting = connectAndOpenSettings(sign);
        assertTrue(MeetingSysApplication.printer.getConnectState());
        assertEquals("127.0.0.1:" + lan.getPort(), text(setting, R.id.tv_bluetooth_name));
        // A fresh printer screen must still show the connected printer's address on its settings
        // screen, because the connection lives in the application-wide printer.
        BlueToothSignActivity reopened = printerScreen(home()); // still connected: the settings screen keeps the name
        reopened.findViewById(R.id.btn_printer_setting).performClick();
        assertEquals("127.0.0.1:" + lan.getPort(), text(next(reopened, BlueToothSettingActivity.class), R.id.tv_bluetooth_name));

        setting.findViewById(R.id.rl_rename).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.et_rename)).setText("前台打印机");
        rename.findViewById(R.id.tv_config).performClick();
        assertEquals("前台打印机", text(setting, R.id.tv_bluetooth_name));
        // Renaming sets the screen's result to code 80 with the new name under rename, for the
        // caller to pick up.
        assertEquals(80, shadowOf(setting).getResultCode());
        assertEquals("前台打印机", shadowOf(setting).getResultIntent().getStringExtra("rename"));

        reprint(setting, "13800001234", "2");
        assertTrue(printed(2).contains("\"张三\""));
        // Reprinting also accepts a four-digit phone tail.
        reprint(setting, "5678", "1");
        TestSupport.await(() -> lan.getReceivedText().contains("\"王五\""));

        setting.findViewById(R.id.btn_disconnect).performClick();
        // Disconnecting asks for confirmation first; confirming closes the screen with RESULT_OK
        // and leaves the shared printer disconnected.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_config).performClick();
        assertEquals("蓝牙已断开", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
        assertTrue(setting.isFinishing());
        assertFalse(MeetingSysApplication.printer.getConnectState());
    }

    @Test
    public void j24SigningInPrintsTheBadgeFromTheServersTemplate() throws Exception {
        printerConnectedWithPrintOnSign();
        SignatureResultActivity result = signIn(home(), "13800001234");
        assertEquals("张三", text(result, R.id.tv_name));
        String tsc = printed(1);
        // template: title 0 name, text1 2 company, text2 3 job, text3 7 assign1
        assertTrue(tsc.contains("TEXT 24,24,\"TSS24.BF2\",0,1,1,\"张三\""));
        assertTrue(tsc.contains(",\"星河科技\"") && tsc.contains(",\"经理\"") && tsc.contains(",\"A区1排\""));
        // The badge's QR text must end with the signed-in guest's uid.
        assertTrue(tsc.contains("\"https://www.meeting-sign.example/signQRCode/10001\""));
    }

    @Test
    public void withoutAConnectedPrinterNothingPrintsAndTheUserIsToldToConnect() throws Exception {
        MainActivity home = home();
        BlueToothSignActivity sign = printerScreen(home);
        sign.findViewById(R.id.tb_sign_print).performClick();
        // Opening settings with no connection is refused with the conn_first toast, even though
        // print-on-sign is on.
        sign.findViewById(R.id.btn_printer_setting).performClick();
        assertEquals(app().getString(R.string.conn_first), toast());
        ShadowToast.reset();

        signIn(home, "13800001234");
        TestSupport.await(() -> app().getString(R.string.conn_first).equals(toast()));
        // With print-on-sign on but no connection, sign-in still succeeds, and the stub must
        // receive zero bytes.
        assertEquals(0, lan.getReceived().length);
    }

    @Test
    public void printerNotReadyShowsItsStatusAndPrintsNothing() throws Exception {
        printerConnectedWithPrintOnSign();
        // The stub is made to report a non-ready status; the app then shows "-2" as a toast, both
        // on sign-in and on reprint.
        lan.setStatus(0x04);
        signIn(home(), "13800001234");
        TestSupport.await(() -> "-2".equals(toast()));
        ShadowToast.reset();

        BlueToothSettingActivity setting = connectAndOpenSettings(printerScreen(home()));
        reprint(setting, "13800001234", "1");
        TestSupport.await(() -> "-2".equals(toast()));
        // No job reaches the printer from either path, since nothing containing PRINT was
        // received.
        assertFalse(lan.getReceivedText().contains("PRINT"));
    }

    @Test
    public void moreThan100CopiesAreRefused() throws Exception {
        BlueToothSettingActivity setting = connectAndOpenSettings(printerScreen(home()));
        // Both 101 and a number beyond int range (2147483647) must give the same refusal, so
        // oversized input is caught rather than breaking the parse.
        reprint(setting, "13800001234", "101");
        assertEquals("每次打印不超过100张", toast());
        ShadowToast.reset();
        reprint(setting, "13800001234", "99999999999");
        assertEquals("每次打印不超过100张", toast());
        // The real-time wait gives any stray job time to arrive before the check that none did.
        Thread.sleep(500);
        assertFalse(lan.getReceivedText().contains("PRINT"));
    }

    @Test
    public void aBluetoothPrinterCannotConnectAndTheAppSaysSo() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setName("GP-2120TU");
        // Bonded devices are listed on the printer screen as name and address on two lines.
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        BlueToothSignActivity sign = printerScreen(home());
        LinearLayout devices = sign.findViewById(R.id.ll_devices);
        assertEquals("GP-2120TU\n00:11:22:33:44:55", ((TextView) devices.getChildAt(0)).getText().toString());
        devices.getChildAt(0).performClick();
        TestSupport.await(() -> app().getString(R.string.conn_fail).equals(toast()));
        // The failed connection must be logged under tag TAG with the message printer connect and
        // a LinkageError, while the screen stays open and the printer remains disconnected.
        assertTrue(ShadowLog.getLogsForTag("TAG").stream()
                .anyMatch(log -> "printer connect".equals(log.msg) && log.throwable instanceof LinkageError));
        assertFalse(sign.isFinishing());
        assertFalse(MeetingSysApplication.printer.getConnectState());
    }
}

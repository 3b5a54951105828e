/*
 * Connects a Printer over TCP to a LanPrinter on the local host, then prints badges and checks
 * them. PrintContent.setLable fills a LableObj from a Label template and a guest record, and
 * PrintContent.getLabel turns that into TSC commands. The bytes the LanPrinter receives are then
 * checked as text. Each test gets a fresh listener and connection, and both are torn down
 * afterwards.
 */
package cn.telvano.meeting;

import android.content.Context;

import cn.telvano.meeting.bean.LableObj;
import cn.telvano.meeting.bean.QueryResult;
import cn.telvano.meeting.bean.SignOrGiftByPhoneResult;
import cn.telvano.meeting.bean.lable.Label;
import cn.telvano.meeting.ui.bluetooth.PrintContent;
import cn.telvano.meeting.ui.bluetooth.Printer;

import com.google.gson.Gson;
import com.gprinter.bean.PrinterDevices;
import com.gprinter.utils.Command;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.printer.LanPrinter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Badges built by PrintContent go through Printer and EthernetPort to the stand-in LAN printer. */
@RunWith(RobolectricTestRunner.class)
public class PrintTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final Gson gson = new Gson();
    private LanPrinter lanPrinter;
    private Printer printer;

    @Before
    public void setUp() throws Exception {
        // The listening port is read back with getPort after start and handed to the connection
        // settings.
        lanPrinter = new LanPrinter(0);
        lanPrinter.start();
        PrinterDevices devices = new PrinterDevices();
        devices.setIp("127.0.0.1");
        devices.setPort(lanPrinter.getPort());
        devices.setCommand(Command.TSC);
        printer = new Printer();
        // Each test starts from a connected printer; setUp fails if connect returns false.
        assertTrue(printer.connect(devices));
    }

    @After
    public void tearDown() throws Exception {
        printer.disConnect();
        lanPrinter.stop();
    }

    private String print(String template) throws Exception {
        Label label = gson.fromJson(template, Label.class);
        QueryResult guest = gson.fromJson("{uid:'10001',name:'张三',company:'示例科技',job:'经理',phone:'13800001234'}", QueryResult.class);
        LableObj badge = PrintContent.setLable(label, guest);
        // A status query with a 2000 ms timeout must answer 0 before the label bytes are written.
        assertEquals(0, printer.getPrinterState(printer.getPortManager().getCommand(), 2000L));
        printer.getPortManager().writeDataImmediately(PrintContent.getLabel(context, badge, 1));
        // The text is read only once it contains PRINT, the TSC command that prints the label, so
        // the whole label has arrived.
        TestSupport.await(() -> lanPrinter.getReceivedText().contains("PRINT"));
        return lanPrinter.getReceivedText();
    }

    @Test
    public void badgeCarriesTheGuestAndItsQrCode() throws Exception {
        // The template picks by code which guest field fills each slot. All four fields, plus a QR
        // code whose payload ends with the uid, must appear quoted in the commands.
        String tsc = print("{title:'0',text1:'2',text2:'3',text3:'1'}");
        assertTrue(tsc.contains("SIZE 58 mm,30 mm"));
        assertTrue(tsc.contains("\"张三\""));
        assertTrue(tsc.contains("\"示例科技\""));
        assertTrue(tsc.contains("\"经理\""));
        assertTrue(tsc.contains("\"13800001234\""));
        assertTrue(tsc.contains("QRCODE") && tsc.contains("\"https://www.meeting-sign.example/signQRCode/10001\""));
    }

    @Test
    public void imageUrlThatIsNotAnImagePrintsAsQrCode() throws Exception {
        String tsc = print("{title:'0',imgurl:'cards/10001.html'}");
        // An imgurl that does not name an image is joined to a base address and printed as a QR
        // code, never as a BITMAP.
        assertTrue(tsc.contains("QRCODE") && tsc.contains("\"https://cards.example/cards/10001.html\""));
        assertTrue(!tsc.contains("BITMAP"));
    }

    @Test
    public void printerClosingTheConnectionShowsAsDisconnected() throws Exception {
        lanPrinter.stop();
        // Stopping the listener ends the connection, so getConnectState must turn false within
        // await's 10 s.
        TestSupport.await(() -> !printer.getConnectState());
    }

    @Test
    public void signResultBadgeSkipsFieldsTheTemplateLeavesUnset() throws Exception {
        SignOrGiftByPhoneResult guest = gson.fromJson("{uid:'10001',name:'张三'}", SignOrGiftByPhoneResult.class);
        LableObj badge = PrintContent.setLable(gson.fromJson("{title:'0'}", Label.class), guest);
        // Slots the template leaves out stay null in the LableObj.
        assertEquals("张三", badge.getTitle());
        assertNull(badge.getText1());
    }
}

/*
 * Lets the user pick a label printer and keeps a single connection for the whole app in
 * MeetingSysApplication.printer. Paired Bluetooth devices become tappable rows, and the LAN button
 * reads an ip and port. Both paths build a TSC PrinterDevices and call connect, which tries on a
 * pooled thread and swaps the shared printer on the main thread only on success. printer_name is
 * static, so it outlives this screen together with the shared connection. The settings screen can
 * rename or clear it through onActivityResult, and the sign-then-print toggle is stored per
 * account.
 */
package cn.telvano.meeting.ui.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gprinter.bean.PrinterDevices;
import com.gprinter.utils.Command;

import cn.telvano.meeting.R;
import cn.telvano.meeting.application.MeetingSysApplication;
import cn.telvano.meeting.global.Constants;
import cn.telvano.meeting.ui.base.BaseCreateActivity;
import cn.telvano.meeting.utils.CommontUtils;
import cn.telvano.meeting.utils.SharedPreferencesUtils;
import cn.telvano.meeting.utils.ThreadManager;
import cn.telvano.meeting.utils.ToastUtils;
import cn.telvano.meeting.view.ToggleButton;

/**
 * 连接标签打印机：已配对的蓝牙打印机或局域网打印机；签到后打印的开关；进入打印机设置。
 */
public class BlueToothSignActivity extends BaseCreateActivity implements View.OnClickListener {

    private View view;
    private LinearLayout ll_devices;
    private EditText et_ip, et_port;
    private Button btn_connect_lan, btn_printer_setting;
    private ToggleButton tb_sign_print;

    private String account;
    private String mid;
    //    已连接打印机的名称：蓝牙名称，或局域网的 ip:port；与 MeetingSysApplication.printer 的连接同在
    private static String printer_name;

    private SharedPreferencesUtils isSignAndPrintShared;//存储签到成功是否开启打印功能

    @Override
    public void getLastData() {
        Intent intent = getIntent();
        // account is the key for the sign-then-print flag; a missing extra gives null.
        account = intent.getStringExtra("account");
        mid = intent.getStringExtra("mid");
        // SignatureResultActivity reads the same file with the account as key.
        isSignAndPrintShared = new SharedPreferencesUtils(this, "isSignAndPrint");
    }

    @Override
    public String setTitle() {
        return getResources().getString(R.string.printer_setting);
    }

    @Override
    public View onCreateFrameLayoutView() {
        view = View.inflate(this, R.layout.activity_bluetooth_sign, null);
        return view;
    }

    @Override
    public void onInited() {
        ll_devices = (LinearLayout) view.findViewById(R.id.ll_devices);
        et_ip = (EditText) view.findViewById(R.id.et_ip);
        et_port = (EditText) view.findViewById(R.id.et_port);
        btn_connect_lan = (Button) view.findViewById(R.id.btn_connect_lan);
        tb_sign_print = (ToggleButton) view.findViewById(R.id.tb_sign_print);
        btn_printer_setting = (Button) view.findViewById(R.id.btn_printer_setting);
        btn_connect_lan.setOnClickListener(this);
        btn_printer_setting.setOnClickListener(this);

        // The toggle is set from the stored value before its listener is attached, so the initial
        // state is not written back.
        if (isSignAndPrintShared.loadBoolean(account)) {
            tb_sign_print.setToggleOn();
        } else {
            tb_sign_print.setToggleOff();
        }
        tb_sign_print.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                isSignAndPrintShared.save(account, on);
            }
        });

        showBondedDevices();
    }

    /**
     * 列出已配对的蓝牙设备，每个一行，点击即连接
     */
    private void showBondedDevices() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // No Bluetooth on this device: the list stays empty.
        if (adapter == null) {
            return;
        }
        // Only devices already paired in system settings are listed; no discovery runs here.
        for (final BluetoothDevice device : adapter.getBondedDevices()) {
            TextView tv_device = new TextView(this);
            // Shows the name above the MAC address. String concatenation turns a null name into
            // the text "null".
            tv_device.setText(device.getName() + "\n" + device.getAddress());
            tv_device.setTextColor(getResources().getColor(R.color.colorBlack));
            tv_device.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            int padding = (int) CommontUtils.dip2px(16f);
            tv_device.setPadding(padding, padding, padding, padding);
            tv_device.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PrinterDevices devices = new PrinterDevices();
                    devices.setMacAddress(device.getAddress());
                    // Both the Bluetooth and LAN paths choose the TSC command set, so the printer
                    // must accept TSC label commands.
                    devices.setCommand(Command.TSC);
                    connect(devices, device.getName());
                }
            });
            ll_devices.addView(tv_device);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_connect_lan:
                String ip = et_ip.getText().toString().trim();
                String port = et_port.getText().toString().trim();
                // Both fields are required; input that is only whitespace counts as empty after
                // trim.
                if (TextUtils.isEmpty(ip) || TextUtils.isEmpty(port)) {
                    ToastUtils.show(getString(R.string.input_ip_port));
                } else {
                    PrinterDevices devices = new PrinterDevices();
                    devices.setIp(ip);
                    devices.setPort(Integer.parseInt(port));
                    devices.setCommand(Command.TSC);
                    // For LAN printers the shown name is the ip and port joined with a colon.
                    connect(devices, ip + ":" + port);
                }
                break;
            case R.id.btn_printer_setting:
                Printer printer = MeetingSysApplication.printer;
                // Requires a stored printer that also reports getConnectState() true; a non-null
                // field alone is not enough.
                if (printer != null && printer.getConnectState()) {
                    Intent i = new Intent(this, BlueToothSettingActivity.class);
                    i.putExtra("rename", printer_name);
                    i.putExtra("mid", mid);
                    // The settings screen's reply returns in onActivityResult under this request
                    // code.
                    startActivityForResult(i, Constants.REQUEST_CODE_SETTING_SCREEN);
                } else {
                    ToastUtils.show(getString(R.string.conn_first));
                }
                break;
        }
    }

    /**
     * 在子线程连接打印机，成功后放到 MeetingSysApplication.printer
     *
     * @param name 连接成功后显示的打印机名称
     */
    private void connect(final PrinterDevices devices, final String name) {
        // Connecting may block on Bluetooth or a socket, so it runs on the short pool rather than
        // the main thread.
        ThreadManager.getInstance().createShortPool().execute(new Runnable() {
            @Override
            public void run() {
                // A new Printer is made for each attempt, so a failed try never touches the
                // current shared connection.
                final Printer printer = new Printer();
                boolean connected;
                try {
                    connected = printer.connect(devices);
                } catch (Throwable e) {
                    // Errors as well, such as a port class that fails to load
                    // (ExceptionInInitializerError), count as a failed connection.
                    Log.e("TAG", "printer connect", e);
                    connected = false;
                }
                final boolean success = connected;
                // The shared printer and printer_name are changed only on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the existing shared printer and its name stay as they were.
                        if (success) {
                            // The new connection replaces the previous one, which is closed.
                            if (MeetingSysApplication.printer != null) {
                                MeetingSysApplication.printer.disConnect();
                            }
                            MeetingSysApplication.printer = printer;
                            printer_name = name;
                            ToastUtils.show(getString(R.string.conn_success));
                        } else {
                            ToastUtils.show(getString(R.string.conn_fail));
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // From the settings screen opened in onClick: 80 carries the new name, RESULT_OK means
        // the printer was disconnected there.
        if (requestCode == Constants.REQUEST_CODE_SETTING_SCREEN) {
            // Any other result code, such as a cancel, leaves the shown name unchanged.
            if (resultCode == 80) {
                // data is the settings screen's result Intent; its rename extra becomes the shown
                // name.
                printer_name = data.getStringExtra("rename");
            } else if (resultCode == Activity.RESULT_OK) {
                printer_name = null;
            }
        }
    }
}

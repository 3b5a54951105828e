/*
 * Holds at most one open printer port. connect builds an Ethernet or Bluetooth port from the
 * device description and keeps it only if it opens. The other methods read or release that single
 * stored port. getPrinterState calls the stored port directly, so it needs a prior successful
 * connect. disConnect and close reset the field, so the next connect starts from nothing.
 */
package cn.telvano.meeting.ui.bluetooth;

import com.gprinter.bean.PrinterDevices;
import com.gprinter.io.BluetoothPort;
import com.gprinter.io.EthernetPort;
import com.gprinter.io.PortManager;
import com.gprinter.utils.Command;

import java.io.IOException;

/**
 * 标签打印机：连接后持有蓝牙或网络端口，连接成功的实例放在 MeetingSysApplication.printer。
 */
public class Printer {

    /**
     * Set only by a successful connect and cleared by disConnect, so null means there is no usable
     * connection.
     */
    private PortManager portManager;

    /**
     * 连接打印机：有 ip 时用网络端口（ip + port），否则用蓝牙端口（mac 地址）。
     * 会阻塞到连接结束，须在子线程调用。
     *
     * @return 端口打开成功返回 true
     */
    public boolean connect(PrinterDevices devices) {
        PortManager port;
        // A non-null ip selects the network port; only a null ip falls back to Bluetooth.
        if (devices.getIp() != null) {
            port = new EthernetPort(devices);
        } else {
            port = new BluetoothPort(devices);
        }
        // When opening fails, the new port is discarded and any port kept from an earlier connect
        // stays in place.
        if (port.openPort()) {
            portManager = port;
            return true;
        }
        return false;
    }

    /**
     * @return 已连接的端口，未连接时为 null
     */
    public PortManager getPortManager() {
        return portManager;
    }

    public boolean getConnectState() {
        // The null check lets an unconnected instance report false instead of throwing.
        return portManager != null && portManager.getConnectStatus();
    }

    /**
     * 查询打印机状态，0 为就绪，-1 为超时未应答。
     * 端口每次查询自己最多等 2000 ms 应答，等待时间由端口定，timeout 不能再缩短或延长它。
     */
    public int getPrinterState(Command command, long timeout) throws IOException {
        return portManager.getPrinterStatus(command);
    }

    /**
     * 断开连接，之后 getPortManager() 为 null
     */
    public void disConnect() {
        // The null check makes repeated calls, or a call before any connect, do nothing.
        if (portManager != null) {
            portManager.closePort();
            portManager = null;
        }
    }

    /**
     * 释放端口，与 disConnect 相同
     */
    public void close() {
        disConnect();
    }
}

// Stand-in for the printer SDK's PrinterDevices: what BluetoothPort and EthernetPort read to
// connect (MAC address, or ip and port), the command set, the callback listener and secure RFCOMM.
package com.gprinter.bean;

import com.gprinter.utils.CallbackListener;
import com.gprinter.utils.Command;

/**
 * 要连接的打印机：蓝牙填 macAddress，网络填 ip 和 port
 */
public class PrinterDevices {

    private String macAddress;
    private String blueName;
    private String ip;
    private int port;
    private Command command;
    private CallbackListener callbackListener;
    private boolean safety;

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setBlueName(String blueName) {
        this.blueName = blueName;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public Command getCommand() {
        return command;
    }

    public void setCommand(Command command) {
        this.command = command;
    }

    public CallbackListener getCallbackListener() {
        return callbackListener;
    }

    public boolean isSafety() {
        return safety;
    }
}

// Stand-in for the printer SDK's CallbackListener: the callbacks BluetoothPort and EthernetPort call.
package com.gprinter.utils;

import com.gprinter.bean.PrinterDevices;

/**
 * 打印机连接状态回调，由端口在主线程调用
 */
public interface CallbackListener {

    void onConnecting();

    void onCheckCommand();

    void onSuccess(PrinterDevices printerDevices);

    void onReceive(byte[] data);

    void onFailure();

    void onDisconnect();
}

// Stand-in for the printer SDK's Command: the command sets the ports and the app name.
package com.gprinter.utils;

/**
 * 打印机指令集
 */
public enum Command {
    ESC,
    TSC,
    CPCL
}

// Stand-in for the printer SDK's HexUtils: hex text of received bytes for the ports' logs.
package com.gprinter.utils;

public class HexUtils {

    /**
     * 字节数组转十六进制字符串，字节之间用空格分开，如 "00 1D"
     */
    public static String byte2HexStr(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(String.format("%02X", bytes[i] & 0xFF));
        }
        return sb.toString();
    }
}

// Stand-in for the printer SDK's LabelCommand: builds TSC (TSPL) label command text for the
// members PrintContent calls. The enum names, misspellings included, are the ones PrintContent uses.
package com.gprinter.command;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.nio.charset.Charset;
import java.util.Vector;

/**
 * 标签打印指令（TSC）
 */
public class LabelCommand {

    private static final Charset CHARSET = Charset.forName("GB18030");

    private final Vector<Byte> command = new Vector<Byte>();

    public enum DIRECTION {
        FORWARD(0);

        private final int value;

        DIRECTION(int value) {
            this.value = value;
        }
    }

    public enum MIRROR {
        NORMAL(0);

        private final int value;

        MIRROR(int value) {
            this.value = value;
        }
    }

    public enum DENSITY {
        DNESITY4(4),
        DNESITY15(15);

        private final int value;

        DENSITY(int value) {
            this.value = value;
        }
    }

    public enum RESPONSE_MODE {
        ON("ON");

        private final String value;

        RESPONSE_MODE(String value) {
            this.value = value;
        }
    }

    public enum FONTTYPE {
        SIMPLIFIED_24_CHINESE("TSS24.BF2");

        private final String value;

        FONTTYPE(String value) {
            this.value = value;
        }
    }

    public enum ROTATION {
        ROTATION_0(0);

        private final int value;

        ROTATION(int value) {
            this.value = value;
        }
    }

    public enum FONTMUL {
        MUL_1(1);

        private final int value;

        FONTMUL(int value) {
            this.value = value;
        }
    }

    public enum EEC {
        LEVEL_L("L");

        private final String value;

        EEC(String value) {
            this.value = value;
        }
    }

    public enum FOOT {
        F5(1);

        private final int value;

        FOOT(int value) {
            this.value = value;
        }
    }

    private void addStrToCommand(String str) {
        for (byte b : str.getBytes(CHARSET)) {
            command.add(b);
        }
    }

    public void addUserCommand(String command) {
        addStrToCommand(command);
    }

    /**
     * 标签尺寸，单位毫米
     */
    public void addSize(int width, int height) {
        addStrToCommand("SIZE " + width + " mm," + height + " mm\r\n");
    }

    /**
     * 标签间隙，单位毫米
     */
    public void addGap(int gap) {
        addStrToCommand("GAP " + gap + " mm,0 mm\r\n");
    }

    public void addDirection(DIRECTION direction, MIRROR mirror) {
        addStrToCommand("DIRECTION " + direction.value + "," + mirror.value + "\r\n");
    }

    public void addReference(int x, int y) {
        addStrToCommand("REFERENCE " + x + "," + y + "\r\n");
    }

    public void addDensity(DENSITY density) {
        addStrToCommand("DENSITY " + density.value + "\r\n");
    }

    public void addTear(RESPONSE_MODE mode) {
        addStrToCommand("SET TEAR " + mode.value + "\r\n");
    }

    public void addCls() {
        addStrToCommand("CLS\r\n");
    }

    public void addText(int x, int y, FONTTYPE font, ROTATION rotation, FONTMUL xScal, FONTMUL yScal, String text) {
        addStrToCommand("TEXT " + x + "," + y + ",\"" + font.value + "\"," + rotation.value + ","
                + xScal.value + "," + yScal.value + ",\"" + text + "\"\r\n");
    }

    public void addQRCode(int x, int y, EEC level, int cellWidth, ROTATION rotation, String data) {
        addStrToCommand("QRCODE " + x + "," + y + "," + level.value + "," + cellWidth + ",A,"
                + rotation.value + ",\"" + data + "\"\r\n");
    }

    /**
     * 打印 m 组标签，每组 n 份
     */
    public void addPrint(int m, int n) {
        addStrToCommand("PRINT " + m + "," + n + "\r\n");
    }

    public void addCashdrwer(FOOT foot, int t1, int t2) {
        addStrToCommand("CASHDRAWER " + foot.value + "," + t1 + "," + t2 + "\r\n");
    }

    /**
     * 图片缩放到 nWidth 点宽后按单色点阵打印，图片为 null 时不添加
     */
    public void drawImage(int x, int y, int nWidth, Bitmap bitmap) {
        addBitmap(x, y, nWidth, bitmap);
    }

    /**
     * 与 drawImage 相同：JPG 没有透明通道，按亮度取点
     */
    public void drawJPGImage(int x, int y, int nWidth, Bitmap bitmap) {
        addBitmap(x, y, nWidth, bitmap);
    }

    /**
     * BITMAP x,y,每行字节数,高度,0,点阵数据：每行从左到右 8 点一字节，高位在前，
     * 位为 0 的点打印（黑），为 1 的点不打印（白）；透明或浅色像素算白。
     */
    private void addBitmap(int x, int y, int nWidth, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        int height = bitmap.getHeight() * nWidth / bitmap.getWidth();
        Bitmap image = Bitmap.createScaledBitmap(bitmap, nWidth, height, true);
        int widthBytes = (nWidth + 7) / 8;
        addStrToCommand("BITMAP " + x + "," + y + "," + widthBytes + "," + height + ",0,");
        int[] pixels = new int[nWidth];
        for (int row = 0; row < height; row++) {
            image.getPixels(pixels, 0, nWidth, 0, row, nWidth, 1);
            for (int i = 0; i < widthBytes; i++) {
                int b = 0xFF;
                for (int bit = 0; bit < 8; bit++) {
                    int col = i * 8 + bit;
                    if (col < nWidth && isBlack(pixels[col])) {
                        b &= ~(0x80 >> bit);
                    }
                }
                command.add((byte) b);
            }
        }
        addStrToCommand("\r\n");
    }

    private static boolean isBlack(int pixel) {
        if (Color.alpha(pixel) < 128) {
            return false;
        }
        int gray = (Color.red(pixel) * 30 + Color.green(pixel) * 59 + Color.blue(pixel) * 11) / 100;
        return gray < 128;
    }

    public Vector<Byte> getCommand() {
        return command;
    }
}

/*
 * Renders a string as a QR code inside an ImageView. QRCodeWriter encodes the string as UTF-8 into
 * a BitMatrix, each module becomes a black or white pixel, and those pixels form an ARGB_8888
 * bitmap that is set on the view. The single instance is created lazily and holds no state.
 */
package cn.telvano.meeting.utils.qrcode;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 生成二维码并显示到 ImageView 上
 */
public class QrcodeUtils {

    private static QrcodeUtils instance;

    private QrcodeUtils() {
    }

    /**
     * Synchronized, so two threads calling at the same moment cannot each create an instance.
     */
    public static synchronized QrcodeUtils getInstance() {
        if (instance == null) {
            instance = new QrcodeUtils();
        }
        return instance;
    }

    /**
     * 把 content 编码成 size x size 像素的二维码，显示到 imageView；content 为空时不画
     */
    public void encodeAnddisplay(String content, ImageView imageView, int size) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            // Width and height are read back from the matrix instead of reusing size, so the pixel
            // array matches what the encoder actually produced. Each pixel sits at y * width + x;
            // with width 200, module (5, 2) lands at index 405.
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
            imageView.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }
}

// Stand-in for the printer SDK's PDFUtils: renders PDF pages to bitmaps and turns a bitmap into
// ESC or TSC raster data, for the ports' writePDF*/writeBitmapToTsc methods (the app calls none).
package com.gprinter.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class PDFUtils {

    /**
     * 把 PDF 每一页渲染成 width 点宽的白底图片
     */
    public static Bitmap[] PDFToBitmap(File pdf, int width) throws IOException {
        ParcelFileDescriptor fd = ParcelFileDescriptor.open(pdf, ParcelFileDescriptor.MODE_READ_ONLY);
        PdfRenderer renderer = new PdfRenderer(fd);
        Bitmap[] bitmaps = new Bitmap[renderer.getPageCount()];
        for (int i = 0; i < bitmaps.length; i++) {
            PdfRenderer.Page page = renderer.openPage(i);
            int height = page.getHeight() * width / page.getWidth();
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_PRINT);
            page.close();
            bitmaps[i] = bitmap;
        }
        renderer.close();
        fd.close();
        return bitmaps;
    }

    /**
     * ESC 光栅位图：GS v 0，位为 1 的点打印
     */
    public static byte[] drawEscPDF(Bitmap bitmap) {
        int widthBytes = (bitmap.getWidth() + 7) / 8;
        int height = bitmap.getHeight();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x1D);
        out.write('v');
        out.write('0');
        out.write(0);
        out.write(widthBytes & 0xFF);
        out.write((widthBytes >> 8) & 0xFF);
        out.write(height & 0xFF);
        out.write((height >> 8) & 0xFF);
        byte[] raster = raster(bitmap, true);
        out.write(raster, 0, raster.length);
        return out.toByteArray();
    }

    /**
     * TSC 位图：BITMAP 0,0,每行字节数,高度,0,点阵数据，位为 0 的点打印
     */
    public static byte[] drawTscPDF(Bitmap bitmap) {
        int widthBytes = (bitmap.getWidth() + 7) / 8;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] head = ("BITMAP 0,0," + widthBytes + "," + bitmap.getHeight() + ",0,").getBytes(StandardCharsets.US_ASCII);
        out.write(head, 0, head.length);
        byte[] raster = raster(bitmap, false);
        out.write(raster, 0, raster.length);
        out.write('\r');
        out.write('\n');
        return out.toByteArray();
    }

    /**
     * 不压缩：与 drawTscPDF 输出相同
     */
    public static byte[] drawTscPDFLib(Bitmap bitmap) {
        return drawTscPDF(bitmap);
    }

    /**
     * 单色点阵：每行从左到右 8 点一字节，高位在前；blackIsOne 为 true 时黑点的位为 1，否则为 0
     */
    private static byte[] raster(Bitmap bitmap, boolean blackIsOne) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int widthBytes = (width + 7) / 8;
        byte[] data = new byte[widthBytes * height];
        int[] pixels = new int[width];
        for (int row = 0; row < height; row++) {
            bitmap.getPixels(pixels, 0, width, 0, row, width, 1);
            for (int i = 0; i < widthBytes; i++) {
                int b = 0;
                for (int bit = 0; bit < 8; bit++) {
                    int col = i * 8 + bit;
                    if (col < width && isBlack(pixels[col])) {
                        b |= 0x80 >> bit;
                    }
                }
                data[row * widthBytes + i] = (byte) (blackIsOne ? b : ~b);
            }
        }
        return data;
    }

    private static boolean isBlack(int pixel) {
        if (Color.alpha(pixel) < 128) {
            return false;
        }
        int gray = (Color.red(pixel) * 30 + Color.green(pixel) * 59 + Color.blue(pixel) * 11) / 100;
        return gray < 128;
    }
}

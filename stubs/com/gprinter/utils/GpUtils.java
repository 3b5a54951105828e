// Stand-in for the printer SDK's GpUtils: the image scaling the ports' writeBitmapToTsc calls.
package com.gprinter.utils;

import android.graphics.Bitmap;

public class GpUtils {

    /**
     * 把图片缩放到 w x h 像素
     */
    public static Bitmap resizeImage(Bitmap bitmap, int w, int h) {
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }
}

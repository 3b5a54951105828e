/*
 * Attaches a shadow to a view through ShadowViewHelper, either on all sides or only at the bottom.
 * The offset and radius are converted from dp to pixels first.
 */
package cn.telvano.meeting.utils;

import android.content.Context;
import android.view.View;

import cn.telvano.meeting.view.shadow.ShadowProperty;
import cn.telvano.meeting.view.shadow.ShadowViewHelper;

public class ShadowUtils {
    public static void setShadow(Context context, View view) {
        ShadowProperty sp = new ShadowProperty()
                .setShadowColor(0x77000000)
                .setShadowDy(dip2px(context, 0.5f))
                .setShadowRadius(dip2px(context, 1.5f))
                .setShadowSide(ShadowProperty.ALL);
        ShadowViewHelper.bindShadowHelper(sp, view);
    }

    /**
     * Adds 0.5 before truncating, which rounds to the nearest pixel. At density 1.5, 0.5 dp is
     * 0.75 px and becomes 1, and 1.5 dp is 2.25 px and becomes 2. Any Throwable, such as from a
     * null context, yields 0.
     */
    private static int dip2px(Context context, float dpValue) {
        try {
            final float scale = context.getResources().getDisplayMetrics().density;
            return (int) (dpValue * scale + 0.5f);
        } catch (Throwable e) {
        }
        return 0;
    }

    public static void setShadowBottom(Context context, View view) {
        ShadowProperty sp = new ShadowProperty()
                .setShadowColor(0x77000000)
                .setShadowDy(dip2px(context, 0.5f))
                .setShadowRadius(dip2px(context, 3f))
                .setShadowSide(ShadowProperty.BOTTOM);
        ShadowViewHelper.bindShadowHelper(sp, view);
    }
}

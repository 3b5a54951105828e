/*
 * Replaces a view's background with a white rectangle whose paint carries a shadow layer built
 * from the property's radius, downward offset and color. The rectangle is inset so the shadow has
 * room to show.
 */
package cn.telvano.meeting.view.shadow;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.View;

/**
 * 给 View 加阴影：背景换成一个带阴影层的白色矩形，四周（或只有底部）留出阴影的位置。
 */
public class ShadowViewHelper {

    public static void bindShadowHelper(ShadowProperty shadowProperty, View view) {
        int radius = shadowProperty.getShadowRadius();
        int dy = shadowProperty.getShadowDy();

        ShapeDrawable shape = new ShapeDrawable(new RectShape());
        Paint paint = shape.getPaint();
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(radius, 0, dy, shadowProperty.getShadowColor());

        LayerDrawable background = new LayerDrawable(new Drawable[]{shape});
        if (shadowProperty.getShadowSide() == ShadowProperty.ALL) {
            // The insets shift the room left for the blur downward by dy. Radius 8 and dy 3 give
            // left 8, top 5, right 8, bottom 11, and top never drops below 0. A side value that is
            // neither ALL nor has the BOTTOM bit set gets no inset.
            background.setLayerInset(0, radius, Math.max(radius - dy, 0), radius, radius + dy);
        } else if ((shadowProperty.getShadowSide() & ShadowProperty.BOTTOM) != 0) {
            background.setLayerInset(0, 0, 0, 0, radius + dy);
        }

        // 硬件加速时部分系统不画形状的阴影层
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        view.setBackground(background);
    }
}

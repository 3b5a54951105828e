/*
 * A switch drawn entirely in onDraw: a pill-shaped track whose color follows toggleOn, plus a
 * white knob at the right end when on and the left end when off. A click flips the state, redraws
 * and then tells the listener if one is set. setToggleOn and setToggleOff change the state without
 * notifying anyone.
 */
package cn.telvano.meeting.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.telvano.meeting.R;

/**
 * 开关按钮：圆角底（开和关不同颜色）加一个白色圆点，点一下切换并通知监听。
 */
public class ToggleButton extends View {

    private boolean toggleOn = false;
    private OnToggleChanged listener;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleOn = !toggleOn;
                invalidate();
                if (listener != null) {
                    listener.onToggle(toggleOn);
                }
            }
        });
    }

    public void setToggleOn() {
        toggleOn = true;
        invalidate();
    }

    public void setToggleOff() {
        toggleOn = false;
        invalidate();
    }

    public void setOnToggleChanged(OnToggleChanged onToggleChanged) {
        listener = onToggleChanged;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Half the height gives a semicircle at each end of the track; a height of 40 means
        // corners with radius 20.
        float radius = height / 2f;

        // 底
        paint.setColor(getResources().getColor(toggleOn ? R.color.colorPrimary : R.color.colorLine));
        rect.set(0, 0, width, height);
        canvas.drawRoundRect(rect, radius, radius, paint);

        // 圆点：开在右边，关在左边
        float knobRadius = radius - 2;
        // The knob is centered one radius in from an edge and is 2 px smaller, so a ring of track
        // shows around it. With width 80 and height 40 the knob has radius 18 and its center is x
        // 60 when on and x 20 when off.
        float cx = toggleOn ? width - radius : radius;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, radius, knobRadius, paint);
    }

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }
}

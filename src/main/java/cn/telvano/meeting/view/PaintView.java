/*
 * Implements a signature pad. Touch events build a Path of smoothed strokes, and onDraw paints the
 * backing bitmap first with that live path on top. drawPath() copies the strokes into the bitmap,
 * which getBitmap() and getPaintBitmap() both return. clear() empties the path and the bitmap
 * together.
 */
package cn.telvano.meeting.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

/**
 * 手写板：手指划过的笔迹记在 path 里，drawPath() 把笔迹画进 bitmap，提交的就是这张 bitmap。
 */
public class PaintView extends View {

    private Paint mPaint;
    private Path mPath;
    private Bitmap mBitmap;
    private Canvas mCanvas;
    private float mX, mY;

    /**
     * 画板和屏幕一样大
     */
    public PaintView(Context context, int screenWidth, int screenHeight) {
        this(context, screenWidth, screenHeight, screenWidth, screenHeight);
    }

    /**
     * 画板大小 w x h（放画板的 FrameLayout 的大小）
     */
    public PaintView(Context context, int screenWidth, int screenHeight, int w, int h) {
        super(context);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(6);
        mPath = new Path();
        // The bitmap keeps the w x h size given here, so any stroke drawn outside that area is
        // lost when drawPath() copies the strokes into it.
        mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(mBitmap, 0, 0, null);
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPath.moveTo(x, y);
                mX = x;
                mY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Draws a curve to the midpoint of the last and current points, with the last
                // point as the control point, which smooths the line. Moving from (10, 20) to (30,
                // 40) gives control (10, 20) and end (20, 30), and the next move continues from
                // (30, 40).
                mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
                mX = x;
                mY = y;
                break;
            case MotionEvent.ACTION_UP:
                mPath.lineTo(x, y);
                break;
        }
        // Redraws on every event. Returning true claims the gesture, so the later MOVE and UP
        // events keep coming to this view.
        invalidate();
        return true;
    }

    /**
     * 笔迹，没写过时为空
     */
    public Path getPath() {
        return mPath;
    }

    /**
     * 把笔迹画进 bitmap
     */
    public void drawPath() {
        mCanvas.drawPath(mPath, mPaint);
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public Bitmap getPaintBitmap() {
        return mBitmap;
    }

    /**
     * 清空笔迹和 bitmap
     */
    public void clear() {
        mPath.reset();
        mBitmap.eraseColor(Color.TRANSPARENT);
        invalidate();
    }
}

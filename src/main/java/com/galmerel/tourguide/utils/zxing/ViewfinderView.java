/*
 * Draws a square scan frame centred in the view, three fifths of its shorter side, and dims
 * everything outside it. A line moves down the frame, animated by the view redrawing itself every
 * 30 ms for as long as it is drawn.
 */
package com.galmerel.tourguide.utils.zxing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 扫码框: 居中的方框外加遮罩, 框内一条上下移动的扫描线
 */
public class ViewfinderView extends View {

    private static final long ANIMATION_DELAY = 30;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int lineTop;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void drawViewfinder() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Example: a 1080×1920 view gives size 648, left 216, top 636, right 864 and bottom 1284.
        int size = Math.min(width, height) * 3 / 5;
        int left = (width - size) / 2;
        int top = (height - size) / 2;
        int right = left + size;
        int bottom = top + size;
        // 遮罩
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x60000000);
        canvas.drawRect(0, 0, width, top, paint);
        canvas.drawRect(0, top, left, bottom, paint);
        canvas.drawRect(right, top, width, bottom, paint);
        canvas.drawRect(0, bottom, width, height, paint);
        // 边框
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.parseColor("#1E88E5"));
        canvas.drawRect(left, top, right, bottom, paint);
        // 扫描线
        lineTop = lineTop < top || lineTop >= bottom - 4 ? top : lineTop + 4;
        canvas.drawLine(left + 8, lineTop, right - 8, lineTop, paint);
        // Only the frame area is invalidated, and this repost is what keeps the animation running.
        postInvalidateDelayed(ANIMATION_DELAY, left, top, right, bottom);
    }
}

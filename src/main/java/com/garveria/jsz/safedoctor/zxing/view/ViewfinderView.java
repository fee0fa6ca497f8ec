/*
 * Draws a scan overlay on top of the camera preview. It lays out a centred square frame, masks
 * everything outside it, strokes the frame border and draws a horizontal line that steps down
 * through the frame, then asks to be redrawn every 20 ms.
 */
package com.garveria.jsz.safedoctor.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * 扫码取景框：盖在相机预览上，中间留出方形扫描区，四周半透明遮罩，扫描区画边框和一条上下移动的扫描线
 */
public final class ViewfinderView extends View {
    private static final int MASK_COLOR = 0x60000000;
    private static final int FRAME_COLOR = 0xFF4DA1FF;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();
    private int scanLineTop;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // The square is five eighths of the shorter side: on a 1080 by 1920 view, side is 675,
        // left 202 and top 622.
        int side = Math.min(width, height) * 5 / 8;
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        frame.set(left, top, left + side, top + side);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(MASK_COLOR);
        // Four bands cover the areas above, left of, right of and below the frame, so the frame
        // interior stays unmasked.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(FRAME_COLOR);
        canvas.drawRect(frame, paint);

        // Wraps the line back to the top once it passes the bottom; this also catches the 0 that
        // drawViewfinder sets.
        if (scanLineTop < frame.top || scanLineTop >= frame.bottom) {
            scanLineTop = frame.top;
        }
        canvas.drawLine(frame.left, scanLineTop, frame.right, scanLineTop, paint);
        scanLineTop += 6;
        // Only the frame rectangle is invalidated. At 6 px per 20 ms, a 675 px frame is crossed in
        // about 2.25 s.
        postInvalidateDelayed(20, frame.left, frame.top, frame.right, frame.bottom);
    }

    /** 重新开始扫描时重画取景框 */
    public void drawViewfinder() {
        scanLineTop = 0;
        invalidate();
    }
}

/*
 * Animated voice-level bars. While recording, a repeating runnable gives each of nine bars a
 * random height and redraws; stopping drops every bar to the lowest height. Heights are stored as
 * fractions of the view height and read by onDraw. The runnable is posted through the view, so it
 * runs on the UI thread and shares the heights array with onDraw.
 */
package com.garveria.jsz.safedoctor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * 录音时跳动的竖条声波；停止后竖条回到最低
 */
public class LineWaveVoiceView extends View {
    private static final int LINE_COUNT = 9;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private final float[] heights = new float[LINE_COUNT];
    private boolean recording;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            for (int i = 0; i < LINE_COUNT; i++) {
                // Each height is a fraction in [0.2, 1.0), so a bar never drops below its resting
                // height.
                heights[i] = 0.2f + random.nextFloat() * 0.8f;
            }
            invalidate();
            if (recording) {
                // Reschedules itself every 120 ms only while recording is true.
                postDelayed(this, 120);
            }
        }
    };

    public LineWaveVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF4DA1FF);
        resetLines();
    }

    public void startRecord() {
        if (!recording) {
            recording = true;
            // The guard keeps a repeated start from posting a second loop, which would double the
            // update rate.
            post(tick);
        }
    }

    public void stopRecord() {
        recording = false;
        // Removing the pending run stops the loop at once instead of waiting for the next flag
        // check.
        removeCallbacks(tick);
        resetLines();
        invalidate();
    }

    private void resetLines() {
        for (int i = 0; i < LINE_COUNT; i++) {
            heights[i] = 0.2f;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each bar is centered in an equal slot, is half the slot's width and has fully rounded
        // ends; a 180 px wide view gives 20 px slots and 10 px bars starting at 5, 25, 45 px.
        float slot = getWidth() / (float) LINE_COUNT;
        float lineWidth = slot / 2;
        for (int i = 0; i < LINE_COUNT; i++) {
            float h = getHeight() * heights[i];
            float left = i * slot + (slot - lineWidth) / 2;
            float top = (getHeight() - h) / 2;
            canvas.drawRoundRect(left, top, left + lineWidth, top + h, lineWidth / 2, lineWidth / 2, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops a pending tick so a detached view does not keep looping.
        removeCallbacks(tick);
    }
}

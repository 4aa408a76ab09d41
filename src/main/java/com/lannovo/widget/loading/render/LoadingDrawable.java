/*
 * Animates a LoadingRenderer with a linear ValueAnimator from 0 to 1 that repeats forever, one
 * period per renderer.duration. Each tick stores the progress and invalidates. draw then paints
 * the optional rounded background and asks the renderer for the frame at that progress. Intrinsic
 * size and alpha come from the renderer, and start, stop and isRunning go to the animator.
 */
package com.lannovo.widget.loading.render;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/** A rounded background of a colour with a LoadingRenderer's animation drawn over it. */
public class LoadingDrawable extends Drawable implements Animatable {
    private final LoadingRenderer renderer;
    private final ValueAnimator animator;
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Written by the animator's update listener and read by draw.
     */
    private float progress;
    private int backgroundColor;
    private float round;

    public LoadingDrawable(LoadingRenderer renderer) {
        this.renderer = renderer;
        animator = ValueAnimator.ofFloat(0f, 1f);
        // Read once here, so a later change to renderer.duration does not affect this animator.
        animator.setDuration(renderer.duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            // Without this the host never redraws and the frame stays still.
            invalidateSelf();
        });
    }

    public void setColor(int color) {
        backgroundColor = color;
        bgPaint.setColor(color);
        invalidateSelf();
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public float getRound() {
        return round;
    }

    public void setRound(float round) {
        this.round = round;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // Only colour 0 skips the background; translucent colours are still drawn.
        if (backgroundColor != 0) {
            rect.set(b);
            // round is both corner radii; 0 gives square corners.
            canvas.drawRoundRect(rect, round, round, bgPaint);
        }
        renderer.draw(canvas, b, progress);
    }

    @Override
    public int getIntrinsicWidth() {
        return renderer.width;
    }

    @Override
    public int getIntrinsicHeight() {
        return renderer.height;
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha reaches only the renderer; the background paint keeps its own.
        renderer.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        // The guard keeps a second start from restarting the cycle at 0.
        if (!animator.isStarted()) animator.start();
    }

    @Override
    public void stop() {
        animator.cancel();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }
}

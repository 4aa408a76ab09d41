/*
 * Rotates an inner drawable in fixed angle steps to show a spinner, moving one step per frame on a
 * timer. Each instance gets its own SpinnerState, and the constructor builds a fresh inner
 * drawable from the source state's constant state. start() and setVisible() queue run() through
 * scheduleSelf. Each run() advances rotation, invalidates and queues the next frame, until stop()
 * or hiding cancels it. draw() rotates the canvas about a pivot and draws the inner drawable, and
 * most other Drawable calls are passed straight to the inner drawable.
 */
package com.rd.mhzm.ui;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

public final class CircularSpinnerDrawable extends Drawable implements Drawable.Callback, Runnable, Animatable {

    public final SpinnerState spinnerState;
    public boolean mutated;

    public float rotation;
    /**
     * Degrees added per frame, 360 divided by frameCount. For example, 12 frames give 30 degrees.
     * A state with zero frames gives positive infinity, because this is float division.
     */
    public final float angleStep;
    public boolean running;

    /**
     * Shared configuration handed out by getConstantState(). newDrawable() builds a new spinner,
     * which copies these fields into a state of its own rather than sharing the inner drawable.
     */
    public static final class SpinnerState extends ConstantState {
        public Drawable drawable;
        public int changingConfigurations;

        public boolean flipHorizontal;
        public boolean flipVertical;
        public float pivotX;
        public float pivotY;
        public int frameCount;
        public int frameDelay;

        /**
         * Cached answer to whether the inner drawable has a constant state. It is filled in lazily
         * by getConstantState() and only once, after which constantStateChecked is true.
         */
        public boolean constantStateReady;
        public boolean constantStateChecked;

        @Override
        public final Drawable newDrawable() {
            return newDrawable(null);
        }

        @Override
        public final Drawable newDrawable(Resources res) {
            return new CircularSpinnerDrawable(this, res);
        }

        @Override
        public final int getChangingConfigurations() {
            return changingConfigurations;
        }
    }

    public CircularSpinnerDrawable(SpinnerState spinnerState, Resources resources) {
        // Create a new spinner state to avoid sharing the underlying
        // drawable between potentially multiple spinners.
        final SpinnerState newSpinnerState = new SpinnerState();
        // With no source state the new state keeps its defaults: no inner drawable, zero frames
        // and zero delay.
        if (spinnerState != null) {
            if (resources != null) {
                // The source's inner drawable must have a non-null constant state, because it is
                // dereferenced here directly.
                newSpinnerState.drawable = spinnerState.drawable.getConstantState()
                        .newDrawable(resources);
            } else {
                newSpinnerState.drawable = spinnerState.drawable.getConstantState().newDrawable();
            }
            // The callback methods below are empty, so invalidation and scheduling requests from
            // the inner drawable are dropped.
            newSpinnerState.drawable.setCallback(this);

            newSpinnerState.flipHorizontal = spinnerState.flipHorizontal;
            newSpinnerState.pivotX = spinnerState.pivotX;
            newSpinnerState.flipVertical = spinnerState.flipVertical;
            newSpinnerState.pivotY = spinnerState.pivotY;
            newSpinnerState.frameCount = spinnerState.frameCount;
            newSpinnerState.frameDelay = spinnerState.frameDelay;

            // The copied drawable came from a constant state, so the lazy check in
            // getConstantState() is marked done and positive without querying again.
            newSpinnerState.constantStateChecked = true;
            newSpinnerState.constantStateReady = true;
        }
        this.spinnerState = newSpinnerState;
        angleStep = 360f / this.spinnerState.frameCount;

        Drawable drawable = this.spinnerState.drawable;
        if (drawable != null) {
            drawable.setFilterBitmap(true);
            if (drawable instanceof BitmapDrawable) {
                ((BitmapDrawable) drawable).setAntiAlias(true);
            }
        }
    }

    @Override
    public final void start() {
        // Only the first start() while stopped schedules a frame. Later calls leave the already
        // pending frame alone.
        if (!running) {
            running = true;
            scheduleNextFrame();
        }
    }

    @Override
    public final void stop() {
        running = false;
        unscheduleSelf(this);
    }

    @Override
    public final void run() {
        // Update the rotation angle in steps.
        rotation += angleStep;
        // Wraps before reaching a full turn. With a 30-degree step, rotation runs 0, 30 and so on
        // up to 330, and the next step gives 360, which is above 330, so it resets to 0. That
        // makes 12 distinct positions.
        if (rotation > (360 - angleStep)) {
            rotation = 0;
        }

        invalidateSelf();
        scheduleNextFrame();
    }

    public final void scheduleNextFrame() {
        // Cancels any pending frame first, so at most one run() is queued for this drawable.
        unscheduleSelf(this);
        // scheduleSelf expects a time on the uptimeMillis clock, so the delay is added to that
        // clock.
        scheduleSelf(this, SystemClock.uptimeMillis() + spinnerState.frameDelay);
    }

    @Override
    public final boolean isRunning() {
        return running;
    }

    @Override
    public final boolean setVisible(boolean visible, boolean restart) {
        // Visibility is forwarded to the inner drawable before this drawable's own state is
        // updated.
        spinnerState.drawable.setVisible(visible, restart);

        final boolean changed = super.setVisible(visible, restart);
        // Becoming visible, or an explicit restart, rewinds to angle 0 and queues a frame. Hiding
        // cancels the pending frame. The running flag is left unchanged either way.
        if (visible) {
            if (changed || restart) {
                rotation = 0.0f;
                scheduleNextFrame();
            }
        } else {
            unscheduleSelf(this);
        }

        return changed;
    }

    @Override
    public final void draw(Canvas canvas) {
        final int saveCount = canvas.save();

        final SpinnerState state = spinnerState;
        final Drawable d = state.drawable;
        // These bounds are the ones copied from this drawable in onBoundsChange().
        final Rect bounds = d.getBounds();

        float pivotX = bounds.right - bounds.left;
        float pivotY = bounds.bottom - bounds.top;

        // Each flip flag decides whether the stored pivot is a fraction of the size or an absolute
        // position. With width 100 and pivotX 0.5, a set flag gives 50 pixels, while a clear flag
        // gives 0.5 pixels.
        if (state.flipHorizontal) {
            pivotX *= state.pivotX;
        } else {
            pivotX = state.pivotX;
        }
        if (state.flipVertical) {
            pivotY *= state.pivotY;
        } else {
            pivotY = state.pivotY;
        }
        canvas.rotate(rotation, pivotX, pivotY);
        d.draw(canvas);
        // Restoring the saved count keeps the rotation from affecting later drawing on the same
        // canvas.
        canvas.restoreToCount(saveCount);
    }

    @Override
    public final void setAlpha(int alpha) {
        spinnerState.drawable.setAlpha(alpha);
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        spinnerState.drawable.setColorFilter(colorFilter);
    }

    @Override
    public final int getIntrinsicWidth() {
        return spinnerState.drawable.getIntrinsicWidth();
    }

    @Override
    public final int getIntrinsicHeight() {
        return spinnerState.drawable.getIntrinsicHeight();
    }

    @Override
    public final int getOpacity() {
        return spinnerState.drawable.getOpacity();
    }

    @Override
    public final boolean isStateful() {
        return spinnerState.drawable.isStateful();
    }

    @Override
    public final void onBoundsChange(Rect bounds) {
        spinnerState.drawable.setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    @Override
    public final ConstantState getConstantState() {
        final SpinnerState state = spinnerState;
        // The inner drawable is asked only once whether it has a constant state. Without one, null
        // is returned and this drawable cannot be cloned.
        if (!state.constantStateChecked) {
            state.constantStateReady = state.drawable.getConstantState() != null;
            state.constantStateChecked = true;
        }

        if (state.constantStateReady) {
            // The configuration mask is refreshed each time before the shared state is handed out.
            state.changingConfigurations = super.getChangingConfigurations();
            return state;
        }

        return null;
    }

    @Override
    public final int getChangingConfigurations() {
        final SpinnerState state = spinnerState;
        // Combines the mask of this drawable, the mask stored in the state and the inner
        // drawable's mask.
        return super.getChangingConfigurations() | state.changingConfigurations
                | state.drawable.getChangingConfigurations();
    }

    @Override
    public final boolean getPadding(Rect padding) {
        return spinnerState.drawable.getPadding(padding);
    }

    @Override
    public final Drawable mutate() {
        // Mutates at most once. The inner drawable is mutated only when the base class returns
        // this same instance.
        if (!mutated && super.mutate() == this) {
            spinnerState.drawable.mutate();
            mutated = true;
        }
        return this;
    }

    /**
     * The three callback methods are intentionally empty, so requests from the inner drawable have
     * no effect.
     */
    @Override
    public final void invalidateDrawable(Drawable drawable) {
    }

    @Override
    public final void scheduleDrawable(Drawable drawable, Runnable runnable, long l) {
    }

    @Override
    public final void unscheduleDrawable(Drawable drawable, Runnable runnable) {
    }
}

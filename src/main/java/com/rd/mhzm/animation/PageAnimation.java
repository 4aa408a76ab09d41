package com.rd.mhzm.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import com.rd.mhzm.page.PageView;

/**
 * Base of the reader's page animations. It knows the view size, the content area inside the
 * margins, the touch points and a Scroller that drives the moving frames.
 */
public abstract class PageAnimation {
    public final PageView pageView;
    public final PageView.PageListener listener;
    public final Scroller scroller;
    public final int viewWidth;
    public final int viewHeight;
    public final int contentTop;
    public final int contentWidth;
    public final int contentHeight;
    /** True while a frame sequence (drag, fling or turn) is in progress. */
    public boolean running;

    public float startX;
    public float startY;
    public float touchX;
    public float touchY;
    public float lastTouchX;
    public float lastTouchY;

    public PageAnimation(int width, int height, PageView pageView, PageView.PageListener listener) {
        this(width, height, 0, pageView, listener);
    }

    /**
     * margin is taken off the top and bottom of the view: the content area is width x
     * (height - 2 margin), starting at margin.
     */
    public PageAnimation(int width, int height, int margin, PageView pageView, PageView.PageListener listener) {
        this.viewWidth = width;
        this.viewHeight = height;
        this.contentTop = margin;
        this.contentWidth = width;
        this.contentHeight = height - margin * 2;
        this.pageView = pageView;
        this.listener = listener;
        this.scroller = new Scroller(pageView.getContext(), new LinearInterpolator());
    }

    public void setStartPoint(float x, float y) {
        startX = x;
        startY = y;
        lastTouchX = x;
        lastTouchY = y;
        touchX = x;
        touchY = y;
    }

    /** The previous touch point becomes the last one, so a frame can move by the difference. */
    public void setTouchPoint(float x, float y) {
        lastTouchX = touchX;
        lastTouchY = touchY;
        touchX = x;
        touchY = y;
    }

    public void abortAnimation() {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        running = false;
    }

    public abstract void draw(Canvas canvas);

    public abstract void onTouchEvent(MotionEvent event);

    public abstract void scrollAnimation();

    public abstract void startAnimation();

    /** The bitmap that holds the page shown now. */
    public abstract Bitmap getBackgroundBitmap();

    /** The bitmap that the next (or previous) page is drawn into. */
    public abstract Bitmap getNextBitmap();
}

package com.rd.mhzm.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.rd.mhzm.page.PageView;

/**
 * A page animation over two whole-view bitmaps: the page shown (currentBitmap) and the page
 * turned to (nextBitmap). PageView draws the new page into nextBitmap and calls changePage().
 */
public abstract class BitmapPageAnimation extends PageAnimation {
    public Bitmap currentBitmap;
    public Bitmap nextBitmap;
    /** True: the static frame shows currentBitmap; false: nextBitmap. */
    public boolean showCurrent = true;

    public BitmapPageAnimation(int width, int height, PageView pageView, PageView.PageListener listener) {
        super(width, height, pageView, listener);
        currentBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        nextBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
    }

    /** Swaps the bitmaps after a turn: the page drawn into nextBitmap becomes the current one. */
    public void changePage() {
        Bitmap bitmap = currentBitmap;
        currentBitmap = nextBitmap;
        nextBitmap = bitmap;
        showCurrent = true;
    }

    public abstract void drawStaticPage(Canvas canvas);

    public abstract void drawMovingPage(Canvas canvas);

    @Override
    public void draw(Canvas canvas) {
        if (running) {
            drawMovingPage(canvas);
        } else {
            drawStaticPage(canvas);
        }
    }

    /** Turns are decided by PageView from taps and swipes; here the touch point is only kept. */
    @Override
    public void onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            setStartPoint(event.getX(), event.getY());
        } else {
            setTouchPoint(event.getX(), event.getY());
        }
    }

    @Override
    public void scrollAnimation() {
        if (scroller.computeScrollOffset()) {
            setTouchPoint(scroller.getCurrX(), scroller.getCurrY());
            if (scroller.getFinalX() == scroller.getCurrX() && scroller.getFinalY() == scroller.getCurrY()) {
                running = false;
            }
            pageView.postInvalidate();
        }
    }

    @Override
    public Bitmap getBackgroundBitmap() {
        return currentBitmap;
    }

    @Override
    public Bitmap getNextBitmap() {
        return nextBitmap;
    }
}

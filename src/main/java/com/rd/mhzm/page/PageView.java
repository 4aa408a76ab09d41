package com.rd.mhzm.page;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.rd.mhzm.animation.BitmapPageAnimation;
import com.rd.mhzm.animation.PageAnimation;

import app.page.animation.CoverPageAnimation;
import app.page.animation.ScrollPageAnimation;
import reader.ReadController;

/**
 * The reader's page surface. A ReadController lays out the text and draws pages into the
 * animation's bitmaps; this view shows them and turns pages on taps and swipes: the left third
 * and a swipe to the right go back, the right third and a swipe to the left go on, the middle
 * reports a center click. Page mode 4 scrolls vertically instead.
 */
public class PageView extends View {

    /** What the screen may say about touches. Every method has a default, so a screen overrides only what it needs. */
    public interface PageViewListener {
        /** False keeps a tap or swipe from turning the page (for example while a menu is shown). */
        default boolean canTurnPage() {
            return true;
        }

        default boolean canTurnNext() {
            return true;
        }

        default boolean canTurnPrevious() {
            return true;
        }

        default void onCenterClick() {
        }

        default void cancel() {
        }
    }

    /** How animations ask for pages: hasNext/hasPrevious draw the page into the animation's next bitmap when there is one. */
    public interface PageListener {
        void onPageChanged();

        boolean hasNext();

        boolean hasPrevious();
    }

    public boolean isPrepared;
    public PageAnimation pageAnimation;
    public ReadController controller;
    public PageViewListener touchListener = new PageViewListener() {
    };
    public int pageMode = -1;
    public int viewWidth;
    public int viewHeight;

    private float downX;
    private float downY;
    private boolean moved;
    private final int touchSlop;

    private final PageListener pageListener = new PageListener() {
        @Override
        public void onPageChanged() {
            if (controller != null && pageAnimation instanceof ScrollPageAnimation) {
                // notifiedEdge still holds the value before this crossing: false means the top
                // strip left, true means the bottom one left.
                controller.onScrollPageChanged(!((ScrollPageAnimation) pageAnimation).notifiedEdge);
            }
        }

        @Override
        public boolean hasNext() {
            return controller != null && touchListener.canTurnNext() && controller.drawNext(pageAnimation);
        }

        @Override
        public boolean hasPrevious() {
            return controller != null && touchListener.canTurnPrevious() && controller.drawPrevious(pageAnimation);
        }
    };

    public PageView(Context context) {
        this(context, null);
    }

    public PageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Makes the controller for a source type: "txt" and "book" (text passed in), "localtxt" (a
     * file) or "kantxt" (a file inside a container).
     */
    public ReadController createController(String type) {
        controller = new ReadController(this, type);
        if (viewWidth > 0 && viewHeight > 0) {
            controller.onSizeChanged(viewWidth, viewHeight);
        }
        return controller;
    }

    public void setTouchListener(PageViewListener listener) {
        this.touchListener = listener;
    }

    /** Chooses the animation for a page mode: 4 scrolls, the others turn whole pages. */
    public void setPageMode(int mode) {
        pageMode = mode;
        if (viewWidth == 0 || viewHeight == 0) {
            return;
        }
        if (mode == 4) {
            pageAnimation = new ScrollPageAnimation(viewWidth, viewHeight,
                    controller == null ? 0 : controller.marginHeight, this, pageListener);
        } else {
            pageAnimation = new CoverPageAnimation(viewWidth, viewHeight, this, pageListener);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        isPrepared = true;
        if (controller != null) {
            controller.onSizeChanged(w, h);
        }
        setPageMode(controller != null ? controller.pageMode : Math.max(pageMode, 0));
        refresh(false);
    }

    /**
     * Redraws the current page. With update true only the parts that change by themselves (time,
     * battery) need to be new, but the whole page is drawn again in both cases.
     */
    public void refresh(boolean update) {
        if (!isPrepared || controller == null || pageAnimation == null) {
            return;
        }
        if (pageAnimation instanceof ScrollPageAnimation) {
            ScrollPageAnimation scroll = (ScrollPageAnimation) pageAnimation;
            controller.drawBackground(scroll.getBackgroundBitmap());
            if (!update) {
                // The strips are laid out again from the current page.
                scroll.recycledStrips.addAll(scroll.strips);
                scroll.strips.clear();
                scroll.notifiedEdge = false;
                controller.resetScroll();
            }
        } else {
            controller.drawPage(pageAnimation.getBackgroundBitmap());
        }
        postInvalidate();
    }

    public boolean prevPage() {
        return turn(false);
    }

    public boolean nextPage() {
        return turn(true);
    }

    private boolean turn(boolean next) {
        if (!isPrepared || controller == null || pageAnimation == null) {
            return false;
        }
        if (pageAnimation instanceof ScrollPageAnimation) {
            boolean moved = next ? controller.skipPage(1) : controller.skipPage(-1);
            if (moved) {
                refresh(false);
            }
            return moved;
        }
        boolean has = next ? pageListener.hasNext() : pageListener.hasPrevious();
        if (has) {
            ((BitmapPageAnimation) pageAnimation).changePage();
            pageAnimation.startAnimation();
            postInvalidate();
        }
        return has;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageAnimation != null) {
            pageAnimation.draw(canvas);
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (pageAnimation != null) {
            pageAnimation.scrollAnimation();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        if (!isPrepared || pageAnimation == null) {
            return true;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                moved = false;
                pageAnimation.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!moved && (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop)) {
                    moved = true;
                }
                if (moved && pageAnimation instanceof ScrollPageAnimation && touchListener.canTurnPage()) {
                    pageAnimation.onTouchEvent(event);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    pageAnimation.abortAnimation();
                    if (x > viewWidth / 3f && x < viewWidth * 2 / 3f) {
                        touchListener.onCenterClick();
                    } else if (touchListener.canTurnPage()) {
                        turn(x >= viewWidth * 2 / 3f);
                    }
                } else if (pageAnimation instanceof ScrollPageAnimation) {
                    pageAnimation.onTouchEvent(event);
                } else if (touchListener.canTurnPage()) {
                    turn(x < downX);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                touchListener.cancel();
                pageAnimation.onTouchEvent(event);
                break;
            default:
                break;
        }
        return true;
    }
}

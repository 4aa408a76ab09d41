/*
 * Vertical continuous scrolling of pages: up to two content-size strips, each holding one page
 * bitmap, are stacked in a list and shifted by the change in touch Y, whether that comes from a
 * drag or from the scroller's fling. Each draw first calls refreshStrips, which moves the strips,
 * returns any that leave the content area to a two-slot pool and refills gaps from that pool after
 * asking the listener whether a next or previous page exists. Touch events feed a VelocityTracker,
 * and lifting the finger starts a fling that scrollAnimation turns back into touch points.
 */
package app.page.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import com.rd.mhzm.animation.PageAnimation;
import com.rd.mhzm.page.PageView;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;

public final class ScrollPageAnimation extends PageAnimation {

    public VelocityTracker velocityTracker;
    public Bitmap currentBitmap;
    public Bitmap nextBitmap;
    /**
     * Strips on screen, ordered top to bottom; both fill loops stop at two entries, the whole
     * pool.
     */
    public ArrayList<PageStrip> strips;
    public ArrayDeque<PageStrip> recycledStrips;
    /**
     * Alternates between directions: forward recycling reports onPageChanged only while this is
     * false and then sets it, backward recycling only while it is true and then clears it.
     */
    public boolean notifiedEdge;
    public boolean reachedEnd;
    public Iterator<PageStrip> forwardIterator;
    public Iterator<PageStrip> backwardIterator;

    public static final class PageStrip {
        public Bitmap bitmap;
        public Rect srcRect;
        public Rect dstRect;
        public int bottom;
        public int top;
    }

    @Override
    public final void draw(Canvas canvas) {
        // Layout is advanced inside draw, so each frame first applies the current touchY -
        // lastTouchY offset to the strips.
        refreshStrips();
        canvas.drawBitmap(currentBitmap, 0.0f, 0.0f, null);
        canvas.save();
        // Strip coordinates are relative to the content area: translate by contentTop, then clip
        // so strips partly above or below it are cut off.
        canvas.translate(0.0f, contentTop);
        canvas.clipRect(0, 0, contentWidth, contentHeight);
        for (int i = 0; i < strips.size(); i++) {
            PageStrip strip = strips.get(i);
            canvas.drawBitmap(strip.bitmap, strip.srcRect, strip.dstRect, null);
        }
        canvas.restore();
    }

    @Override
    public final Bitmap getBackgroundBitmap() {
        return currentBitmap;
    }

    @Override
    public final Bitmap getNextBitmap() {
        return nextBitmap;
    }

    @Override
    public final void onTouchEvent(MotionEvent motionEvent) {
        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(motionEvent);
        setTouchPoint((float) x, (float) y);
        // Actions are the MotionEvent codes 0 down, 1 up, 2 move and 3 cancel; the touch point has
        // already been updated for every event before this dispatch.
        int action = motionEvent.getAction();
        if (action != 0) {
            if (action != 1) {
                if (action != 2) {
                    if (action == 3) {
                        try {
                            velocityTracker.recycle();
                            velocityTracker = null;
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    return;
                }
                // Velocity in pixels per second (units of 1000 ms); the last value computed here
                // is what startAnimation reads when the finger lifts.
                velocityTracker.computeCurrentVelocity(1000);
                running = true;
                pageView.postInvalidate();
                return;
            }
            running = false;
            // The fling must start before the tracker is recycled, since startAnimation reads its
            // Y velocity.
            startAnimation();
            velocityTracker.recycle();
            velocityTracker = null;
            return;
        }
        running = false;
        setStartPoint(x, y);
        // Touching down stops a fling in progress so the finger takes over from the current
        // position.
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
            running = false;
        }
    }

    @Override
    public final void scrollAnimation() {
        if (scroller.computeScrollOffset()) {
            int currX = scroller.getCurrX();
            int currY = scroller.getCurrY();
            setTouchPoint((float) currX, (float) currY);
            // running drops only once the scroller reports its final position; the invalidate
            // below still draws that last position.
            if (scroller.getFinalX() == currX && scroller.getFinalY() == currY) {
                running = false;
            }
            pageView.postInvalidate();
        }
    }

    @Override
    public final synchronized void startAnimation() {
        running = true;
        // Flings only along Y from the current touchY; the Y bounds span nearly the whole int
        // range, so the scroller never clamps and the strip logic decides where scrolling stops.
        scroller.fling(0, (int) touchY, 0, (int) velocityTracker.getYVelocity(),
                0, 0, -2147483647, 2147483647);
    }

    /**
     * Forward pass: shifts each strip by offsetY, pools those that leave the top, then fills below
     * from lastBottom + offsetY. Example with contentHeight 1000 and one strip at 0..1000:
     * refreshStrips passes lastBottom 1000 and offsetY -300, the strip moves to -300..700, height
     * becomes 700, so a pooled strip is placed at 700..1700.
     */
    public final void layoutStrips(int lastBottom, int offsetY) {
        Iterator<PageStrip> it = strips.iterator();/*得到Iterator*/
        this.forwardIterator = it;
        while (it.hasNext()) {
            PageStrip next = this.forwardIterator.next();
            next.top += offsetY;
            next.bottom += offsetY;
            next.dstRect.top = next.top;
            next.dstRect.bottom = next.bottom;
            // A bottom at or above 0 means the strip has left the top of the content area
            // entirely.
            if (next.bottom <= 0) {
                this.recycledStrips.add(next);
                this.forwardIterator.remove();
                if (!this.notifiedEdge) {
                    this.listener.onPageChanged();
                    this.notifiedEdge = true;
                }
            }
        }
        int height = lastBottom + offsetY;
        while (height < contentHeight && this.strips.size() < 2) {
            PageStrip first = this.recycledStrips.getFirst();
            if (first == null) {
                return;
            }
            // nextBitmap points at the pooled strip's bitmap while the listener is asked, so
            // getNextBitmap returns it during that call; it is put back when there is no next
            // page.
            Bitmap bitmap = this.nextBitmap;
            this.nextBitmap = first.bitmap;
            if (reachedEnd || this.listener.hasNext()) {
                this.recycledStrips.removeFirst();
                this.strips.add(first);
                first.top = height;
                first.bottom = first.top + first.bitmap.getHeight();
                first.dstRect.top = first.top;
                first.dstRect.bottom = first.bottom;
                height = first.bottom;
            } else {
                // No next page: every remaining strip is pinned to 0..contentHeight and any fling
                // is stopped, which holds the view at the last page.
                this.nextBitmap = bitmap;
                Iterator<PageStrip> stripIterator = strips.iterator();
                while (stripIterator.hasNext()) {
                    PageStrip next2 = stripIterator.next();
                    next2.top = 0;
                    next2.bottom = this.contentHeight;
                    next2.dstRect.top = next2.top;
                    next2.dstRect.bottom = next2.bottom;
                }
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                    this.running = false;
                    return;
                }
                return;
            }
        }

    }

    /**
     * Picks the direction from touchY - lastTouchY: a positive change moves content down and is
     * handled here, zero or negative goes to layoutStrips with the bottom the last strip had
     * before shifting. An empty list gets layoutStrips(0, 0), which fills from the top.
     */
    public final void refreshStrips() {
        int currentY = (int) (touchY - this.lastTouchY);
        if (strips.size() == 0) {
            layoutStrips(0, 0);
            return;
        }
        PageStrip pageStrip;
        if (currentY > 0) {
            pageStrip = strips.get(0);
            // edge is where the first strip's top will be after the shift; gaps above it are
            // filled from the pool.
            int edge = pageStrip.top + currentY;
            this.backwardIterator = strips.iterator();
            while (this.backwardIterator.hasNext()) {
                PageStrip strip = this.backwardIterator.next();
                strip.top += currentY;
                strip.bottom += currentY;
                strip.dstRect.top = strip.top;
                strip.dstRect.bottom = strip.bottom;
                // A top at or below contentHeight means the strip lies wholly below the content
                // area.
                if (strip.top >= this.contentHeight) {
                    this.recycledStrips.add(strip);
                    this.backwardIterator.remove();
                    if (this.notifiedEdge) {
                        this.listener.onPageChanged();
                        this.notifiedEdge = false;
                    }
                }
            }
            // Example with contentHeight 1000, strips at 0..1000 and 1000..2000 and an offset of
            // 200: edge is 200, the second strip moves to 1200..2200 and is pooled, and a pooled
            // strip is placed at -800..200 above the first.
            while (edge > 0 && this.strips.size() < 2) {
                PageStrip first = this.recycledStrips.getFirst();
                if (first == null) {
                    return;
                }
                Bitmap bitmap = this.nextBitmap;
                this.nextBitmap = first.bitmap;
                if (reachedEnd || this.listener.hasPrevious()) {
                    this.recycledStrips.removeFirst();
                    strips.add(0, first);
                    first.top = edge - first.bitmap.getHeight();
                    first.bottom = edge;
                    first.dstRect.top = first.top;
                    first.dstRect.bottom = first.bottom;
                    edge = first.top;
                } else {
                    // No previous page: the same pinning as the forward path, holding the view at
                    // the first page.
                    this.nextBitmap = bitmap;
                    for (PageStrip strip : strips) {
                        strip.top = 0;
                        strip.bottom = this.contentHeight;
                        strip.dstRect.top = strip.top;
                        strip.dstRect.bottom = strip.bottom;
                    }
                    if (!scroller.isFinished()) {
                        scroller.abortAnimation();
                        this.running = false;
                        return;
                    }
                    return;
                }
            }
            return;
        }
        layoutStrips(strips.get(strips.size() - 1).bottom, currentY);
    }

    public ScrollPageAnimation(int width, int height, int margin, PageView pageView, PageView.PageListener listener) {
        super(width, height, margin, pageView, listener);
        // The view-size bitmaps hold the background; two content-size strips take turns.
        currentBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        nextBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        // Both strips start in the pool; the first draw lays one out at 0..contentHeight through
        // layoutStrips(0, 0).
        strips = new ArrayList<>(2);
        recycledStrips = new ArrayDeque<>(2);
        for (int i = 0; i < 2; i++) {
            PageStrip strip = new PageStrip();
            strip.bitmap = Bitmap.createBitmap(contentWidth, contentHeight, Bitmap.Config.RGB_565);
            strip.srcRect = new Rect(0, 0, contentWidth, contentHeight);
            strip.dstRect = new Rect(0, 0, contentWidth, contentHeight);
            recycledStrips.add(strip);
        }
    }
}

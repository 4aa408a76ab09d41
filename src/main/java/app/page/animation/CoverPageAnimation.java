/*
 * Page turn with no motion: the resting and the moving frame both paint one full-view bitmap at
 * the origin, chosen by the inherited showCurrent flag, so a turn shows up as an instant switch
 * between the current and next page.
 */
package app.page.animation;

import android.graphics.Canvas;

import com.rd.mhzm.animation.BitmapPageAnimation;
import com.rd.mhzm.page.PageView;

public final class CoverPageAnimation extends BitmapPageAnimation {

    @Override
    public final void drawStaticPage(Canvas canvas) {
        if (showCurrent) {
            canvas.drawBitmap(currentBitmap, 0, 0, null);
        } else {
            canvas.drawBitmap(nextBitmap, 0, 0, null);
        }
    }

    /**
     * Left empty because there is nothing to move; what appears depends only on showCurrent.
     */
    @Override
    public final void startAnimation() {

    }

    @Override
    public final void drawMovingPage(Canvas canvas) {
        if (showCurrent) {
            canvas.drawBitmap(currentBitmap, 0, 0, null);
        } else {
            canvas.drawBitmap(nextBitmap, 0, 0, null);
        }
    }

    public CoverPageAnimation(int width, int height, PageView authView, PageView.PageListener listener) {
        super(width, height, authView, listener);
    }
}

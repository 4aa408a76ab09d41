/*
 * Each run sets the offset to elapsed ms × sa, with elapsed capped at 200. It moves the view by
 * the change as moveBy's first argument and reposts until 200 ms pass. For example, sa 0.5 gives
 * 100 in total.
 */
package ui.progress;

import com.rd.mhzm.ui.DisplayImageView;

public final class ScrollYAnimator implements Runnable
{
    public final DisplayImageView v;
    public final float sa;
    public final long st;

    public ScrollYAnimator(DisplayImageView view, long start, float end)
    {
        v = view;
        st = start;
        sa = end;
    }

    public final void run()
    {
        float f = Math.min(200L, System.currentTimeMillis() - st);
        float cy = f * sa;
        v.moveBy(cy - v.animatedOffsetY, 0.0F);
        v.animatedOffsetY = cy;
        if(f < 200L)
        {
            v.handler.post(this);
        }
    }
}

package com.talnevex.recyclerview_gallery;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView whose flings are slowed down, or switched off with setFlingAble(false). Without a
 * fling, a released drag goes idle at once and the attached snap helper centres the nearest item.
 */
public class SpeedRecyclerView extends RecyclerView {
    /** Share of the fling velocity that is kept. */
    private static final float FLING_SCALE = 0.5f;
    private boolean flingAble = true;

    public SpeedRecyclerView(Context context) {
        super(context);
    }

    public SpeedRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SpeedRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setFlingAble(boolean flingAble) {
        this.flingAble = flingAble;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        if (!flingAble) {
            return false;
        }
        return super.fling((int) (velocityX * FLING_SCALE), (int) (velocityY * FLING_SCALE));
    }
}

/*
 * An ImageView that shows an animated LoadingDrawable and runs its animation only while attached
 * and visible. The drawable is built from a LoadingRenderer that the factory picks by an XML
 * attribute, and the background colour and corner radius are applied to it. When a new renderer is
 * set, the colour and radius are carried over, and the start and stop calls follow the
 * window-attach and visibility callbacks.
 */
package com.lannovo.widget.loading;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.lannovo.R;
import com.lannovo.widget.loading.render.LoadingDrawable;
import com.lannovo.widget.loading.render.LoadingRenderer;
import com.lannovo.widget.loading.render.LoadingRendererFactory;
import com.alvaza.base.lib.utils.CoreUtils;

@SuppressLint("AppCompatCustomView")
public class LoadingView extends ImageView {
    public LoadingDrawable drawable;

    /**
     * Any exception, including a missing styleable, is printed and swallowed, leaving the view
     * without a drawable.
     */
    public final void initAttrs(Context context, AttributeSet attrs) {
        try {
            TypedArray typedArray =
                    context.obtainStyledAttributes(attrs, R.styleable.pecom_LoadingView);
            int loadingRenderer = typedArray
                    .getInt(R.styleable.pecom_LoadingView_pecom_loading_renderer, 0);
            int lv_bg_color =
                    typedArray.getColor(R.styleable.pecom_LoadingView_pecom_lv_bg_color, 0);
            // The corner radius defaults to 5 dp converted to pixels.
            float round = typedArray.getFloat(R.styleable.pecom_LoadingView_pecom_lv_round,
                    CoreUtils.dip2px(context, 5.0f));

            LoadingRenderer renderer =
                    LoadingRendererFactory.createLoadingRenderer(context, loadingRenderer);
            // This must come before setColor and setRound, since both do nothing while no drawable
            // exists.
            setLoadingRenderer(renderer);
            setColor(lv_bg_color);
            setRound(round);
            typedArray.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This constructor skips initAttrs, so the loading calls do nothing until setLoadingRenderer
     * is called.
     */
    public LoadingView(Context context) {
        super(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initAttrs(context, attrs);
    }

    public final void startLoading() {
        if (null != drawable) {
            drawable.start();
        }
    }

    public final void stopLoading() {
        if (null != drawable) {
            drawable.stop();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startLoading();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopLoading();
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The animation starts only when both the changed ancestor and this view report VISIBLE;
        // any other combination stops it.
        if (visibility == VISIBLE && getVisibility() == VISIBLE) {
            startLoading();
        } else {
            stopLoading();
        }
    }


    public void setColor(int color) {
        if (drawable != null) drawable.setColor(color);
    }

    public void setLoadingRenderer(LoadingRenderer renderer) {
        // The replacement drawable is given the old background colour and radius, so switching
        // renderers keeps the look.
        if (drawable != null) {
            int bgColor = drawable.getBackgroundColor();
            float round = drawable.getRound();
            drawable = new LoadingDrawable(renderer);
            setImageDrawable(drawable);
            setColor(bgColor);
            setRound(round);
        } else {
            drawable = new LoadingDrawable(renderer);
            setImageDrawable(drawable);
        }
    }

    public void setRound(float round) {
        if (drawable != null) drawable.setRound(round);
    }
}

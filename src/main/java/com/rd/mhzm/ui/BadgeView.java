/*
 * Draws a count on a red oval or rounded rectangle and lays it over another view. attachTo
 * replaces the target in its parent with a new FrameLayout that holds both the target and the
 * badge, so the badge can sit at a gravity corner. Each setter that affects size, margin or
 * gravity rebuilds the FrameLayout params immediately. The setters return this, so calls can be
 * chained. The badge stays GONE until attachTo is called.
 */
package com.rd.mhzm.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A red count badge laid over another view: attachTo puts the target and the badge into one
 * FrameLayout in the target's place. Sizes and margins are in dp, text size in sp.
 */
public class BadgeView extends TextView {
    private final GradientDrawable background = new GradientDrawable();
    private int badgeGravity = Gravity.TOP | Gravity.END;
    /**
     * A negative value such as WRAP_CONTENT or MATCH_PARENT is passed through unchanged; any value
     * of zero or more is treated as dp.
     */
    private int widthDp = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int heightDp = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int marginDp;

    public BadgeView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setIncludeFontPadding(false);
        background.setColor(Color.RED);
        setBackground(background);
        // The badge stays hidden until attachTo, even if a count has already been set.
        setVisibility(View.GONE);
    }

    private int dp(int value) {
        // The cast truncates the result, so at a density of 1.5, 3 dp gives 4.5, which becomes 4
        // px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public BadgeView setBadgeSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
        applyLayout();
        return this;
    }

    public BadgeView setBadgeMargin(int marginDp) {
        this.marginDp = marginDp;
        applyLayout();
        return this;
    }

    public BadgeView setBadgeTextSize(int sp) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return this;
    }

    public BadgeView setBadgeGravity(int gravity) {
        this.badgeGravity = gravity;
        applyLayout();
        return this;
    }

    /** 1: round badge; otherwise a rectangle with rounded corners. */
    public BadgeView setBadgeShape(int shape) {
        if (shape == 1) {
            background.setShape(GradientDrawable.OVAL);
        } else {
            background.setShape(GradientDrawable.RECTANGLE);
            // The corner radius is only set for the rectangle shape.
            background.setCornerRadius(dp(4));
        }
        return this;
    }

    public BadgeView setBadgeCount(int count) {
        setText(String.valueOf(count));
        return this;
    }

    public boolean isBadgeShown() {
        // A badge that was never wrapped in with its target counts as not shown, whatever its
        // visibility.
        return getParent() != null && getVisibility() == View.VISIBLE;
    }

    public void hideBadge() {
        setVisibility(View.GONE);
    }

    /** Shows the badge over target (once wrapped, later calls only show it again). */
    public void attachTo(View target) {
        // This runs only on the first call and only when the target has a ViewGroup parent;
        // otherwise the badge is made visible without being placed in any layout.
        if (getParent() == null && target.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) target.getParent();
            // The frame takes the target's index and layout params, so siblings keep their
            // positions.
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            // The target must leave its old parent before the frame can take it, because a view
            // has only one parent.
            parent.removeView(target);
            FrameLayout frame = new FrameLayout(getContext());
            parent.addView(frame, index, params);
            frame.addView(target, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            frame.addView(this);
            // Applies size, margin and gravity again now that the badge is inside the FrameLayout.
            applyLayout();
        }
        setVisibility(View.VISIBLE);
    }

    private void applyLayout() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                widthDp < 0 ? widthDp : dp(widthDp), heightDp < 0 ? heightDp : dp(heightDp), badgeGravity);
        lp.setMargins(dp(marginDp), dp(marginDp), dp(marginDp), dp(marginDp));
        setLayoutParams(lp);
    }
}

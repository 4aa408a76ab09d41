/*
 * Extends a standard video player view with a cover image, a control layout and stricter
 * visibility handling. A looks up the thumbnail and control views, which loadCover,
 * resetPlayerState and showControlLayout then use, so A must run first. Visibility changes made
 * through y0 cannot hide P0, so the surface callbacks hide it with setVisibility directly. The
 * cover URL stored by loadCover is reapplied to the player returned by j1, and S0 also copies Z0.
 */
package com.daltetra.uisdk.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import player.DefaultPlayerManager;
import player.PlayerSetup;

import render.RenderConfig;

import resources.Layouts;
import resources.ViewIds;

public class GSYPlayerView extends StandardGSYVideoPlayer {
    // Select the player implementation used by every instance
    static {
        PlayerSetup.setPlayerManager(DefaultPlayerManager.class);
    }

    public RelativeLayout controlLayout;
    public ImageView thumbImageView;
    public String coverUrl;
    public boolean forceControlShown = false;

    public GSYPlayerView(Context context) {
        this(context, null);
    }

    public GSYPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void S0(GSYBaseVideoPlayer src, GSYBaseVideoPlayer dest) {
        // The superclass copy runs first, and both arguments must be GSYPlayerView instances or
        // the casts below throw ClassCastException.
        super.S0(src, dest);
        GSYPlayerView sf = (GSYPlayerView) src;
        GSYPlayerView df = (GSYPlayerView) dest;
        df.Z0 = sf.Z0;
    }

    @Override
    public void A(Context context) {
        super.A(context);
        thumbImageView = findViewById(ViewIds.thumbImage);
        controlLayout = findViewById(ViewIds.rl_control);
        // The cover is shown while the player is idle or in the error state
        boolean printEnable = (m == -1 || m == 0 || m == 7) ? true : false;
        if (P0 != null && printEnable) {
            P0.setVisibility(VISIBLE);
        }
    }

    @Override
    public void f0() {
        super.f0();
        y0(D0, GONE);
    }

    @Override
    public void l0() {
        super.l0();
        if (m == 5) {
            y0(D0, VISIBLE);
        }
        // When showControlLayout(true) has set this flag, D0 and O0 stay visible and Q0 hidden
        // whatever m is, overriding the superclass pass and the check above.
        if (forceControlShown) {
            y0(D0, VISIBLE);
            y0(O0, VISIBLE);
            y0(Q0, GONE);
        }
    }

    @Override
    public void a(Surface surface) {
        super.a(surface);
        // With render type 0, P0 is left unchanged here, and any other type hides it.
        if (RenderConfig.getRenderType() != 0) {
            if (P0 != null && P0.getVisibility() == VISIBLE) {
                // setVisibility is called directly because y0 drops any non-VISIBLE request for
                // P0.
                P0.setVisibility(INVISIBLE);
            }
        }
    }

    @Override
    public void l(Surface surface) {
        super.l(surface);
        // Unlike a, this hides P0 regardless of render type.
        if (P0 != null && P0.getVisibility() == VISIBLE) {
            P0.setVisibility(INVISIBLE);
        }
    }

    /**
     * Puts the player into a looping state with touch gestures off, and because controlLayout is
     * assigned only in A, calling this earlier throws NullPointerException.
     */
    public void resetPlayerState() {
        y0(M0, GONE);
        y0(I0, GONE);
        y0(H0, GONE);
        controlLayout.setVisibility(GONE);
        d1 = false;
        G = false;
        setThumbPlay(true);
        setIsTouchWiget(false);
        setNeedShowWifiTip(false);
        setDismissControlTime(1000);
        setLooping(true);
    }

    /**
     * The URL is kept so j1 can reapply it to the player it returns.
     */
    public void loadCover(String url) {
        coverUrl = url;
        Glide.with(J)
                .load(coverUrl)
                .into(thumbImageView);
    }

    /**
     * l0 reads the flag on each later pass, so passing true keeps the forced visibility until the
     * flag is cleared.
     */
    public void showControlLayout(boolean forceShown) {
        controlLayout.setVisibility(VISIBLE);
        forceControlShown = forceShown;
        y0(H0, GONE);
        setIsTouchWiget(true);
    }

    public void resetToStart() {
        y0(D0, VISIBLE);
        r1();
    }

    // The cover view may only be made visible here, never hidden
    @Override
    public void y0(View view, int visibility) {
        if (view == P0 && visibility != VISIBLE) {
            return;
        }
        super.y0(view, visibility);
    }

    @Override
    public int getLayoutId() {
        return Layouts.gsy_player_view;
    }

    @Override
    public GSYBaseVideoPlayer j1(Context context, boolean fullFlag, boolean isAttachState) {
        // A null or empty coverUrl skips the reload, so the returned player gets no cover from
        // this one.
        GSYBaseVideoPlayer player = super.j1(context, fullFlag, isAttachState);
        GSYPlayerView view = (GSYPlayerView) player;
        if (!TextUtils.isEmpty(coverUrl)) {
            view.loadCover(coverUrl);
        }
        return player;
    }
}

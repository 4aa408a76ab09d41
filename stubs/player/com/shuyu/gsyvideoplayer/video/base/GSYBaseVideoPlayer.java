package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;
import java.util.Map;

import player.PlayerManager;

/**
 * STAND-IN for GSYVideoPlayer's base player view (the library is not served by Maven Central).
 * It renders nothing: it inflates the player layout, keeps the url, title, tag and position, and
 * tracks a play state (m: 0 idle, 2 playing, 5 paused) through player.PlayerManager, so the
 * project's screens run. Member names are the ones the project's GSYPlayerView overrides.
 */
public abstract class GSYBaseVideoPlayer extends RelativeLayout {
    public int m = 0;
    public boolean d1;
    public boolean G;
    public Context J;
    public View P0, D0, O0, Q0, M0, I0, H0;
    public boolean Z0;
    public String url;
    public String title;
    public String playTag;
    public int playPosition = -1;
    public boolean looping;

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        A(context);
    }

    public abstract int getLayoutId();

    public void A(Context context) {
        J = context;
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        P0 = new ImageView(context);
    }

    public void S0(GSYBaseVideoPlayer src, GSYBaseVideoPlayer dest) {
        dest.url = src.url;
        dest.title = src.title;
        dest.looping = src.looping;
    }

    public void f0() {
    }

    public void l0() {
    }

    public void a(Surface surface) {
    }

    public void l(Surface surface) {
    }

    public void y0(View view, int visibility) {
        if (view != null) view.setVisibility(visibility);
    }

    public GSYBaseVideoPlayer j1(Context context, boolean fullFlag, boolean isAttachState) {
        return this;
    }

    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, Map<String, String> header, String title) {
        this.url = url;
        this.title = title;
        return true;
    }

    public void setPlayTag(String tag) {
        playTag = tag;
    }

    public void setPlayPosition(int position) {
        playPosition = position;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setThumbPlay(boolean b) {
    }

    public void setIsTouchWiget(boolean b) {
    }

    public void setNeedShowWifiTip(boolean b) {
    }

    public void setDismissControlTime(int ms) {
    }

    /** Starts "playing": this becomes the current player. */
    public void startPlayLogic() {
        PlayerManager.getInstance().setCurrent(this);
        m = 2;
    }

    /** Back to the start, idle. */
    public void r1() {
        m = 0;
    }
}

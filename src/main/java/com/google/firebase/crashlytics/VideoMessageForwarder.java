package com.google.firebase.crashlytics;

import com.rd.mhzm.gem.PlayerActivity;

import player.KanPlayerListener;

/**
 * Player callback; target and kind select the job.
 * Kind 3: PlayerActivity's video messages go to its main-thread messageHandler, the message code
 * as "what" (1 started, 4/5 orientation tracking off/on, 6 ended).
 */
public final class VideoMessageForwarder implements KanPlayerListener {
    public final Object target;
    public final int kind;

    public VideoMessageForwarder(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onMessage(int type) {
        switch (kind) {
            case 3:
                ((PlayerActivity) target).messageHandler.sendEmptyMessage(type);
                break;
            default:
                throw new IllegalStateException("VideoMessageForwarder: no job for kind " + kind);
        }
    }
}

package com.synerel.ad;

/**
 * Told when an ad shown before an action is closed, so the action can go on.
 */
public interface AdListener {
    void onAdClosed();
}

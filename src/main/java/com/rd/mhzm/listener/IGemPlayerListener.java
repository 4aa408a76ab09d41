/*
 * Listener for playback position with duration, and dock view visibility changes.
 */
package com.rd.mhzm.listener;

public interface IGemPlayerListener {
    void onGetCurrentPosition(int curPos, int duration);
    void onSetDockViewVisiability(boolean isVisiable);
}

/*
 * Single-method listener that receives player messages as integer codes.
 */
package com.rd.mhzm.listener;

public interface IKanPlayerListener {
    void onPlayerMsg(int msg);
}

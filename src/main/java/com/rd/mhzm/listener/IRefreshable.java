package com.rd.mhzm.listener;

/**
 * Single-method contract for anything that can be asked to refresh.
 */
public interface IRefreshable {
    void refresh();
}

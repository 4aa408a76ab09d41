/*
 * Callback contract: set a badge from text, switch fragment by index, QR code.
 */
package com.rd.mhzm.listener;

public interface IFragmentMain {
    void onSetMainBadgeView(String num);
    void changeFragment(int index);
    void onQrCode();
}

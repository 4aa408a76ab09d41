/*
 * Carries the USB file loading progress: whether to show a progress bar, plus the current value
 * and the maximum, both as longs.
 */
package com.rd.mhzm.callback;

public class UsbFileLoadStatusChangeEvent {

    public boolean isShowProgressBar = false;
    public long progressValue = 0;
    public long progressMax = 0;

    public UsbFileLoadStatusChangeEvent(boolean isShowProgressBar, long progressValue, long progressMax) {

        this.isShowProgressBar = isShowProgressBar;
        this.progressValue = progressValue;
        this.progressMax = progressMax;
    }
}

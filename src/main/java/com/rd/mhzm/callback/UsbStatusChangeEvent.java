/*
 * Reports a USB change in one of two forms: a permission result with its device, or a connection
 * state. Fields that the chosen constructor leaves unset stay false or null.
 */
package com.rd.mhzm.callback;

import android.hardware.usb.UsbDevice;

public class UsbStatusChangeEvent {

    public boolean isConnected = false;
    public boolean isGetPermission = false;
    public UsbDevice usbDevice;

    public UsbStatusChangeEvent(boolean isGetPermission,UsbDevice usbDevice) {
        this.isGetPermission = isGetPermission;
        this.usbDevice = usbDevice;
    }


    public UsbStatusChangeEvent(boolean isConnected) {
        this.isConnected = isConnected;
    }

}

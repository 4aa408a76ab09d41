package com.rd.mhzm.callback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.util.Log;

import org.greenrobot.eventbus.EventBus;

import app.model.ToggleState;

/**
 * Turns USB broadcasts into ToggleState events: true when a device is attached (MainActivity asks
 * for permission to read it), false when one is detached or its permission is granted (the local
 * browser reloads its root).
 */
public class UsbStateChangeReceiver extends BroadcastReceiver {
    public static final String ACTION_USB_PERMISSION = "com.example.usbreadwriterdaemon.USB_PERMISSION";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.e("UsbStateChangeReceiver", "onReceive: " + action);
        if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action) || UsbManager.ACTION_USB_ACCESSORY_ATTACHED.equals(action)) {
            EventBus.getDefault().post(new ToggleState(true));
        } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action) || UsbManager.ACTION_USB_ACCESSORY_DETACHED.equals(action)) {
            EventBus.getDefault().post(new ToggleState(false));
        } else if (ACTION_USB_PERMISSION.equals(action) && intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
            EventBus.getDefault().post(new ToggleState(false));
        }
    }
}

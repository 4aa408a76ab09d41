/*
 * Helpers built on UsbVolume.getVolumes. setUsbSerial passes a connected drive's serial number to
 * a GemRead instance. requestUsbPermission asks the system for access to each listed USB device
 * that lacks it.
 */
package app.usb;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.quarefen.kernel.GemRead;
import com.rd.mhzm.BaseActivity;

import usb.UsbVolume;

public final class UsbHelper {

    public  static void setUsbSerial(Context context, GemRead gemRead, String key) {
        String usbID = "";
        // Resets the ID first so a stale value is cleared even when key is empty. key only decides
        // whether a serial is looked up; its value is logged but not otherwise used.
        gemRead.gemSetUSBSeriID(usbID);

        Log.e("USBHelper", "initView: strDeviceSerialNumber:" + key);
        // 获得U盘序列号
        if (!TextUtils.isEmpty(key)) {
            UsbVolume[] volumes = UsbVolume.getVolumes(context);
            if (volumes.length > 0) {
                // Takes the uppercased serial of the first volume that returns one. A volume that
                // throws, for example when access was not granted, is skipped. If all throw, the
                // reset ID is set again.
                for (UsbVolume volume : volumes) {
                    try {
                        usbID = volume.device.getSerialNumber().toUpperCase();
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            Log.e("USBHelper", "gemSetUSBSeriID: usbID: " + usbID);
            gemRead.gemSetUSBSeriID(usbID);
        }

    }


    public static void requestUsbPermission(BaseActivity context) {
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        UsbVolume[] volumes = UsbVolume.getVolumes(context);
        // Android 12 (S) and later require an explicit mutability flag on a PendingIntent, hence
        // FLAG_IMMUTABLE there.
        int flag = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent("com.example.usbreadwriterdaemon.USB_PERMISSION"), flag);
        for (UsbVolume volume : volumes) {
            // Devices that already have access are skipped, so only the rest are prompted.
            if (usbManager.hasPermission(volume.device))
                continue;
            usbManager.requestPermission(volume.device, pendingIntent);
        }
    }

}

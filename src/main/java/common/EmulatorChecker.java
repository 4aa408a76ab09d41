/*
 * Runs three checks in turn and returns true at the first hit. It tests the Build string fields
 * against values set by emulator and virtual-machine images, then the existence of QEMU device
 * files, then the telephony operator name. String.valueOf turns a null Build field into the text
 * "null", so the string tests never throw.
 */
package common;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.File;

/**
 * Tells whether the app runs in an emulator or virtual machine, for files that forbid it
 * (nDisableVirMachine). It looks at the build properties that emulator images set, the QEMU
 * device files, and the radio operator name that emulators report.
 */
public final class EmulatorChecker {
    /**
     * The presence of any one path is enough; none of them is opened or read.
     */
    private static final String[] QEMU_FILES = {
            "/dev/socket/qemud", "/dev/qemu_pipe", "/system/lib/libc_malloc_debug_qemu.so",
            "/sys/qemu_trace", "/system/bin/qemu-props", "/dev/goldfish_pipe"
    };

    private EmulatorChecker() {
    }

    public static boolean isEmulator(Context context) {
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String model = String.valueOf(Build.MODEL);
        String product = String.valueOf(Build.PRODUCT);
        String hardware = String.valueOf(Build.HARDWARE);
        // Tests are prefix, substring or exact matches; brand and device must both start with
        // generic to count.
        if (fingerprint.startsWith("generic") || fingerprint.startsWith("unknown")
                || fingerprint.contains("vbox") || fingerprint.contains("test-keys/emulator")
                || model.contains("google_sdk") || model.contains("Emulator")
                || model.contains("Android SDK built for")
                || String.valueOf(Build.MANUFACTURER).contains("Genymotion")
                || (String.valueOf(Build.BRAND).startsWith("generic") && String.valueOf(Build.DEVICE).startsWith("generic"))
                || product.equals("sdk") || product.startsWith("sdk_") || product.contains("_sdk")
                || product.contains("vbox86p") || product.contains("emulator") || product.contains("simulator")
                || hardware.equals("goldfish") || hardware.equals("ranchu") || hardware.contains("vbox86")
                || hardware.contains("nox") || hardware.startsWith("ttVM")) {
            return true;
        }
        for (String path : QEMU_FILES) {
            if (new File(path).exists()) {
                return true;
            }
        }
        // Any RuntimeException from the telephony lookup counts as no evidence and falls through
        // to false.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // An operator name of "Android", compared ignoring case, on a phone type other than
            // CDMA counts as a hit.
            if (tm != null && "Android".equalsIgnoreCase(tm.getNetworkOperatorName())
                    && tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                return true;
            }
        } catch (RuntimeException ignored) {
        }
        // Reached only when none of the three checks matched.
        return false;
    }
}

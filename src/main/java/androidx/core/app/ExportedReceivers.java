package androidx.core.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

/**
 * Registers a receiver with the export flag that Android 8 and later ask for: the USB broadcasts
 * come from the system and from the USB permission PendingIntent.
 */
public final class ExportedReceivers {
    private ExportedReceivers() {
    }

    public static void register(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_EXPORTED);
    }
}

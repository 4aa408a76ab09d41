package com.rd.mhzm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import java.util.function.BooleanSupplier;

/** Test helpers: containers in the app's storage, the local browser's VIEW launch, and waiting on its pool threads. */
public final class OpenFlow {
    private OpenFlow() {
    }

    public static File dir() {
        return new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "books");
    }

    /** Launches the browser as MainActivity does for a VIEW intent of file. */
    public static LocalDirectoryBrowserActivity view(File file) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalDirectoryBrowserActivity.class)
                .setAction(Intent.ACTION_VIEW).setData(Uri.fromFile(file));
        return Robolectric.buildActivity(LocalDirectoryBrowserActivity.class, intent).setup().get();
    }

    /** Waits for the screen to start the next one (returned) or to say why not (null). */
    public static ShadowActivity.IntentForResult opened(Activity activity) {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        OpenFlow.until(() -> (started[0] = shadow.getNextStartedActivityForResult()) != null
                || ShadowToast.getLatestToast() != null);
        return started[0];
    }

    public static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}

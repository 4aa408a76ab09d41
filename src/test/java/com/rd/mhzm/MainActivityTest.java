/*
 * Launches MainActivity through a launcher intent and checks the home screen it builds, the
 * storage permission denial dialog, and back-press exit. The launch helper idles the main looper
 * after setup so that work posted during startup has run before any check.
 */
package com.rd.mhzm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.widget.TextView;

import com.dalvenor.gemplayer.R;
import com.quarefen.demo.AppImpl;
import com.rd.mhzm.fragment.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import host.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.common.DeviceStorage;

@RunWith(AppTestRunner.class)
public class MainActivityTest {

    private MainActivity launch() {
        // The package is set so the launcher intent names this app only.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void launcherShowsHomeScreen() {
        // The runner must have created the app's own Application class, whose onCreate sets up the
        // shared state checked next.
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppImpl);
        // AppImpl.onCreate ran to its end: storage folders and the database helper are set
        assertNotNull(DeviceStorage.databasesDir);
        MainActivity activity = launch();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragmentParent) instanceof HomeFragment);
        assertNotNull(activity.findViewById(R.id.ll_openload_local));
        assertNotNull(activity.findViewById(R.id.ll_open_ftp));
        assertNotNull(activity.findViewById(R.id.btnSetting));
        TextView version = activity.findViewById(R.id.tv_show_ver);
        // The version label is the version_code string resource followed by "5.9.5".
        assertEquals(activity.getString(R.string.version_code) + "5.9.5", version.getText().toString());
        // the USB receiver is registered for attach/detach and the permission answer
        assertFalse(shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED)).isEmpty());
    }

    @Test
    public void deniedStoragePermissionShowsDialog() {
        MainActivity activity = launch();
        // Request code 1 is the code the activity is expected to use for the storage permission; a
        // denied answer there must bring up a dialog.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        // The dialog is looked for only after the main looper has run what the permission callback
        // posted.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void backTwiceWithinTwoAndAHalfSecondsLeaves() {
        MainActivity activity = launch();
        // A single back press leaves the screen open.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // The second press follows at once, well inside the window, so the activity finishes.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}

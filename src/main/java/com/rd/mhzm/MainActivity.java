/*
 * Hosts the home screen and wires it to the device: onCreate shows HomeFragment, subscribes to
 * EventBus and USB broadcasts, asks for storage access, and forwards an incoming VIEW or SEND
 * intent for a gem, gcp or gfx file to LocalDirectoryBrowserActivity. Storage setup in initApp
 * runs once access is confirmed, either straight from requestStoragePermission or later from
 * onRequestPermissionsResult. The handler must exist before any permission result arrives, because
 * the result posts pendingRunnable on it. onDestroy undoes the registrations and removes that
 * runnable.
 */
package com.rd.mhzm;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.activity.a_2;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ExportedReceivers;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rd.mhzm.callback.UsbStateChangeReceiver;
import com.rd.mhzm.fragment.HomeFragment;
import com.dalvenor.gemplayer.R;
import com.alvaza.base.lib.utils.StatusBarUtil;
import com.alvaza.base.lib.utils.ThreadPoolUtils;

import app.callback.ExitDialogClickListener;
import app.callback.MainActionClickListener;
import app.callback.MessageHandler;

import app.common.DeviceStorage;
import app.common.DialogUtils;
import app.common.ToastPoster;

import app.model.ToggleState;
import app.timing.WarmupTask;
import app.usb.PrefsHolder;
import app.usb.UsbHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {

    public static final int defaultCode = 0;

    /**
     * Ties the permission request to its result, so onRequestPermissionsResult reacts only to this
     * request.
     */
    private static final int REQUEST_CODE_PERMISSION = 1;
    public UsbStateChangeReceiver usbReceiver;
    public MessageHandler handler;
    public final a_2 pendingRunnable = new a_2(this, 2);
    /**
     * Starts at 0, so the first back press is always more than 2500 ms after it and shows the hint
     * instead of leaving.
     */
    public long lastBackPressTime = 0;
    public HomeFragment fragment;

    /**
     * Prepares storage folders and hardware details, asks for USB access, and then publishes the
     * shared preferences through the static PrefsHolder.prefs for other code to read.
     */
    public final void initApp() {
        DeviceStorage.initStorageDirs(this);
        DeviceStorage.applyHardwareInfo(this);
        UsbHelper.requestUsbPermission(this);

        PrefsHolder.prefs = getApplicationContext().getSharedPreferences("kanLimit", MODE_PRIVATE);
    }

    public final void requestStoragePermission() {
        // Picks a check by API level: API 33 and up goes straight to initApp, API 26 to 32 needs
        // both read and write access, and older levels check write access only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                initApp();
            } else {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    initApp();
                } else {
                    String[] permissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                    // The grant or denial comes back in onRequestPermissionsResult, which then
                    // calls initApp or shows the error dialog.
                    ActivityCompat.requestPermissions(this, permissionList, REQUEST_CODE_PERMISSION);
                }
            }
        } else {
            @SuppressLint("InlinedApi") int checkWriteExternalStoragePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            String[] permissionList;
            List<String> permissions = new ArrayList<>();

            if (checkWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            // The list is empty only when write access is already granted, so setup runs at once
            // without a prompt.
            if (!permissions.isEmpty()) {
                permissionList = new String[permissions.size()];
                permissionList = permissions.toArray(permissionList);
                requestPermissions(permissionList, REQUEST_CODE_PERMISSION);
            } else {
                initApp();
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "onActivityResult: " + requestCode + " " + resultCode + " " + data);
        // A result of RESULT_OK (-1) for request 22 rebuilds the activity, and the return keeps
        // the fragment from also handling that result.
        if (requestCode == 22 && resultCode == -1) {
            Log.e(TAG, "onActivityResult: " + this);
            recreate();
            return;
        }
        // Every other result goes to the fragment created in onCreate.
        fragment.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public final void onBackPressed() {
        // Two presses within 2500 ms exit. For example, a press at 10000 ms shows the hint and
        // stores 10000; a press at 11500 ms is 1500 ms later and exits; a press at 13000 ms would
        // be 3000 ms later and show the hint again.
        if (System.currentTimeMillis() - lastBackPressTime > 2500) {
            String message = getString(R.string.back_pressed);
            ThreadPoolUtils.execute(new ToastPoster(this, 2500, "", message));
            lastBackPressTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        // The check avoids registering twice if onCreate runs again on the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        IntentFilter usbFilter = new IntentFilter();
        usbFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        usbFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        usbFilter.addAction(UsbManager.ACTION_USB_ACCESSORY_ATTACHED);
        usbFilter.addAction(UsbManager.ACTION_USB_ACCESSORY_DETACHED);
        usbFilter.addAction("android.hardware.usb.action.USB_STATE");
        usbFilter.addAction("com.example.usbreadwriterdaemon.USB_PERMISSION");
        usbReceiver = new UsbStateChangeReceiver();
        // From API 26 the receiver is registered through ExportedReceivers; older levels use the
        // plain registerReceiver call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ExportedReceivers.register(this, usbReceiver, usbFilter);
        } else {
            registerReceiver(usbReceiver, usbFilter);
        }
        fragment = new HomeFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragmentParent, fragment);
        // commitAllowingStateLoss lets the commit go through even if the state has already been
        // saved.
        transaction.commitAllowingStateLoss();
        // Must be created before requestStoragePermission, since a permission result posts onto
        // this handler.
        handler = new MessageHandler(getMainLooper());

        requestStoragePermission();

        Intent intent = getIntent();
        String action = intent.getAction();

        if (Intent.ACTION_VIEW.equals(action) || Intent.ACTION_SEND.equals(action)) {
            Uri uri = intent.getData();
            // A SEND intent often carries its file in EXTRA_STREAM rather than in the data field,
            // so that extra is the fallback.
            if (uri == null && Intent.ACTION_SEND.equals(action)) {
                uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            }
            Log.e(TAG, "doActionIntent: " + uri);
            if (uri != null && uri.getEncodedPath() != null) {
                String encodedPath = uri.getEncodedPath();
                Log.e(TAG, "doActionIntent: getEncodedPath： " + encodedPath + " getScheme: " + uri.getScheme() + " getPath: " + uri.getPath());
                if ("file".equals(uri.getScheme()) || "content".equals(uri.getScheme())) {
                    Log.e(TAG, "jump: " + encodedPath + " " + uri);
                    // The match ignores case and looks only at the end of the path, so "book.GEM"
                    // passes and "book.pdf" does not.
                    if (!TextUtils.isEmpty(encodedPath) && (encodedPath.toLowerCase().endsWith("gem") || encodedPath.toLowerCase().endsWith("gcp") || encodedPath.toLowerCase().endsWith("gfx"))) {
                        Intent intent1 = new Intent(this, LocalDirectoryBrowserActivity.class);
                        intent1.setAction(Intent.ACTION_VIEW);
                        intent1.setData(uri);
                        startActivity(intent1);
                    }
                }
            }
        }
    }

    @Override
    public final void onDestroy() {
        // Unregistering here pairs with the registrations in onCreate, so events and USB
        // broadcasts stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        unregisterReceiver(usbReceiver);
        super.onDestroy();
        // Removes a pendingRunnable that was posted but has not run yet, so it cannot run after
        // the activity is destroyed.
        handler.removeCallbacks(pendingRunnable);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e(TAG, "onRequestPermissionsResult: " + requestCode + " " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
        boolean permissionOK = false;
        if (requestCode == REQUEST_CODE_PERMISSION) {
            for (int i = 0; i < permissions.length; i++) {
                permissionOK = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
            if (permissionOK) {
                initApp();
            } else {
                // The dialog offers to retry through MainActionClickListener or to exit through
                // ExitDialogClickListener, and a toast repeats the same message.
                DialogUtils.showMessageDialog(this, "", getString(R.string.permission_localfile_error), getString(R.string.allow), new MainActionClickListener(this), getString(R.string.cancel), new ExitDialogClickListener(this, 1), false).show();
                String message = getString(R.string.permission_localfile_error);
                ThreadPoolUtils.execute(new ToastPoster(this, 0, null, message));
            }
        }
        // Posted 200 ms later whatever the outcome, including for other request codes.
        handler.postDelayed(pendingRunnable, 200);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Drop the saved fragment state so fragments are not restored from it
        outState.putParcelable("android:support:fragments", null);
    }

    /**
     * Runs on the main thread for any posted object, which makes the instanceof checks safe to use
     * on views and activity calls.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(Object message) {
        Log.e(TAG, "update: " + message);
        if (message == null) return;
        if (message instanceof WarmupTask) {
            WarmupTask task = (WarmupTask) message;
            Log.e(TAG, "update: " + task);
        } else if (message instanceof ToggleState) {
            ToggleState state = (ToggleState) message;
            // Only an enabled ToggleState asks for USB access again; WarmupTask events are only
            // logged.
            if (state.enabled) {
                UsbHelper.requestUsbPermission(this);
            }
        }
    }
}

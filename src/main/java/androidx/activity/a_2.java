package androidx.activity;

import com.rd.mhzm.MainActivity;

import org.greenrobot.eventbus.EventBus;

import app.timing.WarmupTask;

/**
 * Runnable jobs of several screens, chosen by kind.
 */
public final class a_2 implements Runnable {
    public final Object target;
    public final int kind;

    public a_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1: {
                // LocalDirectoryBrowserActivity, once it finishes (on a pool thread): removes the
                // temporary copies of USB and shared files.
                String usbTemp = app.common.DeviceStorage.usbTempDir;
                if (usbTemp != null) {
                    app.common.DeviceStorage.deleteRecursively(usbTemp);
                }
                break;
            }
            case 2:
                // MainActivity, after a permission result: tells its subscribers that start-up
                // work may begin.
                if (!((MainActivity) target).isFinishing()) {
                    EventBus.getDefault().post(new WarmupTask());
                }
                break;
            case 3:
                // PdfActivity, when the user's DRM param forbids snapshots: no screenshots.
                ((android.app.Activity) target).getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_SECURE);
                break;
            default:
                break;
        }
    }
}

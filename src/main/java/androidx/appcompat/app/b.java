package androidx.appcompat.app;

import android.content.pm.ActivityInfo;

import com.rd.mhzm.gem.PlayerActivity;

/**
 * Runnable; target and kind select the job.
 * Kind 2: PlayerActivity turns to landscape following the sensor (the device was turned sideways
 * during playback; see OrientationListener).
 */
public final class b implements Runnable {
    public final Object target;
    public final int kind;

    public b(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2:
                ((PlayerActivity) target).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                break;
            case 3: {
                // SiteActivity closing: the site unpacked into the cache is deleted.
                app.player.PlayerConfigStore store = ((com.rd.mhzm.gem.vm.SiteActivityViewModel) target).repository;
                if (store != null && store.fallbackPath != null) {
                    com.alvaza.base.lib.utils.FileUtils.deleteAll(new java.io.File(store.fallbackPath));
                }
                break;
            }
            default:
                throw new IllegalStateException("b: no job for kind " + kind);
        }
    }
}

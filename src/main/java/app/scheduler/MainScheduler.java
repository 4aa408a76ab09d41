/*
 * Exposes one HandlerScheduler bound to the main Looper. The holder class creates it when first
 * used, and the static block copies it into mainScheduler; a null result or any failure there is
 * passed to b.a and the result thrown.
 */
package app.scheduler;

import android.os.Handler;
import android.os.Looper;

public final class MainScheduler {

    public static final HandlerScheduler mainScheduler;
    public static final class MainSchedulerHolder {
        public static final HandlerScheduler scheduler = new HandlerScheduler(new Handler(Looper.getMainLooper()));
    }

    static {
        HandlerScheduler h = null;
        try {
            h = MainSchedulerHolder.scheduler;
            if (h == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            }
        } catch (Throwable ex) {
            throw io.reactivex.internal.util.b.a(ex);
        }
        mainScheduler = h;
    }

    public static HandlerScheduler getMainScheduler() {
        HandlerScheduler s = mainScheduler;
        if (s == null) {
            throw new NullPointerException("scheduler == null");
        }
        return s;
    }

}

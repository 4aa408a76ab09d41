/*
 * A Runnable that, on whatever thread it runs, posts a ToastRunnable with the same arguments to
 * DialogUtils.mainHandler, so the toast is built on the main thread.
 */
package app.common;

import android.content.Context;

public final class ToastPoster implements Runnable {
    public final Context context;
    public final String title;
    public final String message;
    public final int duration;

    public ToastPoster(Context context, int duration, String title, String message) {
        this.context = context;
        this.title = title;
        this.message = message;
        this.duration = duration;

    }

    @Override
    public final void run() {
        DialogUtils.mainHandler.post(new ToastRunnable(context, duration, title, message));
    }
}

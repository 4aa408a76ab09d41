/*
 * Shows the custom toast on the thread that runs it, reusing one Toast across calls.
 */
package app.common;

import android.content.Context;
import android.widget.Toast;

import java.lang.ref.SoftReference;

public final class ToastRunnable implements Runnable {
    public final Context context;
    public final String title;
    public final String message;
    public final int duration;

    public ToastRunnable(Context context, int duration, String title, String message) {

        this.context = context;
        this.title = title;
        this.message = message;
        this.duration = duration;
    }

    @Override
    public final void run() {
        Context ctx = context;
        String titleText = title;
        String messageText = message;
        int length = duration;
        // The lock makes reading, replacing and showing the shared toast one step for concurrent
        // runs.
        synchronized (DialogUtils.lock) {
            if (DialogUtils.toastRef != null) {
                // The toast is reused if the soft reference still holds it. When the reference has
                // been cleared, and also when no reference exists yet, a new Toast from makeText
                // is wrapped and then given the custom view.
                if (DialogUtils.toastRef.get() != null) {
                    DialogUtils.showToastView(ctx, length, titleText, messageText);
                } else {

                    try {
                        Toast toast = Toast.makeText(ctx, messageText, length);
                        DialogUtils.toastRef = new SoftReference<>(toast);
                        DialogUtils.showToastView(ctx, length, titleText, messageText);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } else {
                try {
                    Toast toast = Toast.makeText(ctx, messageText, length);
                    DialogUtils.toastRef = new SoftReference<>(toast);
                    DialogUtils.showToastView(ctx, length, titleText, messageText);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // show() runs only if the reference still holds a toast at this point.
            if (DialogUtils.toastRef.get() != null) {
                DialogUtils.toastRef.get().show();
            }

        }
    }
}

/*
 * Shows a long plain toast from any thread, cancelling the previous one so that messages replace
 * each other instead of queuing.
 */
package app.common;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.quarefen.demo.AppImpl;

public final class ToastUtils {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static Toast toast = null;

    public static void showToast(String message) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (ToastUtils.toast != null) {
                ToastUtils.toast.cancel();
            }
            ToastUtils.toast = Toast.makeText(AppImpl.instance, message, Toast.LENGTH_LONG);
            ToastUtils.toast.show();
        } else {
            // Off the main thread, the message is wrapped in androidx.core.widget.a_2 and posted
            // to the main-thread handler.
            ToastUtils.mainHandler.post(new androidx.core.widget.a_2(message, 5));
        }
    }
}

/*
 * Helpers for dialogs and for a reusable custom toast. The toast lives in toastRef, which
 * ToastRunnable fills while holding lock; showToastView only dresses that toast with a custom
 * view. mainHandler lets ToastPoster move toast work onto the main thread. The dialog helpers
 * configure the dialogs they create and return them.
 */
package app.common;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import app.callback.MainActionClickListener;

import com.rd.mhzm.BaseActivity;
import com.synerel.R;

import java.lang.ref.SoftReference;

public final class DialogUtils {
    /**
     * This is the main-thread handler that ToastPoster posts ToastRunnable to.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A shared toast that can be reused until the garbage collector clears the soft reference.
     * ToastRunnable reads and replaces it only while holding lock.
     */
    public static SoftReference<Toast> toastRef = null;
    public static final Object lock = new Object();

    /**
     * Stores title, message, button texts and listeners on a new MessageDialog and returns it
     * without calling show(), so the caller must show it. When cancelable is false, neither back
     * nor an outside touch cancels it. Any cancel listener is cleared.
     */
    public static MessageDialog showMessageDialog(BaseActivity activity, String title, String message, String positiveText, MainActionClickListener listener, String negativeText, DialogInterface.OnClickListener negativeListener, boolean cancelable) {
        MessageDialog dialog = new MessageDialog(activity, R.style.dialog);


        dialog.created = false;
        dialog.setCanceledOnTouchOutside(true);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.positiveListener = listener;
        dialog.positiveText = positiveText;
        int id = com.dalvenor.gemplayer.R.id.btnPositive;
        // Only when created is set: an empty text hides the button, and any other text is put on
        // it and shown.
        if (dialog.created) {
            Button button = dialog.findViewById(id);
            if (TextUtils.isEmpty(positiveText)) {
                button.setVisibility(View.GONE);
            } else {
                button.setText(positiveText);
                button.setVisibility(View.VISIBLE);
            }
        }

        dialog.negativeListener = negativeListener;
        dialog.negativeText = negativeText;
        id = com.dalvenor.gemplayer.R.id.btnNegative;
        if (dialog.created) {
            Button button = dialog.findViewById(id);
            if (TextUtils.isEmpty(negativeText)) {
                button.setVisibility(View.GONE);
            } else {
                button.setText(negativeText);
                button.setVisibility(View.VISIBLE);
            }
        }

        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(null);


        return dialog;
    }


    /**
     * Inflates the custom toast layout and installs it, centered and with the given duration, into
     * the toast held by toastRef, which must already hold a live Toast. Showing it is left to the
     * caller. A null or empty title hides the title line.
     */
    public static void showToastView(Context context, int duration, String title, String message) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(com.dalvenor.gemplayer.R.layout.auto_hide_dialog, null);
        TextView messageView = view.findViewById(com.dalvenor.gemplayer.R.id.tvMessage);
        messageView.setText(message);
        TextView titleView = view.findViewById(com.dalvenor.gemplayer.R.id.tvTitle);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }

        DialogUtils.toastRef.get().setView(view);
        DialogUtils.toastRef.get().setGravity(Gravity.CENTER, 0, 0);
        DialogUtils.toastRef.get().setDuration(duration);
    }

    /**
     * The content view is set before show(), and the shown dialog is returned so the caller can
     * dismiss it.
     */
    public static FullWidthDialog showCustomDialog(Context context, View view) {
        FullWidthDialog builder = new FullWidthDialog(context, R.style.dialog);
        builder.contentView = view;
        builder.show();
        return builder;
    }
}

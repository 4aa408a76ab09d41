package app.callback;

import android.content.DialogInterface;

/**
 * Does nothing, so cancelling only closes the dialog.
 */
public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    @Override
    public final void onCancel(DialogInterface dialog) {
        // Cancelling the dialog needs no further action
    }
}

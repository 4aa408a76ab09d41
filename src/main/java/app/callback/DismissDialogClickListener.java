package app.callback;

import android.view.View;

import app.common.FullWidthDialog;

/**
 * Closes the dialog it is given (a "cancel" button); kind is not used.
 */
public final class DismissDialogClickListener implements View.OnClickListener {
    public final FullWidthDialog dialog;
    public final int kind;

    public DismissDialogClickListener(FullWidthDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}

/*
 * Handles a dialog button for two screens, chosen by kind. Kind 0 casts the held activity to the
 * directory browser, dismisses the dialog and finishes the activity. Any other kind casts it to
 * the main activity and finishes it without dismissing the dialog.
 */
package app.callback;

import android.content.DialogInterface;

import com.rd.mhzm.BaseActivity;
import com.rd.mhzm.LocalDirectoryBrowserActivity;
import com.rd.mhzm.MainActivity;

public final class ExitDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final BaseActivity activity;

    public ExitDialogClickListener(BaseActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The activity passed in must match the kind, or the cast throws ClassCastException.
        switch (kind) {
            case 0:
                LocalDirectoryBrowserActivity activity = (LocalDirectoryBrowserActivity) this.activity;
                dialog.dismiss();
                activity.finish();
                break;
            default:
                MainActivity activity1 = (MainActivity) this.activity;
                activity1.finish();
                break;
        }
    }
}

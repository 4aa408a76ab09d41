/*
 * Handles a button by cancelling its dialog. On API 30 and newer it also finishes the directory
 * browser; on older releases the activity stays open after the dialog closes.
 */
package app.callback;

import android.os.Build;
import android.view.View;

import app.common.FullWidthDialog;
import com.rd.mhzm.LocalDirectoryBrowserActivity;

public final class DismissFinishClickListener implements View.OnClickListener {
    public final LocalDirectoryBrowserActivity activity;
    public final FullWidthDialog dialog;

    public DismissFinishClickListener(LocalDirectoryBrowserActivity activity, FullWidthDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        LocalDirectoryBrowserActivity activity = this.activity;
        dialog.cancel();
        if (Build.VERSION.SDK_INT >= 30) {
            activity.finish();
        }
    }
}

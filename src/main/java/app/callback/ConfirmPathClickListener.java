/*
 * Handles the confirm button of a dialog that offers a path. It cancels the dialog first. It then
 * passes a kind-0 ImportTask for that path to ThreadPoolUtils.executeEx.
 */
package app.callback;

import android.view.View;

import app.common.FullWidthDialog;
import com.rd.mhzm.LocalDirectoryBrowserActivity;
import com.alvaza.base.lib.utils.ThreadPoolUtils;

public final class ConfirmPathClickListener implements View.OnClickListener {
    public final LocalDirectoryBrowserActivity activity;
    public final FullWidthDialog dialog;
    public final String path;

    public ConfirmPathClickListener(LocalDirectoryBrowserActivity activity, FullWidthDialog dialog, String path) {
        this.activity = activity;
        this.dialog = dialog;
        this.path = path;
    }

    @Override
    public final void onClick(View v) {
        LocalDirectoryBrowserActivity activity = this.activity;
        dialog.cancel();
        // Kind 0 selects the import branch of ImportTask, which uses this path only to name the
        // temporary copy after its base name.
        ThreadPoolUtils.executeEx(new ImportTask(0, activity, path));
    }
}

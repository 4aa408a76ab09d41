/*
 * Handles the stop button of the share screen. It cancels the dialog and stops the LssManager
 * share only when one is running. It finishes the activity in every case.
 */
package app.callback;

import android.view.View;

import app.common.FullWidthDialog;
import com.rd.lss.LssManager;
import com.rd.mhzm.ShowFtpActivity;

public final class FtpStopClickListener implements View.OnClickListener {
    public final ShowFtpActivity activity;
    public final FullWidthDialog dialog;

    public FtpStopClickListener(ShowFtpActivity activity, FullWidthDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        ShowFtpActivity activity = this.activity;
        dialog.cancel();
        if (LssManager.isRunning()) {
            LssManager.stopShare();
        }
        activity.finish();
    }
}

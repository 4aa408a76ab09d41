/*
 * Handles a dialog button without checking which one was pressed, and asks the main activity to
 * request storage permission.
 */
package app.callback;

import android.content.DialogInterface;

import com.rd.mhzm.MainActivity;

public final class MainActionClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public MainActionClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainActivity activity = this.activity;
        activity.requestStoragePermission();
    }
}

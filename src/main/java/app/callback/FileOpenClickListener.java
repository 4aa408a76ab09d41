/*
 * Handles a dialog button in a way that depends on type. Type 0 opens the system document picker
 * from the directory browser. Any other type passes the click on to a wrapped listener through
 * SysAlertDialog.forwardClick.
 */
package app.callback;

import android.content.DialogInterface;
import android.content.Intent;

import com.rd.mhzm.LocalDirectoryBrowserActivity;
import com.synerel.utils.SysAlertDialog;

public final class FileOpenClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final Object target;

    public FileOpenClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (type) {
            case 0:
                LocalDirectoryBrowserActivity activity = (LocalDirectoryBrowserActivity) target;
                // Asks for any openable document of any MIME type. The activity's
                // openDocumentLauncher receives the result.
                Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
                intent.addCategory("android.intent.category.OPENABLE");
                intent.setType("*/*");
                activity.openDocumentLauncher.launch(intent);
                break;
            default:
                // For every type other than 0, target must be a DialogInterface.OnClickListener,
                // or the cast throws.
                DialogInterface.OnClickListener listener = (DialogInterface.OnClickListener) target;
                SysAlertDialog.forwardClick(listener, dialog, which);
                break;
        }
    }
}

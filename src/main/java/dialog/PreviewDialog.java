/*
 * A dialog built through its Builder that reports to its callback how it closed. The callback gets
 * true after the OK button dismissed it, and false when the dialog was cancelled in any other way.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;

/** The tip shown over a face picture's preview (what makes a good face picture); OK closes it. */
public class PreviewDialog extends Dialog {
    public interface CancelCallback {
        void onCancel(boolean byButton);
    }

    /**
     * callback may be null; both close paths then just close the dialog without reporting.
     */
    PreviewDialog(Context context, CancelCallback callback) {
        super(context, com.lannovo.R.style.common_dialog);
        setContentView(res.R.layout.ai_dialog_ai_tips);
        // OK dismisses rather than cancels, so the cancel listener does not fire and this path
        // reports only true.
        findViewById(res.R.id.btnSure).setOnClickListener(v -> {
            dismiss();
            if (callback != null) callback.onCancel(true);
        });
        setOnCancelListener(d -> {
            if (callback != null) callback.onCancel(false);
        });
    }

    public static class Builder {
        private final Context context;
        private CancelCallback callback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelCallback(CancelCallback callback) {
            this.callback = callback;
            return this;
        }

        public PreviewDialog build() {
            return new PreviewDialog(context, callback);
        }
    }
}

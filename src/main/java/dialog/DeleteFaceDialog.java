/*
 * Shows the face image at path and forwards the confirm and cancel buttons, plus a back-press or
 * outside cancel, to one Listener supplied through the Builder.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;

/** Asks before a face is removed from the library, showing that face. */
public class DeleteFaceDialog extends Dialog {
    public interface Listener {
        void onConfirm();

        void onCancel();
    }

    DeleteFaceDialog(Context context, Listener listener, RequestManager requestManager, String path) {
        super(context, com.lannovo.R.style.common_dialog);
        setContentView(res.R.layout.ai_dialog_remove_face);
        // Loads through the caller's RequestManager, so the request follows that caller's Glide
        // lifecycle.
        requestManager.load(path).into((ImageView) findViewById(res.R.id.ivCover));
        // Neither button dismisses the dialog itself; the listener must do it.
        findViewById(res.R.id.btnSure).setOnClickListener(v -> listener.onConfirm());
        findViewById(res.R.id.btnCancel).setOnClickListener(v -> listener.onCancel());
        setOnCancelListener(d -> listener.onCancel());
    }

    public static class Builder {
        private final Context context;
        private Listener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(Listener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The image source is supplied here, when the dialog is created, rather than stored in the
         * builder.
         */
        public DeleteFaceDialog create(RequestManager requestManager, String path) {
            return new DeleteFaceDialog(context, listener, requestManager, path);
        }
    }
}

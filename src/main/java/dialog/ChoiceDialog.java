/*
 * Builds the face-source dialog from a layout and routes its three buttons, and a back-press or
 * outside cancel, to one Callback. The Builder only carries the context and the callback into the
 * constructor.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import callbacks.CallbackRegistry;

/**
 * Where the first face comes from: the camera or a file (the host's album). The camera is offered
 * only when the host gives a camera contract.
 */
public class ChoiceDialog extends Dialog {
    public interface Callback {
        void onCamera();

        void onFile();

        void onCancel();
    }

    /**
     * Button clicks only call the callback; dismissing the dialog is left to it.
     */
    ChoiceDialog(Context context, Callback callback) {
        super(context, com.lannovo.R.style.common_dialog);
        setContentView(res.R.layout.ai_dialog_select_face);
        View camera = findViewById(res.R.id.btnCamera);
        // GONE rather than INVISIBLE, so the camera button takes no space in the layout when there
        // is no contract.
        camera.setVisibility(CallbackRegistry.getInstance().getCameraContract() != null ? View.VISIBLE : View.GONE);
        camera.setOnClickListener(v -> callback.onCamera());
        findViewById(res.R.id.btnFile).setOnClickListener(v -> callback.onFile());
        findViewById(res.R.id.btnCancel).setOnClickListener(v -> callback.onCancel());
        // A back press or outside touch reaches onCancel, just like the cancel button.
        setOnCancelListener(d -> callback.onCancel());
    }

    public static class Builder {
        private final Context context;
        private Callback callback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public ChoiceDialog build() {
            return new ChoiceDialog(context, callback);
        }
    }
}

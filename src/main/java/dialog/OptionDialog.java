package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import callbacks.CallbackRegistry;

/**
 * Adding a face to the library: from the album (confirm) or the camera (discard). The camera is
 * offered only when the host gives a camera contract.
 */
public class OptionDialog extends Dialog {
    public interface Listener {
        void onConfirm();

        void onDiscard();

        void onCancel();
    }

    OptionDialog(Context context, Listener listener) {
        super(context, com.lannovo.R.style.common_dialog);
        setContentView(res.R.layout.ai_dialog_select_face);
        View camera = findViewById(res.R.id.btnCamera);
        camera.setVisibility(CallbackRegistry.getInstance().getCameraContract() != null ? View.VISIBLE : View.GONE);
        camera.setOnClickListener(v -> listener.onDiscard());
        findViewById(res.R.id.btnFile).setOnClickListener(v -> listener.onConfirm());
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

        public OptionDialog create() {
            return new OptionDialog(context, listener);
        }
    }
}

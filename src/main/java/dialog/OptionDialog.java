package dialog;

import android.content.Context;

/**
 * Adding a face to the library: from the album (confirm) or the camera (discard); the same choice
 * as ChoiceDialog under the names its callers use.
 */
public class OptionDialog extends ChoiceDialog {
    public interface Listener {
        void onConfirm();

        void onDiscard();

        void onCancel();
    }

    OptionDialog(Context context, Listener listener) {
        super(context, new Callback() {
            @Override
            public void onCamera() {
                listener.onDiscard();
            }

            @Override
            public void onFile() {
                listener.onConfirm();
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }
        });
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

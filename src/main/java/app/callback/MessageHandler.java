/*
 * Runs on the thread of whatever looper is given at construction, and passes each message only to
 * the base Handler's handleMessage.
 */
package app.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class MessageHandler extends Handler {
    public MessageHandler(Looper looper) {
        super(looper);
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // No message type is handled here
        switch (msg.what) {
        }
    }
}

/*
 * Checks the answer typed into a question dialog's etAnswer field against the answer held by a
 * GemPlayFAQ. A match cancels the dialog and starts playback in the host's PlayerActivity, then
 * 500 ms later posts a runnable built from the host with argument 4 on the video view. A mismatch
 * shows the play_answer_error toast and leaves the dialog open for another try.
 */
package app.player;

import android.view.View;
import android.widget.EditText;

import app.common.FullWidthDialog;
import com.quarefen.kernel.GemPlayFAQ;
import com.rd.mhzm.gem.PlayerActivity;
import com.dalvenor.gemplayer.R;

public final class FaqAnswerClickListener implements View.OnClickListener {
    public final DockController host;
    public final View dialogView;
    public final GemPlayFAQ faq;
    public final FullWidthDialog dialog;

    public FaqAnswerClickListener(final DockController host, final View view, final GemPlayFAQ q, final FullWidthDialog d) {
        this.host = host;
        dialogView = view;
        faq = q;
        dialog = d;
    }

    @Override
    public void onClick(final View v) {
        final DockController host = this.host;
        // String.equals is exact, so case and surrounding spaces must match szAnswer.
        final boolean correct = ((EditText)dialogView.findViewById(R.id.etAnswer))
                .getText().toString().equals(faq.szAnswer);
        final PlayerActivity activity = host.activity;

        if (correct) {
            dialog.cancel();
            final int noOffset = PlayerActivity.NO_OFFSET;
            activity.startPlayback();
            activity.videoView.postDelayed(new androidx.core.app.a_2(host, 4), 500L);
        } else {
            final int noOffset = PlayerActivity.NO_OFFSET;
            activity.onToast(activity.getString(R.string.play_answer_error));
        }
    }
}

/*
 * Checks the answer typed into a question dialog's etAnswer field against a fixed expected string.
 * A match cancels the dialog and starts playback in the host's PlayerActivity, then 500 ms later
 * posts a runnable built from the host with argument 1 on the video view. A mismatch shows the
 * play_answer_error toast and keeps the dialog open.
 */
package app.player;

import android.view.View;
import android.widget.EditText;

import app.common.FullWidthDialog;
import com.rd.mhzm.gem.PlayerActivity;
import com.dalvenor.gemplayer.R;

public final class PlainAnswerClickListener implements View.OnClickListener {
    public final DockController host;
    public final View dialogView;
    public final String expectedAnswer;
    public final FullWidthDialog dialog;

    public PlainAnswerClickListener(final DockController host, final View view,
                                    final String answer, final FullWidthDialog dlg) {
        this.host = host;
        dialogView = view;
        expectedAnswer = answer;
        dialog = dlg;
    }

    @Override
    public void onClick(final View v) {
        final DockController host = this.host;
        // The match is exact and case-sensitive, and a null expectedAnswer never matches, because
        // equals(null) is false.
        final boolean correct = ((EditText)dialogView.findViewById(R.id.etAnswer)).getText()
                .toString().equals(expectedAnswer);
        final PlayerActivity activity = host.activity;

        if (correct) {
            dialog.cancel();
            final int noOffset = PlayerActivity.NO_OFFSET;
            activity.startPlayback();
            activity.videoView.postDelayed(new androidx.appcompat.widget.i_2(host, 1), 500L);
        } else {
            final int noOffset = PlayerActivity.NO_OFFSET;
            activity.onToast(activity.getString(R.string.play_answer_error));
        }
    }
}

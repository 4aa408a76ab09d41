/*
 * Click handler for TextActivity whose option, set at construction, picks one of two actions.
 * Option 0 toggles the stored reading font between 1 and 2, and any other value switches the page
 * mode to 3. The toggle reads shared_read_text_font (1 when absent), flips it, updates the
 * fontFaceView label, saves the new value and applies it to readController.
 */
package app.player;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import app.common.PrefsManager;
import app.common.PrefsStore;
import com.rd.mhzm.gem.TextActivity;

public final class ReaderFontClickListener implements View.OnClickListener {
    public final TextActivity activity;
    public final int option;

    public ReaderFontClickListener(final TextActivity activity, int option) {
        this.option = option;
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        final TextActivity activity = this.activity;
        // The order of the labels does not affect matching: only 0 takes the font branch.
        switch (option) {
            default:
                activity.pageMode = 3;
                activity.readController.setPageMode(3);
                activity.rearrangeWindow();
                return;
            case 0:
                final int defaultMode = TextActivity.DEFAULT_INDEX;
                activity.getClass();
                PrefsManager.getInstance().store.getClass();
                final SharedPreferences prefs = PrefsStore.preferences;
                final int font = prefs.getInt("shared_read_text_font", 1);
                // Example: with no stored value the font reads as 1, so the label becomes 繁 and 2
                // is stored. Any value other than 1, including 2, resets the font to 1 with the
                // label 简.
                if (font == 1) {
                    final TextView fontFaceView = activity.fontFaceView;
                    fontFaceView.setText("繁");
                    PrefsManager.getInstance().store.getClass();
                    PrefsStore.putInt("shared_read_text_font", 2);
                    activity.readController.setTextFont(2);
                    return;
                } else {
                    final TextView fontFaceView1 = activity.fontFaceView;
                    fontFaceView1.setText("简");
                    PrefsManager.getInstance().store.getClass();
                    PrefsStore.putInt("shared_read_text_font", 1);
                    activity.readController.setTextFont(1);
                    return;
                }
        }
    }
}

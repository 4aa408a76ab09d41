/*
 * Click handler for TextActivity. Option 0 raises the font size by one level, read from and
 * written back to fontSizeView's text, and passes it to readController. Any other option sets page
 * mode 1 and rearranges the window.
 */
package app.player;

import android.view.View;
import android.widget.TextView;

import com.rd.mhzm.gem.TextActivity;

public final class ReaderPageForwardClickListener implements View.OnClickListener {
    public final TextActivity activity;
    public final int option;

    public ReaderPageForwardClickListener(final TextActivity activity, int option) {
        this.option = option;
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        switch (option) {
            default:
                final TextActivity activity = this.activity;
                activity.pageMode = 1;
                activity.readController.setPageMode(1);
                activity.rearrangeWindow();
                return;
            case 0:
                final TextActivity activity1 = this.activity;
                final String text = activity1.fontSizeView.getText().toString();
                // Example: label 5 becomes 6 and readController receives 6. No upper bound is
                // checked here, and a label that is not an integer throws NumberFormatException.
                final int fontSizeLevel = Integer.valueOf(text).intValue() + 1;
                final TextView fontSizeView = activity1.fontSizeView;
                final StringBuilder sb = new StringBuilder();
                final String level = sb.append(fontSizeLevel).append("").toString();
                fontSizeView.setText(level);
                activity1.readController.setFontSize(fontSizeLevel);
                return;
        }
    }
}

/*
 * Click handler for TextActivity. Option 0 lowers the font size by one level, and any other option
 * sets page mode 0 and rearranges the window. The current level is parsed from fontSizeView's
 * text, so that label is what the next click starts from.
 */
package app.player;

import android.view.View;
import android.widget.TextView;

import com.rd.mhzm.gem.TextActivity;

public final class ReaderPageBackClickListener implements View.OnClickListener {
    public final TextActivity activity;
    public final int option;

    public ReaderPageBackClickListener(final TextActivity activity, int option) {
        this.option = option;
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        switch (option) {
            default:
                final TextActivity activity = this.activity;
                activity.pageMode = 0;
                activity.readController.setPageMode(0);
                activity.rearrangeWindow();
                return;
            case 0:
                final TextActivity activity1 = this.activity;
                final String text = activity1.fontSizeView.getText().toString();
                // Integer.valueOf throws NumberFormatException if the label is not a plain
                // integer.
                final int fontSizeLevel = Integer.valueOf(text).intValue() - 1;
                // Example: label 1 gives 0, which is shown and applied. Label 0 gives -1, which is
                // skipped, so this path never goes below 0.
                if (fontSizeLevel >= 0) {
                    final TextView fontSizeView = activity1.fontSizeView;
                    final StringBuilder sb = new StringBuilder();
                    final String level = sb.append(fontSizeLevel).append("").toString();
                    fontSizeView.setText(level);
                    activity1.readController.setFontSize(fontSizeLevel);
                }
                return;
        }
    }
}

/*
 * Handles long presses on adapter items by doing nothing and returning false, which reports every
 * long press as not handled.
 */
package app.callback;

import android.view.View;
import android.widget.AdapterView;

public final class PicLongClickListener implements AdapterView.OnItemLongClickListener {

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, final View view, final int position,
                                   long id) {

        return false;
    }
}

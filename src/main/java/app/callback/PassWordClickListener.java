/*
 * Stateless View click listener; one instance can be shared by many views.
 */
package app.callback;

import android.view.View;

public final class PassWordClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        // Clicks are ignored
    }
}

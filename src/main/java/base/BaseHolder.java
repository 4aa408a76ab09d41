package base;

import android.view.View;

/** A click handler of a list row: a click on a bound view goes to onViewClick. */
public abstract class BaseHolder implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    public abstract void onViewClick(View v);
}

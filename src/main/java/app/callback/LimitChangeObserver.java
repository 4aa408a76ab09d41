package app.callback;

import androidx.lifecycle.Observer;

import com.dalvenor.gemplayer.R;
import com.rd.mhzm.ShowRidLimitActivity;

/**
 * LiveData observer of several screens; target and kind select the job.
 * Kind 0: ShowRidLimitActivity's serial-number check (Boolean): a serial on the invalid list
 * disables the unlock button and says so.
 * Kind 1: SiteActivity gets the path of the site's home page (String, or null when it could not
 * be unpacked or found) and shows it in its web view.
 */
public final class LimitChangeObserver implements Observer<Object> {
    public final Object target;
    public final int kind;

    public LimitChangeObserver(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
        switch (kind) {
            case 0: {
                ShowRidLimitActivity activity = (ShowRidLimitActivity) target;
                if (Boolean.TRUE.equals(value)) {
                    activity.ridLimitView.setEnabled(false);
                    activity.onToast(activity.getString(R.string.play_password_disabled));
                }
                break;
            }
            case 1: {
                com.rd.mhzm.gem.SiteActivity activity = (com.rd.mhzm.gem.SiteActivity) target;
                if (value == null || ((String) value).isEmpty()) {
                    activity.onToast(R.string.un_support_type);
                } else {
                    activity.webView.loadUrl(android.net.Uri.fromFile(new java.io.File((String) value)).toString());
                }
                break;
            }
            default:
                throw new IllegalStateException("LimitChangeObserver: no job for kind " + kind);
        }
    }
}

/*
 * Checks a USB copy user's play deadline against a network time before the limit screen records
 * that user and opens the content. onSubscribe stores the subscription handle on the activity, and
 * onNext does the check. Errors and completion are ignored.
 */
package app.callback;

import android.text.TextUtils;

import com.quarefen.kernel.DrmUSBCoppUserParam;
import com.quarefen.kernel.DrmUSBCopyConfig;
import com.rd.mhzm.ShowRidLimitActivity;
import com.dalvenor.gemplayer.R;

import java.text.ParseException;

import app.disposable.Disposable;
import app.reactive.ItemObserver;

public final class TrialTimeObserver implements ItemObserver {
    public final ShowRidLimitActivity activity;
    public final DrmUSBCoppUserParam userParam;
    public final DrmUSBCopyConfig config;


    public TrialTimeObserver(ShowRidLimitActivity activity, DrmUSBCoppUserParam userParam, DrmUSBCopyConfig config) {
        this.activity = activity;
        this.userParam = userParam;
        this.config = config;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        activity.disposable = disposable;
    }

    @Override
    public void onNext(Object t) {
        String netTime = (String) t;
        final DrmUSBCoppUserParam mUserparam = userParam;
        try {
            // The user parameter, not the copy config, supplies the deadline: the last second of
            // its szPlayTimeOut day, parsed with the activity's dateFormat.
            long szAvalidTime = activity.dateFormat.parse(mUserparam.szPlayTimeOut.trim() + " 23:59:59").getTime();
            if (TextUtils.isEmpty(netTime)) {
                activity.onToast(activity.getString(R.string.get_net_time_fail));
            } else {
                // Equal times count as expired; only a strictly earlier network time passes the
                // config and user parameter on.
                if (Long.parseLong(netTime) >= szAvalidTime) {
                    activity.onToast(activity.getString(R.string.more_than_play_deta));
                } else {
                    activity.recordUsbUserAndOpen(config, mUserparam);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}

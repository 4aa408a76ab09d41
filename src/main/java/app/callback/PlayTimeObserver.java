/*
 * Gates the opening of a protected file on a network time check. onSubscribe stores the
 * subscription on the browser activity. onNext compares the received time with the config's play
 * deadline, then opens the file with the reader and config given at construction. Errors and
 * completion are ignored.
 */
package app.callback;

import android.text.TextUtils;

import com.quarefen.kernel.GemPlayNoPwConfig;
import com.quarefen.kernel.GemRead;
import com.rd.mhzm.LocalDirectoryBrowserActivity;
import com.dalvenor.gemplayer.R;

import java.text.ParseException;

import app.disposable.Disposable;
import app.reactive.ItemObserver;

public final class PlayTimeObserver implements ItemObserver {
    public final LocalDirectoryBrowserActivity activity;
    public final GemPlayNoPwConfig config;
    public final GemRead reader;
    public final String path;


    public PlayTimeObserver(LocalDirectoryBrowserActivity activity, GemPlayNoPwConfig config, String path, GemRead reader) {
        this.activity = activity;
        this.config = config;
        this.path = path;
        this.reader = reader;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        activity.disposable = disposable;
    }

    @Override
    public void onNext(Object t) {
        String netTime = (String) t;
        final GemPlayNoPwConfig playNoPwConfig = config;
        try {
            // The deadline is the last second of the configured day, parsed with the activity's
            // dateFormat into epoch milliseconds; spaces around the setting are trimmed first.
            long szAvalidTime = activity.dateFormat.parse(playNoPwConfig.szPlayTimeOut.trim() + " 23:59:59").getTime();
            if (TextUtils.isEmpty(netTime)) {
                activity.onToast(activity.getString(R.string.get_net_time_fail));
            } else {
                // The network time string is parsed as a number and compared with the deadline
                // directly. A value equal to the deadline already counts as expired.
                if (Long.parseLong(netTime) >= szAvalidTime) {
                    activity.onToast(activity.getString(R.string.more_than_play_deta));
                } else {
                    activity.openGemFile(path, reader, playNoPwConfig);
                }
            }
        } catch (ParseException e) {
            // An unparsable deadline setting shows no message and does not open the file.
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

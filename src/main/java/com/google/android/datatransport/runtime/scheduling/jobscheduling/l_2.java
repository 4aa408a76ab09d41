package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.view.View;

import com.rd.mhzm.gem.PlayerActivity;
import com.rd.mhzm.gem.PlayerMusicActivity;
import com.suke.widget.SwitchButton;

import com.rd.mhzm.viewmodel.ShowRidLimitActivityViewModel;
import com.rd.lss.LssManager;
import com.rd.mhzm.ShowFtpActivity;
import com.dalvenor.gemplayer.R;

import app.common.UserSettings;
import functional.Mapper;
import player.KanPlayerListener;

/**
 * Callback shared by several screens; target and kind select the job.
 * Kind 7: PlayerActivity's "repeat" switch (saved as "videorepeatplay").
 * Kind 8: player messages of PlayerMusicActivity, posted to its handler as PLAYER_STATE_CHANGED.
 * Kind 4: the copy job of LocalDirectoryBrowserActivity's progress dialog (ExportCallback: its
 * cancel button reads target).
 * Kind 5: ShowFtpActivity's Wi-Fi share server listener: shows the address once sharing runs,
 * and tells why when it cannot (not on Wi-Fi, server not started) or when it stops.
 * Kind 6: mapper of ShowRidLimitActivity's expiry check: any value to the network time.
 */
public final class l_2 extends ExportCallback implements SwitchButton.OnCheckedChangeListener, KanPlayerListener, Mapper,
        LssManager.OnServerListener {
    public final int kind;

    public l_2(Object target, int kind) {
        super(target);
        this.kind = kind;
    }

    @Override
    public Object apply(Object value) {
        switch (kind) {
            case 6:
                return ShowRidLimitActivityViewModel.fetchNetworkDate();
            default:
                throw new IllegalStateException("l_2: no mapper job for kind " + kind);
        }
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        switch (kind) {
            case 7: {
                PlayerActivity activity = (PlayerActivity) target;
                UserSettings.getPrefs().edit().putBoolean("videorepeatplay", isChecked).apply();
                activity.repeatPlay = isChecked;
                break;
            }
            default:
                throw new IllegalStateException("l_2: no switch job for kind " + kind);
        }
    }

    @Override
    public void onServer(LssManager.ServerResult result) {
        switch (kind) {
            case 5: {
                ShowFtpActivity activity = (ShowFtpActivity) target;
                switch (result) {
                    case START_UP:
                    case RUNNING:
                        activity.tvHost.setText(LssManager.getHost());
                        break;
                    case WIFI_DISCONNECT:
                        activity.tvHost.setText(R.string.lss_wifi_disconnect);
                        activity.onToast(R.string.lss_wifi_disconnect);
                        break;
                    case DEAD_START:
                        activity.tvHost.setText(R.string.lss_start_failed);
                        activity.onToast(R.string.lss_start_failed);
                        break;
                    default:
                        activity.onToast(R.string.lss_stopped);
                        break;
                }
                break;
            }
            default:
                throw new IllegalStateException("l_2: no server job for kind " + kind);
        }
    }

    @Override
    public void onMessage(int type) {
        switch (kind) {
            case 8: {
                // Runs on the player's thread; the handler is bound to the main looper.
                PlayerMusicActivity activity = (PlayerMusicActivity) target;
                activity.handler.obtainMessage(PlayerMusicActivity.PlaybackHandler.PLAYER_STATE_CHANGED, type)
                        .sendToTarget();
                break;
            }
            default:
                throw new IllegalStateException("l_2: no player job for kind " + kind);
        }
    }
}

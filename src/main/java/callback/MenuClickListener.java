/*
 * Opens the music player's play-settings popup when its button is clicked: it inflates the layout,
 * shows it through DialogUtils and stores the returned dialog in the activity's secondaryTask. Two
 * switches, background play and auto play next, each start from their stored preference and write
 * each change straight back under the same key with apply(), so nothing is saved when the popup
 * closes.
 */
package callback;

import android.view.LayoutInflater;
import android.view.View;

import app.common.DialogUtils;
import app.common.UserSettings;

import com.dalvenor.gemplayer.R;
import com.listeners.demo.NavClickListener;
import com.rd.mhzm.gem.PlayerMusicActivity;
import com.suke.widget.SwitchButton;

/**
 * Menu buttons. Kind 2: PlayerMusicActivity's "more" button opens the play settings dialog
 * (background play, play next automatically); the switches save to the user preferences at once.
 */
public final class MenuClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public MenuClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // Every click treats target as a PlayerMusicActivity, so any other object makes this cast
        // throw a ClassCastException.
        final PlayerMusicActivity activity = (PlayerMusicActivity) target;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.popup_music_play_setting, null);
        activity.secondaryTask = DialogUtils.showCustomDialog(activity, contentView);
        // A tap on the dialog's background closes it.
        contentView.findViewById(R.id.ll_popup_music_play_setting)
                .setOnClickListener(new NavClickListener(activity, 4));
        SwitchButton backgroundPlay = contentView.findViewById(R.id.sbBackgroundPlayMusic);
        // A key that was never written reads as false, so both switches start off until the user
        // turns them on.
        backgroundPlay.setChecked(UserSettings.getPrefs().getBoolean("backgroundplaymusic", false));
        backgroundPlay.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                UserSettings.getPrefs().edit().putBoolean("backgroundplaymusic", isChecked).apply();
            }
        });
        SwitchButton autoPlayNext = contentView.findViewById(R.id.sbAutoPlayNext);
        autoPlayNext.setChecked(UserSettings.getPrefs().getBoolean("autoplaynextaudio", false));
        autoPlayNext.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                UserSettings.getPrefs().edit().putBoolean("autoplaynextaudio", isChecked).apply();
            }
        });
    }
}

package com.google.android.material.search;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.dalvenor.gemplayer.R;
import com.listeners.demo.ReadingClickListener;
import com.rd.mhzm.gem.PlayerMusicActivity;

import app.common.DialogUtils;

/**
 * Click handler; target and kind select the job.
 * Kind 1: ShowRidLimitActivity's unlock button: a USB-copy file (dwCPFileType 4) checks user
 * name and password, any other the licence key.
 * Kind 3: PlayerMusicActivity's list button shows the track list in a dialog (kept in loadTask,
 * which the track-change message and the close button cancel).
 */
public final class j_2 implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public j_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 1:
                unlock((com.rd.mhzm.ShowRidLimitActivity) target);
                break;
            case 3:
                showMusicList((PlayerMusicActivity) target);
                break;
            case 2:
                // PdfActivity's back button closes the viewer.
                ((com.rd.mhzm.gem.PdfActivity) target).finish();
                break;
            default:
                throw new IllegalStateException("j_2: no job for kind " + kind);
        }
    }

    private static void showMusicList(PlayerMusicActivity activity) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.popup_music_list, null);
        ListView listView = contentView.findViewById(R.id.lv_music_list);
        PlayerMusicActivity.MusicListAdapter adapter = activity.new MusicListAdapter(activity);
        adapter.items = activity.musicList;
        listView.setAdapter(adapter);
        // The list is at most the screen height less 200 dp tall.
        int maxHeight = adapter.mScreenHeight - (int) (200 * activity.getResources().getDisplayMetrics().density);
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount() && totalHeight <= maxHeight; i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight() + listView.getDividerHeight();
        }
        listView.getLayoutParams().height = Math.min(totalHeight, Math.max(maxHeight, 0));
        contentView.findViewById(R.id.tvCloseMusicListShow).setOnClickListener(new ReadingClickListener(activity, 2));
        activity.loadTask = DialogUtils.showCustomDialog(activity, contentView);
    }

    private static void unlock(com.rd.mhzm.ShowRidLimitActivity activity) {
        if (activity.playConfig != null && activity.playConfig.dwCPFileType == 4L) {
            String userName = activity.userNameEdit.getText().toString().trim();
            String password = activity.pwdEdit.getText().toString();
            if (userName.isEmpty() || password.isEmpty()) {
                activity.onToast(R.string.et_input_param_error);
                return;
            }
            com.quarefen.kernel.DrmUSBCopyConfig config = new com.quarefen.kernel.DrmUSBCopyConfig();
            activity.gemReader.gemGetUSBCopyConfig(activity.filePath, config);
            activity.checkRegister(userName, password, config);
        } else {
            if (activity.licenseKeyEdit.getText().toString().trim().isEmpty()) {
                activity.onToast(activity.getString(R.string.play_pw_error));
                return;
            }
            activity.checkLicense();
        }
    }
}

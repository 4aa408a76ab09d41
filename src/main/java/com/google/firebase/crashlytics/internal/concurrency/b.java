package com.google.firebase.crashlytics.internal.concurrency;

import android.util.Log;

import android.view.View;

import com.rd.mhzm.gem.PlayerActivity;
import com.suke.widget.SwitchButton;
import com.synerel.ad.AdListener;

import app.common.UserSettings;

/**
 * What runs once an ad (none is shown in this app) is done; target and kind select the job.
 * Kind 1: LocalDirectoryBrowserActivity's document picker result: the picked file is opened (no
 * browser is shown in that mode, so the screen closes when the reader returns); no file picked
 * closes the screen.
 * Kind 2: HomeFragment's "open Wi-Fi file sharing" (VipMultiClickListener kind 2).
 * Kind 3: PlayerActivity's "auto play next" switch (saved as "autoplaynextvideo"; the repeat row
 * hides while it is on).
 */
public final class b implements AdListener, SwitchButton.OnCheckedChangeListener,
        androidx.activity.result.ActivityResultCallback<androidx.activity.result.ActivityResult> {
    public final Object target;
    public final int kind;

    public b(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onAdClosed() {
        switch (kind) {
            case 2: {
                androidx.fragment.app.Fragment fragment = (androidx.fragment.app.Fragment) target;
                fragment.startActivity(new android.content.Intent(fragment.requireActivity(),
                        com.rd.mhzm.ShowFtpActivity.class));
                break;
            }
            default:
                Log.e("AdClosed", "no job for kind " + kind + " (" + target + ")");
                break;
        }
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        switch (kind) {
            case 3: {
                PlayerActivity activity = (PlayerActivity) target;
                UserSettings.getPrefs().edit().putBoolean("autoplaynextvideo", isChecked).apply();
                activity.autoPlayNext = isChecked;
                activity.repeatPlayLayout.setVisibility(isChecked ? View.GONE : View.VISIBLE);
                break;
            }
            default:
                throw new IllegalStateException("b: no switch job for kind " + kind);
        }
    }

    @Override
    public void onActivityResult(androidx.activity.result.ActivityResult result) {
        switch (kind) {
            case 1: {
                com.rd.mhzm.LocalDirectoryBrowserActivity activity = (com.rd.mhzm.LocalDirectoryBrowserActivity) target;
                android.content.Intent data = result.getData();
                android.net.Uri uri = data == null ? null : data.getData();
                if (result.getResultCode() != android.app.Activity.RESULT_OK || uri == null) {
                    activity.finish();
                    return;
                }
                try {
                    activity.getContentResolver().takePersistableUriPermission(uri,
                            android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } catch (SecurityException e) {
                    // Not persistable: the grant of this pick is enough to open it now.
                }
                activity.finishAfterReturn = true;
                com.rd.mhzm.utils.DirectoryNode node = new com.rd.mhzm.utils.DirectoryNode(String.valueOf(uri.getLastPathSegment()));
                node.mPath = uri.toString();
                node.setIsFile();
                node.setType("gem");
                activity.openSelectFile(node);
                break;
            }
            default:
                throw new IllegalStateException("b: no activity result job for kind " + kind);
        }
    }
}

package com.google.android.material.search;

import android.view.View;

import com.rd.mhzm.gem.PlayerActivity;

/**
 * Click handler; target and kind select the job.
 * Kind 2: PassWordActivity's "start" button: the password must open the file; it is then saved
 * (or cleared) for the file's GUID and handed back with the path as RESULT_OK.
 * Kind 3: ShowRidLimitActivity's back arrow closes the screen.
 * Kind 5: PlayerActivity's "1x" button sets normal playback speed.
 */
public final class n_2 implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public n_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 2:
                checkPassword((com.rd.mhzm.PassWordActivity) target);
                break;
            case 3:
                // ShowRidLimitActivity's back arrow: leaves without a result.
                ((com.rd.mhzm.ShowRidLimitActivity) target).finish();
                break;
            case 5: {
                PlayerActivity activity = (PlayerActivity) target;
                activity.playbackSpeed = 1.0;
                activity.updateSpeedUi(false);
                break;
            }
            case 4: {
                // PdfActivity's rotate button turns the page view by a quarter turn clockwise.
                com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView image =
                        ((com.rd.mhzm.gem.PdfActivity) target).pageImage;
                image.setOrientation((image.getAppliedOrientation() + 90) % 360);
                break;
            }
            default:
                throw new IllegalStateException("n_2: no job for kind " + kind);
        }
    }

    private static void checkPassword(com.rd.mhzm.PassWordActivity activity) {
        String password = activity.passwordInput.getText().toString();
        if (password.isEmpty()) {
            activity.onToast(activity.getString(com.dalvenor.gemplayer.R.string.play_pw_error));
            return;
        }
        com.quarefen.kernel.GemRead reader = new com.quarefen.kernel.GemRead();
        long handle = reader.gemOpen(com.quarefen.kernel.EditorUtils.getSmartUriPath(activity, activity.localPath), password);
        if (handle == 0) {
            activity.onToast(activity.getString(com.dalvenor.gemplayer.R.string.play_pw_error));
            return;
        }
        reader.gemClose(handle);
        String savedPassword = activity.savePasswordBox.isChecked() ? password : "";
        if (!android.text.TextUtils.isEmpty(activity.guid)) {
            app.db.OpenListDao dao = app.db.OpenListDao.getInstance();
            if (android.text.TextUtils.isEmpty(dao.findLocalMd5(activity.guid))) {
                com.rd.mhzm.model.BookInfo book = new com.rd.mhzm.model.BookInfo();
                book.setLocalPath(activity.localPath);
                book.setMD5(activity.guid);
                book.setOpenTime("0");
                book.setType("local");
                book.setTitle(app.common.FileNameUtils.getFileNameFromUnixPath(activity.localPath, true));
                book.setPassWord(savedPassword);
                dao.insert(book);
            } else {
                dao.updateProgress(activity.guid, "", savedPassword, "");
            }
        }
        android.content.Intent result = new android.content.Intent();
        result.putExtra("kan_file_local_path", activity.localPath);
        result.putExtra("kan_file_inside_pw", password);
        activity.setResult(android.app.Activity.RESULT_OK, result);
        activity.finish();
    }
}

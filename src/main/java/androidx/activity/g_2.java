package androidx.activity;

import android.text.TextUtils;
import android.util.Log;

import com.quarefen.kernel.KanPlayer;
import com.rd.mhzm.gem.PlayerMusicActivity;

/**
 * Runnable; target and kind select the job.
 * Kind 1: LocalDirectoryBrowserActivity, after onCreate: a VIEW launch (a .gem/.gcp/.gfx shared
 * from another app, see MainActivity) opens the file it names; the screen closes when the
 * reader returns.
 * Kind 3: PlayerMusicActivity switches the player to the source that playItem chose (runs on the
 * activity's single-thread executor). mIsLoading is set for the whole call.
 */
public final class g_2 implements Runnable {
    public final Object target;
    public final int kind;

    public g_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                openViewIntent((com.rd.mhzm.LocalDirectoryBrowserActivity) target);
                break;
            case 3:
                changeMusicSource((PlayerMusicActivity) target);
                break;
            default:
                throw new IllegalStateException("g_2: no job for kind " + kind);
        }
    }

    private static void changeMusicSource(PlayerMusicActivity activity) {
        activity.mIsLoading = true;
        boolean prepared;
        KanPlayer player = activity.player;
        String playPath = activity.mPlayPath;
        String subPath = activity.cloudUrl;
        try {
            if (TextUtils.isEmpty(subPath)) {
                if (playPath.endsWith(".bmp")) {
                    // A protected file: the key first, then the common password, then none.
                    prepared = player.kanPrepare(playPath, activity.mPlayKey, subPath);
                    if (!prepared && !TextUtils.isEmpty(activity.mCommonPassword)) {
                        prepared = player.kanPrepare(playPath, activity.mCommonPassword, subPath);
                    }
                    if (!prepared) {
                        prepared = player.kanPrepare(playPath, "", subPath);
                    }
                } else {
                    prepared = player.prepare(playPath);
                }
            } else {
                // An entry inside a container is named with a leading backslash.
                prepared = player.kanPrepare(playPath, activity.mPlayKey, "\\" + subPath);
            }
        } finally {
            activity.mIsLoading = false;
        }
        Log.e("kanPrepare", "startPlay_Prepared: " + prepared);
    }

    private static void openViewIntent(com.rd.mhzm.LocalDirectoryBrowserActivity activity) {
        android.content.Intent intent = activity.getIntent();
        android.net.Uri uri = intent.getData();
        if (!android.content.Intent.ACTION_VIEW.equals(intent.getAction()) || uri == null) {
            return;
        }
        activity.finishAfterReturn = true;
        // A file: URI opens by its path; a content: URI is opened by the reader through the
        // content resolver (EditorUtils.getSmartUriPath), as ImportTask does from API 30 on.
        com.rd.mhzm.utils.DirectoryNode node = new com.rd.mhzm.utils.DirectoryNode(String.valueOf(uri.getLastPathSegment()));
        node.mPath = "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString();
        node.setIsFile();
        node.setType("gem");
        activity.openSelectFile(node);
    }
}

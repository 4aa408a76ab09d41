package androidx.core.app;

import app.player.DockController;

/**
 * Runnable; target and kind select the job.
 * Kind 2: LocalDirectoryBrowserActivity, shortly after its browser is set up: once the storage
 * list is shown, walks down to the app's own folder (external storage root/GEM Player) when it
 * exists (hasPendingLoad; DirectoryLoadTask takes the steps). Not for a VIEW launch, which shows
 * the file it was given.
 * Kind 3: ShowFtpActivity, 100 ms after it shows: starts the Wi-Fi share server
 * (LssManager.startShare; the result comes to the activity's server listener).
 * Kind 4: after a right answer to a playback question (FaqAnswerClickListener), the question
 * guard of PlayerActivity is cleared, so the next question can be asked. Posted 500 ms after
 * playback resumes, when the 200 ms window around the question time has passed.
 */
public final class a_2 implements Runnable {
    public final Object target;
    public final int kind;

    public a_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2:
                openAppFolder((com.rd.mhzm.LocalDirectoryBrowserActivity) target);
                break;
            case 3:
                if (!((com.rd.mhzm.ShowFtpActivity) target).isFinishing()) {
                    com.rd.lss.LssManager.startShare();
                }
                break;
            case 4:
                ((DockController) target).activity.isQuestionShowing = false;
                break;
            default:
                throw new IllegalStateException("a_2: no job for kind " + kind);
        }
    }

    private static void openAppFolder(com.rd.mhzm.LocalDirectoryBrowserActivity activity) {
        if (activity.isFinishing() || activity.rootNode == null
                || android.content.Intent.ACTION_VIEW.equals(activity.getIntent().getAction())) {
            return;
        }
        String root = app.common.DeviceStorage.externalRootDir;
        if (root == null || !new java.io.File(root, "GEM Player").isDirectory()) {
            return;
        }
        if (activity.directoryAdapter == null || activity.directoryAdapter.currentNode != activity.rootNode) {
            // The storage list is still loading (or another folder is already open).
            if (activity.currentNode == activity.rootNode) {
                activity.titleView.postDelayed(new a_2(activity, 2), 200);
            }
            return;
        }
        for (com.rd.mhzm.utils.DirectoryNode child : activity.rootNode.mChildrenList) {
            if (!child.isFile() && root.equals(child.mPath)) {
                activity.hasPendingLoad = true;
                activity.loadDirectory(child);
                return;
            }
        }
    }
}

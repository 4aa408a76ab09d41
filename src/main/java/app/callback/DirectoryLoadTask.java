/*
 * Loads one directory node on a pool thread, then either advances a pending start-up navigation or
 * shows the node in the activity's list. onBackground fills the node through NodePopulator. onEnd
 * runs after it and reads the activity's hasPendingLoad flag to choose one of two paths. While
 * that flag is set, the list adapter and refresh spinner are left untouched.
 */
package app.callback;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.common.DeviceStorage;
import app.common.NodePopulator;
import adapter.DirectoryAdapter;
import com.rd.mhzm.LocalDirectoryBrowserActivity;
import com.rd.mhzm.utils.DirectoryNode;
import com.alvaza.base.lib.utils.ThreadPoolUtils;

public final class DirectoryLoadTask extends ThreadPoolUtils.ThreadPoolRunnable {
    public final LocalDirectoryBrowserActivity activity;
    public final DirectoryNode node;

    public DirectoryLoadTask(LocalDirectoryBrowserActivity activity, DirectoryNode node) {
        this.node = node;
        this.activity = activity;
    }

    @Override
    public void onBackground() {
        DirectoryNode node = this.node;
        NodePopulator.populateNode(activity, node, 0);
    }

    @Override
    public void onEnd() {
        super.onEnd();
        DirectoryNode node = this.node;
        LocalDirectoryBrowserActivity activity = this.activity;
        // A null node ends the task with no change to the list, the spinner or the pending flag.
        if (node != null) {
            if (activity.hasPendingLoad) {
                // Navigation goes in two steps. The root placeholder node opens the external root
                // dir, and the flag stays set. A later load of the external root itself opens a
                // fixed subfolder under it, and only that step clears the flag.
                if (node.mName.equals("gem_player_storage_root")) {
                    String root = DeviceStorage.externalRootDir;
                    DirectoryNode newRoot = node;
                    LocalDirectoryBrowserActivity.openChildByPath(activity, newRoot, root);
                } else {
                    if (node.mPath.equals(DeviceStorage.externalRootDir)) {
                        DirectoryNode newRoot = node;
                        String appRoot = newRoot.mPath + "/GEM Player";
                        LocalDirectoryBrowserActivity.openChildByPath(activity, newRoot, appRoot);
                        activity.hasPendingLoad = false;
                    }
                }
            } else {
                DirectoryAdapter directoryAdapter = activity.directoryAdapter;
                directoryAdapter.currentNode = node;
                directoryAdapter.notifyDataSetChanged();
                SwipeRefreshLayout swipeRefreshLayout = activity.swipeLayout;
                // The spinner is stopped only if it is still showing.
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing())
                    activity.swipeLayout.setRefreshing(false);
            }
        }
    }
}

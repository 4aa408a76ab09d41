/*
 * Produces the intent KanFileOpenAction starts for a tapped entry. It builds a KanBrowserActivity
 * without running its lifecycle and sets the container path and password on it. Under a "public"
 * root it builds a flat DirectoryNode tree from "name=type" strings. Running the action's
 * onAdClosed starts the activity, and the intent recorded by the shadow is returned.
 */
package com.rd.mhzm.gem;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.rd.mhzm.utils.DirectoryNode;

import org.robolectric.Robolectric;

import java.io.File;

import app.player.KanFileOpenAction;

/** The intent the container browser sends for a tapped entry (KanFileOpenAction). */
final class Containers {
    private Containers() {
    }

    /** entries: "name=type" at the container's root ("public"); tapped is one of the names. */
    static Intent open(File gem, String password, String tapped, String... entries) {
        // get() without setup() creates the activity without calling onCreate; only the fields set
        // below are used.
        KanBrowserActivity browser = Robolectric.buildActivity(KanBrowserActivity.class).get();
        browser.localPath = gem.getAbsolutePath();
        browser.insidePassword = password;
        DirectoryNode root = new DirectoryNode("public");
        root.mPath = root.mName;
        DirectoryNode node = null;
        for (String e : entries) {
            String[] nt = e.split("=");
            DirectoryNode child = new DirectoryNode(nt[0]);
            // Paths are joined with a backslash, so "b.png=image" gives the path public\b.png.
            child.mPath = root.mPath + "\\" + nt[0];
            child.setIsFile();
            child.setType(nt[1]);
            child.mParent = root;
            root.addChildNode(child);
            // node stays null when no entry's name equals tapped.
            if (nt[0].equals(tapped)) node = child;
        }
        new KanFileOpenAction(browser, node, root).onAdClosed();
        // Returns null when the action started nothing.
        return shadowOf(browser).getNextStartedActivity();
    }
}

/*
 * Runs the local container browser end to end: the home screen's "open local" entry through the
 * document picker, VIEW intents routed through MainActivity, refusals for a password, a used-up
 * play count and an expiry, and folder navigation over a listed storage volume. Containers are
 * built with GemPack and written under OpenFlow.dir() or the public Downloads folder.
 * OpenFlow.view starts the browser with a file VIEW intent, and OpenFlow.opened waits for either
 * its next start-for-result or a toast, returning null in the toast case. The browser does its
 * work off the main thread, so every step that waits on it idles the main looper in a loop rather
 * than once.
 */
package com.rd.mhzm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.dalvenor.gemplayer.R;
import com.rd.mhzm.gem.KanBrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import host.AppTestRunner;
import kernelstub.GemPack;

@RunWith(AppTestRunner.class)
public class LocalDirectoryBrowserActivityTest {

    @Test
    public void homeOpenLocalAndMainViewIntentReachBrowser() throws Exception {
        // home screen "open local" → the browser, which asks for a file through the system picker
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // Idling runs the home screen's posted startup work so that its views answer clicks.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.ll_openload_local).performClick();
        Intent local = shadowOf(main).getNextStartedActivity();
        assertEquals(LocalDirectoryBrowserActivity.class.getName(), local.getComponent().getClassName());
        // Started with the forwarded intent, the browser first shows a dialog before it launches
        // the picker.
        LocalDirectoryBrowserActivity browser = Robolectric.buildActivity(LocalDirectoryBrowserActivity.class, local).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The system picker is expected as an ACTION_OPEN_DOCUMENT start for result.
        ShadowActivity.IntentForResult picker = shadowOf(browser).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        // the picked file (no password), a content:// document, opens in the container browser
        File f = new GemPack().type(1).add("public/a.txt", "hi").write(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "picked.gem"));
        // The percent-encoded document id is "primary:Download/picked.gem", the file written just
        // above, as the external storage documents provider would name it.
        Uri picked = Uri.parse("content://com.android.externalstorage.documents/document/primary%3ADownload%2Fpicked.gem");
        // Each open of the URI through the ContentResolver gets a fresh stream on the file, so the
        // browser reads the real container bytes.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(picked, () -> {
            try {
                return new FileInputStream(f);
            } catch (IOException e) {
                // The supplier cannot throw a checked exception, so the IOException is wrapped.
                throw new UncheckedIOException(e);
            }
        });
        while (shadowOf(browser).getNextStartedActivityForResult() != null) ;
        // Hands the picked content URI back as a successful picker result.
        shadowOf(browser).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(KanBrowserActivity.class.getName(), OpenFlow.opened(browser).intent.getComponent().getClassName());

        // a .gem handed over by VIEW (file or content) resolves to MainActivity, which sends it to
        // the browser as VIEW, and it opens; other files are not taken
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // The manifest's VIEW filter must take a content URI typed application/octet-stream and
        // resolve it to MainActivity.
        assertEquals(MainActivity.class.getName(), pm.resolveActivity(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(picked, "application/octet-stream"), 0).activityInfo.name);
        // A plain .txt file URI must find no handler at all.
        assertTrue(pm.queryIntentActivities(new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(OpenFlow.dir(), "a.txt"))), 0).isEmpty());
        Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(f));
        ActivityInfo handler = pm.resolveActivity(viewIntent, 0).activityInfo;
        assertEquals(MainActivity.class.getName(), handler.name);
        // The intent is made explicit with the resolved component, as the system would deliver it.
        MainActivity viewer = Robolectric.buildActivity(MainActivity.class, viewIntent.setClassName(handler.packageName, handler.name)).setup().get();
        // MainActivity does not open the file itself; it forwards it to the browser as a VIEW with
        // the same data.
        Intent forwarded = shadowOf(viewer).getNextStartedActivity();
        assertEquals(LocalDirectoryBrowserActivity.class.getName(), forwarded.getComponent().getClassName());
        assertEquals(Intent.ACTION_VIEW, forwarded.getAction());
        assertEquals(Uri.fromFile(f), forwarded.getData());
        LocalDirectoryBrowserActivity handed = Robolectric.buildActivity(LocalDirectoryBrowserActivity.class, forwarded).setup().get();
        assertEquals(KanBrowserActivity.class.getName(), OpenFlow.opened(handed).intent.getComponent().getClassName());
    }

    @Test
    public void refusingThePickerDialogCloses() {
        // With no intent data, the browser opens the dialog that asks to pick a file.
        LocalDirectoryBrowserActivity browser = Robolectric.buildActivity(LocalDirectoryBrowserActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The finish is checked after the main looper has run the work the click left queued.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void passwordFileAsksForPassword() throws Exception {
        // A password-protected type 0 container.
        File f = new GemPack().password("pw").type(0).add("public/a.txt", "hi").write(new File(OpenFlow.dir(), "a.gem"));
        ShadowActivity.IntentForResult started = OpenFlow.opened(OpenFlow.view(f));
        assertEquals(PassWordActivity.class.getName(), started.intent.getComponent().getClassName());
        // The password screen is started for a result with request code 400.
        assertEquals(400, started.requestCode);
    }

    @Test
    public void playCountReachedRefuses() throws Exception {
        // playCount(1) allows exactly one open.
        File f = new GemPack().type(1).playCount(1).add("public/a.txt", "hi").write(new File(OpenFlow.dir(), "once.gem"));
        // first open: the container browser counts it
        ShadowActivity.IntentForResult started = OpenFlow.opened(OpenFlow.view(f));
        assertEquals(KanBrowserActivity.class.getName(), started.intent.getComponent().getClassName());
        // Creating the container browser with its launch intent is the step that uses up the
        // single play.
        Robolectric.buildActivity(KanBrowserActivity.class, started.intent).setup();
        // second open: refused
        assertNull(OpenFlow.opened(OpenFlow.view(f)));
        assertEquals("The play count of this file is used up", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void expiredRefuses() throws Exception {
        // The expiry is set in the past, so the very first open is refused.
        File f = new GemPack().type(1).expiry("2001-01-01").add("public/a.txt", "hi").write(new File(OpenFlow.dir(), "old.gem"));
        assertNull(OpenFlow.opened(OpenFlow.view(f)));
        assertEquals("The playing period of this file has expired", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The StorageManager shadow gets a primary volume rooted where OpenFlow.dir() meets
     * "/Android/": for a dir of the form root/Android/data/.../books, the volume is root. The
     * browser's top-level list is built from that volume, so the walk below can reach the books
     * folder.
     */
    @Test
    public void browsesIntoAFolderAndBack() throws Exception {
        // the device's shared storage, as StorageManager lists it
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(StorageManager.class)).addStorageVolume(
                new StorageVolumeBuilder("primary", new File(OpenFlow.dir().getPath().substring(0, OpenFlow.dir().getPath().indexOf("/Android/"))), "Internal storage",
                        Process.myUserHandle(), "mounted").setIsPrimary(true).build());
        new File(OpenFlow.dir(), "sub").mkdirs();
        // Only a listing entry is needed here, so the container holds no files.
        File f = new GemPack().password("pw").write(new File(OpenFlow.dir(), "sub/c.gem"));
        LocalDirectoryBrowserActivity browser = OpenFlow.view(f);
        // Waits until the browser has acted on the VIEW launch, and takes that start off the
        // queue, before navigation begins.
        OpenFlow.opened(browser);
        ListView list = browser.directoryList;
        // The listing is filled off the main thread, so the walk cannot start until the adapter
        // has rows.
        OpenFlow.until(() -> browser.directoryAdapter.getCount() > 0);
        // walk down from the storage list to the folder that holds the file
        String target = OpenFlow.dir().getPath();
        while (!target.equals(browser.currentNode.mPath)) {
            int next = -1;
            for (int i = 0; i < browser.currentNode.mChildrenList.size(); i++) {
                String p = browser.currentNode.mChildrenList.get(i).mPath;
                // Appending "/" to both sides means a child only matches on a whole path segment:
                // "/s/bo" does not match the target "/s/books", but "/s" does. When several
                // children match, the last one wins, and children with an empty path are skipped.
                if (!p.isEmpty() && (target + "/").startsWith(p + "/")) next = i;
            }
            // Fails with the current node in the message if no child lies on the way to the
            // target.
            assertTrue("no way to " + target + " from " + browser.currentNode, next >= 0);
            final com.rd.mhzm.utils.DirectoryNode before = browser.currentNode;
            // A row is clicked by building its view through the adapter and clicking that view,
            // without laying out the ListView.
            list.getAdapter().getView(next, null, list).performClick();
            // Nodes are compared by reference, so the loop waits for the adapter to switch to
            // another node object.
            OpenFlow.until(() -> browser.directoryAdapter.currentNode != before);
        }
        // into "sub": ".." first, then the file
        int sub = -1;
        for (int i = 0; i < browser.currentNode.mChildrenList.size(); i++) {
            if ("sub".equals(browser.currentNode.mChildrenList.get(i).mName)) sub = i;
        }
        // Keeps the books node so the steps back up can be checked by identity.
        com.rd.mhzm.utils.DirectoryNode books = browser.currentNode;
        list.getAdapter().getView(sub, null, list).performClick();
        OpenFlow.until(() -> browser.directoryAdapter.currentNode != books);
        // A subfolder lists ".." first, then its contents; the title shows the folder's own name.
        assertEquals("..", browser.directoryAdapter.getItem(0).mName);
        assertEquals("c.gem", browser.directoryAdapter.getItem(1).mName);
        assertEquals("sub", browser.titleView.getText().toString());
        // ".." goes up, and so does back
        list.getAdapter().getView(0, null, list).performClick();
        // Going up through ".." must return the same parent node object, not a rebuilt one.
        OpenFlow.until(() -> browser.directoryAdapter.currentNode == books);
        browser.onBackPressed();
        // Back moves up one more level, to the parent of the books node.
        OpenFlow.until(() -> browser.directoryAdapter.currentNode == books.mParent);
    }
}

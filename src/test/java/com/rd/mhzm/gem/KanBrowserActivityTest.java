package com.rd.mhzm.gem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvenor.gemplayer.R;
import com.rd.mhzm.LocalDirectoryBrowserActivity;
import com.rd.mhzm.OpenFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import host.AppTestRunner;
import kernelstub.GemPack;

@RunWith(AppTestRunner.class)
public class KanBrowserActivityTest {

    /** Opens file through the local browser and starts the container browser it asks for. */
    private KanBrowserActivity open(GemPack pack, String name) throws Exception {
        // The pack is written into OpenFlow's folder and opened as the local browser opens a file.
        File f = pack.write(new File(OpenFlow.dir(), name));
        LocalDirectoryBrowserActivity local = OpenFlow.view(f);
        Intent intent = OpenFlow.opened(local).intent;
        // Activities started during setup are drained, so later getNextStartedActivity calls see
        // only what a tap started.
        KanBrowserActivity screen = Robolectric.buildActivity(KanBrowserActivity.class, intent).setup().get();
        while (shadowOf(screen).getNextStartedActivity() != null) ;
        return screen;
    }

    private static void tap(KanBrowserActivity screen, int row) {
        ListView list = screen.directoryList;
        // getView with a null convertView builds a fresh row view, and clicking it runs that row's
        // click handling; idling runs what it posts.
        list.getAdapter().getView(row, null, list).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static String name(KanBrowserActivity screen, int row) {
        ListView list = screen.directoryList;
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.tvFileName)).getText().toString();
    }

    @Test
    public void browsesIntoAFolderAndBackAndHandsFilesOn() throws Exception {
        KanBrowserActivity screen = open(new GemPack().type(1)
                .add("public/docs/note.txt", "hello").add("public/read.txt", "hi"), "tree.gem");
        assertEquals("tree.gem", ((TextView) screen.findViewById(R.id.tvTitleName)).getText().toString());
        // The root shows two entries, the docs folder and read.txt, with the folder at row 0.
        assertEquals(2, screen.directoryList.getAdapter().getCount());
        assertEquals("docs", name(screen, 0));

        tap(screen, 0);
        // Inside a folder row 0 is the ".." entry, so the folder's files start at row 1.
        assertEquals("..", name(screen, 0));
        assertEquals("note.txt", name(screen, 1));
        tap(screen, 1);
        Intent text = shadowOf(screen).getNextStartedActivity();
        assertEquals(TextActivity.class.getName(), text.getComponent().getClassName());
        // The inside name is the entry's backslash-joined path from the "public" root.
        assertEquals("public\\docs\\note.txt", text.getStringExtra("kan_file_inside_name"));

        // back and forth between listed folders: the rows shown are the current folder's
        tap(screen, 0);
        // Tapping ".." at row 0 returns to the root, where docs is row 0 again.
        assertEquals("docs", name(screen, 0));
        tap(screen, 0);
        assertEquals("note.txt", name(screen, 1));
        // Back from inside docs leaves the current node at the root node.
        screen.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(screen.rootNode, screen.currentNode);
        assertEquals("docs", name(screen, 0));
        tap(screen, 1);
        assertEquals("public\\read.txt", shadowOf(screen).getNextStartedActivity().getStringExtra("kan_file_inside_name"));
    }

    @Test
    public void onlineRefusedWhereTheFileForbidsIt() throws Exception {
        // normal.nDisableOnLine set to 1 marks the container as one that may not be opened online.
        KanBrowserActivity screen = open(new GemPack().type(1).set("normal.nDisableOnLine", 1)
                .add("public/read.txt", "hi"), "offline.gem");
        tap(screen, 0);
        // With the flag set, a tap shows this toast and starts no activity.
        assertEquals("Please turn off the network to open this file", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void fileUriStartShowsTheFileNameAsTitle() throws Exception {
        // On API 30+ the import hands the container over as a file:// URI, not a path.
        File f = new GemPack().type(1).add("public/read.txt", "hi").write(new File(OpenFlow.dir(), "uri.gem"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KanBrowserActivity.class)
                .putExtra("kan_file_local_path", Uri.fromFile(f).toString());
        KanBrowserActivity screen = Robolectric.buildActivity(KanBrowserActivity.class, intent).setup().get();
        assertEquals("uri.gem", ((TextView) screen.findViewById(R.id.tvTitleName)).getText().toString());
    }
}

/*
 * Packs two HTML pages into a 7z archive with Commons Compress and stores it as public/demo.site
 * in a type-1 gem container. The container also holds a vipvip/webpage.ini that names index.html
 * as the homepage. SiteActivity is then started with the three extras that identify the container,
 * the entry and its password. The test checks the title, then that the web view loads an unpacked
 * index.html holding the page text. Finally it checks that destroying the activity clears the site
 * folder under the cache directory.
 */
package com.rd.mhzm.gem;

import static com.rd.mhzm.OpenFlow.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.dalvenor.gemplayer.R;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import host.AppTestRunner;
import kernelstub.GemPack;

/** The HTML site viewer, started as the container browser starts it for a site entry. */
@RunWith(AppTestRunner.class)
public class SiteActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void showsTheSiteIndexAndRemovesItOnLeaving() throws Exception {
        File archive = tmp.newFile("demo.7z");
        try (SevenZOutputFile out = new SevenZOutputFile(archive)) {
            // Each pair is an entry name followed by its content.
            for (String[] f : new String[][]{{"index.html", "<html><body>Hello site</body></html>"}, {"about.html", "<p>about</p>"}}) {
                byte[] data = f[1].getBytes(StandardCharsets.UTF_8);
                SevenZArchiveEntry entry = new SevenZArchiveEntry();
                entry.setName(f[0]);
                entry.setSize(data.length);
                out.putArchiveEntry(entry);
                out.write(data);
                out.closeArchiveEntry();
            }
        }
        File gem = new GemPack().password("pw").type(1)
                .add("public/demo.site", Files.readAllBytes(archive.toPath()))
                .add("vipvip/webpage.ini", "[demo.site]\nhomepage=index.html\n")
                .write(tmp.newFile("s.gem"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SiteActivity.class)
                .putExtra("kan_file_local_path", gem.getAbsolutePath())
                .putExtra("kan_file_inside_name", "public\\demo.site")
                .putExtra("kan_file_inside_pw", "pw");
        ActivityController<SiteActivity> controller = Robolectric.buildActivity(SiteActivity.class, intent).setup();
        SiteActivity activity = controller.get();
        assertEquals("demo.site", ((TextView) activity.findViewById(R.id.tvTitleName)).getText().toString());
        // The page is not loaded when setup returns, so until keeps checking for the first loaded
        // URL.
        until(() -> shadowOf(activity.webView.webView.webView).getLastLoadedUrl() != null);
        // The path of the loaded URL names the unpacked homepage on disk, which the next lines
        // read back.
        File index = new File(Uri.parse(shadowOf(activity.webView.webView.webView).getLastLoadedUrl()).getPath());
        assertEquals("index.html", index.getName());
        assertTrue(new String(Files.readAllBytes(index.toPath()), StandardCharsets.UTF_8).contains("Hello site"));

        // Leaving removes the unpacked site.
        File site = new File(activity.getCacheDir(), "site");
        controller.pause().stop().destroy();
        // Either outcome passes, the site folder gone or left empty. The unpacked index.html must
        // be gone in both cases.
        until(() -> !site.exists() || site.list().length == 0);
        assertFalse(index.exists());
    }
}

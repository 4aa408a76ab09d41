/*
 * Drives ShowMoreActivity with pages and kani items served by a JDK HttpServer on a free loopback
 * port. Each test puts bytes into files by path and opens the screen through BrowserUtils.openUrl.
 * A link tap is simulated by asking the page's WebViewClient about a --kb_ URL whose kani item
 * holds a JSON action. Book links must start TextActivity and movie links PlayerActivity. Download
 * links first show a tip; DownloadManager then fetches and unpacks the item or installs a .kanx
 * plugin and opens its page. It also keeps retrying a 404 and ends in error when the file cannot
 * be written, and hits counts the requests per path for the retry test.
 */
package com.rd.mhzm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalvenor.gemplayer.R;
import com.rd.mhzm.data.DownloadPart;
import com.rd.mhzm.download.DownloadManager;
import com.rd.mhzm.download.DownloadTask;
import com.rd.mhzm.gem.PlayerActivity;
import com.rd.mhzm.gem.TextActivity;
import com.rd.mhzm.model.PluginInfo;
import com.rd.mhzm.utils.BrowserUtils;
import com.rd.mhzm.utils.PathUtils;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import host.AppTestRunner;
import kernelstub.GemPack;

/**
 * The older page screen (ShowMoreActivity), opened as BrowserUtils.openUrl opens it; its
 * page's kani links (".../--kb_ADDRESS") give a JSON action through KaniRead.kaniGetUrlJsonData.
 */
@RunWith(AppTestRunner.class)
public class ShowMoreActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private HttpServer server;
    /**
     * Maps each path to the body served for it; absent paths get 404. Concurrent maps are used
     * because the server thread reads and counts while the test thread writes.
     */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, Integer> hits = new ConcurrentHashMap<>();
    private String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back into base. A backlog of 0
        // means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = files.get(exchange.getRequestURI().getPath());
            // Counted before replying and for every path, including 404s, so a retry shows up as a
            // repeat hit.
            hits.merge(exchange.getRequestURI().getPath(), 1, Integer::sum);
            // A length of -1 sends no body, which is what a 404 gets here; otherwise the body has
            // a fixed length.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Opens the page screen as BrowserUtils.openUrl does from a screen, with its common kani key. */
    private ShowMoreActivity open(String page) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // A bare Activity is the caller. Its recorded intent is replayed to build the page screen,
        // so the extras are whatever openUrl puts in.
        BrowserUtils.openUrl(caller, page, "common", "", R.color.night_bottom_item_bg);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(ShowMoreActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ShowMoreActivity.class, intent).setup().get();
    }

    /** The page's link tapped: what its WebViewClient is asked before loading it. */
    private static void tapLink(ShowMoreActivity screen, String url) {
        // Calling shouldOverrideUrlLoading directly asks the client what a tap would ask, without
        // loading anything.
        WebView web = screen.mWvMore.webView.webView;
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    /** A kani item holding json, served at path. */
    private String serveKani(String path, String json) throws Exception {
        // The pack has no password and one entry, item.json. For "/tales.kani" the link is base +
        // "page.html//--kb_" + base + "tales.kani", and substring(1) drops the slash that base
        // already ends with.
        files.put(path, new GemPack().add("item.json", json).toBytes());
        return base + "page.html//--kb_" + base + path.substring(1);
    }

    @Test
    public void aBookLinkOpensTheTextReaderAndAMovieLinkPlaysItsMovieToTheEnd() throws Exception {
        String json = "{\"type\":\"book\",\"title\":\"Tales\",\"baseurl\":\"" + base + "book/\","
                + "\"item\":[{\"url\":\"c1.txt\",\"title\":\"One\"}]}";
        ShowMoreActivity screen = open(base + "page.html");
        // openUrl must load exactly the given URL.
        assertEquals(base + "page.html", shadowOf(screen.mWvMore.webView.webView).getLastLoadedUrl());

        tapLink(screen, serveKani("/tales.kani", json));
        // The kani item is fetched asynchronously, so the test polls for the started activity
        // instead of asserting at once.
        OpenFlow.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(TextActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("book", next.getStringExtra("kani_file_type"));
        assertEquals("Tales", next.getStringExtra("title_string"));
        // The whole JSON string is passed on unchanged as text_string.
        assertEquals(json, next.getStringExtra("text_string"));

        // a movie link: its kani movie (a one-minute video, with the link's key) plays in the
        // player and, at its end, stops there as a single video does
        new GemPack().password("k1").add("film.mp4", new byte[1024])
                .header(new JsonParser().parse("{media:{'film.mp4':{duration:60000}}}").getAsJsonObject())
                .write(new File(tmp.getRoot(), "film.bmp"));
        // baseurl is the temp folder, so the movie is read from a local file. kanikey k1 matches
        // the password the pack was written with, and the header gives film.mp4 a 60000 ms
        // duration.
        String movie = "{\"type\":\"movie\",\"title\":\"Film\",\"baseurl\":\"" + tmp.getRoot() + "/\","
                + "\"kanikey\":\"k1\",\"item\":[{\"url\":\"film.bmp\"}]}";
        tapLink(screen, serveKani("/film.kani", movie));
        OpenFlow.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<PlayerActivity> player = Robolectric.buildActivity(PlayerActivity.class, next).setup();
        try {
            PlayerActivity a = player.get();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(3, a.videoView.getState());
            // Advancing the clock 61 s moves it past the 60 s duration from the header, so the end
            // is reached.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            // Waits for the top bar to show before checking the state code, the position reset to
            // 0 and the bottom bar.
            OpenFlow.until(() -> a.topLayout.getVisibility() == View.VISIBLE);
            assertEquals(2, a.videoView.getState());
            assertEquals(0, a.videoView.getPosition());
            assertEquals(View.VISIBLE, a.bottomLayout.getVisibility());
        } finally {
            // The finally block takes the player through pause, stop and destroy, so a failed
            // assertion still releases it.
            player.pause().stop().destroy();
        }
    }

    @Test
    public void aDownloadLinkAddsATaskThatTheDownloadManagerListsWhenDone() throws Exception {
        // The kani file holds story.txt under password k1, the JSON's kanikey. The test expects it
        // saved as the title plus the entry's extension, Story.txt.
        files.put("/files/story.kani", new GemPack().password("k1").add("story.txt", "Once upon a time").toBytes());
        String json = "{\"type\":\"download\",\"title\":\"Story\",\"baseurl\":\"" + base + "files/\","
                + "\"kanikey\":\"k1\",\"item\":[{\"url\":\"story.kani\"}]}";
        ShowMoreActivity screen = open(base + "page.html");
        tapLink(screen, serveKani("/story-link.kani", json));

        // the first time, the tip asks before downloading
        OpenFlow.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View tip = ShadowDialog.getLatestDialog().findViewById(R.id.tvDownloadTipText);
        assertEquals("要开始下载Story吗？", ((TextView) tip).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDownload).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The task is keyed by the JSON string itself, which getUrl also returns.
        assertTrue(DownloadManager.getInstance().hasTask(json));

        // the item is fetched and its kani file unpacked into the download folder
        File story = new File(PathUtils.getDownloadDir(), "Story.txt");
        // Finds the task whose url is this JSON and waits until its status is "over". While the
        // task is absent, the check yields false.
        OpenFlow.until(() -> {
            for (DownloadTask t : DownloadManager.getInstance().getAllTasks()) {
                if (json.equals(t.getUrl())) return "over".equals(t.getStatus());
            }
            return false;
        });
        assertEquals("Once upon a time", new String(Files.readAllBytes(story.toPath()), StandardCharsets.UTF_8));

        // Builds the download manager screen, whose downloaded tab must list the finished file as
        // row 0.
        MultipleActivity manager = MultipleActivityTest.start();
        manager.findViewById(R.id.rbDownloaded).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View row = MultipleActivityTest.row(manager.findViewById(R.id.recyclerview_downloaded), 0);
        assertNotNull("no row for the finished download", row);
        assertEquals("Story.txt", ((TextView) row.findViewById(R.id.tvTitle)).getText().toString());
        manager.finish();
    }

    @Test
    public void aDownloadedPluginIsInstalledAndItsPageOpened() throws Exception {
        // The plugin pack has no password. It carries the plugin's name and page URL as the
        // kanx.szName and kanx.szURL settings, plus one entry.
        files.put("/plugins/news.kanx", new GemPack().set("kanx.szName", "News")
                .set("kanx.szURL", base + "news.html").add("cover.png", new byte[]{1}).toBytes());
        String json = "{\"type\":\"download\",\"title\":\"news.kanx\",\"baseurl\":\"" + base + "plugins/\","
                + "\"item\":[{\"url\":\"news.kanx\"}]}";
        ShowMoreActivity screen = open(base + "page.html");
        tapLink(screen, serveKani("/news-link.kani", json));

        // downloaded, the plugin asks to be installed
        OpenFlow.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvOK) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOK).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The plugin must be copied into the plugin folder under the downloaded file's name. It
        // must also be recorded, with its local and cloud paths, as the first plugin.
        String installed = PathUtils.getPluginDir() + File.separator + "news.kanx";
        assertTrue(new File(installed).exists());
        PluginInfo plugin = DownloadPart.getInstance().getAll().get(0);
        assertEquals(installed, plugin.getLocalPath());
        assertEquals(base + "plugins/news.kanx", plugin.getCloudPath());

        // and its page opens in a new page screen
        OpenFlow.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShowMoreActivity.class.getName(), next.getComponent().getClassName());
        // The new screen's URL comes from kanx.szURL and is carried under personalUidKey.
        assertEquals(base + "news.html", next.getStringExtra(ShowMoreActivity.personalUidKey));
    }

    /** Taps a download link of a page and agrees to the tip. */
    private void download(String json) throws Exception {
        ShowMoreActivity screen = open(base + "page.html");
        tapLink(screen, serveKani("/link.kani", json));
        OpenFlow.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDownload).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the task whose url equals json, or null if there is none. Callers that dereference
     * the result need the task to exist.
     */
    private static DownloadTask task(String json) {
        for (DownloadTask t : DownloadManager.getInstance().getAllTasks()) {
            if (json.equals(t.getUrl())) return t;
        }
        return null;
    }

    @Test
    public void aDownloadItemAnsweredWith404IsFetchedAgainAndNeverDone() throws Exception {
        String json = "{\"type\":\"download\",\"title\":\"Gone\",\"baseurl\":\"" + base + "files/\","
                + "\"kanikey\":\"k1\",\"item\":[{\"url\":\"gone.kani\"}]}";
        download(json);
        // the size lookup, the failed transfer, and the transfer again
        OpenFlow.until(() -> hits.getOrDefault("/files/gone.kani", 0) >= 3);
        // After the repeated requests, the task is still in "download", neither finished nor
        // failed. Pausing it stops further requests once the test ends.
        assertEquals("download", task(json).getStatus());
        DownloadManager.getInstance().pauseTask(task(json));
    }

    @Test
    public void aDownloadWhoseFileCannotBeWrittenEndsInError() throws Exception {
        files.put("/files/song.kani", new GemPack().password("k1").add("song.txt", "La la").toBytes());
        // a title with a slash names a folder that is not there
        String json = "{\"type\":\"download\",\"title\":\"AC/DC\",\"baseurl\":\"" + base + "files/\","
                + "\"kanikey\":\"k1\",\"item\":[{\"url\":\"song.kani\"}]}";
        download(json);
        // Waits for either final status, so a download that reaches "over" is reported by the
        // assertion below, not by the wait.
        OpenFlow.until(() -> "error".equals(task(json).getStatus()) || "over".equals(task(json).getStatus()));
        assertEquals("error", task(json).getStatus());
    }
}

/*
 * Tests the chapter cache of a "book" read in TextActivity. A local HttpServer answers chapter
 * texts from the chapters map and counts requests per path in hits. openBook builds a
 * three-chapter list pointing at that server. The first test checks that fetched chapters are
 * written as .wy files named after the book and chapter titles and are later read from there, even
 * with the server stopped. The second checks that a chapter answered with 404 is not cached and is
 * fetched again when jumped to.
 */
package com.rd.mhzm.gem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvenor.gemplayer.R;
import com.rd.mhzm.OpenFlow;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import app.common.CachePaths;
import host.AppTestRunner;

/**
 * The chapter cache of a "book" list (ImportTask kind 1): the reader started with a list of
 * chapters at URLs, as the older ShowMoreActivity passes one (text_string, kani_file_type "book").
 */
@RunWith(AppTestRunner.class)
public class BookCacheTest {
    private HttpServer server;
    /** Chapter texts by path; a path not in it answers 404. */
    private final Map<String, String> chapters = new ConcurrentHashMap<>();
    /**
     * Request count per path, for 404 answers as well. It is a concurrent map because the server's
     * handler runs on its own thread while the test reads it.
     */
    private final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/book/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Counting happens before the lookup, so misses are counted too.
            hits.computeIfAbsent(path, p -> new AtomicInteger()).incrementAndGet();
            String text = chapters.get(path);
            byte[] body = text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            // For 404 a length of -1 tells HttpServer there is no body; the empty array written
            // next adds nothing.
            exchange.sendResponseHeaders(text == null ? 404 : 200, text == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * The book title goes into the JSON unescaped, so it must not contain quotes. The cache folder
     * is named after it, so opening the same title again reuses the same files.
     */
    private TextActivity openBook(String title) throws Exception {
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/book/";
        String json = "{\"type\":\"book\",\"title\":\"" + title + "\",\"baseurl\":\"" + base + "\",\"item\":["
                + "{\"url\":\"c1.txt\",\"title\":\"One\"},{\"url\":\"c2.txt\",\"title\":\"Two\"},"
                + "{\"url\":\"c3.txt\",\"title\":\"Three\"}]}";
        // The intent ShowMoreActivity.handleJsonAction builds for a "book".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextActivity.class)
                .putExtra("statusbar_color_id", R.color.main_title_bar_bg)
                .putExtra("text_string", json)
                .putExtra("kani_file_type", "book")
                .putExtra("title_string", title)
                .putExtra("kan_file_local_path", "")
                .putExtra("kan_file_inside_pw", "");
        return Robolectric.buildActivity(TextActivity.class, intent).setup().get();
    }

    /**
     * Yields "" while no page has been laid out yet, so until() can poll before the first chapter
     * arrives.
     */
    private static String pageText(TextActivity activity) {
        return activity.readController.currentPage() == null ? "" : String.join("", activity.readController.currentPage().lines);
    }

    /**
     * The file is named after the chapter title, not its URL: chapter c1.txt, titled "One", is
     * cached as One.wy under the book's folder.
     */
    private static File cached(String book, String chapter) {
        return new File(CachePaths.bookCacheDir + book + File.separator + chapter + ".wy");
    }

    @Test
    public void chaptersAreCachedAsWyFilesAndReadFromThere() throws Exception {
        // c3.txt is not put, so the third chapter answers 404.
        chapters.put("/book/c1.txt", "第一章的正文");
        chapters.put("/book/c2.txt", "第二章的正文");
        TextActivity activity = openBook("Cached book");
        OpenFlow.until(() -> pageText(activity).contains("第一章的正文"));

        // The opened chapter and the next one are in the cache.
        assertEquals("第一章的正文", new String(Files.readAllBytes(cached("Cached book", "One").toPath()), StandardCharsets.UTF_8));
        // The next chapter is fetched in the background after the first opens, so its file is
        // polled for.
        OpenFlow.until(() -> cached("Cached book", "Two").exists());

        // Chapter two, picked in the chapter list, is shown at once from its .wy file.
        activity.findViewById(R.id.tvBookList).performClick();
        RecyclerView list = activity.findViewById(R.id.rv_read_category);
        // measure(0, 0) passes unspecified specs; the layout call then gives the list bounds so
        // view holders exist for the lookup below.
        list.measure(0, 0);
        list.layout(0, 0, 600, 1000);
        // Adapter position 1 is the second chapter, "Two".
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pageText(activity).contains("第二章的正文"));
        // Exactly one request for c2.txt: the background fetch made it, and the click read the .wy
        // file without asking again.
        assertEquals(1, hits.get("/book/c2.txt").get());

        // Opened again with the server gone, the book still reads from the cache.
        server.stop(0);
        // A fresh activity with the same title, which can only get its text from the cache now
        // that the server is stopped.
        TextActivity again = openBook("Cached book");
        OpenFlow.until(() -> pageText(again).contains("第一章的正文"));
    }

    @Test
    public void aChapterThatFailedIsNotCachedAndIsFetchedWhenOpenedAgain() throws Exception {
        // chapters is empty in this test, so every request answers 404.
        TextActivity activity = openBook("Failing book");
        // Opening fetches the current chapter and the next one; both must have been requested
        // before the failure is checked.
        OpenFlow.until(() -> hits.containsKey("/book/c1.txt") && hits.containsKey("/book/c2.txt"));
        // Lets any result posted back after the failed fetches run before the cache and page are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(cached("Failing book", "One").exists());
        assertFalse(pageText(activity).contains("正文"));

        // The chapter becomes available only now, after the failed attempt.
        chapters.put("/book/c1.txt", "终于有了正文");
        activity.readController.jumpToChapter(0);
        OpenFlow.until(() -> pageText(activity).contains("终于有了正文"));
        // A successful fetch is cached, unlike the failed one.
        assertTrue(cached("Failing book", "One").exists());
    }
}

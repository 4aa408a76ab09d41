/*
 * Robolectric tests that place DiscoveryFragment and MyPageFragment in PageHostActivity through
 * host() and then drive their views. The Discovery tests seed an installed plugin, or serve a
 * .kanx pack or a 404 page from a local HttpServer. They then check the installed-plugin list, the
 * install tip and what lands in the plugin folder. The MyPage tests click buttons and check the
 * activity it starts for a result and the stored password flag. Work done on worker threads is
 * awaited by sleeping briefly and idling the main looper in bounded loops.
 */
package com.rd.mhzm.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvenor.gemplayer.R;
import com.rd.mhzm.MultipleActivity;
import com.rd.mhzm.data.DownloadPart;
import com.rd.mhzm.model.PluginInfo;
import com.rd.mhzm.utils.PathUtils;
import com.rd.mhzm.utils.UserTokenKeeper;
import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.webkit.WebView;

import com.rd.mhzm.ui.DwWebView;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import host.AppTestRunner;
import kernelstub.GemPack;

/** The older pages DiscoveryFragment and MyPageFragment, in a test host (none in the first commit). */
@RunWith(AppTestRunner.class)
public class OldPagesTest {

    /**
     * setup() runs the activity's lifecycle up to resumed. commitNow adds the page synchronously,
     * so its views can be found as soon as this returns. Idling the main looper then runs whatever
     * the page posted while starting.
     */
    static PageHostActivity host(Fragment page) {
        PageHostActivity host = Robolectric.buildActivity(PageHostActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    @Test
    public void discoveryListsAnInstalledPluginByItsName() throws Exception {
        // installed as the page does it: the file in the plugin folder and its row in the plugin table
        File kanx = new GemPack().set("kanx.szName", "Night News")
                .set("kanx.szURL", "http://127.0.0.1:8795/news/")
                .write(new File(PathUtils.getPluginDir(), "news.kanx"));
        // The plugin-table row points at the file just written; its cloud path is the key the page
        // and DownloadPart look it up by.
        PluginInfo plugin = new PluginInfo();
        plugin.setCloudPath("http://127.0.0.1:8795/news.kanx");
        plugin.setLocalPath(kanx.getPath());
        plugin.setTitle("news.kanx");
        // This all-info text is what the row shows in its date field, as the assertion further
        // down checks.
        plugin.setAllInfo("2030-01-01 10:00:00");
        // The row must be in the table before the fragment is created, because the page reads the
        // installed plugins when it starts; add() returning false would leave the list empty.
        assertTrue(DownloadPart.getInstance().add(plugin));

        PageHostActivity host = host(new DiscoveryFragment());
        ListView list = host.findViewById(R.id.lv_InstalledPlugin);
        assertEquals(View.VISIBLE, host.findViewById(R.id.llShowInstalledPlugin).getVisibility());
        // ListView creates its child rows only during layout, so without this exact 1080x1920
        // measure and layout getChildCount() would be 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // The table holds exactly the one plugin added above, so exactly one row is expected.
        assertEquals(1, list.getChildCount());
        TextView title = list.getChildAt(0).findViewById(R.id.title);
        assertEquals("2030-01-01 10:00:00", ((TextView) list.getChildAt(0).findViewById(R.id.tv_date)).getText().toString());
        // the row shows the file name at first, then the name read from the plugin (a worker thread)
        for (int i = 0; i < 100 && !"Night News".contentEquals(title.getText()); i++) {
            // Polls for at most 100 rounds of 50 ms, about five seconds. Each round idles the main
            // looper so the name the worker read can reach the TextView.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Night News", title.getText().toString());
    }

    @Test
    public void aPluginLinkOfTheRecommendPageIsDownloadedAndInstalled() throws Exception {
        // The pack bytes that the server hands out for any path under /plugins/.
        byte[] kanx = new GemPack().set("kanx.szName", "Weather").set("kanx.szURL", "http://127.0.0.1:8795/w/").toBytes();
        // Port 0 lets the system pick a free port, which is read back when the link is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/plugins/", exchange -> {
            // Content length is the exact byte count, so the client sees a complete 200 response.
            exchange.sendResponseHeaders(200, kanx.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(kanx);
            }
        });
        server.start();
        // The finally block stops the server even when an assertion fails, so its thread and port
        // do not outlive the test.
        try {
            String link = "http://127.0.0.1:" + server.getAddress().getPort() + "/plugins/weather.kanx";
            PageHostActivity host = host(new DiscoveryFragment());
            // the recommend page follows a .kanx link: the page downloads it and asks to install it
            WebView page = ((DwWebView) host.findViewById(R.id.rlRecommendShow)).webView.webView;
            // Calls the page's WebViewClient directly, as the WebView would when the recommend
            // page navigates to the link.
            shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link);
            Dialog tip = null;
            // Waits up to about five seconds for the download to finish and the install tip dialog
            // to appear.
            for (int i = 0; i < 100 && tip == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                tip = ShadowDialog.getLatestDialog();
            }
            assertNotNull("no install tip", tip);
            // tvOK is the tip's confirm button; clicking it installs the downloaded file.
            tip.findViewById(R.id.tvOK).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // getLocalPath maps the link back to the installed file. The file is expected in the
            // plugin folder under the link's last path segment, with exactly the served length.
            String installed = DownloadPart.getInstance().getLocalPath(link);
            assertEquals(new File(PathUtils.getPluginDir(), "weather.kanx").getPath(), installed);
            assertEquals(kanx.length, new File(installed).length());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aPluginLinkAnsweredWith404IsNeitherOfferedNorInstalled() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/plugins/", exchange -> {
            // The 404 carries an HTML body, so the page has bytes it could save if it ignored the
            // status code.
            byte[] page = "<html>Not Found</html>".getBytes("UTF-8");
            exchange.sendResponseHeaders(404, page.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(page);
            }
        });
        server.start();
        try {
            String link = "http://127.0.0.1:" + server.getAddress().getPort() + "/plugins/missing.kanx";
            PageHostActivity host = host(new DiscoveryFragment());
            WebView page = ((DwWebView) host.findViewById(R.id.rlRecommendShow)).webView.webView;
            shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link);
            // A shorter wait of 40 rounds of 50 ms, about two seconds, since here no dialog is
            // expected; the loop only gives a wrong one time to show.
            for (int i = 0; i < 40 && ShadowDialog.getLatestDialog() == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNull("the error page is offered for install", ShadowDialog.getLatestDialog());
            // No file named after the link may reach the plugin folder either.
            assertFalse(new File(PathUtils.getPluginDir(), "missing.kanx").exists());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void myPageShowsTheDownloadManager() {
        PageHostActivity host = host(new MyPageFragment());
        // The click may post work, so the looper is idled before reading what was started.
        host.findViewById(R.id.tvShowDownloadFiles).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivityForResult returns null when nothing was started for a result,
        // which the next assertion reports.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertNotNull("show downloads starts nothing", started);
        assertEquals(MultipleActivity.class.getName(), started.intent.getComponent().getClassName());
        // The download manager must be started with request code 307.
        assertEquals(307, started.requestCode);
    }

    @Test
    public void anElevenDigitAppPasswordIsIgnoredLikeAnEmptyOne() {
        // The password switch is turned on and an eleven-digit password entered before login is
        // clicked.
        PageHostActivity host = host(new MyPageFragment());
        ((SwitchButton) host.findViewById(R.id.sbStartByPassword)).setChecked(true);
        ((EditText) host.findViewById(R.id.etInputPassword)).setText("12345678901");
        host.findViewById(R.id.tvAppPasswordLogin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The flag stays 0, as for an empty password, and the password input area stays visible.
        assertEquals(0, UserTokenKeeper.getInstance().getHaspwd());
        assertEquals(View.VISIBLE, host.findViewById(R.id.llInputPassword).getVisibility());
    }
}

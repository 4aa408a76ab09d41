/*
 * Exercises the Wi-Fi sharing screen and its HTTP server over loopback. Before each test, the
 * share module's static singletons are cleared and the index of a free reserved port is stored in
 * the share preferences. openSharing then goes from the home screen to ShowFtpActivity.
 * Robolectric only records started services, so openSharing builds and starts LssService by hand.
 * The tests then fetch the page, the file list, a download, a path-escape request and a multipart
 * upload with HttpURLConnection. They also check the refusal off Wi-Fi and that confirming back
 * stops the service, while stopServer tears down the service and database afterwards.
 */
package com.rd.mhzm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.dalvenor.gemplayer.R;
import com.rd.lss.LssConfig;
import com.rd.lss.LssManager;
import com.rd.lss.helper.DBHelper;
import com.rd.lss.service.LssService;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import app.common.DeviceStorage;
import host.AppTestRunner;

/** Wi-Fi file sharing: ShowFtpActivity and the com.rd.lss server, reached over loopback. */
@RunWith(AppTestRunner.class)
public class ShowFtpActivityTest {
    /**
     * Set only when openSharing finds a started LssService. JUnit makes a new instance per test,
     * so it stays null when sharing refuses to start, which the off-Wi-Fi test checks.
     */
    private ServiceController<LssService> service;

    @Before
    public void freshProcess() throws IOException {
        // static state of the share module lives as long as the process: one process per test
        LssConfig.config = null;
        DBHelper.instance = null;
        LssService.instance = null;
        LssService.serverListener = null;
        LssManager.enHtml = false;
        // a reserved port that is free on this machine (other builds may run side by side)
        String[] ports = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.lss_reserve_ports);
        // The preference stores the index i into lss_reserve_ports, not the port number itself.
        // The tests map it back with getStringArray(...)[getPort()].
        for (int i = 0; i < ports.length; i++) {
            // Binding a ServerSocket on loopback is the availability probe. try-with-resources
            // releases the port again before the server needs it, and a backlog of 1 is enough
            // because nothing connects.
            try (ServerSocket probe = new ServerSocket(Integer.parseInt(ports[i]), 1, InetAddress.getLoopbackAddress())) {
                // commit() writes synchronously, so the chosen index is stored before any screen
                // is started.
                RuntimeEnvironment.getApplication().getSharedPreferences(LssConfig.SP_NAME, Context.MODE_PRIVATE)
                        .edit().putInt(LssConfig.KEY_PORT, i).commit();
                return;
            } catch (IOException busy) {
                // next one
            }
        }
        // Reached only when every reserved port failed to bind.
        fail("no reserved port free");
    }

    @After
    public void stopServer() {
        // Both checks skip tests where nothing was started. DBHelper is closed so that the next
        // test's reset to null does not leave a database open.
        if (LssService.instance != null && service != null) {
            service.destroy();
        }
        if (DBHelper.instance != null) {
            DBHelper.instance.close();
        }
    }

    /** Home screen "open FTP" → ShowFtpActivity; the started LssService runs as Android runs it. */
    private ShowFtpActivity openSharing() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.ll_open_ftp).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(ShowFtpActivity.class.getName(), opened.getComponent().getClassName());
        ShowFtpActivity activity = Robolectric.buildActivity(ShowFtpActivity.class, opened).setup().get();
        // idleFor advances the clock 100 ms, so delayed main-thread posts run too, not only those
        // already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // A recorded startService intent is replayed by building the service and calling
        // startCommand with flags 0 and start id 1. If several were recorded, the last one wins.
        for (Intent started : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
            if (LssService.class.getName().equals(started.getComponent().getClassName())) {
                service = Robolectric.buildService(LssService.class, started).create().startCommand(0, 1);
            }
        }
        return activity;
    }

    /**
     * Reads the base URL the screen shows. Off Wi-Fi the same view holds the refusal message
     * instead.
     */
    private static String host(ShowFtpActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_share_host)).getText().toString();
    }

    private static byte[] get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // The 3 s timeouts make a hung server fail the test instead of stalling it.
        connection.setConnectTimeout(3000);
        connection.setReadTimeout(3000);
        // getInputStream throws IOException on a status of 400 or above and on a refused
        // connection; the stop test relies on the latter.
        try (InputStream in = connection.getInputStream()) {
            return readAll(in);
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        // Copies until read returns -1, so an empty body gives an empty array.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    @Test
    public void sharingStartsAndAListedFileDownloadsOverLoopback() throws Exception {
        // The 4096 bytes of 'g' must come back byte for byte. The name contains a space, so the
        // test uses the url from the list rather than building one.
        byte[] content = new byte[4096];
        Arrays.fill(content, (byte) 'g');
        Files.write(new File(DeviceStorage.infoDir, "movie one.gem").toPath(), content);

        ShowFtpActivity activity = openSharing();
        assertTrue(LssManager.isRunning());
        // getPort() returns the stored index; for example, index 1 picks the second reserved port.
        // The shown host must be that port on 127.0.0.1.
        int port = Integer.parseInt(activity.getResources().getStringArray(R.array.lss_reserve_ports)[LssConfig.config.getPort()]);
        assertEquals("http://127.0.0.1:" + port, host(activity));
        assertEquals(activity.getString(R.string.tv_open_ftp_tip1),
                ((TextView) activity.findViewById(R.id.tvTitleName)).getText().toString());

        // the page (English: the host's locale is not Chinese) and the list it reads
        assertTrue(new String(get(host(activity) + "/"), StandardCharsets.UTF_8).contains("Shared files"));
        // /api/files answers with a JSON array of objects holding name and url. The loop keeps the
        // url of the entry named "movie one.gem", and the last one if there are duplicates.
        JSONArray files = new JSONArray(new String(get(host(activity) + "/api/files"), StandardCharsets.UTF_8));
        String url = null;
        for (int i = 0; i < files.length(); i++) {
            if ("movie one.gem".equals(files.getJSONObject(i).getString("name"))) {
                url = files.getJSONObject(i).getString("url");
            }
        }
        // The array text is the failure message, so a missing entry shows what was listed.
        assertNotNull(files.toString(), url);
        assertArrayEquals(content, get(host(activity) + url));
    }

    @Test
    public void downloadsStayInsideTheSharedFolder() throws Exception {
        ShowFtpActivity activity = openSharing();
        // %2F decodes to '/', so the name climbs out of the shared folder into shared_prefs and
        // the share settings file. The server must answer 403 instead of the contents.
        HttpURLConnection connection = (HttpURLConnection) new URL(host(activity)
                + "/api/download?name=..%2Fshared_prefs%2F" + LssConfig.SP_NAME + ".xml").openConnection();
        connection.setConnectTimeout(3000);
        connection.setReadTimeout(3000);
        assertEquals(403, connection.getResponseCode());
        connection.disconnect();
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void aChineseDeviceGetsTheChinesePage() throws Exception {
        ShowFtpActivity activity = openSharing();
        assertTrue(new String(get(host(activity) + "/"), StandardCharsets.UTF_8).contains("共享的文件"));
    }

    @Test
    public void anUploadLandsInTheUploadFolder() throws Exception {
        ShowFtpActivity activity = openSharing();
        File existing = new File(DeviceStorage.guidDir, "notes.txt");
        Files.write(existing.toPath(), "old".getBytes(StandardCharsets.UTF_8));

        HttpURLConnection connection = (HttpURLConnection) new URL(host(activity) + "/api/upload").openConnection();
        connection.setConnectTimeout(3000);
        connection.setReadTimeout(3000);
        connection.setDoOutput(true);
        // The body is written by hand as one form part named file with filename notes.txt. It is
        // delimited by --XyZ and closed by --XyZ--, with CRLF line ends as multipart requires.
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("--XyZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"notes.txt\"\r\n"
                    + "Content-Type: text/plain\r\n\r\nhello from the browser\r\n--XyZ--\r\n").getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode sends the request and waits for the status, so the files are read only
        // after the server is done.
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();

        // a name already taken gets "(1)"; the file there stays as it was
        assertEquals("hello from the browser", new String(Files.readAllBytes(
                new File(DeviceStorage.guidDir, "notes(1).txt").toPath()), StandardCharsets.UTF_8));
        assertEquals("old", new String(Files.readAllBytes(existing.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void offWifiItRefusesWithItsMessage() {
        // Makes the active network a connected mobile one, so the device counts as off Wi-Fi.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        ShowFtpActivity activity = openSharing();
        // No LssService start was recorded, so openSharing left service null.
        assertNull(service);
        assertFalse(LssManager.isRunning());
        String message = activity.getString(R.string.lss_wifi_disconnect);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertEquals(message, host(activity));
    }

    @Test
    public void backAsksAndStopEndsTheServer() throws Exception {
        ShowFtpActivity activity = openSharing();
        String host = host(activity);

        // cancel keeps sharing
        activity.onBackPressed();
        // onBackPressed shows a confirm dialog instead of finishing. Cancel must close it, and the
        // server must keep answering.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tvCancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        assertTrue(get(host + "/api/files").length > 0);

        // the title's back asks too; OK stops the service and leaves
        activity.findViewById(R.id.ivTitleBack).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOK).performClick();
        assertTrue(activity.isFinishing());
        // OK makes the service stop itself rather than the activity stopping it.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();  // what Android does with a service that stopped itself
        assertFalse(LssManager.isRunning());
        // Any answer fails the test; only an IOException from get is accepted.
        try {
            get(host + "/api/files");
            fail("server still answers");
        } catch (IOException expected) {
            // connection refused
        }
    }
}

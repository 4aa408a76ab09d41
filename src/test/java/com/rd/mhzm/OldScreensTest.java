/*
 * Checks each of the older screens by its main job: the start screen moving on to MainActivity and
 * setting first-run state, the OK and Cancel results of the update prompt and the setting screen,
 * sharing a code image through the FileProvider, and the ad web page's load, error panel and
 * pull-to-reload. Starts and results are read from Robolectric's activity shadows, and the main
 * looper is idled whenever a click posts its effect instead of running it at once.
 */
package com.rd.mhzm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalvenor.gemplayer.R;

import com.rd.mhzm.utils.PathUtils;
import com.rd.mhzm.utils.UserTokenKeeper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;

import host.AppTestRunner;

/** The older-version screens, each by its main job. */
@RunWith(AppTestRunner.class)
public class OldScreensTest {

    /** Waits up to 5 s for the activity to start another one (from a worker thread or the main one). */
    static Intent nextStarted(android.app.Activity activity) throws InterruptedException {
        // 100 rounds of at most 50 ms each give the 5 s limit; each round runs the main looper
        // first so that starts posted from a worker thread are delivered. It returns null when
        // nothing was started in that time.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void startScreenHandsOnToMain() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent next = nextStarted(start);
        assertNotNull("StartActivity starts nothing", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());
        // After the start screen has run, first-run is cleared and exactly one category is stored.
        UserTokenKeeper keeper = UserTokenKeeper.getInstance();
        assertFalse(keeper.isFirstStart());
        assertEquals(1, keeper.getCategory().size());
    }

    @Test
    public void updateTipOkReturnsOk() {
        AppUpdateTipActivity tip = Robolectric.buildActivity(AppUpdateTipActivity.class).setup().get();
        // OK finishes the prompt with RESULT_OK; Cancel below finishes it with RESULT_CANCELED.
        tip.findViewById(R.id.tvUpdateOK).performClick();
        assertTrue(tip.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(tip).getResultCode());
    }

    @Test
    public void updateTipCancelReturnsCanceled() {
        AppUpdateTipActivity tip = Robolectric.buildActivity(AppUpdateTipActivity.class).setup().get();
        tip.findViewById(R.id.tvUpdateCancel).performClick();
        assertTrue(tip.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(tip).getResultCode());
    }

    @Test
    public void appSettingBackCancels() {
        AppSettingActivity setting = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        setting.findViewById(R.id.ivTitleBack).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // runs ButterKnife's debounce reset (a static flag)
        assertTrue(setting.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(setting).getResultCode());
    }

    @Test
    public void shareCodeSharesItsImage() throws Exception {
        File png = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "code.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent start = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ShareCodeActivity.class)
                .putExtra("share_code_url_path", Uri.fromFile(png).toString());
        ShareCodeActivity share = Robolectric.buildActivity(ShareCodeActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Share opens a chooser that wraps an ACTION_SEND intent.
        share.findViewById(R.id.tvShare).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // handed on through the app's FileProvider (a file:// address throws on Android 7 and up)
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("share_code.jpg", stream.getLastPathSegment());
        assertEquals("com.dalvenor.gemplayer.fileprovider", stream.getAuthority());
        // The receiving app needs read permission on the content URI, so the grant flag must be
        // set.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The copy in the share folder must hold data.
        assertTrue(new File(PathUtils.getShareDir(), "share_code.jpg").length() > 0);
    }

    @Test
    public void adViewLoadsItsPageAndBackReturnsOk() {
        Intent start = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), AdViewActivity.class)
                .putExtra("ad_url", "http://127.0.0.1:9/ad.html");
        AdViewActivity ad = Robolectric.buildActivity(AdViewActivity.class, start).setup().get();
        // The web view inside mWvAd loads the ad_url extra exactly as given.
        assertEquals("http://127.0.0.1:9/ad.html", shadowOf(ad.mWvAd.webView).getLastLoadedUrl());
        ad.findViewById(R.id.ivTitleBack).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ad.isFinishing());
        // Back finishes the ad screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(ad).getResultCode());
    }

    @Test
    public void adViewPullAfterFailedLoadShowsThePageAgain() throws Exception {
        Intent start = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), AdViewActivity.class)
                .putExtra("ad_url", "http://127.0.0.1:9/ad.html");
        AdViewActivity ad = Robolectric.buildActivity(AdViewActivity.class, start).setup().get();
        android.webkit.WebView web = ad.mWvAd.webView;
        // The error panel is the second child of the web view's parent.
        View errorPanel = ((android.view.ViewGroup) web.getParent()).getChildAt(1);
        // A connection error is sent straight to the web view's client, which hides the page and
        // shows the error panel.
        shadowOf(web).getWebViewClient().onReceivedError(web, android.webkit.WebViewClient.ERROR_CONNECT,
                "net::ERR_CONNECTION_REFUSED", "http://127.0.0.1:9/ad.html");
        assertEquals(View.GONE, web.getVisibility());
        assertEquals(View.VISIBLE, errorPanel.getVisibility());
        // the pull's listener, as SwipeRefreshLayout calls it when a pull is released
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(ad.mWvAd)).onRefresh();
        // The pull's listener shows the page again and hides the error panel.
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, errorPanel.getVisibility());
    }

    @Test
    public void musicListBackReturnsOk() {
        PopupMusicListActivity list = Robolectric.buildActivity(PopupMusicListActivity.class).setup().get();
        list.onBackPressed();
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        // Back returns RESULT_OK with musicListKey set to 0; the -1 default shows whether the
        // extra is present.
        assertEquals(0, shadowOf(list).getResultIntent().getIntExtra(PopupMusicListActivity.musicListKey, -1));
    }
}

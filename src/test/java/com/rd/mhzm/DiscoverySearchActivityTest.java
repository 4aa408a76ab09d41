/*
 * Drives the discovery search screen: the tab buttons and the keyword field together decide the
 * class page the web view loads, and the title back button closes the screen.
 */
package com.rd.mhzm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.dalvenor.gemplayer.R;
import com.rd.mhzm.ui.DwWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import host.AppTestRunner;

@RunWith(AppTestRunner.class)
public class DiscoverySearchActivityTest {

    @Test
    public void searchLoadsTheClassPageOfTheChosenTab() {
        DiscoverySearchActivity a = Robolectric.buildActivity(DiscoverySearchActivity.class).setup().get();
        DwWebView web = a.findViewById(R.id.wvActive);
        String base = a.getString(R.string.h11b_class_page_base);
        // opens on the video tab with the placeholder keyword
        assertEquals(base + "?type=search_video&kw=Search+Text", shadowOf(web.webView.webView).getLastLoadedUrl());

        ((EditText) a.findViewById(R.id.et_search)).setText("cats");
        a.findViewById(R.id.rlPhoto).performClick();
        // The reload after the tab click is checked only after the main looper has run its queued
        // work.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(base + "?type=search_photo&kw=cats", shadowOf(web.webView.webView).getLastLoadedUrl());

        a.findViewById(R.id.tvTitleBack).performClick();
        assertTrue(a.isFinishing());
    }
}

/*
 * Checks that the settings screen's user agreement row starts UserAgreementActivity, which shows
 * the title "User agreement", loads a URL ending in the agreement page into its web view, and
 * finishes from its left button.
 */
package com.listeners.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.dalrira.R;
import com.quarefen.demo.SettingActivity;
import com.ve.demo.web.RdWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import host.AppTestRunner;

@RunWith(AppTestRunner.class)
public class UserAgreementActivityTest {

    @Test
    public void agreementRowOpensAgreementPage() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.getMBinding().configLayout.configusergreementlayout.performClick();
        Intent intent = shadowOf(setting).getNextStartedActivity();
        assertEquals(UserAgreementActivity.class.getName(), intent.getComponent().getClassName());

        UserAgreementActivity page = Robolectric.buildActivity(UserAgreementActivity.class, intent).setup().get();
        assertEquals("User agreement", ((TextView) page.findViewById(R.id.tvTitle)).getText().toString());
        RdWebView web = page.findViewById(R.id.webView);
        // The platform WebView sits two fields deep inside RdWebView; its shadow records the last
        // URL it loaded.
        String loaded = shadowOf(web.webView.webView).getLastLoadedUrl();
        // Only the path suffix is checked, and the full URL is the failure message, so the host
        // part is free to change.
        assertTrue(loaded, loaded.endsWith("/end-user-license-agreement.htm"));

        page.findViewById(R.id.btnLeft).performClick();
        assertTrue(page.isFinishing());
    }
}

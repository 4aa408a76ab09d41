package com.rd.mhzm.web;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Settings shared by the app's web views.
 */
public final class WebUtils {
    private WebUtils() {
    }

    /**
     * Scripts and DOM storage on (offline sites are script pages), local files readable (sites
     * are unpacked into the cache and opened by file address), pages fit the width, zoom by
     * gesture without the zoom buttons.
     */
    public static void init(WebView webView, Context context) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setDefaultTextEncodingName("UTF-8");
    }
}

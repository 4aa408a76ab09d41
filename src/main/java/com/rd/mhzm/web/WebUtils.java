package com.rd.mhzm.web;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dalvenor.gemplayer.R;
import com.quarefen.demo.AppImpl;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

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

    /**
     * Address of a class page (e.g. "search_video") for a keyword, on the base address set in
     * R.string.h11b_class_page_base.
     */
    public static String getClassPage(String pageType, String keyWord) {
        String base = AppImpl.instance.getString(R.string.h11b_class_page_base);
        try {
            return base + "?type=" + URLEncoder.encode(pageType, "UTF-8") + "&kw=" + URLEncoder.encode(keyWord, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}

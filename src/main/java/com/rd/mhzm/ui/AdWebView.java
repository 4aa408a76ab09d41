package com.rd.mhzm.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A web page shown as a page of PicGallery (an ad page after the last picture). PicGallery
 * turns pages over it like over a picture, but does not zoom it.
 */
public class AdWebView extends WebView {
    public AdWebView(Context context) {
        super(context);
    }

    public AdWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

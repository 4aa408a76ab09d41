package com.ve.demo.web;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.rd.mhzm.ui.TempRdWebView;

/**
 * A web view for layouts: wraps one TempRdWebView (a pull-to-refresh WebView with an error
 * panel) and passes the page calls and the lifecycle of its screen on to it.
 */
public class RdWebView extends LinearLayout {

    /** Told the title of each page that loads. */
    public interface TitleCallback {
        void onTitle(String title);
    }

    public TempRdWebView webView;

    public RdWebView(Context context) {
        super(context);
        initView();
    }

    public RdWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RdWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        webView = new TempRdWebView(getContext());
        addView(webView);
    }

    public void setCallBack(TitleCallback callback) {
        webView.setCallBack(callback);
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    /** The last address given to loadUrl. */
    public String getUrl() {
        return webView.getUrl();
    }

    public void onResume() {
        if (webView.webView != null) {
            webView.webView.onResume();
        }
    }

    public void onPause() {
        if (webView.webView != null) {
            webView.webView.onPause();
        }
    }

    /** Stops the page and frees the WebView; the view is not usable afterwards. */
    public void onDestroy() {
        if (webView.webView != null) {
            webView.webView.stopLoading();
            webView.webView.setWebChromeClient(null);
            webView.removeAllViews();
            webView.webView.destroy();
            webView.webView = null;
        }
    }
}

/*
 * A vertical LinearLayout that wraps one TempDwWebView, built in initView by every constructor.
 * The two setCallBack overloads, loadPage, getUrl and setVerticalScrollBarEnabled hand their work
 * straight to that inner view, which does the loading and URL interception. Progress values from
 * the inner view are routed to onWebProgress.
 */
package com.rd.mhzm.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class DwWebView extends LinearLayout {
    /** What the page asks of its screen: go back, open a kani address, or a plain address it loads. */
    public interface CallBack {
        void onBack();

        void onKaniUrl(String url);

        void onUrl(String url);
    }

    public TempDwWebView webView;

    /**
     * Stores the CallBack on the inner view, whose shouldOverrideUrlLoading calls it for kani,
     * back and plain URLs.
     */
    public void setCallBack(CallBack callBack) {
        webView.setCallBack(callBack);
    }

    /** What the page tells its screen: its title, the end of a load, a .kanx link to download. */
    public interface WebCallback {
        void onReceivedTitle(String title);

        void onPageFinished();

        void onDownloadStart(String filePath);
    }

    /**
     * Sets the inner view's webCallback field directly, with no setter in between.
     */
    public void setCallBack(WebCallback callBack) {
        webView.webCallback = callBack;
    }

    @SuppressLint("NewApi")
    public DwWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public DwWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DwWebView(Context context) {
        super(context);
        initView();
    }

    /**
     * Each constructor calls this, so webView is non-null before any setter, loadPage or getUrl
     * can run.
     */
    public final void initView() {
        setOrientation(LinearLayout.VERTICAL);
        webView = new TempDwWebView(getContext());
        webView.setWebProgress(progress -> onWebProgress(progress));

        addView(webView);
    }

    public static void onWebProgress(int progress) {
    }

    public void loadPage(String url) {
        webView.loadUrl(url);
    }

    public void setRefreshing(boolean b) {
    }

    public void setRdOnRefreshListener(SwipeRefreshLayout.OnRefreshListener onRefreshListener) {
    }

    /**
     * Returns the last URL passed to the inner view's loadUrl, not a page reached later by
     * following links inside it.
     */
    public String getUrl() {
        return webView.getUrl();
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean verticalScrollBarEnabled) {
        webView.setVerticalScrollBarEnabled(verticalScrollBarEnabled);
    }
}

/*
 * Wraps a WebView in a pull-to-refresh layout and shows an error panel with a reload button when a
 * page fails to load. init builds a FrameLayout holding the WebView and a hidden error panel,
 * installs a WebViewClient and WebChromeClient, and adds the container to this layout. Page start
 * and finish turn the refresh spinner on and off and report 0 and 100 to an optional progress
 * listener. Page titles go to an optional title callback. Touch handling lets the refresh gesture
 * begin only while the page is scrolled to its top.
 */
package com.rd.mhzm.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rd.mhzm.utils.BrowserUtils;
import com.rd.mhzm.utils.DialogUtils;
import com.rd.mhzm.web.WebUtils;
import com.ve.demo.web.RdWebView;
import com.dalvenor.gemplayer.R;
import com.alvaza.base.lib.utils.CoreUtils;

import java.lang.reflect.Method;

public class TempRdWebView extends SwipeRefreshLayout {


    /**
     * Last address given to loadUrl, which the error panel's reload button loads again. It stays
     * null until loadUrl is called.
     */
    private String url;
    private Context context;
    public WebView webView;
    private LinearLayout errorLayout;
    private TextView errorText;
    private FrameLayout container;
    /**
     * When true, link navigations are handed to BrowserUtils instead of being loaded in this
     * WebView.
     */
    private boolean openExternal;
    private ProgressListener progressListener;
    private RdWebView.TitleCallback titleCallback;


    public TempRdWebView(Context context) {
        super(context);
        init(context);

    }

    /** For layouts (AdViewActivity's activity_ad_view). */
    public TempRdWebView(Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public String getUrl() {
        return url;
    }

    /**
     * Lets the refresh gesture start only while the WebView is at the top of its page.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                final float x = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Let the web page scroll instead of starting a refresh gesture
                if (webView.getScrollY() != 0) {
                    return false;
                }
                break;
        }
        // At the top of the page, and for any action other than a move, SwipeRefreshLayout decides
        // on its own.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The threshold here is greater than 1, not non-zero as in onInterceptTouchEvent, so a
        // scroll offset of exactly 1 still reaches the refresh handling.
        if (webView != null && webView.getScrollY() > 1) {
            return false;
        }

        return super.onTouchEvent(ev);
    }

    public void setCallBack(RdWebView.TitleCallback callback) {
        this.titleCallback = callback;
    }


    public void setRdOnRefreshListener(OnRefreshListener refreshListener) {
        setOnRefreshListener(refreshListener);
    }


    @Override
    public void setVerticalScrollBarEnabled(boolean verticalScrollbarEnabled) {
        // Forwards to the inner WebView, so the scroll bar setting applies to the page and not to
        // this layout.
        webView.setVerticalScrollBarEnabled(verticalScrollbarEnabled);
    }

    /**
     * The listener receives 0 when a page starts, each Chrome progress value, and 100 again when
     * the page finishes.
     */
    void setWebProgress(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    private void showToast(String message) {

        DialogUtils.showMessage(getContext(), "", message, Toast.LENGTH_SHORT);

    }


    /**
     * The clients set here touch errorLayout and errorText only in callbacks, so building those
     * views after the clients are installed is safe.
     */
    private void init(Context context) {
        this.context = context;
        container = new FrameLayout(this.context);
        webView = new WebView(this.context);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 4);
        LayoutParams params = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(params);

        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        LinearLayout.LayoutParams webParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(webParams);
        container.addView(webView);
        // The clients are set after this call, so if WebUtils.init installed any, these replace
        // them.
        WebUtils.init(webView, context);


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Reports 100 even if onProgressChanged already did, so listeners must tolerate a
                // repeated final value.
                if (progressListener != null)
                    progressListener.onProgress(100);
                setRefreshing(false);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                setRefreshing(true);
                if (progressListener != null)
                    progressListener.onProgress(0);
            }


            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Stops and blanks the page so its half-loaded content does not show behind the
                // error panel. A checkNetworkInfo result of 0 selects the please_open_wifi text;
                // any other result selects load_web_error.
                view.stopLoading();
                view.clearView();

                if (CoreUtils.checkNetworkInfo(context) == 0)
                    errorText.setText(R.string.please_open_wifi);
                else
                    errorText.setText(R.string.load_web_error);

                setRefreshing(false);
                errorLayout.setVisibility(VISIBLE);
                webView.setVisibility(GONE);
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (openExternal)
                    BrowserUtils.openUrl(context, url);
                else
                    view.loadUrl(url);
                return true;
            }

        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                DialogUtils.createAlertDialog(context, "", message, "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        DialogUtils.dismissDialog();
                        result.confirm();
                    }
                }, null, null, false, null).show();
                return true;
            }

            @Override
            public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
                return super.onJsBeforeUnload(view, url, message, result);
            }

            @Override
            public boolean onJsTimeout() {
                // Shows a toast about the timeout, then returns the default decision.
                showToast(getResources().getString(R.string.timeout));
                return super.onJsTimeout();
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                if (progressListener != null)
                    progressListener.onProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (titleCallback != null)
                    titleCallback.onTitle(title);
                super.onReceivedTitle(view, title);
            }
        });
        errorLayout = new LinearLayout(this.context);
        errorLayout.setLayoutParams(frameLayoutParams);
        errorLayout.setOrientation(LinearLayout.VERTICAL);
        errorLayout.setGravity(Gravity.CENTER);
        errorText = new TextView(this.context);
        // Puts the unconnected icon above the error text.
        errorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.unconnected, 0, 0);

        errorText.setGravity(Gravity.CENTER);
        errorLayout.addView(errorText);
        Button button = new Button(this.context);
        button.setText(R.string.reload);
        button.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        button.setGravity(Gravity.CENTER);
        button.setTextColor(getResources().getColor(R.color.black));
        button.setBackgroundResource(R.drawable.unconnect_btn_bg);
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same network check as onReceivedError. On success it clears the page,
                // swaps the panels back, and loads the stored url rather than whatever the WebView
                // last showed.
                if (CoreUtils.checkNetworkInfo(context) != 0) {
                    webView.clearView();
                    webView.removeAllViews();
                    errorLayout.setVisibility(GONE);
                    webView.setVisibility(VISIBLE);
                    loadUrl(url);
                } else {
                    showToast(getResources().getString(R.string.please_open_wifi));
                }
            }
        });
        errorLayout.addView(button);
        errorLayout.setVisibility(GONE);
        container.addView(errorLayout);
        addView(container);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        try {
            // Looked up by reflection so that a missing method just falls into the catch. Four
            // transparent colors hide the refresh spinner's colors.
            Method method = this.getClass().getMethod("setColorScheme", int.class, int.class, int.class, int.class);
            if (method != null)
                method.invoke(this, R.color.transparent, R.color.transparent, R.color.transparent, R.color.transparent);
        } catch (Exception e) {
            // setColorScheme may be unavailable; keep the default colors
        }
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A pull-to-refresh hides the error panel and reloads the WebView's current page. The
        // reload button, by contrast, loads the stored url.
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                errorLayout.setVisibility(GONE);
                webView.setVisibility(VISIBLE);
                reload();
            }
        });
    }

    /**
     * Records the url before checking webView, so a later reload-button press can use it even if
     * nothing loads now.
     */
    public void loadUrl(String url) {
        this.url = url;
        if (webView != null) {
            webView.loadUrl(this.url);
        }
    }

    /**
     * Reloads whatever page the WebView currently holds. The refresh spinner turns off again in
     * onPageFinished or onReceivedError.
     */
    void reload() {
        if (webView != null) {
            webView.reload();
        }
    }


    /**
     * Receives page load progress from 0 to 100. Registered through setWebProgress.
     */
    interface ProgressListener {
        void onProgress(int progress);
    }


}

/*
 * Builds a FrameLayout whose inner FrameLayout stacks a WebView and an error panel (icon text plus
 * reload button), showing one at a time. The WebViewClient reports progress 0 on start and 100 on
 * finish, and intercepts every navigation. Links marked .kanx, kani or back go to the callbacks
 * without loading, and other links load in place and are reported. A load error swaps in the panel
 * with a message chosen by network state, and the reload button swaps back and reloads the URL
 * last given to loadUrl. The chrome client turns JavaScript alerts into app dialogs and forwards
 * progress and titles.
 */
package com.rd.mhzm.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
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

import com.rd.mhzm.web.WebUtils;
import com.dalvenor.gemplayer.R;
import com.alvaza.base.lib.utils.CoreUtils;

import java.lang.reflect.Method;

import com.rd.mhzm.utils.DialogUtils;

public class TempDwWebView extends FrameLayout {
    public FrameLayout webContainer;
    public WebView webView;
    /**
     * Set through setWebProgress and may be null, so every use checks it first.
     */
    public ProgressListener progressListener;
    public Context context;
    public LinearLayout container;
    public TextView errorText;
    /**
     * Written only by loadUrl, and reused by the reload button. Pages reached by links inside the
     * WebView do not change it.
     */
    public String url;
    /**
     * Both callbacks may be null; each call site checks before calling.
     */
    public DwWebView.CallBack callBack;
    public DwWebView.WebCallback webCallback;

    public TempDwWebView(Context con) {
        super(con);
        initViews(con);
    }

    /**
     * Shows msg in a dialog with an empty title through DialogUtils.
     */
    public final void showMessage(String msg) {
        DialogUtils.showMessage(getContext(), "", msg, 0);
    }

    public String getUrl() {
        return url;
    }

    public final void initViews(Context con) {
        context = con;
        webContainer = new FrameLayout(con);
        webView = new WebView(context);
        // LOAD_DEFAULT uses cached resources while they are valid and the network otherwise.
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                4);
        LayoutParams webParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        webContainer.setLayoutParams(webParams);
        LayoutParams view_params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams paramsWeb = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(paramsWeb);
        webContainer.addView(webView);

        // The clients are set after this call, so any WebViewClient or WebChromeClient that init
        // installs is replaced by the ones below.
        WebUtils.init(webView, con);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Progress is forced to 100 on finish and reset to 0 on start, framing the values
                // onProgressChanged sends in between.
                if (progressListener != null) {
                    progressListener.getProgress(100);
                }
                if (webCallback != null) {
                    webCallback.onPageFinished();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (progressListener != null) {
                    progressListener.getProgress(0);
                }
            }


            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Stops the failing load and blanks the page before the error panel replaces the
                // WebView.
                view.stopLoading();
                view.clearView();
                // A checkNetworkInfo result of 0 picks the please_open_wifi text; any other value
                // shows the generic load error.
                if (CoreUtils.checkNetworkInfo(context) == 0) {
                    errorText.setText(R.string.please_open_wifi);
                } else {
                    errorText.setText(R.string.load_web_error);
                }

                container.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e(".shouldOverrideUrlLoading....", url);
                // URLs carrying these markers are not loaded: a .kanx link goes to the screen's
                // WebCallback, a kani address ("//--kb_") and "//back:" to its CallBack
                if (url.endsWith(".kanx")) {
                    if (webCallback != null) {
                        webCallback.onDownloadStart(url);
                    }
                } else if (url.contains("//--kb_")) {
                    if (callBack != null) callBack.onKaniUrl(url);
                } else if (url.contains("//back:")) {
                    if (callBack != null) callBack.onBack();
                } else {
                    view.loadUrl(url);
                    if (callBack != null) callBack.onUrl(url);
                }
                // Returning true means the WebView never navigates on its own, so even plain links
                // pass through view.loadUrl here and reach onUrl. The checks run in order, so a
                // URL such as "x//--kb_1.kanx" ends with .kanx and goes only to onDownloadStart,
                // never to onKaniUrl.
                return true;
            }

        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                //拦截alert
                Dialog alertDialog = DialogUtils.createAlertDialog(context, "", message, "确定", (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    DialogUtils.dismissDialog();
                    result.confirm();
                }, null, null, false, null);
                alertDialog.show();
                return true;
            }

            @Override
            public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {

                return super.onJsBeforeUnload(view, url, message, result);
            }

            @Override
            public boolean onJsTimeout() {
                // Shows the timeout text, then lets the default handling decide the return value.
                showMessage(getResources().getString(R.string.timeout));
                return super.onJsTimeout();
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Forwards the raw 0–100 value, so the listener may see it after the 0 from
                // onPageStarted and before the 100 from onPageFinished.
                if (progressListener != null) progressListener.getProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (webCallback != null) {
                    webCallback.onReceivedTitle(title);
                }
            }

        });
        // Error panel, centred and the same size as the WebView; it starts hidden.
        container = new LinearLayout(context);
        container.setLayoutParams(view_params);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER);
        errorText = new TextView(context);

        // Puts the unconnected icon above the error message.
        errorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.unconnected, 0, 0);
        errorText.setGravity(Gravity.CENTER);
        container.addView(errorText);
        Button btn = new Button(context);
        btn.setText(R.string.reload);
        LayoutParams reload_params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        btn.setLayoutParams(reload_params);
        btn.setGravity(Gravity.CENTER);
        btn.setTextColor(getResources().getColor(com.synerel.R.color.black));
        btn.setBackgroundResource(R.drawable.unconnect_btn_bg);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);

        // 重新加载.
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Reload only proceeds when checkNetworkInfo is non-zero. It clears the page,
                // hides the panel, shows the WebView and loads the stored url again. Without a
                // connection it just shows the wifi message and the panel stays.
                if (CoreUtils.checkNetworkInfo(context) != 0) {
                    webView.clearView();
                    webView.removeAllViews();
                    container.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    loadUrl(url);
                } else {
                    showMessage(getResources().getString(R.string.please_open_wifi));
                }

            }
        });

        container.addView(btn);
        container.setVisibility(View.GONE);

        // Added after the WebView, so in the FrameLayout the panel draws on top of it when
        // visible.
        webContainer.addView(container);
        addView(webContainer);

        LayoutParams so_params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(so_params);

        try {
            // If the runtime class has no public setColorScheme(int,int,int,int), getMethod throws
            // NoSuchMethodException. The empty catch swallows it and leaves the view unchanged.
            Method method = getClass().getMethod("setColorScheme", new Class[]{int.class, int.class, int.class, int.class});
            if (method != null) {
                method.invoke(this, new Object[]{com.lannovo.R.color.transparent, com.lannovo.R.color.transparent,
                        com.lannovo.R.color.transparent, com.lannovo.R.color.transparent});
            }
        } catch (Exception ignore) {

        }

        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }


    /**
     * Stores url before loading so the reload button can reload it after an error.
     */
    public void loadUrl(String url) {
        this.url = url;
        if (webView != null) webView.loadUrl(url);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Once the WebView is scrolled more than 1 px down, this frame reports touches it receives
        // as unconsumed. At scrollY 0 or 1 it falls back to FrameLayout's own handling.
        if (webView != null && webView.getScrollY() > 1) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Receives 0 when a page starts, the WebView's progress values as they change, and 100 when it
     * finishes.
     */
    public interface ProgressListener {
        void getProgress(int progress);
    }

    public void setWebProgress(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setCallBack(DwWebView.CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Applies to the inner WebView rather than this frame, since the WebView is what scrolls.
     */
    @Override
    public void setVerticalScrollBarEnabled(boolean verticalScrollBarEnabled) {
        webView.setVerticalScrollBarEnabled(verticalScrollBarEnabled);
    }
}

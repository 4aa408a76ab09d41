package com.dalrira.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ve.demo.web.RdWebView;

public final class BuyActivityAgreementLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final RdWebView webView;

  public BuyActivityAgreementLayoutBinding(@NonNull LinearLayout rootLayout,
      @NonNull RdWebView webView) {
    this.rootLayout = rootLayout;
    this.webView = webView;
  }

  /**
   * The root is rootLayout; webView is held as its own field and is never returned as the root.
   */
  @Override
  @NonNull
  public final View getRoot() {
    return rootLayout;
  }

}

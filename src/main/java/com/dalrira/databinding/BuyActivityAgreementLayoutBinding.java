/*
 * Binds the buy-agreement layout, a LinearLayout root holding one RdWebView, to typed fields. Both
 * inflate overloads inflate the layout detached and hand its root to bind, which looks up the web
 * view by ID and either builds the binding or throws.
 */
package com.dalrira.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalrira.R;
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

  @Override
  @NonNull
  public final View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static BuyActivityAgreementLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BuyActivityAgreementLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout root, which bind casts;
    // attaching happens by hand afterwards, and parent must be non-null when attachToParent is
    // true or addView fails.
    View root = inflater.inflate(R.layout.buy_activity_agreement_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BuyActivityAgreementLayoutBinding bind(@NonNull View rootView) {
    int id = R.id.webView;
    // The root is cast rather than looked up, so rootView must be this layout's LinearLayout root
    // or the cast throws.
    RdWebView webView = ViewBindings.findChildViewById(rootView, id);
    if (webView != null) {
      return new BuyActivityAgreementLayoutBinding((LinearLayout) rootView, webView);
    }
    // Reached only when the web view is absent; the resource name makes the message readable
    // instead of a bare integer ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Connects MyPageFragment to its inflated settings layout. The constructor looks up ten views by
 * id, casts each to its field type and stores it on the fragment. It also attaches debounced click
 * listeners that call onShowDownloadFiles and onClearCache on the fragment. The clear-cache view
 * is only given a click listener and is never stored in a field.
 */
package com.rd.mhzm.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvenor.gemplayer.R;
import com.suke.widget.SwitchButton;

public class MyPageFragment_ViewBinding implements Unbinder {
  @UiThread
  public MyPageFragment_ViewBinding(final MyPageFragment target, View source) {
    // Each lookup throws if the id is missing from source or the view has another type, so the
    // layout must contain every id used here.
    target.msbStartByPassword = Utils.findRequiredViewAsType(source, R.id.sbStartByPassword, "field 'msbStartByPassword'", SwitchButton.class);
    target.msbBackgroundPlayMusic = Utils.findRequiredViewAsType(source, R.id.sbBackgroundPlayMusic, "field 'msbBackgroundPlayMusic'", SwitchButton.class);
    target.mllInputPassword = Utils.findRequiredViewAsType(source, R.id.llInputPassword, "field 'mllInputPassword'", LinearLayout.class);
    target.metInputPassword = Utils.findRequiredViewAsType(source, R.id.etInputPassword, "field 'metInputPassword'", EditText.class);
    target.mtvAppPasswordLogin = Utils.findRequiredViewAsType(source, R.id.tvAppPasswordLogin, "field 'mtvAppPasswordLogin'", TextView.class);
    target.mtvStartByPasswordTip = Utils.findRequiredViewAsType(source, R.id.tvStartByPasswordTip, "field 'mtvStartByPasswordTip'", TextView.class);
    target.mtvAllCacheFiles = Utils.findRequiredViewAsType(source, R.id.tvAllCacheFiles, "field 'mtvAllCacheFiles'", TextView.class);
    View view;
    // Found untyped first so the same view can be cast into the field and also receive the click
    // listener. The description names both uses for the error raised if the id is missing.
    view = Utils.findRequiredView(source, R.id.tvShowDownloadFiles, "field 'mtvShowDownloadFiles' and method 'onShowDownloadFiles'");
    target.mtvShowDownloadFiles = Utils.castView(view, R.id.tvShowDownloadFiles, "field 'mtvShowDownloadFiles'", TextView.class);
    // DebouncingOnClickListener ignores repeat clicks until a reset posted to the view runs, so a
    // quick double tap calls onShowDownloadFiles once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onShowDownloadFiles();
      }
    });
    target.mtvAppVer = Utils.findRequiredViewAsType(source, R.id.tvAppVer, "field 'mtvAppVer'", TextView.class);
    target.mtvGotoAppReport = Utils.findRequiredViewAsType(source, R.id.tvGotoAppReport, "field 'mtvGotoAppReport'", TextView.class);
    // No field is needed for this view; only its click is bound, to onClearCache, which shows the
    // confirmation dialog.
    view = Utils.findRequiredView(source, R.id.tvClearAllCacheFiles, "method 'onClearCache'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClearCache();
      }
    });
  }

  /** Nothing is released (the page never unbinds); the target keeps its view references. */
  @Override
  public void unbind() {
  }
}

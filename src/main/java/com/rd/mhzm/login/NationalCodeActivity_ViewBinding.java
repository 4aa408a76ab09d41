/*
 * Fills the seven view fields of NationalCodeActivity and wires two click handlers, then undoes
 * all of it on unbind. The one-argument constructor uses the window's decor view as the lookup
 * root. The search image and the back button get debouncing listeners that call searchCountry and
 * onBack; their views are kept in two fields so unbind can detach those listeners. unbind clears
 * target first, so a second call throws.
 */
package com.rd.mhzm.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rd.mhzm.R;

public class NationalCodeActivity_ViewBinding implements Unbinder {
  private NationalCodeActivity target;

  /**
   * Kept only so unbind can remove the search image's click listener.
   */
  private View view2131296465;

  /**
   * Kept only so unbind can remove the back button's click listener.
   */
  private View view2131296312;

  @UiThread
  public NationalCodeActivity_ViewBinding(NationalCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NationalCodeActivity_ViewBinding(final NationalCodeActivity target, View source) {
    this.target = target;

    target.mRvNationalCode = Utils.findRequiredViewAsType(source, R.id.rvNationalCode, "field 'mRvNationalCode'", RecyclerView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitleBarTitle, "field 'mTvTitle'", TextView.class);
    target.mMainTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.main_title_bar_layout, "field 'mMainTitleBarLayout'", RelativeLayout.class);
    // Looked up untyped first so the same view both fills mIvSearchCountry and receives the click
    // listener.
    View view = Utils.findRequiredView(source, R.id.ivSearchCountry, "field 'mIvSearchCountry' and method 'searchCountry'");
    target.mIvSearchCountry = Utils.castView(view, R.id.ivSearchCountry, "field 'mIvSearchCountry'", ImageView.class);
    view2131296465 = view;
    // The debouncing listener drops repeated clicks fired before it re-enables, so a fast double
    // tap runs searchCountry once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchCountry();
      }
    });
    target.mEtSearchCountry = Utils.findRequiredViewAsType(source, R.id.etSearchCountry, "field 'mEtSearchCountry'", EditText.class);
    target.mTvLetter = Utils.findRequiredViewAsType(source, R.id.tvLetter, "field 'mTvLetter'", TextView.class);
    target.mLetterIndexBar = Utils.findRequiredViewAsType(source, R.id.letterIndexBar, "field 'mLetterIndexBar'", SideIndexBar.class);
    // The back button has no field; it is looked up only to attach onBack.
    view = Utils.findRequiredView(source, R.id.btnTitleLeft, "method 'onBack'");
    view2131296312 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NationalCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvNationalCode = null;
    target.mTvTitle = null;
    target.mMainTitleBarLayout = null;
    target.mIvSearchCountry = null;
    target.mEtSearchCountry = null;
    target.mTvLetter = null;
    target.mLetterIndexBar = null;

    // Detaching the listeners drops their references to the activity along with the stored views.
    view2131296465.setOnClickListener(null);
    view2131296465 = null;
    view2131296312.setOnClickListener(null);
    view2131296312 = null;
  }
}

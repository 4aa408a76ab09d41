/*
 * Fills the five view fields of a country-list row holder from the row view and clears them again
 * on unbind. The constructor looks each view up by id. unbind may run only once: it clears target
 * first and throws if it is already null.
 */
package com.rd.mhzm.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rd.mhzm.R;

public class NationalCodeActivity$NationalCodeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NationalCodeActivity.NationalCodeAdapter.ViewHolder target;

  @UiThread
  public NationalCodeActivity$NationalCodeAdapter$ViewHolder_ViewBinding(NationalCodeActivity.NationalCodeAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has another type;
    // the quoted field name is used in that error message.
    target.tvCountryName = Utils.findRequiredViewAsType(source, R.id.tvCountryName, "field 'tvCountryName'", TextView.class);
    target.tvNationalCode = Utils.findRequiredViewAsType(source, R.id.tvNationalCode, "field 'tvNationalCode'", TextView.class);
    target.llCountry = Utils.findRequiredViewAsType(source, R.id.llCountry, "field 'llCountry'", LinearLayout.class);
    target.llLetters = Utils.findRequiredViewAsType(source, R.id.llLetters, "field 'llLetters'", LinearLayout.class);
    target.tvLetter = Utils.findRequiredViewAsType(source, R.id.tvLetter, "field 'tvLetter'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NationalCodeActivity.NationalCodeAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding must be unbound
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCountryName = null;
    target.tvNationalCode = null;
    target.llCountry = null;
    target.llLetters = null;
    target.tvLetter = null;
  }
}

/*
 * Connects a ReviewAdapter.ViewHolder to one row's views: four views are looked up by id into the
 * holder's fields. The two user-name views get click listeners that call reviewUser and
 * reviewBeReviewUser, and those two views are kept so unbind can remove the listeners. unbind
 * clears the holder's fields and throws if it is called a second time.
 */
package com.rd.mhzm.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rd.mhzm.R;

public class ReviewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ReviewAdapter.ViewHolder target;

  private View view2131296876;

  private View view2131296796;

  @UiThread
  public ReviewAdapter$ViewHolder_ViewBinding(ReviewAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click method. The description names both, so a
    // missing id is reported against each.
    view = Utils.findRequiredView(source, R.id.tvReviewUserName, "field 'tvReviewUserName' and method 'reviewUser'");
    target.tvReviewUserName = Utils.castView(view, R.id.tvReviewUserName, "field 'tvReviewUserName'", TextView.class);
    view2131296876 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reviewUser(p0);
      }
    });
    target.tvReview = Utils.findRequiredViewAsType(source, R.id.tvReview, "field 'tvReview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvBeReviewUserName, "field 'tvBeReviewUserName' and method 'reviewBeReviewUser'");
    target.tvBeReviewUserName = Utils.castView(view, R.id.tvBeReviewUserName, "field 'tvBeReviewUserName'", TextView.class);
    view2131296796 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reviewBeReviewUser(p0);
      }
    });
    // Unlike the full-list binding, the content is cast to a plain TextView.
    target.tvReviewContent = Utils.findRequiredViewAsType(source, R.id.tvReviewContent, "field 'tvReviewContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReviewAdapter.ViewHolder target = this.target;
    // A cleared target means unbind already ran, so a repeat call fails at once instead of
    // dereferencing released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvReviewUserName = null;
    target.tvReview = null;
    target.tvBeReviewUserName = null;
    target.tvReviewContent = null;

    view2131296876.setOnClickListener(null);
    view2131296876 = null;
    view2131296796.setOnClickListener(null);
    view2131296796 = null;
  }
}

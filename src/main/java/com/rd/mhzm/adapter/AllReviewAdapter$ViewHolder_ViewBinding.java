/*
 * Connects an AllReviewAdapter.ViewHolder to the views of one inflated row. The constructor looks
 * up six views by id into the holder's fields. It also puts click listeners on three of them that
 * call the holder's handler methods, and keeps those three views so unbind can detach the
 * listeners. unbind may run only once; a second call throws because the target has already been
 * cleared.
 */
package com.rd.mhzm.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rd.mhzm.R;
import com.rd.mhzm.ui.ReviewTextView;

public class AllReviewAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled; unbind sets it to null, which marks the binding as cleared.
   */
  private AllReviewAdapter.ViewHolder target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View view2131296333;

  private View view2131296876;

  private View view2131296796;

  @UiThread
  public AllReviewAdapter$ViewHolder_ViewBinding(AllReviewAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an error naming the field and method when the layout lacks the id;
    // castView throws when the view has another type.
    view = Utils.findRequiredView(source, R.id.civReviewAvatar, "field 'ivReviewAvatar' and method 'goPersonalCenter'");
    target.ivReviewAvatar = Utils.castView(view, R.id.civReviewAvatar, "field 'ivReviewAvatar'", SimpleDraweeView.class);
    view2131296333 = view;
    // The debouncing listener drops clicks that follow in quick succession before it calls the
    // holder's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goPersonalCenter(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvReviewUserName, "field 'tvReviewUserName' and method 'reviewUser'");
    target.tvReviewUserName = Utils.castView(view, R.id.tvReviewUserName, "field 'tvReviewUserName'", TextView.class);
    view2131296876 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reviewUser(p0);
      }
    });
    // tvReview has no listener, so it is found and cast in a single step.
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
    // Cast to the app's ReviewTextView, so the row layout must use that class for this id.
    target.tvReviewContent = Utils.findRequiredViewAsType(source, R.id.tvReviewContent, "field 'tvReviewContent'", ReviewTextView.class);
    target.tvReviewTime = Utils.findRequiredViewAsType(source, R.id.tvReviewTime, "field 'tvReviewTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllReviewAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivReviewAvatar = null;
    target.tvReviewUserName = null;
    target.tvReview = null;
    target.tvBeReviewUserName = null;
    target.tvReviewContent = null;
    target.tvReviewTime = null;

    // Detaching the listeners releases the holder that the anonymous listeners refer to.
    view2131296333.setOnClickListener(null);
    view2131296333 = null;
    view2131296876.setOnClickListener(null);
    view2131296876 = null;
    view2131296796.setOnClickListener(null);
    view2131296796 = null;
  }
}

/*
 * Holds typed references to the views of the task-creation layout, so callers reach them without
 * repeated id lookups. inflate builds the tree from LayoutIds.ai_fragment_task_create, optionally
 * adds it to a parent, then hands the root to bind. bind resolves thirteen child views by id and
 * passes them with the root to the constructor. Every field is final, and bind throws before
 * constructing if any lookup fails, so a binding returned by bind or inflate never holds a null
 * view. getRoot returns the top RelativeLayout.
 */
package com.daltetra.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltetra.uisdk.widget.GSYPlayerView;
import com.dalrivio.common.widget.SquareFrameLayout;

import res.LayoutIds;
import res.ViewIds;

public final class AiFragmentTaskCreateBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView btnBackstage;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final LinearLayout home;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivThumb;

  @NonNull
  public final LinearLayout longLayout;

  /**
   * A SquareFrameLayout child found by ViewIds.parent; it shares only its name with the ViewGroup
   * parameter of inflate.
   */
  @NonNull
  public final SquareFrameLayout parent;

  @NonNull
  public final GSYPlayerView player;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout shortLayout;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvTitle;

  /**
   * Stores the views as given without checking them; bind is the path that has already rejected a
   * null lookup before calling here.
   */
  public AiFragmentTaskCreateBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnBackstage, @NonNull TextView btnCancel, @NonNull ImageView btnClose,
      @NonNull LinearLayout home, @NonNull ImageView ivLogo, @NonNull ImageView ivThumb,
      @NonNull LinearLayout longLayout, @NonNull SquareFrameLayout parent,
      @NonNull GSYPlayerView player, @NonNull ProgressBar progressBar,
      @NonNull RelativeLayout shortLayout, @NonNull TextView tvTips, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnBackstage = btnBackstage;
    this.btnCancel = btnCancel;
    this.btnClose = btnClose;
    this.home = home;
    this.ivLogo = ivLogo;
    this.ivThumb = ivThumb;
    this.longLayout = longLayout;
    this.parent = parent;
    this.player = player;
    this.progressBar = progressBar;
    this.shortLayout = shortLayout;
    this.tvTips = tvTips;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AiFragmentTaskCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater derive the root's layout params from
    // parent when it is non-null, while leaving the tree detached until the next step.
    View root = inflater.inflate(LayoutIds.ai_fragment_task_create, parent, false);
    // A true attachToParent needs a non-null parent, since parent is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a layout lacking a required child throws here even though
    // the root may already sit inside parent.
    return bind(root);
  }

  @NonNull
  public static AiFragmentTaskCreateBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one breaks out with its id.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return and reaching the
    // error path below with id still set to the id that was not found.
    missingId: {
      // Lookups run in a fixed order. Example: if btnBackstage and btnCancel are found but
      // btnClose is not, the break leaves id equal to ViewIds.btnClose and the message names that
      // view.
      id = ViewIds.btnBackstage;
      ImageView btnBackstage = ViewBindings.findChildViewById(rootView, id);
      if (btnBackstage == null) {
        break missingId;
      }

      id = ViewIds.btnCancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = ViewIds.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = ViewIds.home;
      LinearLayout home = ViewBindings.findChildViewById(rootView, id);
      if (home == null) {
        break missingId;
      }

      id = ViewIds.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = ViewIds.ivThumb;
      ImageView ivThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivThumb == null) {
        break missingId;
      }

      id = ViewIds.longLayout;
      LinearLayout longLayout = ViewBindings.findChildViewById(rootView, id);
      if (longLayout == null) {
        break missingId;
      }

      id = ViewIds.parent;
      SquareFrameLayout parent = ViewBindings.findChildViewById(rootView, id);
      if (parent == null) {
        break missingId;
      }

      id = ViewIds.player;
      GSYPlayerView player = ViewBindings.findChildViewById(rootView, id);
      if (player == null) {
        break missingId;
      }

      id = ViewIds.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ViewIds.shortLayout;
      RelativeLayout shortLayout = ViewBindings.findChildViewById(rootView, id);
      if (shortLayout == null) {
        break missingId;
      }

      id = ViewIds.tvTips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = ViewIds.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout; any other root type fails with
      // ClassCastException, and only after all thirteen lookups succeed.
      return new AiFragmentTaskCreateBinding((RelativeLayout) rootView, btnBackstage, btnCancel,
          btnClose, home, ivLogo, ivThumb, longLayout, parent, player, progressBar, shortLayout,
          tvTips, tvTitle);
    }
    // getResourceName turns the numeric id into its full resource name, so the message names the
    // missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is reported as an unchecked NullPointerException, so callers of inflate and
    // bind are not forced to catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the template-detail item layout. Either inflate overload
 * builds the tree from LayoutIds.ai_item_template_datail and passes the root to bind. bind
 * resolves six child views by id and hands them with the root to the constructor. If any of them
 * is absent, bind throws and no binding is made.
 */
package com.daltetra.template.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public final class AiItemTemplateDatailBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView btnNext;

  @NonNull
  public final ImageView ivThumb;

  @NonNull
  public final RelativeLayout multiFaceParent;

  /**
   * A SquareFrameLayout child found by ViewIds.parent; it shares only its name with the ViewGroup
   * parameter of inflate.
   */
  @NonNull
  public final SquareFrameLayout parent;

  @NonNull
  public final GSYPlayerView player;

  @NonNull
  public final RelativeLayout taskParent;

  public AiItemTemplateDatailBinding(@NonNull RelativeLayout rootView, @NonNull TextView btnNext,
      @NonNull ImageView ivThumb, @NonNull RelativeLayout multiFaceParent,
      @NonNull SquareFrameLayout parent, @NonNull GSYPlayerView player,
      @NonNull RelativeLayout taskParent) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.ivThumb = ivThumb;
    this.multiFaceParent = multiFaceParent;
    this.parent = parent;
    this.player = player;
    this.taskParent = taskParent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AiItemTemplateDatailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build the root's layout params from, so
    // the root's own layout attributes from the layout file are not applied until it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AiItemTemplateDatailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here; attaching is done by hand below, before bind runs.
    View root = inflater.inflate(LayoutIds.ai_item_template_datail, parent, false);
    // A true attachToParent needs a non-null parent, since parent is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AiItemTemplateDatailBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one breaks out with its id.
    int id;
    missingId: {
      // The id entry is btn_next while the field is btnNext, so search for the underscore form
      // when tracing it in the layout.
      id = ViewIds.btn_next;
      TextView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      // Example: if btnNext is found but ivThumb is not, the break leaves id equal to
      // ViewIds.ivThumb and the error message names ivThumb.
      id = ViewIds.ivThumb;
      ImageView ivThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivThumb == null) {
        break missingId;
      }

      id = ViewIds.multiFaceParent;
      RelativeLayout multiFaceParent = ViewBindings.findChildViewById(rootView, id);
      if (multiFaceParent == null) {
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

      id = ViewIds.taskParent;
      RelativeLayout taskParent = ViewBindings.findChildViewById(rootView, id);
      if (taskParent == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout; any other root type fails with
      // ClassCastException after all six lookups succeed.
      return new AiItemTemplateDatailBinding((RelativeLayout) rootView, btnNext, ivThumb,
          multiFaceParent, parent, player, taskParent);
    }
    // Turns the id left by the failed lookup into its resource name, so the exception names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_task layout. inflate builds the view tree and hands it to bind. bind looks up
 * the menu RelativeLayout, the RecyclerView and the SwipeRefreshLayout by id under the root, then
 * wraps them with the root in a holder whose fields are final. The lookups run in a fixed order,
 * and the first view not found stops the search with a NullPointerException naming that view's
 * resource id.
 */
package com.daltetra.demo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.Ids;
import res.Layouts;

public final class FragmentTaskBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RelativeLayout menuLayout;

  @NonNull
  public final RecyclerView draftList;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  public FragmentTaskBinding(@NonNull final FrameLayout rootView,
      @NonNull final RelativeLayout menuLayout, @NonNull final RecyclerView draftList,
      @NonNull final SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.menuLayout = menuLayout;
    this.draftList = draftList;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTaskBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The view is inflated unattached and added by addView only on request, so it is never
    // attached twice; attachToParent true needs a non-null parent.
    final View root = inflater.inflate(Layouts.fragment_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTaskBinding bind(@NonNull final View rootView) {
    int id;
    // The labeled block lets each failed lookup break out while id still holds the id that was
    // missing, so one shared throw below reports it.
    missingId: {
      id = Ids.rlMenu;
      final RelativeLayout menuLayout = ViewBindings.findChildViewById(rootView, id);
      if (menuLayout == null) {
        break missingId;
      }

      id = Ids.rvDraft;
      final RecyclerView draftList = ViewBindings.findChildViewById(rootView, id);
      if (draftList == null) {
        break missingId;
      }

      id = Ids.swipeRl;
      final SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout; any other root type throws
      // ClassCastException.
      return new FragmentTaskBinding((FrameLayout) rootView, menuLayout, draftList, swipeRefresh);
    }
    // Converts the numeric id into its full resource name, of the form package:type/entry, so the
    // message tells which view is absent.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

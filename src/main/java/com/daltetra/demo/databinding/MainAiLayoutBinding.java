/*
 * Binds the main_ai_layout layout. Both inflate overloads build the view tree and pass it to bind.
 * bind resolves the add TextView, the start-creating RelativeLayout, the content menu, the
 * TabLayout and the ViewPager2 by id under the root, in that order, and keeps them with the root
 * in final fields. If any of the five is missing, bind stops at the first one and throws a
 * NullPointerException carrying its resource name, so no partly filled binding is ever returned.
 */
package com.daltetra.demo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import res.Ids;
import res.Layouts;

public final class MainAiLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView addButton;

  @NonNull
  public final RelativeLayout startCreatingButton;

  @NonNull
  public final LinearLayout contentMenu;

  @NonNull
  public final TabLayout tabMenu;

  @NonNull
  public final ViewPager2 viewPager;

  public MainAiLayoutBinding(@NonNull final LinearLayout rootView, @NonNull final TextView addButton,
      @NonNull final RelativeLayout startCreatingButton,
      @NonNull final LinearLayout contentMenu, @NonNull final TabLayout tabMenu,
      @NonNull final ViewPager2 viewPager) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.startCreatingButton = startCreatingButton;
    this.contentMenu = contentMenu;
    this.tabMenu = tabMenu;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainAiLayoutBinding inflate(@NonNull final LayoutInflater inflater) {
    // This overload inflates without a parent, so the root gets no parent layout params until a
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainAiLayoutBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The view is inflated unattached and added by addView only when asked; attachToParent true
    // with a null parent throws NullPointerException.
    final View root = inflater.inflate(Layouts.main_ai_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainAiLayoutBinding bind(@NonNull final View rootView) {
    int id;
    // Each step stores the id before its lookup, so breaking out of the block leaves id pointing
    // at the first missing view, e.g. id is Ids.tabMenu when the TabLayout is absent.
    missingId: {
      id = Ids.btnAdd;
      final TextView addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = Ids.btnStartCreating;
      final RelativeLayout startCreatingButton = ViewBindings.findChildViewById(rootView, id);
      if (startCreatingButton == null) {
        break missingId;
      }

      id = Ids.contentMenu;
      final LinearLayout contentMenu = ViewBindings.findChildViewById(rootView, id);
      if (contentMenu == null) {
        break missingId;
      }

      id = Ids.tabMenu;
      final TabLayout tabMenu = ViewBindings.findChildViewById(rootView, id);
      if (tabMenu == null) {
        break missingId;
      }

      id = Ids.viewPager;
      final ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the cast requires the layout's root to be a
      // LinearLayout.
      return new MainAiLayoutBinding((LinearLayout) rootView, addButton, startCreatingButton,
          contentMenu, tabMenu, viewPager);
    }
    // The resource name, of the form package:type/entry, makes the exception message identify the
    // view rather than a raw integer.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

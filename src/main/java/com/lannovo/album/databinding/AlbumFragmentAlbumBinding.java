/*
 * Binds the album fragment layout, which holds a TabLayout and a ViewPager under a LinearLayout
 * root: inflate builds the tree, bind finds the tab layout and then the pager by id, and the
 * constructor keeps both with the root. A missing child stops binding with a NullPointerException
 * naming its resource.
 */
package com.lannovo.album.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lannovo.album.R;

public final class AlbumFragmentAlbumBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TabLayout tabMenu;

  @NonNull
  public final ViewPager viewPager;

  public AlbumFragmentAlbumBinding(@NonNull LinearLayout rootLayout, @NonNull TabLayout tabMenu,
      @NonNull ViewPager viewPager) {
    this.rootLayout = rootLayout;
    this.tabMenu = tabMenu;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static AlbumFragmentAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build layout parameters for it, while attaching happens
    // only through addView when attachToParent is true.
    View root = inflater.inflate(R.layout.album_fragment_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumFragmentAlbumBinding bind(@NonNull View rootView) {
    int id;
    // tabMenu is looked up before viewPager, so if both are missing the error names tabMenu.
    missingId: {
      id = R.id.tabMenu;
      TabLayout tabMenu = ViewBindings.findChildViewById(rootView, id);
      if (tabMenu == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException.
      return new AlbumFragmentAlbumBinding((LinearLayout) rootView, tabMenu, viewPager);
    }
    // id still holds the id of the failed lookup, which is turned into its full resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

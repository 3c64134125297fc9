/*
 * Binds an item_navigation_item layout, keeping its title text and a plain View found under the id
 * view. inflate loads the layout and passes the root to bind. bind looks up those two children and
 * fails on the first one that is missing. The root ConstraintLayout is exposed twice, as getRoot
 * and as itemNavigationItem.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class ItemNavigationItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout itemNavigationItem;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final View view;

  private ItemNavigationItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout itemNavigationItem, @NonNull TextView titleTextView,
      @NonNull View view) {
    this.rootView = rootView;
    this.itemNavigationItem = itemNavigationItem;
    this.titleTextView = titleTextView;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNavigationItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNavigationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; attachment is done explicitly below so bind receives the
    // layout root.
    View root = inflater.inflate(R.layout.item_navigation_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNavigationItemBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so the error can name it.
    int id;
    missingId: {
      // No lookup is needed because itemNavigationItem is the root; a root of any other type
      // throws ClassCastException here, before any id check.
      ConstraintLayout itemNavigationItem = (ConstraintLayout) rootView;

      id = R.id.titleTextView;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.view;
      // Typed as plain View, so any widget carrying this id satisfies the check.
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      return new ItemNavigationItemBinding((ConstraintLayout) rootView, itemNavigationItem,
          titleTextView, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the toolbar layout, a RelativeLayout containing a header TextView, an AppCompat Toolbar
 * and a top divider View. bind resolves headerTitle, toolbar and topDivider in that order and
 * builds the binding only if all three exist. The inflate overloads inflate the layout without
 * attaching it, add it to the parent if asked, and call bind.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class ToolbarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View topDivider;

  private ToolbarBinding(@NonNull RelativeLayout rootView, @NonNull TextView headerTitle,
      @NonNull Toolbar toolbar, @NonNull View topDivider) {
    this.rootView = rootView;
    this.headerTitle = headerTitle;
    this.toolbar = toolbar;
    this.topDivider = topDivider;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false, so inflate returns the toolbar layout's root, which bind then
    // searches and casts.
    View root = inflater.inflate(R.layout.toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = com.veldevan.lifeDriveBLE.R.id.headerTitle;
      TextView headerTitle = rootView.findViewById(id);
      if (headerTitle == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.toolbar;
      // The result is assigned to androidx.appcompat.widget.Toolbar, so the view with this id must
      // be that class or a subclass; any other view class throws ClassCastException here.
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.topDivider;
      // Kept as a plain View, so any view class with this id is accepted.
      View topDivider = rootView.findViewById(id);
      if (topDivider == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or the cast throws.
      return new ToolbarBinding((RelativeLayout) rootView, headerTitle, toolbar, topDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message names the first of headerTitle, toolbar or topDivider that was not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

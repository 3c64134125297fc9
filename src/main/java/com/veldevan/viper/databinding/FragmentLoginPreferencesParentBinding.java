/*
 * Gives typed access to the two child views of the fragment_login_preferences_parent layout. The
 * inflate overloads build the layout and pass its root to bind, which finds both children by id,
 * closeButton first. An instance is created only when both are found; otherwise a
 * NullPointerException names the id that failed.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class FragmentLoginPreferencesParentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final FrameLayout navHostFragments;

  private FragmentLoginPreferencesParentBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton closeButton, @NonNull FrameLayout navHostFragments) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.navHostFragments = navHostFragments;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginPreferencesParentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used by the inflater only for layout params; the root is added to it afterwards
   * when attachToParent is true, so a null parent is allowed only when attachToParent is false.
   */
  @NonNull
  public static FragmentLoginPreferencesParentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_login_preferences_parent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginPreferencesParentBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so that, after a break, it holds the id of the view that was not
    // found.
    int id;
    missingId: {
      id = com.veldevan.lifeDriveBLE.R.id.closeButton;
      ImageButton closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      // Unlike closeButton, this id comes from com.veldevan.viper.R.
      id = R.id.nav_host_fragments;
      FrameLayout navHostFragments = rootView.findViewById(id);
      if (navHostFragments == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after both children are found; another root type
      // throws ClassCastException here.
      return new FragmentLoginPreferencesParentBinding((RelativeLayout) rootView, closeButton,
          navHostFragments);
    }
    // The message names the first missing id, so when both views are absent it reports
    // closeButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

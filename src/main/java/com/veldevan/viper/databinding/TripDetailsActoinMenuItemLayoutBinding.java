package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

/**
 * The type Trip details actoin menu item layout binding.
 */
public final class TripDetailsActoinMenuItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private TripDetailsActoinMenuItemLayoutBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate trip details actoin menu item layout binding.
   *
   * @param inflater the inflater
   * @return the trip details actoin menu item layout binding
   */
  @NonNull
  public static TripDetailsActoinMenuItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflate trip details actoin menu item layout binding.
   *
   * @param inflater the inflater
   * @param parent the parent
   * @param attachToParent the attach to parent
   * @return the trip details actoin menu item layout binding
   */
  @NonNull
  public static TripDetailsActoinMenuItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so the inflated root comes back and the parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.trip_details_actoin_menu_item_layout, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind trip details actoin menu item layout binding.
   *
   * @param rootView the root view
   * @return the trip details actoin menu item layout binding
   */
  @NonNull
  public static TripDetailsActoinMenuItemLayoutBinding bind(@NonNull View rootView) {
    // @NonNull is not checked at runtime, so a null root is rejected here with its parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child views are bound. A root that is not a ConstraintLayout throws ClassCastException.
    return new TripDetailsActoinMenuItemLayoutBinding((ConstraintLayout) rootView);
  }
}

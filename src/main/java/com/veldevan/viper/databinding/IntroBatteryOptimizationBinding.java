/*
 * Binds the battery optimization intro layout, whose root is a LinearLayout and which exposes no
 * child views by id, so the binding only holds and returns that root. The inflate methods create
 * the tree detached, optionally add it to the parent, and pass it to bind.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class IntroBatteryOptimizationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private IntroBatteryOptimizationBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntroBatteryOptimizationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntroBatteryOptimizationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; with attachToParent true, parent must be non-null or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.intro_battery_optimization, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntroBatteryOptimizationBinding bind(@NonNull View rootView) {
    // With no child lookups, this check is the only validation: casting null does not throw, so
    // without it a null root would be stored.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not a LinearLayout.
    return new IntroBatteryOptimizationBinding((LinearLayout) rootView);
  }
}

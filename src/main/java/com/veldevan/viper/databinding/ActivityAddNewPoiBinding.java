/*
 * Binds the activity_add_new_poi layout, whose root FrameLayout is also its content container, so
 * no child lookup can fail. bind checks the root for null and casts it, and inflate builds the
 * layout and routes it through bind.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

import java.util.Objects;

public final class ActivityAddNewPoiBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout layoutContent;

  private ActivityAddNewPoiBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout layoutContent) {
    this.rootView = rootView;
    this.layoutContent = layoutContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddNewPoiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddNewPoiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_add_new_poi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddNewPoiBinding bind(@NonNull View rootView) {
    Objects.requireNonNull(rootView, "rootView");

    // layoutContent is the root itself, so it and getRoot() refer to the same FrameLayout; a root
    // of another type throws ClassCastException here.
    FrameLayout layoutContent = (FrameLayout) rootView;

    return new ActivityAddNewPoiBinding((FrameLayout) rootView, layoutContent);
  }
}

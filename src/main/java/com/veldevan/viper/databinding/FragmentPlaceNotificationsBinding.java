/*
 * Wraps the fragment_place_notifications layout, whose only bound view is its root FrameLayout,
 * exposed both by getRoot and as layoutContent. bind does no id lookups. Its only checks are a
 * null check on the root and the cast to FrameLayout.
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

public final class FragmentPlaceNotificationsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout layoutContent;

  private FragmentPlaceNotificationsBinding(@NonNull FrameLayout rootView,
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
  public static FragmentPlaceNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlaceNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_place_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlaceNotificationsBinding bind(@NonNull View rootView) {
    // Without lookups there is no resource id to report, so a null root is reported with the
    // parameter name instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // layoutContent and rootView are the same object; a root that is not a FrameLayout throws
    // ClassCastException here.
    FrameLayout layoutContent = (FrameLayout) rootView;

    return new FragmentPlaceNotificationsBinding((FrameLayout) rootView, layoutContent);
  }
}

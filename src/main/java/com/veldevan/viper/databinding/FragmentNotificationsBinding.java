/*
 * Binds a layout whose root is itself a RecyclerView, so there are no child lookups. bind
 * null-checks the root, casts it once, and stores it as both the root and the list.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class FragmentNotificationsBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  /**
   * Same object as rootView, exposed as a public field.
   */
  @NonNull
  public final RecyclerView contentList;

  private FragmentNotificationsBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView contentList) {
    this.rootView = rootView;
    this.contentList = contentList;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationsBinding bind(@NonNull View rootView) {
    // With no child lookups there is no missing-id path, so a null root is reported here by name
    // instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the inflated root is any type other than RecyclerView.
    RecyclerView contentList = (RecyclerView) rootView;

    return new FragmentNotificationsBinding((RecyclerView) rootView, contentList);
  }
}

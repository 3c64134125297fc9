/*
 * Wraps the list_section_divider layout, whose root is a plain View with no child references, so
 * the binding only gives getRoot access. inflate builds the view and bind simply wraps it.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class ListSectionDividerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ListSectionDividerBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ListSectionDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListSectionDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_section_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListSectionDividerBinding bind(@NonNull View rootView) {
    // No id lookups happen here, so this explicit check is the only validation; a null root fails
    // at once with the message rootView instead of later in callers of getRoot.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ListSectionDividerBinding(rootView);
  }
}

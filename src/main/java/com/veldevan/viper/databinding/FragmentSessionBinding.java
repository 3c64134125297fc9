/*
 * Wraps the fragment_session layout, whose root LinearLayout is the only view it exposes; inflate
 * builds the tree and bind wraps it without looking up any children.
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

public final class FragmentSessionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private FragmentSessionBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSessionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSessionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_session, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSessionBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not checked at run time, so a null root is rejected here
    // explicitly with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is not a LinearLayout.
    return new FragmentSessionBinding((LinearLayout) rootView);
  }
}

/*
 * Inflates or binds the background_view layout and exposes its single required child, a
 * LinearLayout, next to the RelativeLayout root. Both inflate overloads end in bind. bind looks
 * the child up by id and either builds the binding or throws an exception naming the missing id.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class BackgroundViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout backgroundViewRoot;

  private BackgroundViewBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout backgroundViewRoot) {
    this.rootView = rootView;
    this.backgroundViewRoot = backgroundViewRoot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BackgroundViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BackgroundViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params from it, while false keeps the view
    // detached. Attaching is left to addView, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.background_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BackgroundViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.backgroundViewRoot;
      LinearLayout backgroundViewRoot = rootView.findViewById(id);
      if (backgroundViewRoot == null) {
        break missingId;
      }

      // The cast runs only after the lookup succeeds, so a root that is not a RelativeLayout
      // throws ClassCastException here rather than the missing-view error.
      return new BackgroundViewBinding((RelativeLayout) rootView, backgroundViewRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

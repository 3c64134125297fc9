/*
 * Binds the action_button layout, whose root is itself the button, so there are no children to
 * look up. bind checks rootView for null and casts it to AppCompatButton, and inflate builds the
 * view and routes it through bind.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

import java.util.Objects;

public final class ActionButtonBinding implements ViewBinding {
  @NonNull
  private final AppCompatButton rootView;

  private ActionButtonBinding(@NonNull AppCompatButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AppCompatButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.action_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionButtonBinding bind(@NonNull View rootView) {
    // A null root fails here with the message rootView, before the cast; a root that is not an
    // AppCompatButton throws ClassCastException on the next line.
    Objects.requireNonNull(rootView, "rootView");

    return new ActionButtonBinding((AppCompatButton) rootView);
  }
}

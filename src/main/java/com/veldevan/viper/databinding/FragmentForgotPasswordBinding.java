/*
 * Gives typed access to the forgot-password layout's close button, reset button, username field
 * and a FrameLayout named progress, under a RelativeLayout root. inflate creates the tree and
 * hands it to bind. bind checks the four ids in order and returns a holder only when all are
 * found.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.veldevan.viper.R;

public final class FragmentForgotPasswordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final FrameLayout progress;

  @NonNull
  public final AppCompatButton resetButton;

  @NonNull
  public final TextInputEditText usernameEditText;

  private FragmentForgotPasswordBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton closeButton, @NonNull FrameLayout progress,
      @NonNull AppCompatButton resetButton, @NonNull TextInputEditText usernameEditText) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.progress = progress;
    this.resetButton = resetButton;
    this.usernameEditText = usernameEditText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is returned detached and without layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false defers attaching to the addView below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_forgot_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForgotPasswordBinding bind(@NonNull View rootView) {
    // Holds whichever id was looked up last, so after a break it names the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.closeButton;
      ImageButton closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.progress;
      FrameLayout progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.resetButton;
      // findViewById casts to the local's declared type, so a view with this id that is not an
      // AppCompatButton throws ClassCastException at this assignment.
      AppCompatButton resetButton = rootView.findViewById(id);
      if (resetButton == null) {
        break missingId;
      }

      id = R.id.usernameEditText;
      // The username field must be a TextInputEditText for the same reason; a plain EditText with
      // this id would fail the cast.
      TextInputEditText usernameEditText = rootView.findViewById(id);
      if (usernameEditText == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded. The root itself must be a RelativeLayout or
      // the cast throws.
      return new FragmentForgotPasswordBinding((RelativeLayout) rootView, closeButton, progress,
          resetButton, usernameEditText);
    }
    // Resolves the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

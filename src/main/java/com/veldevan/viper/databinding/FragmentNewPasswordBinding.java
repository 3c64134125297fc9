/*
 * Binds a password form held in a RelativeLayout: a close button, a code field, new and confirm
 * password fields, a progress frame and a submit button. Both inflate overloads load the new
 * password layout and end in bind. bind looks up the six children in order and either returns a
 * binding holding all of them or throws for the first one absent. Nothing here reads or checks the
 * fields' text; the binding only carries view references.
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

public final class FragmentNewPasswordBinding implements ViewBinding {
  /**
   * Reachable only through getRoot, because no public field points at the root.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  /**
   * TextInputEditText is the Material text field. The three text fields all use this type, so each
   * lookup below needs exactly that type or a subclass of it.
   */
  @NonNull
  public final TextInputEditText codeView;

  @NonNull
  public final TextInputEditText confirmNewPwView;

  @NonNull
  public final TextInputEditText newPwView;

  /**
   * A FrameLayout, not a progress widget, so whatever sits inside it is reached through this
   * container.
   */
  @NonNull
  public final FrameLayout progress;

  @NonNull
  public final AppCompatButton submitButton;

  private FragmentNewPasswordBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton closeButton, @NonNull TextInputEditText codeView,
      @NonNull TextInputEditText confirmNewPwView, @NonNull TextInputEditText newPwView,
      @NonNull FrameLayout progress, @NonNull AppCompatButton submitButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.codeView = codeView;
    this.confirmNewPwView = confirmNewPwView;
    this.newPwView = newPwView;
    this.progress = progress;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes null and false, so the result is detached and addView is never reached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here; attaching waits for addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_new_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewPasswordBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to report its resource name.
    int id;
    // Every id in this block is read from com.veldevan.lifeDriveBLE.R, not from this package's R.
    // Lookups stop at the first missing view, and id names it.
    missingId: {
      id = com.veldevan.lifeDriveBLE.R.id.closeButton;
      ImageButton closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.codeView;
      TextInputEditText codeView = rootView.findViewById(id);
      if (codeView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.confirmNewPwView;
      TextInputEditText confirmNewPwView = rootView.findViewById(id);
      if (confirmNewPwView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.newPwView;
      TextInputEditText newPwView = rootView.findViewById(id);
      if (newPwView == null) {
        break missingId;
      }

      // The frame is looked up after the three text fields, so a layout missing a text field
      // reports that field before this one.
      id = com.veldevan.lifeDriveBLE.R.id.progress;
      FrameLayout progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.submitButton;
      AppCompatButton submitButton = rootView.findViewById(id);
      if (submitButton == null) {
        break missingId;
      }

      // The root cast to RelativeLayout comes only after all lookups. A root of any other type
      // throws ClassCastException here, even when every child was found.
      return new FragmentNewPasswordBinding((RelativeLayout) rootView, closeButton, codeView,
          confirmNewPwView, newPwView, progress, submitButton);
    }
    // id still holds the last id assigned, which is the id of the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

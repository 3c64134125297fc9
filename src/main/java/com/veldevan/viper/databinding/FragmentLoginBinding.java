/*
 * Gives typed access to the views of the fragment_login layout. A caller inflates it through one
 * of the inflate overloads, or binds an existing root directly; both routes go through bind. bind
 * looks up seven child views by id in a fixed order and creates an instance only when each one is
 * found, so no field of a built instance is null. If a lookup fails, the remaining lookups are
 * skipped and a NullPointerException names the id that could not be found.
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

public final class FragmentLoginBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot; it must be a RelativeLayout because bind casts it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton forgotPasswordButton;

  @NonNull
  public final AppCompatButton loginButton;

  @NonNull
  public final TextInputEditText passwordEditText;

  @NonNull
  public final FrameLayout progress;

  @NonNull
  public final AppCompatButton registerButton;

  @NonNull
  public final ImageButton settingsButton;

  @NonNull
  public final TextInputEditText usernameEditText;

  /**
   * Private so that instances come only from bind, which has null-checked every argument.
   */
  private FragmentLoginBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton forgotPasswordButton, @NonNull AppCompatButton loginButton,
      @NonNull TextInputEditText passwordEditText, @NonNull FrameLayout progress,
      @NonNull AppCompatButton registerButton, @NonNull ImageButton settingsButton,
      @NonNull TextInputEditText usernameEditText) {
    this.rootView = rootView;
    this.forgotPasswordButton = forgotPasswordButton;
    this.loginButton = loginButton;
    this.passwordEditText = passwordEditText;
    this.progress = progress;
    this.registerButton = registerButton;
    this.settingsButton = settingsButton;
    this.usernameEditText = usernameEditText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is attached
   * nowhere.
   */
  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only informs layout params during inflation; the root is added to it afterwards
   * when attachToParent is true, which then needs a non-null parent.
   */
  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so that, after a break, it holds the id of the view that was not
    // found.
    int id;
    missingId: {
      // Every id here comes from com.veldevan.lifeDriveBLE.R. The layout's views must carry those
      // same id values, or bind throws on the first that does not match.
      id = com.veldevan.lifeDriveBLE.R.id.forgotPasswordButton;
      // The lookup order fixes which id is reported when several views are missing:
      // forgotPasswordButton is checked first and usernameEditText last.
      AppCompatButton forgotPasswordButton = rootView.findViewById(id);
      if (forgotPasswordButton == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.loginButton;
      AppCompatButton loginButton = rootView.findViewById(id);
      if (loginButton == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.passwordEditText;
      TextInputEditText passwordEditText = rootView.findViewById(id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.progress;
      FrameLayout progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.registerButton;
      AppCompatButton registerButton = rootView.findViewById(id);
      if (registerButton == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.settingsButton;
      ImageButton settingsButton = rootView.findViewById(id);
      if (settingsButton == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.usernameEditText;
      TextInputEditText usernameEditText = rootView.findViewById(id);
      if (usernameEditText == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all seven children are found; a root of
      // another type throws ClassCastException here.
      return new FragmentLoginBinding((RelativeLayout) rootView, forgotPasswordButton, loginButton,
          passwordEditText, progress, registerButton, settingsButton, usernameEditText);
    }
    // getResourceName converts the failing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

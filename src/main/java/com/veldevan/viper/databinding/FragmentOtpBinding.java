/*
 * Binds an inflated view tree that holds a code-entry view, buttons and text views to typed
 * fields. inflate creates the tree from its layout and passes the root to bind. bind resolves each
 * view by id and either returns a binding or throws, naming the first id it could not find. The
 * root must be a FrameLayout, and the binding keeps only the references it found.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;
import com.veldevan.viper.features.authentication.login.OtpView;

public final class FragmentOtpBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final TextView descriptionView;

  @NonNull
  public final TextView errorView;

  /**
   * OtpView is a class of this app, so the layout must place that class or a subclass under this
   * id for the lookup's result to be accepted.
   */
  @NonNull
  public final OtpView otpView;

  @NonNull
  public final TextView problemView;

  @NonNull
  public final FrameLayout progressView;

  @NonNull
  public final AppCompatButton submitButton;

  /**
   * Private, so bind is the only caller; the parameters follow field order, and the three
   * TextViews could be swapped in the call without a compile error.
   */
  private FragmentOtpBinding(@NonNull FrameLayout rootView, @NonNull ImageButton closeButton,
      @NonNull TextView descriptionView, @NonNull TextView errorView, @NonNull OtpView otpView,
      @NonNull TextView problemView, @NonNull FrameLayout progressView,
      @NonNull AppCompatButton submitButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.descriptionView = descriptionView;
    this.errorView = errorView;
    this.otpView = otpView;
    this.problemView = problemView;
    this.progressView = progressView;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOtpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOtpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The same pattern as the other inflate: parent only shapes the layout params and adding
    // happens in the next step, so a true flag with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_otp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order. Ids are split between com.veldevan.lifeDriveBLE.R and this module's
   * R, and each must match the class its id is declared in.
   */
  @NonNull
  public static FragmentOtpBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = com.veldevan.lifeDriveBLE.R.id.closeButton;
      ImageButton closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.descriptionView;
      TextView descriptionView = rootView.findViewById(id);
      if (descriptionView == null) {
        break missingId;
      }

      id = R.id.errorView;
      TextView errorView = rootView.findViewById(id);
      if (errorView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.otpView;
      OtpView otpView = rootView.findViewById(id);
      if (otpView == null) {
        break missingId;
      }

      id = R.id.problemView;
      TextView problemView = rootView.findViewById(id);
      if (problemView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.progressView;
      FrameLayout progressView = rootView.findViewById(id);
      if (progressView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.submitButton;
      AppCompatButton submitButton = rootView.findViewById(id);
      if (submitButton == null) {
        break missingId;
      }

      // The cast needs the layout's top element to be a FrameLayout; otherwise ClassCastException
      // follows after all seven lookups have succeeded.
      return new FragmentOtpBinding((FrameLayout) rootView, closeButton, descriptionView,
          errorView, otpView, problemView, progressView, submitButton);
    }
    // id holds the first missing view's id; for example, if closeButton and descriptionView are
    // found but errorView is not, the message carries errorView's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

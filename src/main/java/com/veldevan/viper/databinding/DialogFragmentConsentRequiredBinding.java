/*
 * Wraps the view tree of R.layout.dialog_fragment_consent_required, a ConstraintLayout with a
 * close ImageView and three TextViews, and exposes them as fields. Instances come from inflate,
 * which inflates and then binds, or from bind on an existing root. bind checks each child in order
 * and throws for the first one absent, so every field of a built instance is non-null.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class DialogFragmentConsentRequiredBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView consentCloseButton;

  @NonNull
  public final TextView consentInfo;

  @NonNull
  public final TextView consentOkButton;

  @NonNull
  public final TextView consentTitle;

  /**
   * Private so that only bind, after its null checks, can create an instance.
   */
  private DialogFragmentConsentRequiredBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView consentCloseButton, @NonNull TextView consentInfo,
      @NonNull TextView consentOkButton, @NonNull TextView consentTitle) {
    this.rootView = rootView;
    this.consentCloseButton = consentCloseButton;
    this.consentInfo = consentInfo;
    this.consentOkButton = consentOkButton;
    this.consentTitle = consentTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentConsentRequiredBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentConsentRequiredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false returns the layout's own root, given layout params
    // from parent; addView below attaches it when asked.
    View root = inflater.inflate(R.layout.dialog_fragment_consent_required, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentConsentRequiredBinding bind(@NonNull View rootView) {
    // Look up each required child view; on the first one missing, report its id.
    int id;
    // Example: with consentInfo absent, consentCloseButton is found, the second lookup breaks out,
    // and the message names the consentInfo id; consentOkButton and consentTitle are never looked
    // up.
    missingId: {
      id = R.id.consentCloseButton;
      ImageView consentCloseButton = rootView.findViewById(id);
      if (consentCloseButton == null) {
        break missingId;
      }

      id = R.id.consentInfo;
      TextView consentInfo = rootView.findViewById(id);
      if (consentInfo == null) {
        break missingId;
      }

      id = R.id.consentOkButton;
      TextView consentOkButton = rootView.findViewById(id);
      if (consentOkButton == null) {
        break missingId;
      }

      id = R.id.consentTitle;
      TextView consentTitle = rootView.findViewById(id);
      if (consentTitle == null) {
        break missingId;
      }

      return new DialogFragmentConsentRequiredBinding((ConstraintLayout) rootView,
          consentCloseButton, consentInfo, consentOkButton, consentTitle);
    }
    // getResourceName turns the numeric id into package:type/entry text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

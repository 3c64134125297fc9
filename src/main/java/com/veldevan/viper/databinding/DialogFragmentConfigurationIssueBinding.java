/*
 * Wraps the view tree of R.layout.dialog_fragment_configuration_issue, a ConstraintLayout holding
 * a Guideline and three TextViews, one of them named okButton. inflate produces the tree, and bind
 * resolves the four children in order, building the binding only when all of them exist.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class DialogFragmentConfigurationIssueBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Guideline only positions other views, yet it is required here like the text
   * views, so removing it from the layout makes bind throw.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView okButton;

  @NonNull
  public final TextView title;

  private DialogFragmentConfigurationIssueBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline, @NonNull TextView message, @NonNull TextView okButton,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.message = message;
    this.okButton = okButton;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentConfigurationIssueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentConfigurationIssueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent for layout params but not attached, so the layout root comes back;
    // attaching afterwards with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_fragment_configuration_issue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentConfigurationIssueBinding bind(@NonNull View rootView) {
    // Look up each required child view; on the first one missing, report its id.
    int id;
    // id keeps the constant of whichever lookup failed, so if message is missing the exception
    // names the message id, not the guideline id.
    missingId: {
      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      id = R.id.okButton;
      TextView okButton = rootView.findViewById(id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs after all lookups, so a root of another class throws
      // ClassCastException only once every child has been found.
      return new DialogFragmentConfigurationIssueBinding((ConstraintLayout) rootView, guideline,
          message, okButton, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

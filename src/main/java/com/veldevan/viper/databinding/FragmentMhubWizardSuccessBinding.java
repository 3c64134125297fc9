/*
 * Binds the wizard success screen: a ConstraintLayout root with two guidelines, two images, two
 * labels and an OK control typed as TextView. inflate loads the success layout and passes the root
 * to bind. bind finds the seven children in turn and stops at the first one that is absent. The
 * root is not exposed as a named field, only through getRoot.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class FragmentMhubWizardSuccessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView mhubWizardReadyLabel;

  @NonNull
  public final ImageView mhubWizardSuccessDeviceImage;

  @NonNull
  public final ImageView mhubWizardSuccessImage;

  @NonNull
  public final TextView mhubWizardSuccessLabel;

  @NonNull
  public final Guideline mhubWizardSuccessMiddleGuideline;

  /**
   * Typed TextView, so any TextView subclass under this id can be bound here.
   */
  @NonNull
  public final TextView mhubWizardSuccessOkButton;

  @NonNull
  public final Guideline mhubWizardSuccessTopGuideline;

  /**
   * Private: the only caller is bind, and it passes this constructor only non-null views.
   */
  private FragmentMhubWizardSuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView mhubWizardReadyLabel,
      @NonNull ImageView mhubWizardSuccessDeviceImage,
      @NonNull ImageView mhubWizardSuccessImage, @NonNull TextView mhubWizardSuccessLabel,
      @NonNull Guideline mhubWizardSuccessMiddleGuideline,
      @NonNull TextView mhubWizardSuccessOkButton,
      @NonNull Guideline mhubWizardSuccessTopGuideline) {
    this.rootView = rootView;
    this.mhubWizardReadyLabel = mhubWizardReadyLabel;
    this.mhubWizardSuccessDeviceImage = mhubWizardSuccessDeviceImage;
    this.mhubWizardSuccessImage = mhubWizardSuccessImage;
    this.mhubWizardSuccessLabel = mhubWizardSuccessLabel;
    this.mhubWizardSuccessMiddleGuideline = mhubWizardSuccessMiddleGuideline;
    this.mhubWizardSuccessOkButton = mhubWizardSuccessOkButton;
    this.mhubWizardSuccessTopGuideline = mhubWizardSuccessTopGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMhubWizardSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: it has no parent, so it never attaches and never reaches addView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMhubWizardSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, then attaches explicitly when asked. This
    // requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_mhub_wizard_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMhubWizardSuccessBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to report its resource name.
    int id;
    // On a break, id names the failed lookup. For example, a layout without mhubWizardSuccessImage
    // passes the ready label and the device image, then breaks with id set to
    // R.id.mhubWizardSuccessImage, so the label and guideline lookups after it never run.
    missingId: {
      id = R.id.mhubWizardReadyLabel;
      TextView mhubWizardReadyLabel = rootView.findViewById(id);
      if (mhubWizardReadyLabel == null) {
        break missingId;
      }

      id = R.id.mhubWizardSuccessDeviceImage;
      ImageView mhubWizardSuccessDeviceImage = rootView.findViewById(id);
      if (mhubWizardSuccessDeviceImage == null) {
        break missingId;
      }

      id = R.id.mhubWizardSuccessImage;
      ImageView mhubWizardSuccessImage = rootView.findViewById(id);
      if (mhubWizardSuccessImage == null) {
        break missingId;
      }

      id = R.id.mhubWizardSuccessLabel;
      TextView mhubWizardSuccessLabel = rootView.findViewById(id);
      if (mhubWizardSuccessLabel == null) {
        break missingId;
      }

      id = R.id.mhubWizardSuccessMiddleGuideline;
      Guideline mhubWizardSuccessMiddleGuideline = rootView.findViewById(id);
      if (mhubWizardSuccessMiddleGuideline == null) {
        break missingId;
      }

      // This id comes from com.veldevan.lifeDriveBLE.R. The field is typed TextView, so a view under
      // this id that is not a TextView throws ClassCastException at assignment.
      id = com.veldevan.lifeDriveBLE.R.id.mhubWizardSuccessOkButton;
      TextView mhubWizardSuccessOkButton = rootView.findViewById(id);
      if (mhubWizardSuccessOkButton == null) {
        break missingId;
      }

      // Checked last, so a layout missing both this guideline and an earlier view reports the
      // earlier view.
      id = R.id.mhubWizardSuccessTopGuideline;
      Guideline mhubWizardSuccessTopGuideline = rootView.findViewById(id);
      if (mhubWizardSuccessTopGuideline == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only here, after all lookups, so a wrong root type
      // surfaces as ClassCastException rather than as a missing-id error.
      return new FragmentMhubWizardSuccessBinding((ConstraintLayout) rootView,
          mhubWizardReadyLabel, mhubWizardSuccessDeviceImage, mhubWizardSuccessImage,
          mhubWizardSuccessLabel, mhubWizardSuccessMiddleGuideline, mhubWizardSuccessOkButton,
          mhubWizardSuccessTopGuideline);
    }
    // The name comes from the Resources of the bound view, so the message shows the id as
    // package:type/entry rather than as a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds references to the wizard scanning screen: a ConstraintLayout root, two vertical
 * guidelines, one image and five text views. Both inflate overloads load the scanning layout and
 * hand its root to bind. bind looks up each child by id in a fixed order. It either returns a
 * binding with every field set, or throws an exception naming the first id it could not find. The
 * fields are final and set once, so a binding stays tied to the view tree it was bound from.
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

public final class FragmentMhubWizardScanningBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Guidelines are ConstraintLayout helper views, and they are bound like any other child, so a
   * layout without one makes bind throw.
   */
  @NonNull
  public final Guideline mhubWizardLeftVertical;

  @NonNull
  public final Guideline mhubWizardRightVertical;

  @NonNull
  public final ImageView mhubWizardScanningDashboardImage;

  @NonNull
  public final TextView mhubWizardScanningDevicesLabel;

  @NonNull
  public final TextView mhubWizardScanningPleaseWaitLabel;

  /**
   * Refers to the same ConstraintLayout as rootView. This one is a public field, while rootView is
   * reached through getRoot.
   */
  @NonNull
  public final ConstraintLayout mhubWizardScanningRoot;

  @NonNull
  public final TextView mhubWizardScanningSecondaryTitle;

  @NonNull
  public final TextView mhubWizardScanningTitle;

  @NonNull
  public final TextView mhubWizardSkip;

  /**
   * Private: instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private FragmentMhubWizardScanningBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline mhubWizardLeftVertical, @NonNull Guideline mhubWizardRightVertical,
      @NonNull ImageView mhubWizardScanningDashboardImage,
      @NonNull TextView mhubWizardScanningDevicesLabel,
      @NonNull TextView mhubWizardScanningPleaseWaitLabel,
      @NonNull ConstraintLayout mhubWizardScanningRoot,
      @NonNull TextView mhubWizardScanningSecondaryTitle,
      @NonNull TextView mhubWizardScanningTitle, @NonNull TextView mhubWizardSkip) {
    this.rootView = rootView;
    this.mhubWizardLeftVertical = mhubWizardLeftVertical;
    this.mhubWizardRightVertical = mhubWizardRightVertical;
    this.mhubWizardScanningDashboardImage = mhubWizardScanningDashboardImage;
    this.mhubWizardScanningDevicesLabel = mhubWizardScanningDevicesLabel;
    this.mhubWizardScanningPleaseWaitLabel = mhubWizardScanningPleaseWaitLabel;
    this.mhubWizardScanningRoot = mhubWizardScanningRoot;
    this.mhubWizardScanningSecondaryTitle = mhubWizardScanningSecondaryTitle;
    this.mhubWizardScanningTitle = mhubWizardScanningTitle;
    this.mhubWizardSkip = mhubWizardSkip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMhubWizardScanningBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container until it is
    // added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMhubWizardScanningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params. Attaching happens in the
    // addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_mhub_wizard_scanning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMhubWizardScanningBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to report its resource name.
    int id;
    // id always holds the id of the lookup just tried, so a break leaves it set to the view that
    // failed. For example, if the layout lacks the devices label, both guidelines and the image
    // resolve, id is left at R.id.mhubWizardScanningDevicesLabel, and the later views are never
    // looked up.
    missingId: {
      id = R.id.mhubWizardLeftVertical;
      Guideline mhubWizardLeftVertical = rootView.findViewById(id);
      if (mhubWizardLeftVertical == null) {
        break missingId;
      }

      id = R.id.mhubWizardRightVertical;
      Guideline mhubWizardRightVertical = rootView.findViewById(id);
      if (mhubWizardRightVertical == null) {
        break missingId;
      }

      id = R.id.mhubWizardScanningDashboardImage;
      ImageView mhubWizardScanningDashboardImage = rootView.findViewById(id);
      if (mhubWizardScanningDashboardImage == null) {
        break missingId;
      }

      id = R.id.mhubWizardScanningDevicesLabel;
      TextView mhubWizardScanningDevicesLabel = rootView.findViewById(id);
      if (mhubWizardScanningDevicesLabel == null) {
        break missingId;
      }

      id = R.id.mhubWizardScanningPleaseWaitLabel;
      TextView mhubWizardScanningPleaseWaitLabel = rootView.findViewById(id);
      if (mhubWizardScanningPleaseWaitLabel == null) {
        break missingId;
      }

      // The root needs no lookup. This cast throws ClassCastException if the bound view is not a
      // ConstraintLayout.
      ConstraintLayout mhubWizardScanningRoot = (ConstraintLayout) rootView;

      id = R.id.mhubWizardScanningSecondaryTitle;
      TextView mhubWizardScanningSecondaryTitle = rootView.findViewById(id);
      if (mhubWizardScanningSecondaryTitle == null) {
        break missingId;
      }

      id = R.id.mhubWizardScanningTitle;
      TextView mhubWizardScanningTitle = rootView.findViewById(id);
      if (mhubWizardScanningTitle == null) {
        break missingId;
      }

      // This id is read from com.veldevan.lifeDriveBLE.R, not from this package's R. The layout must
      // hold a TextView under that id, or bind throws.
      id = com.veldevan.lifeDriveBLE.R.id.mhubWizardSkip;
      TextView mhubWizardSkip = rootView.findViewById(id);
      if (mhubWizardSkip == null) {
        break missingId;
      }

      // The root is cast again for the private rootView field, so both root fields point to one
      // object.
      return new FragmentMhubWizardScanningBinding((ConstraintLayout) rootView,
          mhubWizardLeftVertical, mhubWizardRightVertical, mhubWizardScanningDashboardImage,
          mhubWizardScanningDevicesLabel, mhubWizardScanningPleaseWaitLabel, mhubWizardScanningRoot,
          mhubWizardScanningSecondaryTitle, mhubWizardScanningTitle, mhubWizardSkip);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message. If
    // the id matches no resource, this call throws Resources.NotFoundException instead of the
    // NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

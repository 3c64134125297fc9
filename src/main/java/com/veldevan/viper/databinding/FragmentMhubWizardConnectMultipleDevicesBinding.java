/*
 * Gives typed access to a ConstraintLayout with eight required children: a RecyclerView, an
 * ImageView, an inner ConstraintLayout and five TextViews. inflate builds the layout and passes
 * its root to bind, and bind can also be applied to a tree inflated elsewhere. bind checks the
 * children in declaration order and creates the instance only when all eight exist. It throws on
 * the first one that is missing, so no partly filled binding can ever exist.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class FragmentMhubWizardConnectMultipleDevicesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The list view, exposed unconfigured; setting its adapter and layout manager is left to the
   * caller.
   */
  @NonNull
  public final RecyclerView mhubWizardConnectMultipleContent;

  @NonNull
  public final ImageView mhubWizardConnectMultipleImage;

  /**
   * An inner ConstraintLayout found by id. The two MainDevice TextViews are looked up from the
   * root, not from this view, so they are found wherever they sit in the tree.
   */
  @NonNull
  public final ConstraintLayout mhubWizardConnectMultipleMainDevice;

  @NonNull
  public final TextView mhubWizardConnectMultipleMainDeviceConnect;

  @NonNull
  public final TextView mhubWizardConnectMultipleMainDeviceTitle;

  /**
   * Like every other field here, this is required to exist in the layout, even if it is not always
   * shown.
   */
  @NonNull
  public final TextView mhubWizardConnectMultipleShowMoreLabel;

  @NonNull
  public final TextView mhubWizardConnectMultipleSkip;

  @NonNull
  public final TextView mhubWizardConnectMultipleTitle;

  /**
   * Reached only from bind after all eight lookups passed, so none of the public fields can be
   * null.
   */
  private FragmentMhubWizardConnectMultipleDevicesBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView mhubWizardConnectMultipleContent,
      @NonNull ImageView mhubWizardConnectMultipleImage,
      @NonNull ConstraintLayout mhubWizardConnectMultipleMainDevice,
      @NonNull TextView mhubWizardConnectMultipleMainDeviceConnect,
      @NonNull TextView mhubWizardConnectMultipleMainDeviceTitle,
      @NonNull TextView mhubWizardConnectMultipleShowMoreLabel,
      @NonNull TextView mhubWizardConnectMultipleSkip,
      @NonNull TextView mhubWizardConnectMultipleTitle) {
    this.rootView = rootView;
    this.mhubWizardConnectMultipleContent = mhubWizardConnectMultipleContent;
    this.mhubWizardConnectMultipleImage = mhubWizardConnectMultipleImage;
    this.mhubWizardConnectMultipleMainDevice = mhubWizardConnectMultipleMainDevice;
    this.mhubWizardConnectMultipleMainDeviceConnect = mhubWizardConnectMultipleMainDeviceConnect;
    this.mhubWizardConnectMultipleMainDeviceTitle = mhubWizardConnectMultipleMainDeviceTitle;
    this.mhubWizardConnectMultipleShowMoreLabel = mhubWizardConnectMultipleShowMoreLabel;
    this.mhubWizardConnectMultipleSkip = mhubWizardConnectMultipleSkip;
    this.mhubWizardConnectMultipleTitle = mhubWizardConnectMultipleTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMhubWizardConnectMultipleDevicesBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent: the root is created without container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMhubWizardConnectMultipleDevicesBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, serves only to build layout params, because attachToRoot is false.
    // Attaching happens in the next step.
    View root = inflater.inflate(R.layout.fragment_mhub_wizard_connect_multiple_devices, parent, false);
    if (attachToParent) {
      // Calls addView on parent, so a true attachToParent requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMhubWizardConnectMultipleDevicesBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The first lookup. If the list is absent, id keeps this value and the message names
      // mhubWizardConnectMultipleContent.
      id = com.veldevan.lifeDriveBLE.R.id.mhubWizardConnectMultipleContent;
      // The assignment casts the found view to the declared type. A view that has this id but is
      // not a RecyclerView throws ClassCastException instead of reaching the missing-id path.
      RecyclerView mhubWizardConnectMultipleContent = rootView.findViewById(id);
      if (mhubWizardConnectMultipleContent == null) {
        break missingId;
      }

      id = R.id.mhubWizardConnectMultipleImage;
      ImageView mhubWizardConnectMultipleImage = rootView.findViewById(id);
      if (mhubWizardConnectMultipleImage == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.mhubWizardConnectMultipleMainDevice;
      // findViewById also matches the root itself, so the inner layout is found as long as any
      // view in the tree carries this id.
      ConstraintLayout mhubWizardConnectMultipleMainDevice = rootView.findViewById(id);
      if (mhubWizardConnectMultipleMainDevice == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.mhubWizardConnectMultipleMainDeviceConnect;
      TextView mhubWizardConnectMultipleMainDeviceConnect = rootView.findViewById(id);
      if (mhubWizardConnectMultipleMainDeviceConnect == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.mhubWizardConnectMultipleMainDeviceTitle;
      TextView mhubWizardConnectMultipleMainDeviceTitle = rootView.findViewById(id);
      if (mhubWizardConnectMultipleMainDeviceTitle == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.mhubWizardConnectMultipleShowMoreLabel;
      TextView mhubWizardConnectMultipleShowMoreLabel = rootView.findViewById(id);
      if (mhubWizardConnectMultipleShowMoreLabel == null) {
        break missingId;
      }

      // Worked case: if the first six children are found and this one is not, binding breaks here,
      // and the reported id is mhubWizardConnectMultipleSkip's even when the title is missing too.
      id = com.veldevan.lifeDriveBLE.R.id.mhubWizardConnectMultipleSkip;
      TextView mhubWizardConnectMultipleSkip = rootView.findViewById(id);
      if (mhubWizardConnectMultipleSkip == null) {
        break missingId;
      }

      // The final check. Once it passes, all eight fields are known to be non-null.
      id = R.id.mhubWizardConnectMultipleTitle;
      TextView mhubWizardConnectMultipleTitle = rootView.findViewById(id);
      if (mhubWizardConnectMultipleTitle == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new FragmentMhubWizardConnectMultipleDevicesBinding((ConstraintLayout) rootView,
          mhubWizardConnectMultipleContent, mhubWizardConnectMultipleImage,
          mhubWizardConnectMultipleMainDevice, mhubWizardConnectMultipleMainDeviceConnect,
          mhubWizardConnectMultipleMainDeviceTitle, mhubWizardConnectMultipleShowMoreLabel,
          mhubWizardConnectMultipleSkip, mhubWizardConnectMultipleTitle);
    }
    // getResourceName turns the failing id into package:type/entry form for the message, so the
    // report names the missing view rather than giving a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

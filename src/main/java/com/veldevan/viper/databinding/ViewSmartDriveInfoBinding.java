/*
 * Binds the view_smart_drive_info layout, whose root must be a LinearLayout, to sixteen child
 * views covering beacon state, trip distance, duration and speed, status text and two buttons.
 * inflate builds the layout detached, adds it to a parent only on request, and then calls bind.
 * bind looks up each child in a fixed order, stopping at the first one not found and throwing a
 * NullPointerException that carries that view's resource name. The root is cast and the binding
 * built only when all sixteen are found, and since every field is final, the binding keeps
 * pointing at those same views.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class ViewSmartDriveInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView beaconIndicator;

  @NonNull
  public final TextView beaconInfoTextView;

  @NonNull
  public final LinearLayout beaconsLayout;

  /**
   * Typed as AppCompatButton, so the view under this id must be one; a plain Button found there
   * would fail the assignment in bind with a ClassCastException.
   */
  @NonNull
  public final AppCompatButton closeButton;

  @NonNull
  public final ConstraintLayout currentTripData;

  @NonNull
  public final TextView distanceTitleTextView;

  @NonNull
  public final TextView distanceValueTextView;

  @NonNull
  public final TextView durationTitleTextView;

  @NonNull
  public final TextView durationValueTextView;

  @NonNull
  public final ConstraintLayout mainContainer;

  /**
   * Typed as plain Button, so any Button subclass under this id, AppCompatButton included, is
   * accepted.
   */
  @NonNull
  public final Button mockActivityButton;

  @NonNull
  public final TextView smartDriveStatusTitleTextView;

  @NonNull
  public final TextView smartDriveStatusValueTextView;

  @NonNull
  public final TextView speedTitleTextView;

  @NonNull
  public final TextView speedValueTextView;

  @NonNull
  public final TextView tripsInfoTextView;

  /**
   * Private, so instances come only from bind, which passes every view non-null and in this
   * parameter order.
   */
  private ViewSmartDriveInfoBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView beaconIndicator, @NonNull TextView beaconInfoTextView,
      @NonNull LinearLayout beaconsLayout, @NonNull AppCompatButton closeButton,
      @NonNull ConstraintLayout currentTripData, @NonNull TextView distanceTitleTextView,
      @NonNull TextView distanceValueTextView, @NonNull TextView durationTitleTextView,
      @NonNull TextView durationValueTextView, @NonNull ConstraintLayout mainContainer,
      @NonNull Button mockActivityButton, @NonNull TextView smartDriveStatusTitleTextView,
      @NonNull TextView smartDriveStatusValueTextView, @NonNull TextView speedTitleTextView,
      @NonNull TextView speedValueTextView, @NonNull TextView tripsInfoTextView) {
    this.rootView = rootView;
    this.beaconIndicator = beaconIndicator;
    this.beaconInfoTextView = beaconInfoTextView;
    this.beaconsLayout = beaconsLayout;
    this.closeButton = closeButton;
    this.currentTripData = currentTripData;
    this.distanceTitleTextView = distanceTitleTextView;
    this.distanceValueTextView = distanceValueTextView;
    this.durationTitleTextView = durationTitleTextView;
    this.durationValueTextView = durationValueTextView;
    this.mainContainer = mainContainer;
    this.mockActivityButton = mockActivityButton;
    this.smartDriveStatusTitleTextView = smartDriveStatusTitleTextView;
    this.smartDriveStatusValueTextView = smartDriveStatusValueTextView;
    this.speedTitleTextView = speedTitleTextView;
    this.speedValueTextView = speedValueTextView;
    this.tripsInfoTextView = tripsInfoTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSmartDriveInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSmartDriveInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only informs the root's layout params here; the view is attached below only when
    // attachToParent is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.view_smart_drive_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs whether or not the view was attached, so a missing child throws after the view has
    // already been added to parent.
    return bind(root);
  }

  @NonNull
  public static ViewSmartDriveInfoBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; when the labeled block is left early, it still names
    // the view that failed.
    int id;
    missingId: {
      // Most ids here come from com.veldevan.lifeDriveBLE.R, while the title text views use this
      // module's R. The layout must define each view under the id used for it.
      id = com.veldevan.lifeDriveBLE.R.id.beaconIndicator;
      ImageView beaconIndicator = rootView.findViewById(com.veldevan.lifeDriveBLE.R.id.beaconIndicator);
      if (beaconIndicator == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.beaconInfoTextView;
      TextView beaconInfoTextView = rootView.findViewById(com.veldevan.lifeDriveBLE.R.id.beaconInfoTextView);
      if (beaconInfoTextView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.beaconsLayout;
      LinearLayout beaconsLayout = rootView.findViewById(com.veldevan.lifeDriveBLE.R.id.beaconsLayout);
      if (beaconsLayout == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.closeButton;
      AppCompatButton closeButton = rootView.findViewById(com.veldevan.lifeDriveBLE.R.id.closeButton);
      if (closeButton == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.currentTripData;
      ConstraintLayout currentTripData = rootView.findViewById(com.veldevan.lifeDriveBLE.R.id.currentTripData);
      if (currentTripData == null) {
        break missingId;
      }

      // First lookup through this module's R. If the five views before it are present and
      // distanceTitleTextView is absent, the message names this id.
      id = R.id.distanceTitleTextView;
      TextView distanceTitleTextView = rootView.findViewById(R.id.distanceTitleTextView);
      if (distanceTitleTextView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.distanceValueTextView;
      TextView distanceValueTextView = rootView.findViewById(com.veldevan.lifeDriveBLE.R.id.distanceValueTextView);
      if (distanceValueTextView == null) {
        break missingId;
      }

      id = R.id.durationTitleTextView;
      TextView durationTitleTextView = rootView.findViewById(R.id.durationTitleTextView);
      if (durationTitleTextView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.durationValueTextView;
      TextView durationValueTextView = rootView.findViewById(com.veldevan.lifeDriveBLE.R.id.durationValueTextView);
      if (durationValueTextView == null) {
        break missingId;
      }

      // The layout id is main_container while the field is mainContainer, so a failure here
      // reports the underscored name.
      id = com.veldevan.lifeDriveBLE.R.id.main_container;
      ConstraintLayout mainContainer = rootView.findViewById(com.veldevan.lifeDriveBLE.R.id.main_container);
      if (mainContainer == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.mockActivityButton;
      // The result is assigned to a Button, so a view of another type under this id throws
      // ClassCastException here rather than being reported as missing.
      Button mockActivityButton = rootView.findViewById(com.veldevan.lifeDriveBLE.R.id.mockActivityButton);
      if (mockActivityButton == null) {
        break missingId;
      }

      id = R.id.smartDriveStatusTitleTextView;
      TextView smartDriveStatusTitleTextView = rootView.findViewById(R.id.smartDriveStatusTitleTextView);
      if (smartDriveStatusTitleTextView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.smartDriveStatusValueTextView;
      TextView smartDriveStatusValueTextView = rootView.findViewById(com.veldevan.lifeDriveBLE.R.id.smartDriveStatusValueTextView);
      if (smartDriveStatusValueTextView == null) {
        break missingId;
      }

      id = R.id.speedTitleTextView;
      TextView speedTitleTextView = rootView.findViewById(R.id.speedTitleTextView);
      if (speedTitleTextView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.speedValueTextView;
      TextView speedValueTextView = rootView.findViewById(com.veldevan.lifeDriveBLE.R.id.speedValueTextView);
      if (speedValueTextView == null) {
        break missingId;
      }

      // Last lookup; getting past it means all sixteen views were found.
      id = com.veldevan.lifeDriveBLE.R.id.tripsInfoTextView;
      TextView tripsInfoTextView = rootView.findViewById(com.veldevan.lifeDriveBLE.R.id.tripsInfoTextView);
      if (tripsInfoTextView == null) {
        break missingId;
      }

      // The root cast happens only after every lookup, so a root that is not a LinearLayout throws
      // ClassCastException instead of the missing-view exception.
      return new ViewSmartDriveInfoBinding((LinearLayout) rootView, beaconIndicator,
          beaconInfoTextView, beaconsLayout, closeButton, currentTripData, distanceTitleTextView,
          distanceValueTextView, durationTitleTextView, durationValueTextView, mainContainer,
          mockActivityButton, smartDriveStatusTitleTextView, smartDriveStatusValueTextView,
          speedTitleTextView, speedValueTextView, tripsInfoTextView);
    }
    // getResourceName turns id into its full package:type/entry name through the root's resources.
    // For example, if speedValueTextView is the first absent view, the message is the fixed prefix
    // followed by that id's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the trip_details_panel layout. Both inflate overloads end in
 * bind, which looks up each of 23 child views by id and hands them, with the root, to the private
 * constructor. A binding can only be built through bind, so every binding that exists holds a
 * non-null reference in every field. If a lookup fails, bind stops at that view and throws a
 * NullPointerException naming its resource, and no partly filled binding is returned. The root
 * must be a ConstraintLayout, since bind casts it without a check.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

/**
 * Holds no state beyond the references set in the constructor and never observes or changes the
 * views itself, so callers read and write view content through the public fields.
 */
public final class TripDetailsPanelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public view field is final and assigned once in the constructor from what bind found, so
   * it keeps pointing at the same view for the binding's lifetime.
   */
  @NonNull
  public final TextView distance;

  @NonNull
  public final TextView distanceKmsLabel;

  @NonNull
  public final TextView distanceLabel;

  @NonNull
  public final TextView duration;

  /**
   * Declared as plain View rather than a widget subclass, like the other dividers and
   * tripRouteIcon, because bind looks these up as View, so only View methods are reachable without
   * a cast.
   */
  @NonNull
  public final View durationDivider;

  @NonNull
  public final TextView durationLabel;

  @NonNull
  public final TextView exceptionCountLabel;

  @NonNull
  public final ImageView exceptionCountLogo;

  @NonNull
  public final FrameLayout exceptionCounterContainer;

  @NonNull
  public final ImageView exceptionLogo;

  @NonNull
  public final TextView exceptionType;

  @NonNull
  public final View exceptionsDivider;

  @NonNull
  public final View locationsDivider;

  @NonNull
  public final TextView maxSpeed;

  @NonNull
  public final TextView maxSpeedLabel;

  @NonNull
  public final View speedDivider;

  @NonNull
  public final TextView tripEndAddress;

  @NonNull
  public final ImageView tripEndIcon;

  @NonNull
  public final TextView tripEndTime;

  @NonNull
  public final View tripRouteIcon;

  @NonNull
  public final TextView tripStartAddress;

  @NonNull
  public final ImageView tripStartIcon;

  @NonNull
  public final TextView tripStartTime;

  /**
   * Private, so every instance passes through bind's lookups; it stores its arguments without
   * checking them again.
   */
  private TripDetailsPanelBinding(@NonNull ConstraintLayout rootView, @NonNull TextView distance,
                  @NonNull TextView distanceKmsLabel, @NonNull TextView distanceLabel,
                  @NonNull TextView duration, @NonNull View durationDivider,
                  @NonNull TextView durationLabel, @NonNull TextView exceptionCountLabel,
                  @NonNull ImageView exceptionCountLogo,
                  @NonNull FrameLayout exceptionCounterContainer, @NonNull ImageView exceptionLogo,
                  @NonNull TextView exceptionType, @NonNull View exceptionsDivider,
                  @NonNull View locationsDivider, @NonNull TextView maxSpeed,
                  @NonNull TextView maxSpeedLabel, @NonNull View speedDivider,
                  @NonNull TextView tripEndAddress, @NonNull ImageView tripEndIcon,
                  @NonNull TextView tripEndTime, @NonNull View tripRouteIcon,
                  @NonNull TextView tripStartAddress, @NonNull ImageView tripStartIcon,
                  @NonNull TextView tripStartTime) {
    this.rootView = rootView;
    this.distance = distance;
    this.distanceKmsLabel = distanceKmsLabel;
    this.distanceLabel = distanceLabel;
    this.duration = duration;
    this.durationDivider = durationDivider;
    this.durationLabel = durationLabel;
    this.exceptionCountLabel = exceptionCountLabel;
    this.exceptionCountLogo = exceptionCountLogo;
    this.exceptionCounterContainer = exceptionCounterContainer;
    this.exceptionLogo = exceptionLogo;
    this.exceptionType = exceptionType;
    this.exceptionsDivider = exceptionsDivider;
    this.locationsDivider = locationsDivider;
    this.maxSpeed = maxSpeed;
    this.maxSpeedLabel = maxSpeedLabel;
    this.speedDivider = speedDivider;
    this.tripEndAddress = tripEndAddress;
    this.tripEndIcon = tripEndIcon;
    this.tripEndTime = tripEndTime;
    this.tripRouteIcon = tripRouteIcon;
    this.tripStartAddress = tripStartAddress;
    this.tripStartIcon = tripStartIcon;
    this.tripStartTime = tripStartTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and nothing is
   * attached; the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static TripDetailsPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TripDetailsPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the root
    // from the parent's type without adding it, and makes inflate return the layout's own root
    // rather than the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.trip_details_panel, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TripDetailsPanelBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // Ids are read from two R classes, com.veldevan.lifeDriveBLE.R and this package's R. A view is
      // found only if it carries the id from the class named on its line.
      id = com.veldevan.lifeDriveBLE.R.id.distance;
      // Views are checked in the order below and the first absent one ends the search; for
      // example, if both distanceLabel and duration are absent, id still holds distanceLabel's
      // value when the block is left, so the error names distanceLabel.
      TextView distance = rootView.findViewById(id);
      if (distance == null) {
        break missingId;
      }

      id = R.id.distanceKmsLabel;
      TextView distanceKmsLabel = rootView.findViewById(id);
      if (distanceKmsLabel == null) {
        break missingId;
      }

      id = R.id.distanceLabel;
      TextView distanceLabel = rootView.findViewById(id);
      if (distanceLabel == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.duration;
      TextView duration = rootView.findViewById(id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.durationDivider;
      View durationDivider = rootView.findViewById(id);
      if (durationDivider == null) {
        break missingId;
      }

      id = R.id.durationLabel;
      TextView durationLabel = rootView.findViewById(id);
      if (durationLabel == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.exceptionCountLabel;
      TextView exceptionCountLabel = rootView.findViewById(id);
      if (exceptionCountLabel == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.exceptionCountLogo;
      ImageView exceptionCountLogo = rootView.findViewById(id);
      if (exceptionCountLogo == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.exceptionCounterContainer;
      FrameLayout exceptionCounterContainer = rootView.findViewById(id);
      if (exceptionCounterContainer == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.exceptionLogo;
      ImageView exceptionLogo = rootView.findViewById(id);
      if (exceptionLogo == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.exceptionType;
      TextView exceptionType = rootView.findViewById(id);
      if (exceptionType == null) {
        break missingId;
      }

      id = R.id.exceptionsDivider;
      View exceptionsDivider = rootView.findViewById(id);
      if (exceptionsDivider == null) {
        break missingId;
      }

      id = R.id.locationsDivider;
      View locationsDivider = rootView.findViewById(id);
      if (locationsDivider == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.maxSpeed;
      TextView maxSpeed = rootView.findViewById(id);
      if (maxSpeed == null) {
        break missingId;
      }

      id = R.id.maxSpeedLabel;
      TextView maxSpeedLabel = rootView.findViewById(id);
      if (maxSpeedLabel == null) {
        break missingId;
      }

      id = R.id.speedDivider;
      View speedDivider = rootView.findViewById(id);
      if (speedDivider == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.tripEndAddress;
      TextView tripEndAddress = rootView.findViewById(id);
      if (tripEndAddress == null) {
        break missingId;
      }

      id = R.id.tripEndIcon;
      ImageView tripEndIcon = rootView.findViewById(id);
      if (tripEndIcon == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.tripEndTime;
      TextView tripEndTime = rootView.findViewById(id);
      if (tripEndTime == null) {
        break missingId;
      }

      id = R.id.tripRouteIcon;
      View tripRouteIcon = rootView.findViewById(id);
      if (tripRouteIcon == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.tripStartAddress;
      TextView tripStartAddress = rootView.findViewById(id);
      if (tripStartAddress == null) {
        break missingId;
      }

      id = R.id.tripStartIcon;
      ImageView tripStartIcon = rootView.findViewById(id);
      if (tripStartIcon == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.tripStartTime;
      TextView tripStartTime = rootView.findViewById(id);
      if (tripStartTime == null) {
        break missingId;
      }

      // Reached only when all 23 lookups returned a view; the cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new TripDetailsPanelBinding((ConstraintLayout) rootView, distance, distanceKmsLabel,
          distanceLabel, duration, durationDivider, durationLabel, exceptionCountLabel,
          exceptionCountLogo, exceptionCounterContainer, exceptionLogo, exceptionType,
          exceptionsDivider, locationsDivider, maxSpeed, maxSpeedLabel, speedDivider, tripEndAddress,
          tripEndIcon, tripEndTime, tripRouteIcon, tripStartAddress, tripStartIcon, tripStartTime);
    }
    // getResourceName turns the numeric id into its full name in package:type/entry form, so the
    // message shows a readable name rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the unfinished_trip_details_panel layout, whose root is a
 * ConstraintLayout. Callers either inflate the layout through one of the two inflate methods or
 * hand an already inflated root to bind. Both paths end in bind, which looks up each child by id
 * in a fixed order and passes them all to the private constructor. The resulting object never
 * changes after construction: each view field is final and set once, and getRoot returns the root
 * so the caller can place it in a window or a parent. A missing child aborts binding with a
 * NullPointerException naming that child's resource.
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

/**
 * Each public field refers to a view inside the root. Nothing here changes a view's state, so
 * text, images and visibility are set by whoever holds the binding.
 */
public final class UnfinishedTripDetailsPanelBinding implements ViewBinding {
  /**
   * Kept private and read through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Guidelines are layout anchors for ConstraintLayout. They are bound like any other child, so
   * removing one from the layout makes bind fail even if no code reads the field.
   */
  @NonNull
  public final Guideline guideLineSevenVertical;

  @NonNull
  public final Guideline guidelineFiveVertical;

  @NonNull
  public final Guideline guidelineFourVertical;

  @NonNull
  public final Guideline guidelineHorizontalBottom;

  @NonNull
  public final Guideline guidelineHorizontalSecond;

  @NonNull
  public final Guideline guidelineHorizontalThird;

  @NonNull
  public final Guideline guidelineHorizontalTop;

  @NonNull
  public final Guideline guidelineOneVertical;

  /**
   * Typed as plain View, so only View methods are available without a cast. The two vertical
   * dividers further down are ImageViews instead.
   */
  @NonNull
  public final View horizontalDivider;

  @NonNull
  public final View secondHorizontalDivider;

  @NonNull
  public final ImageView tripEndIcon;

  @NonNull
  public final View tripRouteIcon;

  @NonNull
  public final ImageView tripStartIcon;

  @NonNull
  public final TextView unfinishedTripDestinationEnd;

  @NonNull
  public final TextView unfinishedTripDestinationEndTime;

  @NonNull
  public final TextView unfinishedTripDestinationStart;

  @NonNull
  public final TextView unfinishedTripDestinationStartTime;

  @NonNull
  public final TextView unfinishedTripDistance;

  @NonNull
  public final TextView unfinishedTripDistanceKmsLabel;

  @NonNull
  public final TextView unfinishedTripDistanceLabel;

  @NonNull
  public final TextView unfinishedTripDuration;

  @NonNull
  public final TextView unfinishedTripDurationLabel;

  @NonNull
  public final ImageView unfinishedTripExceptionLogo;

  @NonNull
  public final TextView unfinishedTripExceptionType;

  @NonNull
  public final TextView unfinishedTripExceptionTypeDescription;

  @NonNull
  public final TextView unfinishedTripMaxSpeed;

  @NonNull
  public final TextView unfinishedTripMaxSpeedLabel;

  @NonNull
  public final ImageView verticalDivider;

  @NonNull
  public final ImageView verticalDividerSecond;

  /**
   * Private, so instances come only from bind, which checks that no argument is null. Parameter
   * order must match the call in bind exactly: many adjacent parameters share a type, so a swapped
   * pair would still compile.
   */
  private UnfinishedTripDetailsPanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideLineSevenVertical, @NonNull Guideline guidelineFiveVertical,
      @NonNull Guideline guidelineFourVertical, @NonNull Guideline guidelineHorizontalBottom,
      @NonNull Guideline guidelineHorizontalSecond, @NonNull Guideline guidelineHorizontalThird,
      @NonNull Guideline guidelineHorizontalTop, @NonNull Guideline guidelineOneVertical,
      @NonNull View horizontalDivider, @NonNull View secondHorizontalDivider,
      @NonNull ImageView tripEndIcon, @NonNull View tripRouteIcon, @NonNull ImageView tripStartIcon,
      @NonNull TextView unfinishedTripDestinationEnd,
      @NonNull TextView unfinishedTripDestinationEndTime,
      @NonNull TextView unfinishedTripDestinationStart,
      @NonNull TextView unfinishedTripDestinationStartTime,
      @NonNull TextView unfinishedTripDistance,
      @NonNull TextView unfinishedTripDistanceKmsLabel,
      @NonNull TextView unfinishedTripDistanceLabel,
      @NonNull TextView unfinishedTripDuration,
      @NonNull TextView unfinishedTripDurationLabel,
      @NonNull ImageView unfinishedTripExceptionLogo,
      @NonNull TextView unfinishedTripExceptionType,
      @NonNull TextView unfinishedTripExceptionTypeDescription,
      @NonNull TextView unfinishedTripMaxSpeed, @NonNull TextView unfinishedTripMaxSpeedLabel,
      @NonNull ImageView verticalDivider, @NonNull ImageView verticalDividerSecond) {
    // These are plain assignments. The constructor does no validation of its own and relies on
    // bind's null checks.
    this.rootView = rootView;
    this.guideLineSevenVertical = guideLineSevenVertical;
    this.guidelineFiveVertical = guidelineFiveVertical;
    this.guidelineFourVertical = guidelineFourVertical;
    this.guidelineHorizontalBottom = guidelineHorizontalBottom;
    this.guidelineHorizontalSecond = guidelineHorizontalSecond;
    this.guidelineHorizontalThird = guidelineHorizontalThird;
    this.guidelineHorizontalTop = guidelineHorizontalTop;
    this.guidelineOneVertical = guidelineOneVertical;
    this.horizontalDivider = horizontalDivider;
    this.secondHorizontalDivider = secondHorizontalDivider;
    this.tripEndIcon = tripEndIcon;
    this.tripRouteIcon = tripRouteIcon;
    this.tripStartIcon = tripStartIcon;
    this.unfinishedTripDestinationEnd = unfinishedTripDestinationEnd;
    this.unfinishedTripDestinationEndTime = unfinishedTripDestinationEndTime;
    this.unfinishedTripDestinationStart = unfinishedTripDestinationStart;
    this.unfinishedTripDestinationStartTime = unfinishedTripDestinationStartTime;
    this.unfinishedTripDistance = unfinishedTripDistance;
    this.unfinishedTripDistanceKmsLabel = unfinishedTripDistanceKmsLabel;
    this.unfinishedTripDistanceLabel = unfinishedTripDistanceLabel;
    this.unfinishedTripDuration = unfinishedTripDuration;
    this.unfinishedTripDurationLabel = unfinishedTripDurationLabel;
    this.unfinishedTripExceptionLogo = unfinishedTripExceptionLogo;
    this.unfinishedTripExceptionType = unfinishedTripExceptionType;
    this.unfinishedTripExceptionTypeDescription = unfinishedTripExceptionTypeDescription;
    this.unfinishedTripMaxSpeed = unfinishedTripMaxSpeed;
    this.unfinishedTripMaxSpeedLabel = unfinishedTripMaxSpeedLabel;
    this.verticalDivider = verticalDivider;
    this.verticalDividerSecond = verticalDividerSecond;
  }

  /**
   * Returns the same root that was passed to bind, not a copy. After the one-argument inflate,
   * this view has no parent yet.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent. The root is inflated detached, so its layout_ attributes
   * produce no LayoutParams and the caller must supply them when adding it somewhere.
   */
  @NonNull
  public static UnfinishedTripDetailsPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with attachToParent false, so the null parent is never dereferenced.
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent to the inflater even when not attaching lets it build LayoutParams of the
   * parent's type for the root. attachToParent true requires a non-null parent, because
   * parent.addView is called on it directly.
   */
  @NonNull
  public static UnfinishedTripDetailsPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed to false so the inflater returns the layout's own root rather than
    // parent. bind needs that root as its rootView.
    View root = inflater.inflate(R.layout.unfinished_trip_details_panel, parent, false);
    // Attaching here, after inflation, adds the root as the last child of parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds the required ids, typically the root of this layout
   * inflated elsewhere. rootView itself must be a ConstraintLayout, or the final cast throws
   * ClassCastException.
   */
  @NonNull
  public static UnfinishedTripDetailsPanelBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // The labeled block lets each failed lookup jump past the constructor call to the throw below,
    // while id still holds the id that was not found.
    missingId: {
      id = R.id.guideLineSevenVertical;
      // findViewById searches rootView and its descendants. The result is cast to the declared
      // type on assignment, so a view with this id but another class raises ClassCastException
      // rather than the missing-view error.
      Guideline guideLineSevenVertical = rootView.findViewById(id);
      if (guideLineSevenVertical == null) {
        break missingId;
      }

      id = R.id.guidelineFiveVertical;
      Guideline guidelineFiveVertical = rootView.findViewById(id);
      if (guidelineFiveVertical == null) {
        break missingId;
      }

      id = R.id.guidelineFourVertical;
      Guideline guidelineFourVertical = rootView.findViewById(id);
      if (guidelineFourVertical == null) {
        break missingId;
      }

      id = R.id.guidelineHorizontalBottom;
      Guideline guidelineHorizontalBottom = rootView.findViewById(id);
      if (guidelineHorizontalBottom == null) {
        break missingId;
      }

      id = R.id.guidelineHorizontalSecond;
      Guideline guidelineHorizontalSecond = rootView.findViewById(id);
      if (guidelineHorizontalSecond == null) {
        break missingId;
      }

      id = R.id.guidelineHorizontalThird;
      Guideline guidelineHorizontalThird = rootView.findViewById(id);
      if (guidelineHorizontalThird == null) {
        break missingId;
      }

      id = R.id.guidelineHorizontalTop;
      Guideline guidelineHorizontalTop = rootView.findViewById(id);
      if (guidelineHorizontalTop == null) {
        break missingId;
      }

      id = R.id.guidelineOneVertical;
      Guideline guidelineOneVertical = rootView.findViewById(id);
      if (guidelineOneVertical == null) {
        break missingId;
      }

      id = R.id.horizontalDivider;
      View horizontalDivider = rootView.findViewById(id);
      if (horizontalDivider == null) {
        break missingId;
      }

      id = R.id.secondHorizontalDivider;
      View secondHorizontalDivider = rootView.findViewById(id);
      if (secondHorizontalDivider == null) {
        break missingId;
      }

      id = R.id.tripEndIcon;
      ImageView tripEndIcon = rootView.findViewById(id);
      if (tripEndIcon == null) {
        break missingId;
      }

      id = R.id.tripRouteIcon;
      View tripRouteIcon = rootView.findViewById(id);
      if (tripRouteIcon == null) {
        break missingId;
      }

      id = R.id.tripStartIcon;
      ImageView tripStartIcon = rootView.findViewById(id);
      if (tripStartIcon == null) {
        break missingId;
      }

      // This id and several below are read from com.veldevan.lifeDriveBLE.R, not this package's R.
      // The view is found only if its id equals that class's constant.
      id = com.veldevan.lifeDriveBLE.R.id.unfinishedTripDestinationEnd;
      TextView unfinishedTripDestinationEnd = rootView.findViewById(id);
      if (unfinishedTripDestinationEnd == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.unfinishedTripDestinationEndTime;
      TextView unfinishedTripDestinationEndTime = rootView.findViewById(id);
      if (unfinishedTripDestinationEndTime == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.unfinishedTripDestinationStart;
      TextView unfinishedTripDestinationStart = rootView.findViewById(id);
      if (unfinishedTripDestinationStart == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.unfinishedTripDestinationStartTime;
      TextView unfinishedTripDestinationStartTime = rootView.findViewById(id);
      if (unfinishedTripDestinationStartTime == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.unfinishedTripDistance;
      TextView unfinishedTripDistance = rootView.findViewById(id);
      if (unfinishedTripDistance == null) {
        break missingId;
      }

      // The label's id comes from this package's R again. Ids from the two R classes are mixed
      // through the rest of the lookups.
      id = R.id.unfinishedTripDistanceKmsLabel;
      TextView unfinishedTripDistanceKmsLabel = rootView.findViewById(id);
      if (unfinishedTripDistanceKmsLabel == null) {
        break missingId;
      }

      id = R.id.unfinishedTripDistanceLabel;
      TextView unfinishedTripDistanceLabel = rootView.findViewById(id);
      if (unfinishedTripDistanceLabel == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.unfinishedTripDuration;
      TextView unfinishedTripDuration = rootView.findViewById(id);
      if (unfinishedTripDuration == null) {
        break missingId;
      }

      id = R.id.unfinishedTripDurationLabel;
      TextView unfinishedTripDurationLabel = rootView.findViewById(id);
      if (unfinishedTripDurationLabel == null) {
        break missingId;
      }

      id = R.id.unfinishedTripExceptionLogo;
      ImageView unfinishedTripExceptionLogo = rootView.findViewById(id);
      if (unfinishedTripExceptionLogo == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.unfinishedTripExceptionType;
      TextView unfinishedTripExceptionType = rootView.findViewById(id);
      if (unfinishedTripExceptionType == null) {
        break missingId;
      }

      id = R.id.unfinishedTripExceptionTypeDescription;
      TextView unfinishedTripExceptionTypeDescription = rootView.findViewById(id);
      if (unfinishedTripExceptionTypeDescription == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.unfinishedTripMaxSpeed;
      TextView unfinishedTripMaxSpeed = rootView.findViewById(id);
      if (unfinishedTripMaxSpeed == null) {
        break missingId;
      }

      id = R.id.unfinishedTripMaxSpeedLabel;
      TextView unfinishedTripMaxSpeedLabel = rootView.findViewById(id);
      if (unfinishedTripMaxSpeedLabel == null) {
        break missingId;
      }

      id = R.id.verticalDivider;
      ImageView verticalDivider = rootView.findViewById(id);
      if (verticalDivider == null) {
        break missingId;
      }

      id = R.id.verticalDividerSecond;
      ImageView verticalDividerSecond = rootView.findViewById(id);
      if (verticalDividerSecond == null) {
        break missingId;
      }

      // Reached only when each lookup above returned non-null, so the constructor's @NonNull
      // contract holds.
      return new UnfinishedTripDetailsPanelBinding((ConstraintLayout) rootView,
          guideLineSevenVertical, guidelineFiveVertical, guidelineFourVertical,
          guidelineHorizontalBottom, guidelineHorizontalSecond, guidelineHorizontalThird,
          guidelineHorizontalTop, guidelineOneVertical, horizontalDivider, secondHorizontalDivider,
          tripEndIcon, tripRouteIcon, tripStartIcon, unfinishedTripDestinationEnd,
          unfinishedTripDestinationEndTime, unfinishedTripDestinationStart,
          unfinishedTripDestinationStartTime, unfinishedTripDistance,
          unfinishedTripDistanceKmsLabel, unfinishedTripDistanceLabel, unfinishedTripDuration,
          unfinishedTripDurationLabel, unfinishedTripExceptionLogo, unfinishedTripExceptionType,
          unfinishedTripExceptionTypeDescription, unfinishedTripMaxSpeed, unfinishedTripMaxSpeedLabel,
          verticalDivider, verticalDividerSecond);
    }
    // id is the last value assigned before the break. For example, if tripEndIcon is absent, the
    // lookups before it succeed, id holds R.id.tripEndIcon, and getResourceName yields a name of
    // the form package:id/tripEndIcon. getResourceName itself throws Resources.NotFoundException
    // if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown from bind itself, so a layout mismatch surfaces when the binding is created, not
    // later when a field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

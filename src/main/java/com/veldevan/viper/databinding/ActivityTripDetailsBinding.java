/*
 * Binds the trip details layout: a ConstraintLayout root with three Guidelines, a Toolbar, a
 * ProgressBar, a business trip container and label, a FrameLayout, and two included panels. The
 * panels are not held as views. bind finds each panel's root by id and passes it to that panel's
 * own binding class, so the fields expose nested bindings. Control runs from inflate to bind to
 * the private constructor, and a missing view from this class's own list ends in a
 * NullPointerException naming its id.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class ActivityTripDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout businessTripContainer;

  @NonNull
  public final TextView businessTripLabel;

  @NonNull
  public final FrameLayout detailsInfoContainer;

  @NonNull
  public final Guideline guidelineBottom;

  @NonNull
  public final Guideline guidelineThird;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ProgressBar tripDetailsLoader;

  /**
   * Holds the binding built from the included panel's root rather than the view itself.
   */
  @NonNull
  public final TripDetailsPanelBinding tripDetailsPanel;

  @NonNull
  public final UnfinishedTripDetailsPanelBinding unfinishedTripDetailsPanel;

  private ActivityTripDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout businessTripContainer, @NonNull TextView businessTripLabel,
      @NonNull FrameLayout detailsInfoContainer, @NonNull Guideline guidelineBottom,
      @NonNull Guideline guidelineThird, @NonNull Guideline guidelineTop, @NonNull Toolbar toolbar,
      @NonNull ProgressBar tripDetailsLoader, @NonNull TripDetailsPanelBinding tripDetailsPanel,
      @NonNull UnfinishedTripDetailsPanelBinding unfinishedTripDetailsPanel) {
    this.rootView = rootView;
    this.businessTripContainer = businessTripContainer;
    this.businessTripLabel = businessTripLabel;
    this.detailsInfoContainer = detailsInfoContainer;
    this.guidelineBottom = guidelineBottom;
    this.guidelineThird = guidelineThird;
    this.guidelineTop = guidelineTop;
    this.toolbar = toolbar;
    this.tripDetailsLoader = tripDetailsLoader;
    this.tripDetailsPanel = tripDetailsPanel;
    this.unfinishedTripDetailsPanel = unfinishedTripDetailsPanel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTripDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTripDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false to the inflater and honoured by the addView below, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_trip_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTripDetailsBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    // Ten ids are checked in order, with the two panel roots last, so a missing panel is reported
    // only when all eight plain views were found.
    missingId: {
      id = com.veldevan.lifeDriveBLE.R.id.businessTripContainer;
      ConstraintLayout businessTripContainer = (ConstraintLayout) rootView.findViewById(id);
      if (businessTripContainer == null) {
        break missingId;
      }

      id = R.id.businessTripLabel;
      TextView businessTripLabel = (TextView) rootView.findViewById(id);
      if (businessTripLabel == null) {
        break missingId;
      }

      id = R.id.detailsInfoContainer;
      FrameLayout detailsInfoContainer = (FrameLayout) rootView.findViewById(id);
      if (detailsInfoContainer == null) {
        break missingId;
      }

      id = R.id.guidelineBottom;
      Guideline guidelineBottom = (Guideline) rootView.findViewById(id);
      if (guidelineBottom == null) {
        break missingId;
      }

      id = R.id.guidelineThird;
      Guideline guidelineThird = (Guideline) rootView.findViewById(id);
      if (guidelineThird == null) {
        break missingId;
      }

      id = R.id.guidelineTop;
      Guideline guidelineTop = (Guideline) rootView.findViewById(id);
      if (guidelineTop == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.toolbar;
      Toolbar toolbar = (Toolbar) rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.tripDetailsLoader;
      ProgressBar tripDetailsLoader = (ProgressBar) rootView.findViewById(id);
      if (tripDetailsLoader == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.tripDetailsPanel;
      // Looked up as a plain View, since its type is whatever root the included layout has; typed
      // access comes from the nested binding.
      View tripDetailsPanel = rootView.findViewById(id);
      if (tripDetailsPanel == null) {
        break missingId;
      }
      // The nested bind runs before the next lookup, so anything it throws propagates out of this
      // method at once and unfinishedTripDetailsPanel is never checked.
      TripDetailsPanelBinding binding_tripDetailsPanel = TripDetailsPanelBinding.bind(tripDetailsPanel);

      id = com.veldevan.lifeDriveBLE.R.id.unfinishedTripDetailsPanel;
      View unfinishedTripDetailsPanel = rootView.findViewById(id);
      if (unfinishedTripDetailsPanel == null) {
        break missingId;
      }
      // Same delegation for the second panel; both nested bindings are built before the root is
      // cast.
      UnfinishedTripDetailsPanelBinding binding_unfinishedTripDetailsPanel = UnfinishedTripDetailsPanelBinding.bind(unfinishedTripDetailsPanel);

      // The root cast to ConstraintLayout is the last step; a root of another type throws
      // ClassCastException only after both nested binds ran.
      return new ActivityTripDetailsBinding((ConstraintLayout) rootView, businessTripContainer,
          businessTripLabel, detailsInfoContainer, guidelineBottom, guidelineThird, guidelineTop,
          toolbar, tripDetailsLoader, binding_tripDetailsPanel, binding_unfinishedTripDetailsPanel);
    }
    // Only ids from this method's own lookups reach here; for example, a missing tripDetailsPanel
    // root leaves id at that panel's id and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

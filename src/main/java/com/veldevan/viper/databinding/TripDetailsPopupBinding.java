/*
 * Binds the trip_details_popup layout. The inflate overloads create its view tree and pass the
 * root to bind, which fetches six child views by id from this package's R: three text actions, two
 * dividers and an image. Bind returns them with the ConstraintLayout root. Lookups run in the
 * order written, and the first missing view aborts with a NullPointerException naming its
 * resource, so a returned binding never holds a null field.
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

/**
 * The type Trip details popup binding.
 */
public final class TripDetailsPopupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Public fields are final and fixed at construction, so they keep referring to the views bind
   * found.
   */
  @NonNull
  public final TextView popupChangeSnappingPreferenceAction;

  @NonNull
  public final View popupDividerOne;

  @NonNull
  public final View popupDividerTwo;

  @NonNull
  public final TextView popupExportBusinessTripsAction;

  @NonNull
  public final TextView popupMarkTripAsBusinessAction;

  @NonNull
  public final ImageView popupTooltip;

  /**
   * Private, so instances are only made by bind after every lookup has succeeded.
   */
  private TripDetailsPopupBinding(@NonNull ConstraintLayout rootView,
                  @NonNull TextView popupChangeSnappingPreferenceAction,
                  @NonNull View popupDividerOne, @NonNull View popupDividerTwo,
                  @NonNull TextView popupExportBusinessTripsAction,
                  @NonNull TextView popupMarkTripAsBusinessAction,
                  @NonNull ImageView popupTooltip) {
    this.rootView = rootView;
    this.popupChangeSnappingPreferenceAction = popupChangeSnappingPreferenceAction;
    this.popupDividerOne = popupDividerOne;
    this.popupDividerTwo = popupDividerTwo;
    this.popupExportBusinessTripsAction = popupExportBusinessTripsAction;
    this.popupMarkTripAsBusinessAction = popupMarkTripAsBusinessAction;
    this.popupTooltip = popupTooltip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate trip details popup binding.
   *
   * @param inflater the inflater
   * @return the trip details popup binding
   */
  @NonNull
  public static TripDetailsPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflate trip details popup binding.
   *
   * @param inflater the inflater
   * @param parent the parent
   * @param attachToParent the attach to parent
   * @return the trip details popup binding
   */
  @NonNull
  public static TripDetailsPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params suited to that
    // parent while still returning the layout's own root for bind.
    View root = inflater.inflate(R.layout.trip_details_popup, parent, false);
    // Requires a non-null parent whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind trip details popup binding.
   *
   * @param rootView the root view
   * @return the trip details popup binding
   */
  @NonNull
  public static TripDetailsPopupBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.popupChangeSnappingPreferenceAction;
      TextView popupChangeSnappingPreferenceAction = rootView.findViewById(id);
      if (popupChangeSnappingPreferenceAction == null) {
        break missingId;
      }

      // The resource name here is popup_divider_one, not the field's camelCase name, so renaming
      // the id in the layout must be matched on this line.
      id = R.id.popup_divider_one;
      View popupDividerOne = rootView.findViewById(id);
      if (popupDividerOne == null) {
        break missingId;
      }

      id = R.id.popup_divider_two;
      View popupDividerTwo = rootView.findViewById(id);
      if (popupDividerTwo == null) {
        break missingId;
      }

      id = R.id.popupExportBusinessTripsAction;
      TextView popupExportBusinessTripsAction = rootView.findViewById(id);
      if (popupExportBusinessTripsAction == null) {
        break missingId;
      }

      id = R.id.popupMarkTripAsBusinessAction;
      TextView popupMarkTripAsBusinessAction = rootView.findViewById(id);
      if (popupMarkTripAsBusinessAction == null) {
        break missingId;
      }

      id = R.id.popup_tooltip;
      ImageView popupTooltip = rootView.findViewById(id);
      if (popupTooltip == null) {
        break missingId;
      }

      // Only reached after all six lookups succeed; the cast fails with ClassCastException if the
      // layout's root is not a ConstraintLayout.
      return new TripDetailsPopupBinding((ConstraintLayout) rootView,
          popupChangeSnappingPreferenceAction, popupDividerOne, popupDividerTwo,
          popupExportBusinessTripsAction, popupMarkTripAsBusinessAction, popupTooltip);
    }
    // Holds the id of the first lookup that failed; for example, if popup_tooltip is the only
    // absent view, the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the 26 child views of the fuel-entry layout and to its
 * ConstraintLayout root, so callers can read and fill the form without their own findViewById
 * calls. A caller either inflates the layout through one of the two inflate overloads, which both
 * end in bind, or passes an already inflated view straight to bind. bind resolves every child by
 * id in a fixed order. It builds the instance through the private constructor only when all of
 * them were found; otherwise it throws, naming the first id it could not find. Once built, the
 * object only hands back the same view instances.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

/**
 * Instances come only from bind, because the constructor is private, so every field is non-null
 * for the life of the object.
 */
public final class ActivityFuelEntryBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind casts the view it receives to ConstraintLayout only after
   * all child lookups succeed, so a root of another type fails late, with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each typed field's lookup in bind casts the found view to the field's type. A view with the
   * right id but a different class therefore fails with a ClassCastException rather than the
   * missing-view exception.
   */
  @NonNull
  public final TextView amountLabelView;

  @NonNull
  public final EditText amountValueView;

  @NonNull
  public final TextView costLabelView;

  @NonNull
  public final EditText costValueView;

  @NonNull
  public final TextView dateLabelView;

  @NonNull
  public final AppCompatButton dateValueView;

  /**
   * The eight divider fields are typed as plain View, so bind checks only that a view with each id
   * exists, not what class it is.
   */
  @NonNull
  public final View fuelEntryDivider;

  @NonNull
  public final View fuelEntryDivider2;

  @NonNull
  public final View fuelEntryDivider3;

  @NonNull
  public final View fuelEntryDivider4;

  @NonNull
  public final View fuelEntryDivider5;

  @NonNull
  public final View fuelEntryDivider6;

  @NonNull
  public final View fuelEntryDivider7;

  @NonNull
  public final View fuelEntryDivider8;

  @NonNull
  public final TextView fuelLeftLabelView;

  @NonNull
  public final EditText fuelLeftValueView;

  @NonNull
  public final TextView fullTankLabelView;

  @NonNull
  public final SwitchCompat fullTankSwitch;

  /**
   * The guideline is required in bind just as strictly as the visible views; a layout without it
   * cannot be bound.
   */
  @NonNull
  public final Guideline guideline17;

  @NonNull
  public final TextView odometerLabelView;

  @NonNull
  public final EditText odometerValueView;

  @NonNull
  public final AppCompatButton scanBtn;

  @NonNull
  public final TextView sellerLabelView;

  @NonNull
  public final EditText sellerValueView;

  @NonNull
  public final TextView stationLabelView;

  @NonNull
  public final EditText stationValueView;

  /**
   * Called only from bind, with every argument already checked for null. The parameter order must
   * match the order bind passes them in. Many neighbours share the type TextView or EditText, so a
   * swapped pair would still compile and silently cross the fields.
   */
  private ActivityFuelEntryBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView amountLabelView, @NonNull EditText amountValueView,
      @NonNull TextView costLabelView, @NonNull EditText costValueView,
      @NonNull TextView dateLabelView, @NonNull AppCompatButton dateValueView,
      @NonNull View fuelEntryDivider, @NonNull View fuelEntryDivider2,
      @NonNull View fuelEntryDivider3, @NonNull View fuelEntryDivider4,
      @NonNull View fuelEntryDivider5, @NonNull View fuelEntryDivider6,
      @NonNull View fuelEntryDivider7, @NonNull View fuelEntryDivider8,
      @NonNull TextView fuelLeftLabelView, @NonNull EditText fuelLeftValueView,
      @NonNull TextView fullTankLabelView, @NonNull SwitchCompat fullTankSwitch,
      @NonNull Guideline guideline17, @NonNull TextView odometerLabelView,
      @NonNull EditText odometerValueView, @NonNull AppCompatButton scanBtn,
      @NonNull TextView sellerLabelView, @NonNull EditText sellerValueView,
      @NonNull TextView stationLabelView, @NonNull EditText stationValueView) {
    this.rootView = rootView;
    this.amountLabelView = amountLabelView;
    this.amountValueView = amountValueView;
    this.costLabelView = costLabelView;
    this.costValueView = costValueView;
    this.dateLabelView = dateLabelView;
    this.dateValueView = dateValueView;
    this.fuelEntryDivider = fuelEntryDivider;
    this.fuelEntryDivider2 = fuelEntryDivider2;
    this.fuelEntryDivider3 = fuelEntryDivider3;
    this.fuelEntryDivider4 = fuelEntryDivider4;
    this.fuelEntryDivider5 = fuelEntryDivider5;
    this.fuelEntryDivider6 = fuelEntryDivider6;
    this.fuelEntryDivider7 = fuelEntryDivider7;
    this.fuelEntryDivider8 = fuelEntryDivider8;
    this.fuelLeftLabelView = fuelLeftLabelView;
    this.fuelLeftValueView = fuelLeftValueView;
    this.fullTankLabelView = fullTankLabelView;
    this.fullTankSwitch = fullTankSwitch;
    this.guideline17 = guideline17;
    this.odometerLabelView = odometerLabelView;
    this.odometerValueView = odometerValueView;
    this.scanBtn = scanBtn;
    this.sellerLabelView = sellerLabelView;
    this.sellerValueView = sellerValueView;
    this.stationLabelView = stationLabelView;
    this.stationValueView = stationValueView;
  }

  /**
   * Returns the same root on every call; it is the view a caller attaches to a window or to a
   * parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a parent and
   * the caller must attach getRoot() itself.
   */
  @NonNull
  public static ActivityFuelEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced to add the
   * root.
   */
  @NonNull
  public static ActivityFuelEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so the inflater uses parent only to build layout params
    // and returns the layout's own top view rather than the parent. bind therefore always receives
    // the layout root.
    View root = inflater.inflate(R.layout.activity_fuel_entry, parent, false);
    if (attachToParent) {
      // Adding after inflation gives the same attached result as inflating with attachToRoot true,
      // while root still points at the layout's top view.
      parent.addView(root);
    }
    // If bind throws here, the root stays added to parent, because the add happens first.
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds the required ids, including one inflated elsewhere;
   * findViewById searches the root and all its descendants.
   */
  @NonNull
  public static ActivityFuelEntryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The labeled block lets any failed lookup jump straight to the throw below with id still set,
    // instead of nesting 26 null checks. Only the return inside the block leaves the method
    // normally.
    missingId: {
      // Ids are read from com.veldevan.lifeDriveBLE.R for most views and from R for the rest.
      // findViewById matches only the integer, so each value must equal the id the inflated layout
      // assigned to that view.
      id = com.veldevan.lifeDriveBLE.R.id.amountLabelView;
      TextView amountLabelView = rootView.findViewById(id);
      if (amountLabelView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.amountValueView;
      EditText amountValueView = rootView.findViewById(id);
      if (amountValueView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.costLabelView;
      TextView costLabelView = rootView.findViewById(id);
      if (costLabelView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.costValueView;
      EditText costValueView = rootView.findViewById(id);
      if (costValueView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.dateLabelView;
      TextView dateLabelView = rootView.findViewById(id);
      if (dateLabelView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.dateValueView;
      AppCompatButton dateValueView = rootView.findViewById(id);
      if (dateValueView == null) {
        break missingId;
      }

      id = R.id.fuelEntryDivider;
      View fuelEntryDivider = rootView.findViewById(id);
      if (fuelEntryDivider == null) {
        break missingId;
      }

      id = R.id.fuelEntryDivider2;
      View fuelEntryDivider2 = rootView.findViewById(id);
      if (fuelEntryDivider2 == null) {
        break missingId;
      }

      id = R.id.fuelEntryDivider3;
      View fuelEntryDivider3 = rootView.findViewById(id);
      if (fuelEntryDivider3 == null) {
        break missingId;
      }

      id = R.id.fuelEntryDivider4;
      View fuelEntryDivider4 = rootView.findViewById(id);
      if (fuelEntryDivider4 == null) {
        break missingId;
      }

      id = R.id.fuelEntryDivider5;
      View fuelEntryDivider5 = rootView.findViewById(id);
      if (fuelEntryDivider5 == null) {
        break missingId;
      }

      id = R.id.fuelEntryDivider6;
      View fuelEntryDivider6 = rootView.findViewById(id);
      if (fuelEntryDivider6 == null) {
        break missingId;
      }

      id = R.id.fuelEntryDivider7;
      View fuelEntryDivider7 = rootView.findViewById(id);
      if (fuelEntryDivider7 == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.fuelEntryDivider8;
      View fuelEntryDivider8 = rootView.findViewById(id);
      if (fuelEntryDivider8 == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.fuelLeftLabelView;
      TextView fuelLeftLabelView = rootView.findViewById(id);
      if (fuelLeftLabelView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.fuelLeftValueView;
      EditText fuelLeftValueView = rootView.findViewById(id);
      if (fuelLeftValueView == null) {
        break missingId;
      }

      id = R.id.fullTankLabelView;
      TextView fullTankLabelView = rootView.findViewById(id);
      if (fullTankLabelView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.fullTankSwitch;
      SwitchCompat fullTankSwitch = rootView.findViewById(id);
      if (fullTankSwitch == null) {
        break missingId;
      }

      id = R.id.guideline17;
      Guideline guideline17 = rootView.findViewById(id);
      if (guideline17 == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.odometerLabelView;
      TextView odometerLabelView = rootView.findViewById(id);
      if (odometerLabelView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.odometerValueView;
      EditText odometerValueView = rootView.findViewById(id);
      if (odometerValueView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.scanBtn;
      AppCompatButton scanBtn = rootView.findViewById(id);
      if (scanBtn == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.sellerLabelView;
      TextView sellerLabelView = rootView.findViewById(id);
      if (sellerLabelView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.sellerValueView;
      EditText sellerValueView = rootView.findViewById(id);
      if (sellerValueView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.stationLabelView;
      TextView stationLabelView = rootView.findViewById(id);
      if (stationLabelView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.stationValueView;
      EditText stationValueView = rootView.findViewById(id);
      if (stationValueView == null) {
        break missingId;
      }

      // Reached only when all 26 lookups found a view. If the layout lacked only stationValueView,
      // all 25 earlier lookups would succeed and control would still break out at the last check
      // instead of getting here.
      return new ActivityFuelEntryBinding((ConstraintLayout) rootView, amountLabelView,
          amountValueView, costLabelView, costValueView, dateLabelView, dateValueView,
          fuelEntryDivider, fuelEntryDivider2, fuelEntryDivider3, fuelEntryDivider4,
          fuelEntryDivider5, fuelEntryDivider6, fuelEntryDivider7, fuelEntryDivider8,
          fuelLeftLabelView, fuelLeftValueView, fullTankLabelView, fullTankSwitch, guideline17,
          odometerLabelView, odometerValueView, scanBtn, sellerLabelView, sellerValueView,
          stationLabelView, stationValueView);
    }
    // getResourceName turns the saved integer into a package:type/entry string for the message.
    // For example, if both amountLabelView and scanBtn are missing, id still holds
    // amountLabelView's id, because the search stopped at the first lookup. An id unknown to these
    // resources makes getResourceName itself throw Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers that handle a missing view must catch NullPointerException. The message is the fixed
    // prefix followed by the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

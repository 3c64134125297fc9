/*
 * Binds the fuel-initials layout, whose root is a ScrollView, to typed references for its two
 * EditText fields and one TextView label. Callers go through inflate, which ends in bind, or call
 * bind directly on an existing view. bind checks the three ids in order and throws for the first
 * one missing.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class ActivityFuelInitialsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText amountView;

  @NonNull
  public final TextView odometerEntryLabelView;

  @NonNull
  public final EditText odometerView;

  /**
   * Private, so every instance has already passed the three null checks in bind.
   */
  private ActivityFuelInitialsBinding(@NonNull ScrollView rootView, @NonNull EditText amountView,
      @NonNull TextView odometerEntryLabelView, @NonNull EditText odometerView) {
    this.rootView = rootView;
    this.amountView = amountView;
    this.odometerEntryLabelView = odometerEntryLabelView;
    this.odometerView = odometerView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFuelInitialsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFuelInitialsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_fuel_initials, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFuelInitialsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The checks run amountView, then odometerEntryLabelView, then odometerView. If the first and
    // last are both absent, the message names amountView, because the block exits at the first
    // failure.
    missingId: {
      id = com.veldevan.lifeDriveBLE.R.id.amountView;
      EditText amountView = rootView.findViewById(id);
      if (amountView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.odometerEntryLabelView;
      TextView odometerEntryLabelView = rootView.findViewById(id);
      if (odometerEntryLabelView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.odometerView;
      EditText odometerView = rootView.findViewById(id);
      if (odometerView == null) {
        break missingId;
      }

      // The ScrollView cast runs only after all three children are found, so a wrong root type
      // surfaces as a ClassCastException rather than the missing-view exception.
      return new ActivityFuelInitialsBinding((ScrollView) rootView, amountView,
          odometerEntryLabelView, odometerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

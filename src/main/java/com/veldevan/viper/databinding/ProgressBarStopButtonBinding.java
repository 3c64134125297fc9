/*
 * Binds progress_bar_stop_button: a ConstraintLayout root holding a state TextView, a time
 * TextView and a ProgressBar named stopProgressBar. inflate builds the view from the layout, and
 * bind resolves the three children in that order. It returns a binding when all are present and
 * otherwise throws a NullPointerException whose message names the first missing id.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class ProgressBarStopButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView parkingMeterStartStopState;

  @NonNull
  public final TextView parkingMeterTime;

  @NonNull
  public final ProgressBar stopProgressBar;

  /**
   * The constructor is private and bind is its only caller. bind calls it only after each lookup
   * has succeeded, so all three fields hold real views.
   */
  private ProgressBarStopButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView parkingMeterStartStopState, @NonNull TextView parkingMeterTime,
      @NonNull ProgressBar stopProgressBar) {
    this.rootView = rootView;
    this.parkingMeterStartStopState = parkingMeterStartStopState;
    this.parkingMeterTime = parkingMeterTime;
    this.stopProgressBar = stopProgressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressBarStopButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressBarStopButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; parent still shapes the root's layout
    // params, and addView below attaches only when asked.
    View root = inflater.inflate(R.layout.progress_bar_stop_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressBarStopButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // parkingMeterStartStopState uses this module's R; the other two use
      // com.veldevan.lifeDriveBLE.R. Renaming an id on either side makes bind throw.
      id = R.id.parkingMeterStartStopState;
      TextView parkingMeterStartStopState = rootView.findViewById(id);
      if (parkingMeterStartStopState == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.parkingMeterTime;
      TextView parkingMeterTime = rootView.findViewById(id);
      if (parkingMeterTime == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.stopProgressBar;
      ProgressBar stopProgressBar = rootView.findViewById(id);
      if (stopProgressBar == null) {
        break missingId;
      }

      // Example: if stopProgressBar is missing, the first two lookups succeed, the third breaks
      // out with id set to the stopProgressBar id, and this return is skipped.
      return new ProgressBarStopButtonBinding((ConstraintLayout) rootView,
          parkingMeterStartStopState, parkingMeterTime, stopProgressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

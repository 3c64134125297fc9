/*
 * Binds progress_bar_start_button: a ConstraintLayout root with a state TextView and a
 * ProgressBar. inflate builds the tree, and bind looks up the state text first and the progress
 * bar second, returning a binding only when both exist.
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

public final class ProgressBarStartButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView parkingMeterStartStopState;

  @NonNull
  public final ProgressBar progressBar;

  private ProgressBarStartButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView parkingMeterStartStopState, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.parkingMeterStartStopState = parkingMeterStartStopState;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressBarStartButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressBarStartButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept separate from inflation so the same path works with and without a parent;
    // with attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.progress_bar_start_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressBarStartButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Searched first, so when both views are missing the exception reports this id.
      id = R.id.parkingMeterStartStopState;
      TextView parkingMeterStartStopState = rootView.findViewById(id);
      if (parkingMeterStartStopState == null) {
        break missingId;
      }

      // This is the same com.veldevan.ibeacons id the score bars use for their ProgressBar.
      id = com.veldevan.ibeacons.R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // Constructor arguments follow the lookup order, state text then progress bar; the root must
      // be a ConstraintLayout or the cast throws.
      return new ProgressBarStartButtonBinding((ConstraintLayout) rootView,
          parkingMeterStartStopState, progressBar);
    }
    // Reached only through break, since every successful path returns inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the progress_bar_score_big layout: a ConstraintLayout root holding a ProgressBar and a
 * TextView for the total score. inflate builds the view from the layout, and bind finds both views
 * by id, throwing a NullPointerException that names the first id it cannot find.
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

public final class ProgressBarScoreBigBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView totalScoreLabel;

  private ProgressBarScoreBigBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull TextView totalScoreLabel) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.totalScoreLabel = totalScoreLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressBarScoreBigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressBarScoreBigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.progress_bar_score_big, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressBarScoreBigBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so its last value survives the break and can be
    // passed to getResourceName.
    int id;
    missingId: {
      // The two ids come from different R classes, com.veldevan.ibeacons and com.veldevan.lifeDriveBLE.
      // The layout's views must carry those ids.
      id = com.veldevan.ibeacons.R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.totalScoreLabel;
      TextView totalScoreLabel = rootView.findViewById(id);
      if (totalScoreLabel == null) {
        break missingId;
      }

      // Returns only after both lookups succeed; a root that is not a ConstraintLayout then throws
      // ClassCastException instead.
      return new ProgressBarScoreBigBinding((ConstraintLayout) rootView, progressBar,
          totalScoreLabel);
    }
    // getResourceName throws Resources.NotFoundException if the id has no resource entry, which
    // would replace the intended missing-view message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

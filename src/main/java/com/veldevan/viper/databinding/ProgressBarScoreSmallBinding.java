/*
 * Binds progress_bar_score_small, a ConstraintLayout root with a ProgressBar and a score TextView.
 * inflate builds the view, and bind resolves the ProgressBar first and the label second. It
 * returns the binding or throws a NullPointerException for the first id not found.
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

public final class ProgressBarScoreSmallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView scoreLabel;

  private ProgressBarScoreSmallBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull TextView scoreLabel) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.scoreLabel = scoreLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressBarScoreSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressBarScoreSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only for layout params. The root is added to it afterwards if attachToParent
    // is true, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.progress_bar_score_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressBarScoreSmallBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // progressBar resolves through com.veldevan.ibeacons.R, while scoreLabel uses this module's R.
      // Both ids must match the layout.
      id = com.veldevan.ibeacons.R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.scoreLabel;
      TextView scoreLabel = rootView.findViewById(id);
      if (scoreLabel == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs last. If both children exist but the root is another
      // type, the failure is a ClassCastException, not the missing-id NullPointerException.
      return new ProgressBarScoreSmallBinding((ConstraintLayout) rootView, progressBar, scoreLabel);
    }
    // Example: with progressBar present but scoreLabel missing, id holds R.id.scoreLabel at the
    // break, so the message names that label id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the score_categories layout, a ConstraintLayout with six scoring rows: acceleration,
 * braking, cornering, distance, speeding and time of day. Each row pairs a label TextView with an
 * included score view wrapped in a ProgressBarScoreSmallBinding. The layout also holds a score
 * date label and five Guidelines. bind resolves the children in field order, wraps each score view
 * right after its null check, and throws on the first absent id. scoreList is the root layout
 * itself rather than a separate child, so getRoot and scoreList return the same object.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class ScoreCategoriesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView accelerationLabel;

  /**
   * Holds the nested binding for the included progress view, not the raw View, so its contents are
   * reached without further lookups.
   */
  @NonNull
  public final ProgressBarScoreSmallBinding accelerationScore;

  @NonNull
  public final TextView brakingLabel;

  @NonNull
  public final ProgressBarScoreSmallBinding brakingScore;

  @NonNull
  public final TextView corneringLabel;

  @NonNull
  public final ProgressBarScoreSmallBinding corneringScore;

  @NonNull
  public final TextView distanceLabel;

  @NonNull
  public final ProgressBarScoreSmallBinding distanceScore;

  /**
   * Guidelines position constraints inside the layout; bind requires all five ids, guideline2
   * through guideline6, to be present.
   */
  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final Guideline guideline4;

  @NonNull
  public final Guideline guideline5;

  @NonNull
  public final Guideline guideline6;

  @NonNull
  public final TextView scoreDateLabel;

  /**
   * Set to the root view cast to ConstraintLayout, so it refers to the same instance as rootView.
   */
  @NonNull
  public final ConstraintLayout scoreList;

  @NonNull
  public final TextView speedingLabel;

  @NonNull
  public final ProgressBarScoreSmallBinding speedingScore;

  @NonNull
  public final TextView timeOfDayLabel;

  @NonNull
  public final ProgressBarScoreSmallBinding timeOfDayScore;

  private ScoreCategoriesBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView accelerationLabel,
      @NonNull ProgressBarScoreSmallBinding accelerationScore, @NonNull TextView brakingLabel,
      @NonNull ProgressBarScoreSmallBinding brakingScore, @NonNull TextView corneringLabel,
      @NonNull ProgressBarScoreSmallBinding corneringScore, @NonNull TextView distanceLabel,
      @NonNull ProgressBarScoreSmallBinding distanceScore, @NonNull Guideline guideline2,
      @NonNull Guideline guideline3, @NonNull Guideline guideline4, @NonNull Guideline guideline5,
      @NonNull Guideline guideline6, @NonNull TextView scoreDateLabel,
      @NonNull ConstraintLayout scoreList, @NonNull TextView speedingLabel,
      @NonNull ProgressBarScoreSmallBinding speedingScore, @NonNull TextView timeOfDayLabel,
      @NonNull ProgressBarScoreSmallBinding timeOfDayScore) {
    this.rootView = rootView;
    this.accelerationLabel = accelerationLabel;
    this.accelerationScore = accelerationScore;
    this.brakingLabel = brakingLabel;
    this.brakingScore = brakingScore;
    this.corneringLabel = corneringLabel;
    this.corneringScore = corneringScore;
    this.distanceLabel = distanceLabel;
    this.distanceScore = distanceScore;
    this.guideline2 = guideline2;
    this.guideline3 = guideline3;
    this.guideline4 = guideline4;
    this.guideline5 = guideline5;
    this.guideline6 = guideline6;
    this.scoreDateLabel = scoreDateLabel;
    this.scoreList = scoreList;
    this.speedingLabel = speedingLabel;
    this.speedingScore = speedingScore;
    this.timeOfDayLabel = timeOfDayLabel;
    this.timeOfDayScore = timeOfDayScore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScoreCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScoreCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is this layout's root. The parent is only used
    // for layout params until the explicit addView below.
    View root = inflater.inflate(R.layout.score_categories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScoreCategoriesBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order decides which id is reported when several are missing. For example, if both
    // brakingLabel and timeOfDayLabel are absent, the message names brakingLabel, because it is
    // checked first.
    missingId: {
      id = R.id.accelerationLabel;
      TextView accelerationLabel = rootView.findViewById(id);
      if (accelerationLabel == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.accelerationScore;
      // Score views are fetched as bare Views because each one is the root of an included layout
      // that is handed to ProgressBarScoreSmallBinding.bind.
      View accelerationScore = rootView.findViewById(id);
      if (accelerationScore == null) {
        break missingId;
      }
      // Wrapped only after the null check, so the nested bind never receives null from this
      // method.
      ProgressBarScoreSmallBinding binding_accelerationScore = ProgressBarScoreSmallBinding.bind(accelerationScore);

      id = R.id.brakingLabel;
      TextView brakingLabel = rootView.findViewById(id);
      if (brakingLabel == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.brakingScore;
      View brakingScore = rootView.findViewById(id);
      if (brakingScore == null) {
        break missingId;
      }
      ProgressBarScoreSmallBinding binding_brakingScore = ProgressBarScoreSmallBinding.bind(brakingScore);

      id = R.id.corneringLabel;
      TextView corneringLabel = rootView.findViewById(id);
      if (corneringLabel == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.corneringScore;
      View corneringScore = rootView.findViewById(id);
      if (corneringScore == null) {
        break missingId;
      }
      ProgressBarScoreSmallBinding binding_corneringScore = ProgressBarScoreSmallBinding.bind(corneringScore);

      id = R.id.distanceLabel;
      TextView distanceLabel = rootView.findViewById(id);
      if (distanceLabel == null) {
        break missingId;
      }

      id = R.id.distanceScore;
      View distanceScore = rootView.findViewById(id);
      if (distanceScore == null) {
        break missingId;
      }
      ProgressBarScoreSmallBinding binding_distanceScore = ProgressBarScoreSmallBinding.bind(distanceScore);

      // Each guideline must exist, even though this method reads nothing from them beyond the
      // reference.
      id = R.id.guideline2;
      Guideline guideline2 = rootView.findViewById(id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.guideline3;
      Guideline guideline3 = rootView.findViewById(id);
      if (guideline3 == null) {
        break missingId;
      }

      id = R.id.guideline4;
      Guideline guideline4 = rootView.findViewById(id);
      if (guideline4 == null) {
        break missingId;
      }

      id = R.id.guideline5;
      Guideline guideline5 = rootView.findViewById(id);
      if (guideline5 == null) {
        break missingId;
      }

      id = R.id.guideline6;
      Guideline guideline6 = rootView.findViewById(id);
      if (guideline6 == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.scoreDateLabel;
      TextView scoreDateLabel = rootView.findViewById(id);
      if (scoreDateLabel == null) {
        break missingId;
      }

      // No lookup or null check here, because the root itself serves as scoreList. The cast throws
      // ClassCastException if the root is not a ConstraintLayout, and it runs before the remaining
      // lookups.
      ConstraintLayout scoreList = (ConstraintLayout) rootView;

      id = R.id.speedingLabel;
      TextView speedingLabel = rootView.findViewById(id);
      if (speedingLabel == null) {
        break missingId;
      }

      id = R.id.speedingScore;
      View speedingScore = rootView.findViewById(id);
      if (speedingScore == null) {
        break missingId;
      }
      // Same pattern as the other score rows: check for null, then wrap.
      ProgressBarScoreSmallBinding binding_speedingScore = ProgressBarScoreSmallBinding.bind(speedingScore);

      id = R.id.timeOfDayLabel;
      TextView timeOfDayLabel = rootView.findViewById(id);
      if (timeOfDayLabel == null) {
        break missingId;
      }

      id = R.id.timeOfDayScore;
      View timeOfDayScore = rootView.findViewById(id);
      if (timeOfDayScore == null) {
        break missingId;
      }
      ProgressBarScoreSmallBinding binding_timeOfDayScore = ProgressBarScoreSmallBinding.bind(timeOfDayScore);

      // rootView and scoreList receive the same object. All six score fields hold nested bindings
      // rather than raw views.
      return new ScoreCategoriesBinding((ConstraintLayout) rootView, accelerationLabel,
          binding_accelerationScore, brakingLabel, binding_brakingScore, corneringLabel,
          binding_corneringScore, distanceLabel, binding_distanceScore, guideline2, guideline3,
          guideline4, guideline5, guideline6, scoreDateLabel, scoreList, speedingLabel,
          binding_speedingScore, timeOfDayLabel, binding_timeOfDayScore);
    }
    // Reached only through a break, with id holding the first absent resource. getResourceName
    // turns it into the "package:type/entry" form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

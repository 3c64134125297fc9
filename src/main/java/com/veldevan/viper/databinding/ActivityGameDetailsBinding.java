/*
 * Gives typed access to the twelve views of the game-details layout under a FrameLayout root: nine
 * TextViews, an ImageView, a second FrameLayout and a RecyclerView. Callers reach bind through
 * either inflate overload, or call it directly on an inflated view. bind looks up each id in
 * declaration order, stops at the first missing one and throws with its resource name. When all
 * twelve are found, it builds the object through the private constructor.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

/**
 * Only bind creates instances, so each public field refers to a view that was present at bind
 * time.
 */
public final class ActivityGameDetailsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView completedDateLabel;

  @NonNull
  public final TextView completedDateView;

  @NonNull
  public final TextView currencyView;

  @NonNull
  public final TextView descriptionView;

  @NonNull
  public final TextView experienceView;

  @NonNull
  public final ImageView imageView;

  /**
   * A FrameLayout separate from the root and found by id among its descendants; changing its
   * visibility does not change the root returned by getRoot.
   */
  @NonNull
  public final FrameLayout loaderView;

  @NonNull
  public final TextView nameView;

  /**
   * bind attaches neither an adapter nor a layout manager, so the caller must set both before the
   * list can show items.
   */
  @NonNull
  public final RecyclerView rewardsRecyclerView;

  @NonNull
  public final TextView rewardsTitleView;

  @NonNull
  public final TextView startedDateLabel;

  @NonNull
  public final TextView startedDateView;

  /**
   * Parameter order must match the argument order in bind. Nine of the parameters are TextView, so
   * a swap between them would compile and quietly bind the wrong text view.
   */
  private ActivityGameDetailsBinding(@NonNull FrameLayout rootView,
      @NonNull TextView completedDateLabel, @NonNull TextView completedDateView,
      @NonNull TextView currencyView, @NonNull TextView descriptionView,
      @NonNull TextView experienceView, @NonNull ImageView imageView,
      @NonNull FrameLayout loaderView, @NonNull TextView nameView,
      @NonNull RecyclerView rewardsRecyclerView, @NonNull TextView rewardsTitleView,
      @NonNull TextView startedDateLabel, @NonNull TextView startedDateView) {
    this.rootView = rootView;
    this.completedDateLabel = completedDateLabel;
    this.completedDateView = completedDateView;
    this.currencyView = currencyView;
    this.descriptionView = descriptionView;
    this.experienceView = experienceView;
    this.imageView = imageView;
    this.loaderView = loaderView;
    this.nameView = nameView;
    this.rewardsRecyclerView = rewardsRecyclerView;
    this.rewardsTitleView = rewardsTitleView;
    this.startedDateLabel = startedDateLabel;
    this.startedDateView = startedDateView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the caller must attach getRoot() itself.
   */
  @NonNull
  public static ActivityGameDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGameDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's top view; attaching,
    // when requested, is done separately below. parent must be non-null in that case.
    View root = inflater.inflate(R.layout.activity_game_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGameDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookups run in the order the fields are declared. With twelve checks, a missing
    // startedDateView is found only after the eleven before it succeed.
    missingId: {
      id = com.veldevan.lifeDriveBLE.R.id.completedDateLabel;
      TextView completedDateLabel = rootView.findViewById(id);
      if (completedDateLabel == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.completedDateView;
      TextView completedDateView = rootView.findViewById(id);
      if (completedDateView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.currencyView;
      TextView currencyView = rootView.findViewById(id);
      if (currencyView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.descriptionView;
      TextView descriptionView = rootView.findViewById(id);
      if (descriptionView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.experienceView;
      TextView experienceView = rootView.findViewById(id);
      if (experienceView == null) {
        break missingId;
      }

      // The found view is cast to ImageView, so a view of another class under this id fails with a
      // ClassCastException instead of breaking out of the block.
      id = com.veldevan.lifeDriveBLE.R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.loaderView;
      FrameLayout loaderView = rootView.findViewById(id);
      if (loaderView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.nameView;
      TextView nameView = rootView.findViewById(id);
      if (nameView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.rewardsRecyclerView;
      RecyclerView rewardsRecyclerView = rootView.findViewById(id);
      if (rewardsRecyclerView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.rewardsTitleView;
      TextView rewardsTitleView = rootView.findViewById(id);
      if (rewardsTitleView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.startedDateLabel;
      TextView startedDateLabel = rootView.findViewById(id);
      if (startedDateLabel == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.startedDateView;
      TextView startedDateView = rootView.findViewById(id);
      if (startedDateView == null) {
        break missingId;
      }

      // The FrameLayout cast of the root is the last check, reached only after every lookup
      // succeeded.
      return new ActivityGameDetailsBinding((FrameLayout) rootView, completedDateLabel,
          completedDateView, currencyView, descriptionView, experienceView, imageView, loaderView,
          nameView, rewardsRecyclerView, rewardsTitleView, startedDateLabel, startedDateView);
    }
    // The id still holds the value of the failed lookup, and getResourceName turns it into a
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

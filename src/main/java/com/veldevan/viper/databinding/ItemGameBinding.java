/*
 * Binds item_game, a ConstraintLayout card showing a title, description, rewards, started and
 * completed dates with their labels, an image inside a RoundRectView from the shapeofview library,
 * and an included favorite button with its own GamesFavoriteButtonBinding. bind walks ten ids in a
 * fixed order, with the favorite button fourth, and stops at the first one not found. The view
 * references never change after construction, so one binding serves one inflated card for its
 * whole life.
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

import com.github.florent37.shapeofview.shapes.RoundRectView;
import com.veldevan.viper.R;

public final class ItemGameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView completedDateLabel;

  @NonNull
  public final TextView completedDateView;

  @NonNull
  public final TextView descriptionView;

  /**
   * A nested binding rather than a View. Its root is the view found under R.id.favoriteIconView,
   * and its children are reached through it.
   */
  @NonNull
  public final GamesFavoriteButtonBinding favoriteIconView;

  /**
   * Typed as RoundRectView, so the view at imageLayout must be that class or a subclass. Otherwise
   * the assignment from findViewById throws ClassCastException.
   */
  @NonNull
  public final RoundRectView imageLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView rewardsView;

  @NonNull
  public final TextView startedDateLabel;

  @NonNull
  public final TextView startedDateView;

  @NonNull
  public final TextView titleView;

  private ItemGameBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView completedDateLabel, @NonNull TextView completedDateView,
      @NonNull TextView descriptionView, @NonNull GamesFavoriteButtonBinding favoriteIconView,
      @NonNull RoundRectView imageLayout, @NonNull ImageView imageView,
      @NonNull TextView rewardsView, @NonNull TextView startedDateLabel,
      @NonNull TextView startedDateView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.completedDateLabel = completedDateLabel;
    this.completedDateView = completedDateView;
    this.descriptionView = descriptionView;
    this.favoriteIconView = favoriteIconView;
    this.imageLayout = imageLayout;
    this.imageView = imageView;
    this.rewardsView = rewardsView;
    this.startedDateLabel = startedDateLabel;
    this.startedDateView = startedDateView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGameBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Ids here mix com.veldevan.lifeDriveBLE.R and com.veldevan.viper.R. findViewById compares only
      // the integer, so each must match the id on the view in this layout, or bind stops at that
      // view.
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

      id = com.veldevan.lifeDriveBLE.R.id.descriptionView;
      TextView descriptionView = rootView.findViewById(id);
      if (descriptionView == null) {
        break missingId;
      }

      id = R.id.favoriteIconView;
      View favoriteIconView = rootView.findViewById(id);
      if (favoriteIconView == null) {
        break missingId;
      }
      // Runs before imageLayout is checked, so errors from binding the favorite button's contents
      // appear ahead of any view missing later in this layout.
      GamesFavoriteButtonBinding binding_favoriteIconView = GamesFavoriteButtonBinding.bind(favoriteIconView);

      id = R.id.imageLayout;
      RoundRectView imageLayout = rootView.findViewById(id);
      if (imageLayout == null) {
        break missingId;
      }

      // Searched from rootView like every other id, so the lookup succeeds at any depth in the
      // tree, not only among direct children.
      id = com.veldevan.lifeDriveBLE.R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.rewardsView;
      TextView rewardsView = rootView.findViewById(id);
      if (rewardsView == null) {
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

      id = com.veldevan.lifeDriveBLE.R.id.titleView;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // All ten lookups have succeeded by this point, and only then is the root cast. A root that
      // is not a ConstraintLayout throws ClassCastException here.
      return new ItemGameBinding((ConstraintLayout) rootView, completedDateLabel, completedDateView,
          descriptionView, binding_favoriteIconView, imageLayout, imageView, rewardsView,
          startedDateLabel, startedDateView, titleView);
    }
    // Example: with only startedDateView absent, id holds
    // com.veldevan.lifeDriveBLE.R.id.startedDateView, and the eight views found before it are
    // discarded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds an item_reward layout, keeping six children under a ConstraintLayout root. They are a
 * Barrier, a description text, a divider View, a RoundRectView image frame from the shapeofview
 * library, an image and a title. inflate loads the layout and passes the root to bind, which looks
 * up each child in field order. bind stops at the first missing id and reports its resource name.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.github.florent37.shapeofview.shapes.RoundRectView;
import com.veldevan.viper.R;

public final class ItemRewardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The Barrier is found by id like any other child, so the layout must give it this id.
   */
  @NonNull
  public final Barrier bottomBarrier;

  @NonNull
  public final TextView descriptionView;

  @NonNull
  public final View dividerView;

  /**
   * findViewById's result is cast to the assigned type, so a non-RoundRectView under this id
   * throws ClassCastException instead of reaching the null check.
   */
  @NonNull
  public final RoundRectView imageLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView titleView;

  private ItemRewardBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier bottomBarrier,
      @NonNull TextView descriptionView, @NonNull View dividerView,
      @NonNull RoundRectView imageLayout, @NonNull ImageView imageView,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.bottomBarrier = bottomBarrier;
    this.descriptionView = descriptionView;
    this.dividerView = dividerView;
    this.imageLayout = imageLayout;
    this.imageView = imageView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRewardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the item root so bind can cast it; attaching is
    // done explicitly afterwards.
    View root = inflater.inflate(R.layout.item_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRewardBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.bottomBarrier;
      Barrier bottomBarrier = rootView.findViewById(id);
      if (bottomBarrier == null) {
        break missingId;
      }

      // Ids alternate between the local R and com.veldevan.lifeDriveBLE.R, and each must match the id
      // the layout uses.
      id = com.veldevan.lifeDriveBLE.R.id.descriptionView;
      TextView descriptionView = rootView.findViewById(id);
      if (descriptionView == null) {
        break missingId;
      }

      id = R.id.dividerView;
      View dividerView = rootView.findViewById(id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.imageLayout;
      RoundRectView imageLayout = rootView.findViewById(id);
      if (imageLayout == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.titleView;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // By now all six lookups have passed; the cast still requires a ConstraintLayout root.
      return new ItemRewardBinding((ConstraintLayout) rootView, bottomBarrier, descriptionView,
          dividerView, imageLayout, imageView, titleView);
    }
    // With bottomBarrier and titleView both missing, the message names bottomBarrier, the first id
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the performance_coupon_card layout, exposing fifteen views under a ConstraintLayout root.
 * These are title, price and purchase-date texts, background and logo images, two guidelines, a
 * locked image, a nested ConstraintLayout couponRoot, and expired and redeemed groups, each with a
 * sticker image and a view. inflate builds the tree from the layout resource, and bind resolves
 * every child by id in a fixed sequence. A caller therefore receives either a binding whose every
 * field is non-null or a NullPointerException naming the first id that failed.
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
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class PerformanceCouponCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Guideline is a zero-size ConstraintLayout helper that other views constrain against; holding
   * it lets code move it at runtime.
   */
  @NonNull
  public final Guideline backgroundGuideline;

  @NonNull
  public final ImageView couponCardBackgroundImage;

  @NonNull
  public final ImageView couponCardLogoImage;

  @NonNull
  public final TextView couponPrice;

  @NonNull
  public final TextView couponPurchaseDate;

  /**
   * Found by id in bind, so it is a descendant of the root or the root itself, since findViewById
   * also matches the view it is called on.
   */
  @NonNull
  public final ConstraintLayout couponRoot;

  @NonNull
  public final TextView couponTitle;

  /**
   * A ConstraintLayout Group applies its visibility to every view it references in the layout, so
   * one visibility call can show or hide all of them together.
   */
  @NonNull
  public final Group expiredGroup;

  @NonNull
  public final ImageView expiredSticker;

  @NonNull
  public final View expiredView;

  @NonNull
  public final ImageView lockedView;

  @NonNull
  public final Guideline logoGuideline;

  @NonNull
  public final Group redeemedGroup;

  @NonNull
  public final ImageView redeemedSticker;

  @NonNull
  public final View redeemedView;

  private PerformanceCouponCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline backgroundGuideline, @NonNull ImageView couponCardBackgroundImage,
      @NonNull ImageView couponCardLogoImage, @NonNull TextView couponPrice,
      @NonNull TextView couponPurchaseDate, @NonNull ConstraintLayout couponRoot,
      @NonNull TextView couponTitle, @NonNull Group expiredGroup, @NonNull ImageView expiredSticker,
      @NonNull View expiredView, @NonNull ImageView lockedView, @NonNull Guideline logoGuideline,
      @NonNull Group redeemedGroup, @NonNull ImageView redeemedSticker, @NonNull View redeemedView) {
    this.rootView = rootView;
    this.backgroundGuideline = backgroundGuideline;
    this.couponCardBackgroundImage = couponCardBackgroundImage;
    this.couponCardLogoImage = couponCardLogoImage;
    this.couponPrice = couponPrice;
    this.couponPurchaseDate = couponPurchaseDate;
    this.couponRoot = couponRoot;
    this.couponTitle = couponTitle;
    this.expiredGroup = expiredGroup;
    this.expiredSticker = expiredSticker;
    this.expiredView = expiredView;
    this.lockedView = lockedView;
    this.logoGuideline = logoGuideline;
    this.redeemedGroup = redeemedGroup;
    this.redeemedSticker = redeemedSticker;
    this.redeemedView = redeemedView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PerformanceCouponCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PerformanceCouponCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.performance_coupon_card, parent, false);
    // attachToParent true with a null parent fails with a NullPointerException at addView, after
    // inflation has already run.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PerformanceCouponCardBinding bind(@NonNull View rootView) {
    int id;
    // Fifteen lookups run in field order, and each assigns id before searching, so the error path
    // below reports the one that failed. Example: if couponPrice is absent, the block exits at
    // that step with id holding R.id.couponPrice, and later views such as couponTitle are never
    // searched.
    missingId: {
      id = R.id.backgroundGuideline;
      Guideline backgroundGuideline = rootView.findViewById(id);
      if (backgroundGuideline == null) {
        break missingId;
      }

      id = R.id.couponCardBackgroundImage;
      ImageView couponCardBackgroundImage = rootView.findViewById(id);
      if (couponCardBackgroundImage == null) {
        break missingId;
      }

      id = R.id.couponCardLogoImage;
      ImageView couponCardLogoImage = rootView.findViewById(id);
      if (couponCardLogoImage == null) {
        break missingId;
      }

      id = R.id.couponPrice;
      TextView couponPrice = rootView.findViewById(id);
      if (couponPrice == null) {
        break missingId;
      }

      id = R.id.couponPurchaseDate;
      TextView couponPurchaseDate = rootView.findViewById(id);
      if (couponPurchaseDate == null) {
        break missingId;
      }

      id = R.id.couponRoot;
      // The found view must be a ConstraintLayout or a subclass; otherwise the generic return of
      // findViewById throws ClassCastException at this assignment.
      ConstraintLayout couponRoot = rootView.findViewById(id);
      if (couponRoot == null) {
        break missingId;
      }

      id = R.id.couponTitle;
      TextView couponTitle = rootView.findViewById(id);
      if (couponTitle == null) {
        break missingId;
      }

      id = R.id.expiredGroup;
      Group expiredGroup = rootView.findViewById(id);
      if (expiredGroup == null) {
        break missingId;
      }

      id = R.id.expiredSticker;
      ImageView expiredSticker = rootView.findViewById(id);
      if (expiredSticker == null) {
        break missingId;
      }

      id = R.id.expiredView;
      // findViewById returns null only when no view with the id exists; a match of any View
      // subtype is accepted for these plain View fields.
      View expiredView = rootView.findViewById(id);
      if (expiredView == null) {
        break missingId;
      }

      id = R.id.lockedView;
      ImageView lockedView = rootView.findViewById(id);
      if (lockedView == null) {
        break missingId;
      }

      id = R.id.logoGuideline;
      Guideline logoGuideline = rootView.findViewById(id);
      if (logoGuideline == null) {
        break missingId;
      }

      id = R.id.redeemedGroup;
      Group redeemedGroup = rootView.findViewById(id);
      if (redeemedGroup == null) {
        break missingId;
      }

      id = R.id.redeemedSticker;
      ImageView redeemedSticker = rootView.findViewById(id);
      if (redeemedSticker == null) {
        break missingId;
      }

      id = R.id.redeemedView;
      View redeemedView = rootView.findViewById(id);
      if (redeemedView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all fifteen children are found, so a
      // missing id is reported before a wrong root type.
      return new PerformanceCouponCardBinding((ConstraintLayout) rootView, backgroundGuideline,
          couponCardBackgroundImage, couponCardLogoImage, couponPrice, couponPurchaseDate,
          couponRoot, couponTitle, expiredGroup, expiredSticker, expiredView, lockedView,
          logoGuideline, redeemedGroup, redeemedSticker, redeemedView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

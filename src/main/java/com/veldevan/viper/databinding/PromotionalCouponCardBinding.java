/*
 * Gives typed access to the eight child views of the promotional_coupon_card layout, whose root is
 * a LinearLayout. Callers either inflate the layout through one of the inflate overloads or pass
 * an already inflated view to bind. Both paths end in bind, which looks up each child by id in a
 * fixed order and builds the instance only when every lookup succeeds. The fields are final and
 * set once in the private constructor, so a binding holds exactly the views found at bind time.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class PromotionalCouponCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView descriptionView;

  @NonNull
  public final FrameLayout expiredView;

  @NonNull
  public final ImageView lockedView;

  @NonNull
  public final ImageView logoView;

  @NonNull
  public final TextView priceView;

  @NonNull
  public final TextView purchaseDateView;

  @NonNull
  public final FrameLayout redeemedView;

  @NonNull
  public final TextView titleView;

  private PromotionalCouponCardBinding(@NonNull LinearLayout rootView,
      @NonNull TextView descriptionView, @NonNull FrameLayout expiredView,
      @NonNull ImageView lockedView, @NonNull ImageView logoView, @NonNull TextView priceView,
      @NonNull TextView purchaseDateView, @NonNull FrameLayout redeemedView,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.descriptionView = descriptionView;
    this.expiredView = expiredView;
    this.lockedView = lockedView;
    this.logoView = logoView;
    this.priceView = priceView;
    this.purchaseDateView = purchaseDateView;
    this.redeemedView = redeemedView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PromotionalCouponCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PromotionalCouponCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the call returns the card's own root rather than parent. The
    // parent still supplies layout parameters, and the view is added by hand below so that bind
    // searches the card itself.
    View root = inflater.inflate(R.layout.promotional_coupon_card, parent, false);
    // When attachToParent is true, parent must be non-null, because it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromotionalCouponCardBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so when a check fails it holds the id of the first
    // missing view, and the message after the block names that view.
    int id;
    missingId: {
      id = com.veldevan.lifeDriveBLE.R.id.descriptionView;
      TextView descriptionView = rootView.findViewById(id);
      if (descriptionView == null) {
        break missingId;
      }

      id = R.id.expiredView;
      FrameLayout expiredView = rootView.findViewById(id);
      if (expiredView == null) {
        break missingId;
      }

      id = R.id.lockedView;
      ImageView lockedView = rootView.findViewById(id);
      if (lockedView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.logoView;
      ImageView logoView = rootView.findViewById(id);
      if (logoView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.priceView;
      TextView priceView = rootView.findViewById(id);
      if (priceView == null) {
        break missingId;
      }

      id = R.id.purchaseDateView;
      TextView purchaseDateView = rootView.findViewById(id);
      if (purchaseDateView == null) {
        break missingId;
      }

      id = R.id.redeemedView;
      FrameLayout redeemedView = rootView.findViewById(id);
      if (redeemedView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.titleView;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout; any other root type throws
      // ClassCastException here instead of the NullPointerException below.
      return new PromotionalCouponCardBinding((LinearLayout) rootView, descriptionView, expiredView,
          lockedView, logoView, priceView, purchaseDateView, redeemedView, titleView);
    }
    // Reached only through a break. getResourceName returns the full "package:type/entry" form, so
    // a missing priceView gives a message ending in ":id/priceView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

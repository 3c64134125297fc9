/*
 * Binds item_fuel_monthly_summary, a ConstraintLayout row with an arrow image and text views for
 * month, amount, cost and odometer. bind looks up five ids in a fixed order and builds the binding
 * only when all of them exist; otherwise it throws, naming the id it stopped at. The arrow,
 * amount, cost and odometer ids are the same R.id fields that ItemFuelEntryBinding uses.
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

import com.veldevan.viper.R;

public final class ItemFuelMonthlySummaryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvCost;

  @NonNull
  public final TextView tvMonth;

  @NonNull
  public final TextView tvOdometer;

  private ItemFuelMonthlySummaryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivArrow, @NonNull TextView tvAmount, @NonNull TextView tvCost,
      @NonNull TextView tvMonth, @NonNull TextView tvOdometer) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.tvAmount = tvAmount;
    this.tvCost = tvCost;
    this.tvMonth = tvMonth;
    this.tvOdometer = tvOdometer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFuelMonthlySummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent with false to the inflater yields layout params suited to the parent without
   * attaching the view. Attaching happens through addView only when asked, and then parent must be
   * non-null.
   */
  @NonNull
  public static ItemFuelMonthlySummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_fuel_monthly_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFuelMonthlySummaryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_arrow;
      ImageView ivArrow = rootView.findViewById(id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.tv_amount;
      TextView tvAmount = rootView.findViewById(id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tv_cost;
      TextView tvCost = rootView.findViewById(id);
      if (tvCost == null) {
        break missingId;
      }

      // This id comes from com.veldevan.lifeDriveBLE.R rather than com.veldevan.viper.R. findViewById
      // compares only the integer, so it must equal the id set on the month text in this layout,
      // or bind throws here.
      id = com.veldevan.lifeDriveBLE.R.id.tv_month;
      TextView tvMonth = rootView.findViewById(id);
      if (tvMonth == null) {
        break missingId;
      }

      id = R.id.tv_odometer;
      TextView tvOdometer = rootView.findViewById(id);
      if (tvOdometer == null) {
        break missingId;
      }

      return new ItemFuelMonthlySummaryBinding((ConstraintLayout) rootView, ivArrow, tvAmount,
          tvCost, tvMonth, tvOdometer);
    }
    // If the month lookup is the one that failed, id holds the lifeDriveBLE value. getResourceName
    // resolves that integer through this view's resources, so the reported name is whatever those
    // resources map it to.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

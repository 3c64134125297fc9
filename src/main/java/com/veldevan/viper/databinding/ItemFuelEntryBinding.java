/*
 * Binds item_fuel_entry, whose root is a SwipeLayout from the com.daimajia.swipe library. The root
 * wraps a main LinearLayout plus image views and text views for amount, cost, cost per litre and
 * odometer. bind checks nine ids in order, while swipe is not looked up but taken from the root
 * itself. A failed lookup throws with that id's resource name, and a root that is not a
 * SwipeLayout throws ClassCastException at the first cast.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.daimajia.swipe.SwipeLayout;
import com.veldevan.viper.R;

public final class ItemFuelEntryBinding implements ViewBinding {
  @NonNull
  private final SwipeLayout rootView;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivDollar;

  @NonNull
  public final ImageView ivGasStation;

  @NonNull
  public final ImageView ivRemove;

  @NonNull
  public final LinearLayout mainLayout;

  /**
   * Always the same object as rootView and getRoot(). It is set in bind without a findViewById
   * call.
   */
  @NonNull
  public final SwipeLayout swipe;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvCost;

  @NonNull
  public final TextView tvCostPerLitre;

  @NonNull
  public final TextView tvOdometer;

  private ItemFuelEntryBinding(@NonNull SwipeLayout rootView, @NonNull ImageView ivArrow,
      @NonNull ImageView ivDollar, @NonNull ImageView ivGasStation,
      @NonNull ImageView ivRemove, @NonNull LinearLayout mainLayout,
      @NonNull SwipeLayout swipe, @NonNull TextView tvAmount, @NonNull TextView tvCost,
      @NonNull TextView tvCostPerLitre, @NonNull TextView tvOdometer) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.ivDollar = ivDollar;
    this.ivGasStation = ivGasStation;
    this.ivRemove = ivRemove;
    this.mainLayout = mainLayout;
    this.swipe = swipe;
    this.tvAmount = tvAmount;
    this.tvCost = tvCost;
    this.tvCostPerLitre = tvCostPerLitre;
    this.tvOdometer = tvOdometer;
  }

  @Override
  @NonNull
  public SwipeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFuelEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFuelEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_fuel_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFuelEntryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Layout ids are snake_case (iv_arrow) while the fields are camelCase (ivArrow), and the
      // error message reports the snake_case resource name.
      id = R.id.iv_arrow;
      ImageView ivArrow = rootView.findViewById(id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_dollar;
      ImageView ivDollar = rootView.findViewById(id);
      if (ivDollar == null) {
        break missingId;
      }

      id = R.id.iv_gas_station;
      ImageView ivGasStation = rootView.findViewById(id);
      if (ivGasStation == null) {
        break missingId;
      }

      id = R.id.iv_remove;
      ImageView ivRemove = rootView.findViewById(id);
      if (ivRemove == null) {
        break missingId;
      }

      id = R.id.main_layout;
      LinearLayout mainLayout = rootView.findViewById(id);
      if (mainLayout == null) {
        break missingId;
      }

      // The cast happens mid-sequence, after main_layout and before tv_amount. A root of the wrong
      // type therefore fails here with ClassCastException even if later ids are also missing, and
      // id is not updated because no lookup is made.
      SwipeLayout swipe = (SwipeLayout) rootView;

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

      id = R.id.tv_cost_per_litre;
      TextView tvCostPerLitre = rootView.findViewById(id);
      if (tvCostPerLitre == null) {
        break missingId;
      }

      id = R.id.tv_odometer;
      TextView tvOdometer = rootView.findViewById(id);
      if (tvOdometer == null) {
        break missingId;
      }

      // rootView is cast a second time here. It is the same object as swipe, so both constructor
      // arguments refer to one view.
      return new ItemFuelEntryBinding((SwipeLayout) rootView, ivArrow, ivDollar, ivGasStation,
          ivRemove, mainLayout, swipe, tvAmount, tvCost, tvCostPerLitre, tvOdometer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

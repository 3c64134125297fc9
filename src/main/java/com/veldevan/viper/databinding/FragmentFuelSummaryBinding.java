/*
 * Binds the fuel summary layout: a plain RecyclerView and a ChevronsRecyclerView for daily and
 * monthly lists, two no-data labels, a new-refueling button and two containers, under a
 * RelativeLayout root. inflate builds the tree and passes it to bind. bind looks up the seven ids
 * in field order and throws, naming the first one that is absent. The holder therefore always
 * carries all seven views.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;
import com.veldevan.viper.view.ChevronsRecyclerView;

public final class FragmentFuelSummaryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView dailyRecyclerView;

  /**
   * Typed as ChevronsRecyclerView so callers reach its own members without casting.
   */
  @NonNull
  public final ChevronsRecyclerView monthlyRecyclerView;

  @NonNull
  public final AppCompatButton newRefuelingBtn;

  @NonNull
  public final TextView noDailyDataView;

  @NonNull
  public final TextView noDataView;

  /**
   * A RelativeLayout found by id inside the tree; it is a separate view from rootView, which is
   * also a RelativeLayout.
   */
  @NonNull
  public final RelativeLayout summaryContainer;

  @NonNull
  public final LinearLayout welcomeContainer;

  private FragmentFuelSummaryBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView dailyRecyclerView,
      @NonNull ChevronsRecyclerView monthlyRecyclerView, @NonNull AppCompatButton newRefuelingBtn,
      @NonNull TextView noDailyDataView, @NonNull TextView noDataView,
      @NonNull RelativeLayout summaryContainer, @NonNull LinearLayout welcomeContainer) {
    this.rootView = rootView;
    this.dailyRecyclerView = dailyRecyclerView;
    this.monthlyRecyclerView = monthlyRecyclerView;
    this.newRefuelingBtn = newRefuelingBtn;
    this.noDailyDataView = noDailyDataView;
    this.noDataView = noDataView;
    this.summaryContainer = summaryContainer;
    this.welcomeContainer = welcomeContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFuelSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFuelSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false means parent only supplies layout parameters. Attachment happens next, and requires
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_fuel_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFuelSummaryBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so the throw below can report the id that was being looked up
    // when a break happened.
    int id;
    // Each failed lookup breaks out of this block. For example, if noDataView is missing,
    // dailyRecyclerView through noDailyDataView were found, id equals R.id.noDataView, and the
    // last two ids are never searched.
    missingId: {
      id = R.id.dailyRecyclerView;
      RecyclerView dailyRecyclerView = rootView.findViewById(id);
      if (dailyRecyclerView == null) {
        break missingId;
      }

      id = R.id.monthlyRecyclerView;
      // findViewById casts to the declared type, so a plain RecyclerView with this id would throw
      // ClassCastException here rather than hit the missing-id path.
      ChevronsRecyclerView monthlyRecyclerView = rootView.findViewById(id);
      if (monthlyRecyclerView == null) {
        break missingId;
      }

      id = R.id.newRefuelingBtn;
      AppCompatButton newRefuelingBtn = rootView.findViewById(id);
      if (newRefuelingBtn == null) {
        break missingId;
      }

      id = R.id.noDailyDataView;
      TextView noDailyDataView = rootView.findViewById(id);
      if (noDailyDataView == null) {
        break missingId;
      }

      id = R.id.noDataView;
      TextView noDataView = rootView.findViewById(id);
      if (noDataView == null) {
        break missingId;
      }

      id = R.id.summaryContainer;
      RelativeLayout summaryContainer = rootView.findViewById(id);
      if (summaryContainer == null) {
        break missingId;
      }

      id = R.id.welcomeContainer;
      LinearLayout welcomeContainer = rootView.findViewById(id);
      if (welcomeContainer == null) {
        break missingId;
      }

      // All seven views were found. The cast requires the layout root to be a RelativeLayout, or
      // it throws ClassCastException.
      return new FragmentFuelSummaryBinding((RelativeLayout) rootView, dailyRecyclerView,
          monthlyRecyclerView, newRefuelingBtn, noDailyDataView, noDataView, summaryContainer,
          welcomeContainer);
    }
    // The numeric id is converted to its full resource name so the message names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the vehicles shares layout, a ConstraintLayout root with a RecyclerView and two text
 * views, into typed references. The inflate overloads inflate the layout detached, add it to the
 * parent only when asked, and pass the tree to bind. bind looks up the three children by id and
 * throws a NullPointerException naming the first one that is absent, so a returned binding never
 * holds null views.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class FragmentVehiclesSharesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView vehiclesSharesContent;

  @NonNull
  public final TextView vehiclesSharesEmptyLabel;

  @NonNull
  public final TextView vehiclesSharesTitle;

  private FragmentVehiclesSharesBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView vehiclesSharesContent, @NonNull TextView vehiclesSharesEmptyLabel,
      @NonNull TextView vehiclesSharesTitle) {
    this.rootView = rootView;
    this.vehiclesSharesContent = vehiclesSharesContent;
    this.vehiclesSharesEmptyLabel = vehiclesSharesEmptyLabel;
    this.vehiclesSharesTitle = vehiclesSharesTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVehiclesSharesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVehiclesSharesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root; if attachToParent is true
    // and parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_vehicles_shares, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVehiclesSharesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Lookups go in alphabetical order of id with vehiclesSharesContent first, so that view is the
    // one named when several are missing.
    missingId: {
      id = R.id.vehiclesSharesContent;
      RecyclerView vehiclesSharesContent = rootView.findViewById(id);
      if (vehiclesSharesContent == null) {
        break missingId;
      }

      id = R.id.vehiclesSharesEmptyLabel;
      TextView vehiclesSharesEmptyLabel = rootView.findViewById(id);
      if (vehiclesSharesEmptyLabel == null) {
        break missingId;
      }

      id = R.id.vehiclesSharesTitle;
      TextView vehiclesSharesTitle = rootView.findViewById(id);
      if (vehiclesSharesTitle == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if bind is given a view that is not a
      // ConstraintLayout.
      return new FragmentVehiclesSharesBinding((ConstraintLayout) rootView, vehiclesSharesContent,
          vehiclesSharesEmptyLabel, vehiclesSharesTitle);
    }
    // id still holds the failed lookup's id here, because the block above can only be left by a
    // break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

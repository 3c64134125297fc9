/*
 * Binds the beacons list layout, whose ConstraintLayout root contains the list RecyclerView, an
 * empty-state label and a progress loader. The inflate overloads end in bind, which resolves the
 * three views in order and builds the binding only when all are present, otherwise throwing with
 * the resource name of the first missing id.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class FragmentBeaconsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView beaconsContent;

  @NonNull
  public final TextView beaconsEmptyLabel;

  @NonNull
  public final ProgressBar beaconsLoader;

  private FragmentBeaconsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView beaconsContent, @NonNull TextView beaconsEmptyLabel,
      @NonNull ProgressBar beaconsLoader) {
    this.rootView = rootView;
    this.beaconsContent = beaconsContent;
    this.beaconsEmptyLabel = beaconsEmptyLabel;
    this.beaconsLoader = beaconsLoader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBeaconsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument overload with a null parent and no attaching, so the
    // result is detached and lacks parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBeaconsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets addView below do the attach, which requires parent to be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_beacons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBeaconsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order is beaconsContent, beaconsEmptyLabel, beaconsLoader; if both the label and
      // the loader were absent, id would stop at the label and only it would be reported.
      id = com.veldevan.lifeDriveBLE.R.id.beaconsContent;
      RecyclerView beaconsContent = rootView.findViewById(id);
      if (beaconsContent == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.beaconsEmptyLabel;
      TextView beaconsEmptyLabel = rootView.findViewById(id);
      if (beaconsEmptyLabel == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.beaconsLoader;
      ProgressBar beaconsLoader = rootView.findViewById(id);
      if (beaconsLoader == null) {
        break missingId;
      }

      return new FragmentBeaconsBinding((ConstraintLayout) rootView, beaconsContent,
          beaconsEmptyLabel, beaconsLoader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

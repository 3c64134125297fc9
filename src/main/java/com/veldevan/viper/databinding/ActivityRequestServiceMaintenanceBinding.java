/*
 * Binds R.layout.activity_request_service_maintenance: a ConstraintLayout root exposed through
 * getRoot and one required FrameLayout, requestMaintenanceServiceFragmentLayout, found by id.
 * inflate creates the tree and hands it to bind, which either returns a binding with both views
 * set or throws NullPointerException naming the absent id.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class ActivityRequestServiceMaintenanceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout requestMaintenanceServiceFragmentLayout;

  private ActivityRequestServiceMaintenanceBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout requestMaintenanceServiceFragmentLayout) {
    this.rootView = rootView;
    this.requestMaintenanceServiceFragmentLayout = requestMaintenanceServiceFragmentLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRequestServiceMaintenanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRequestServiceMaintenanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only lends layout params; when attachToParent is true,
    // the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_request_service_maintenance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRequestServiceMaintenanceBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // With a single lookup the labeled block has one exit path: a null FrameLayout breaks out, and
    // the id just assigned is the one named in the error.
    missingId: {
      id = R.id.requestMaintenanceServiceFragmentLayout;
      FrameLayout requestMaintenanceServiceFragmentLayout = rootView.findViewById(id);
      if (requestMaintenanceServiceFragmentLayout == null) {
        break missingId;
      }

      // The root is cast only after the lookup succeeds, so a wrong root type surfaces as
      // ClassCastException here, not as the missing-view error.
      return new ActivityRequestServiceMaintenanceBinding((ConstraintLayout) rootView,
          requestMaintenanceServiceFragmentLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

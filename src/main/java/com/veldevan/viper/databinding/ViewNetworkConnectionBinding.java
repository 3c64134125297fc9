/*
 * Binds the view_network_connection layout, whose root must be a ConstraintLayout holding a
 * networkConnectionInfo text view. inflate creates the view detached, adds it to a parent only on
 * request, and passes it to bind. The root is exposed twice, through getRoot and as
 * networkConnectionViewRoot, and both refer to the same object.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class ViewNetworkConnectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView networkConnectionInfo;

  @NonNull
  public final ConstraintLayout networkConnectionViewRoot;

  private ViewNetworkConnectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView networkConnectionInfo,
      @NonNull ConstraintLayout networkConnectionViewRoot) {
    this.rootView = rootView;
    this.networkConnectionInfo = networkConnectionInfo;
    this.networkConnectionViewRoot = networkConnectionViewRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNetworkConnectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNetworkConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only informs the root's layout params here; attaching happens below and only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.view_network_connection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNetworkConnectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Only one id is looked up in this method, so a missing-view exception from it always names
      // networkConnectionInfo.
      id = R.id.networkConnectionInfo;
      TextView networkConnectionInfo = rootView.findViewById(R.id.networkConnectionInfo);
      if (networkConnectionInfo == null) {
        break missingId;
      }

      // The root is the view this field stands for, so no lookup is done. A root that is not a
      // ConstraintLayout throws ClassCastException here, but only after the text view lookup has
      // succeeded.
      ConstraintLayout networkConnectionViewRoot = (ConstraintLayout) rootView;

      return new ViewNetworkConnectionBinding((ConstraintLayout) rootView, networkConnectionInfo,
          networkConnectionViewRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

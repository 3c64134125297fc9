/*
 * Binds the activity_device_installation layout, a ConstraintLayout root with a single FrameLayout
 * child. Both inflate overloads inflate the layout detached and call bind, which finds that child
 * by id and throws, naming the id, if it is absent.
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

public final class ActivityDeviceInstallationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Required child: bind fails rather than leaving this null.
   */
  @NonNull
  public final FrameLayout deviceInstallationFragmentLayout;

  private ActivityDeviceInstallationBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout deviceInstallationFragmentLayout) {
    this.rootView = rootView;
    this.deviceInstallationFragmentLayout = deviceInstallationFragmentLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceInstallationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceInstallationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The single-argument overload passes a null parent and false, so its view has no parent and
    // no parent-derived layout params until the caller attaches it.
    View root = inflater.inflate(R.layout.activity_device_installation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceInstallationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.deviceInstallationFragmentLayout;
      FrameLayout deviceInstallationFragmentLayout = rootView.findViewById(id);
      if (deviceInstallationFragmentLayout == null) {
        break missingId;
      }

      // The root cast happens only after the child lookup succeeds, so a missing child is reported
      // before a wrong root type.
      return new ActivityDeviceInstallationBinding((ConstraintLayout) rootView,
          deviceInstallationFragmentLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

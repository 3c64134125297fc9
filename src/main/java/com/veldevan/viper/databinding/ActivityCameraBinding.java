/*
 * Gives typed access to the views of the activity_camera layout: the capture button, header text,
 * preview container, the root itself and a target view whose type is nested in the camera
 * activity. Both inflate overloads delegate to bind. bind looks up each child by id and stops at
 * the first one that is missing, reporting it by resource name; otherwise it returns a binding
 * over the found views.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;
import com.veldevan.viper.features.camera.CameraActivity;

public final class ActivityCameraBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton captureButton;

  @NonNull
  public final TextView headerView;

  @NonNull
  public final RelativeLayout previewLayout;

  /**
   * Refers to the same object as rootView; bind fills it by casting the root instead of searching
   * for it.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final CameraActivity.TargetView targetView;

  private ActivityCameraBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton captureButton, @NonNull TextView headerView,
      @NonNull RelativeLayout previewLayout, @NonNull ConstraintLayout rootLayout,
      @NonNull CameraActivity.TargetView targetView) {
    this.rootView = rootView;
    this.captureButton = captureButton;
    this.headerView = headerView;
    this.previewLayout = previewLayout;
    this.rootLayout = rootLayout;
    this.targetView = targetView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null. The root is inflated detached and then
   * added with addView, so the resulting tree is the same either way.
   */
  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCameraBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = com.veldevan.lifeDriveBLE.R.id.captureButton;
      AppCompatButton captureButton = rootView.findViewById(id);
      if (captureButton == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.headerView;
      TextView headerView = rootView.findViewById(id);
      if (headerView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.previewLayout;
      RelativeLayout previewLayout = rootView.findViewById(id);
      if (previewLayout == null) {
        break missingId;
      }

      // No lookup or null check here: the root itself is the view, so this line can only fail with
      // ClassCastException, never with a missing id.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = com.veldevan.lifeDriveBLE.R.id.targetView;
      // Found by id like the other children; its class must match CameraActivity.TargetView, or
      // the assignment throws ClassCastException.
      CameraActivity.TargetView targetView = rootView.findViewById(id);
      if (targetView == null) {
        break missingId;
      }

      return new ActivityCameraBinding((ConstraintLayout) rootView, captureButton, headerView,
          previewLayout, rootLayout, targetView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

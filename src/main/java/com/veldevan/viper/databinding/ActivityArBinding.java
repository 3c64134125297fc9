/*
 * Binds the activity_ar layout to a camera container, an OpenGL compass overlay surface, distance
 * and location text, and selection, info, up and volume buttons. Both inflate overloads end in
 * bind, which looks up all eight children in order under the FrameLayout root and builds the
 * binding only if every lookup succeeds. The first missing child is reported by resource name in a
 * NullPointerException.
 */
package com.veldevan.viper.databinding;

import android.opengl.GLSurfaceView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;
import com.veldevan.viper.features.augmented_reality.VolumeButton;

public final class ActivityArBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView arItemSelectionButton;

  @NonNull
  public final FrameLayout cameraContainer;

  @NonNull
  public final GLSurfaceView compassOverlay;

  @NonNull
  public final TextView distanceInfoText;

  @NonNull
  public final View infoButton;

  @NonNull
  public final TextView locationInfoText;

  @NonNull
  public final FrameLayout upButton;

  @NonNull
  public final VolumeButton volumeButton;

  private ActivityArBinding(@NonNull FrameLayout rootView,
      @NonNull TextView arItemSelectionButton, @NonNull FrameLayout cameraContainer,
      @NonNull GLSurfaceView compassOverlay, @NonNull TextView distanceInfoText,
      @NonNull View infoButton, @NonNull TextView locationInfoText, @NonNull FrameLayout upButton,
      @NonNull VolumeButton volumeButton) {
    this.rootView = rootView;
    this.arItemSelectionButton = arItemSelectionButton;
    this.cameraContainer = cameraContainer;
    this.compassOverlay = compassOverlay;
    this.distanceInfoText = distanceInfoText;
    this.infoButton = infoButton;
    this.locationInfoText = locationInfoText;
    this.upButton = upButton;
    this.volumeButton = volumeButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityArBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityArBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the layout root is returned; parent only supplies LayoutParams, and a
    // true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_ar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityArBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID, which is reported below.
    int id;
    // Lookups run in field order and each stores its ID first, so when ar_item_selection_button
    // and volume_button are both absent the message names ar_item_selection_button.
    missingId: {
      id = R.id.ar_item_selection_button;
      TextView arItemSelectionButton = rootView.findViewById(id);
      if (arItemSelectionButton == null) {
        break missingId;
      }

      id = R.id.camera_container;
      FrameLayout cameraContainer = rootView.findViewById(id);
      if (cameraContainer == null) {
        break missingId;
      }

      id = R.id.compass_overlay;
      GLSurfaceView compassOverlay = rootView.findViewById(id);
      if (compassOverlay == null) {
        break missingId;
      }

      id = R.id.distance_info_text;
      TextView distanceInfoText = rootView.findViewById(id);
      if (distanceInfoText == null) {
        break missingId;
      }

      id = R.id.info_button;
      // info_button is kept as a plain View, so any view type in the layout satisfies this lookup;
      // only its absence fails.
      View infoButton = rootView.findViewById(id);
      if (infoButton == null) {
        break missingId;
      }

      id = R.id.location_info_text;
      TextView locationInfoText = rootView.findViewById(id);
      if (locationInfoText == null) {
        break missingId;
      }

      id = R.id.up_button;
      FrameLayout upButton = rootView.findViewById(id);
      if (upButton == null) {
        break missingId;
      }

      id = R.id.volume_button;
      // The view with volume_button must be a VolumeButton, or the assignment from findViewById
      // throws ClassCastException instead of the missing-ID error.
      VolumeButton volumeButton = rootView.findViewById(id);
      if (volumeButton == null) {
        break missingId;
      }

      // The FrameLayout cast on the root happens only after all eight children are found.
      return new ActivityArBinding((FrameLayout) rootView, arItemSelectionButton, cameraContainer,
          compassOverlay, distanceInfoText, infoButton, locationInfoText, upButton, volumeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

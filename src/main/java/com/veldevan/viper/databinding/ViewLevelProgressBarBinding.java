/*
 * Binds the view_level_progress_bar layout, which is inflated directly into the caller's parent.
 * bind then finds a background image and a progress image under that parent. If either is absent,
 * it throws a NullPointerException naming the first one missing.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

import java.util.Objects;

public final class ViewLevelProgressBarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView bgImage;

  @NonNull
  public final ImageView progressImage;

  private ViewLevelProgressBarBinding(@NonNull View rootView, @NonNull ImageView bgImage,
      @NonNull ImageView progressImage) {
    this.rootView = rootView;
    this.bgImage = bgImage;
    this.progressImage = progressImage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLevelProgressBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with the message "parent"; this layout has no detached inflate.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.view_level_progress_bar, parent);
    // The parent itself becomes the root returned by getRoot, and both images are searched for
    // anywhere in its subtree.
    return bind(parent);
  }

  @NonNull
  public static ViewLevelProgressBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // bgImage is checked first, so if both images are missing the message names bgImage only.
      id = R.id.bgImage;
      ImageView bgImage = rootView.findViewById(R.id.bgImage);
      if (bgImage == null) {
        break missingId;
      }

      // Looked up by the com.veldevan.lifeDriveBLE.R id, not this module's R.
      id = com.veldevan.lifeDriveBLE.R.id.progressImage;
      ImageView progressImage = rootView.findViewById(com.veldevan.lifeDriveBLE.R.id.progressImage);
      if (progressImage == null) {
        break missingId;
      }

      return new ViewLevelProgressBarBinding(rootView, bgImage, progressImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

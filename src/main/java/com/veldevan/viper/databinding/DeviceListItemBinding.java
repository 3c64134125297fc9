/*
 * Binds the device_list_item layout, whose ConstraintLayout root serves both as rootView and as
 * the beaconCardRoot field, alongside a progress bar, an image, a title and a plain View. bind
 * looks up four children by id in field order and throws a NullPointerException naming the first
 * absent one. inflate only creates the root and defers to bind.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class DeviceListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar beaconCardProgressBar;

  @NonNull
  public final ConstraintLayout beaconCardRoot;

  @NonNull
  public final ImageView beaconCardSuccessfullyPaired;

  @NonNull
  public final TextView beaconCardTitle;

  /**
   * Typed as plain View, so any view class carrying this id satisfies bind.
   */
  @NonNull
  public final View view;

  private DeviceListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar beaconCardProgressBar, @NonNull ConstraintLayout beaconCardRoot,
      @NonNull ImageView beaconCardSuccessfullyPaired, @NonNull TextView beaconCardTitle,
      @NonNull View view) {
    this.rootView = rootView;
    this.beaconCardProgressBar = beaconCardProgressBar;
    this.beaconCardRoot = beaconCardRoot;
    this.beaconCardSuccessfullyPaired = beaconCardSuccessfullyPaired;
    this.beaconCardTitle = beaconCardTitle;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params. attachToParent true calls addView and so needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.device_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.beaconCardProgressBar;
      ProgressBar beaconCardProgressBar = rootView.findViewById(id);
      if (beaconCardProgressBar == null) {
        break missingId;
      }

      // The root is not looked up by id but cast directly, so beaconCardRoot and rootView refer to
      // the same object. The cast runs before the later lookups, so a root of another type throws
      // ClassCastException even if a later child is also missing.
      ConstraintLayout beaconCardRoot = (ConstraintLayout) rootView;

      id = R.id.beaconCardSuccessfullyPaired;
      ImageView beaconCardSuccessfullyPaired = rootView.findViewById(id);
      if (beaconCardSuccessfullyPaired == null) {
        break missingId;
      }

      id = R.id.beaconCardTitle;
      TextView beaconCardTitle = rootView.findViewById(id);
      if (beaconCardTitle == null) {
        break missingId;
      }

      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      return new DeviceListItemBinding((ConstraintLayout) rootView, beaconCardProgressBar,
          beaconCardRoot, beaconCardSuccessfullyPaired, beaconCardTitle, view);
    }
    // id holds the last id assigned; for example, with beaconCardTitle missing it is
    // R.id.beaconCardTitle. beaconCardRoot is never the one named, since it is not looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

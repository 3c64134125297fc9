/*
 * Binds the volume_switch_button layout: a LinearLayout root holding an icon view and a
 * SwitchCompat, both looked up by this module's R ids. inflate builds the layout detached and
 * attaches it only if asked. bind returns the binding or throws a NullPointerException naming the
 * first view missing.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class VolumeSwitchButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Held as a plain View, so any view type under volume_icon is accepted without a cast failing.
   */
  @NonNull
  public final View volumeIcon;

  @NonNull
  public final SwitchCompat volumeSwitch;

  private VolumeSwitchButtonBinding(@NonNull LinearLayout rootView, @NonNull View volumeIcon,
      @NonNull SwitchCompat volumeSwitch) {
    this.rootView = rootView;
    this.volumeIcon = volumeIcon;
    this.volumeSwitch = volumeSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VolumeSwitchButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VolumeSwitchButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only informs layout params here; the view is attached below only when attachToParent
    // is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.volume_switch_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VolumeSwitchButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The icon is checked before the switch, so if both are missing the message names
      // volume_icon.
      id = R.id.volume_icon;
      View volumeIcon = rootView.findViewById(R.id.volume_icon);
      if (volumeIcon == null) {
        break missingId;
      }

      id = R.id.volume_switch;
      SwitchCompat volumeSwitch = rootView.findViewById(R.id.volume_switch);
      if (volumeSwitch == null) {
        break missingId;
      }

      // The LinearLayout cast happens only after both lookups succeed, so a root of another type
      // throws ClassCastException rather than the missing-view exception.
      return new VolumeSwitchButtonBinding((LinearLayout) rootView, volumeIcon, volumeSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

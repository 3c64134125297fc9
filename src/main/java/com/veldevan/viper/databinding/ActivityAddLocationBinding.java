/*
 * Binds the activity_add_location layout to its name and search fields, a circle view, a radius
 * seek bar with its value label and label row, a name row and a map container. Both inflate
 * overloads end in bind, which looks the eight children up in a fixed order and returns a binding
 * only if every one is found. The first missing child stops the lookup and is reported by resource
 * name in a NullPointerException.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;
import com.veldevan.viper.features.poi.CircleView;
import com.veldevan.viper.view.TrackingSeekBar;

public final class ActivityAddLocationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CircleView circle;

  @NonNull
  public final EditText etextName;

  @NonNull
  public final AutoCompleteTextView etextSearch;

  @NonNull
  public final LinearLayout layoutName;

  @NonNull
  public final RelativeLayout layoutRadiusLabels;

  @NonNull
  public final FrameLayout mapContainer;

  @NonNull
  public final TrackingSeekBar seekbarRadius;

  @NonNull
  public final TextView tvRadiusValue;

  private ActivityAddLocationBinding(@NonNull RelativeLayout rootView, @NonNull CircleView circle,
      @NonNull EditText etextName, @NonNull AutoCompleteTextView etextSearch,
      @NonNull LinearLayout layoutName, @NonNull RelativeLayout layoutRadiusLabels,
      @NonNull FrameLayout mapContainer, @NonNull TrackingSeekBar seekbarRadius,
      @NonNull TextView tvRadiusValue) {
    this.rootView = rootView;
    this.circle = circle;
    this.etextName = etextName;
    this.etextSearch = etextSearch;
    this.layoutName = layoutName;
    this.layoutRadiusLabels = layoutRadiusLabels;
    this.mapContainer = mapContainer;
    this.seekbarRadius = seekbarRadius;
    this.tvRadiusValue = tvRadiusValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root itself; parent, when given,
    // only supplies its LayoutParams, and attaching happens below.
    View root = inflater.inflate(R.layout.activity_add_location, parent, false);
    if (attachToParent) {
      // Requires a non-null parent; inflate(inflater) always passes false here, so its result is
      // left detached for the caller to add.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddLocationBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID, which is reported below.
    int id;
    // id is reassigned before every lookup, so after a break it names the view that failed; if
    // circle is missing, the message names circle even when later views are missing too.
    missingId: {
      id = R.id.circle;
      CircleView circle = rootView.findViewById(id);
      if (circle == null) {
        break missingId;
      }

      // etext_name, etext_search, seekbar_radius and tv_radius_value use IDs from
      // com.veldevan.lifeDriveBLE.R, while the others use this package's R. A lookup only matches if
      // the int equals the one in the layout.
      id = com.veldevan.lifeDriveBLE.R.id.etext_name;
      EditText etextName = rootView.findViewById(id);
      if (etextName == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.etext_search;
      // findViewById's generic result is cast on assignment, so the view with this ID must be an
      // AutoCompleteTextView or a ClassCastException is thrown instead of the missing-ID error.
      AutoCompleteTextView etextSearch = rootView.findViewById(id);
      if (etextSearch == null) {
        break missingId;
      }

      id = R.id.layout_name;
      LinearLayout layoutName = rootView.findViewById(id);
      if (layoutName == null) {
        break missingId;
      }

      id = R.id.layout_radius_labels;
      RelativeLayout layoutRadiusLabels = rootView.findViewById(id);
      if (layoutRadiusLabels == null) {
        break missingId;
      }

      id = R.id.map_container;
      FrameLayout mapContainer = rootView.findViewById(id);
      if (mapContainer == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.seekbar_radius;
      TrackingSeekBar seekbarRadius = rootView.findViewById(id);
      if (seekbarRadius == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.tv_radius_value;
      TextView tvRadiusValue = rootView.findViewById(id);
      if (tvRadiusValue == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all eight children are found, so a wrong
      // root type surfaces as ClassCastException, not a missing-ID error.
      return new ActivityAddLocationBinding((RelativeLayout) rootView, circle, etextName,
          etextSearch, layoutName, layoutRadiusLabels, mapContainer, seekbarRadius, tvRadiusValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

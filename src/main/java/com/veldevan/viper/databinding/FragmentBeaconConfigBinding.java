/*
 * Binds the beacon configuration layout: a LinearLayout root holding a scrolling log text area, a
 * threshold input and two buttons, one for saving the configuration and one for setting default
 * periods. Both inflate overloads end in bind, which resolves the five views one by one and
 * returns a binding only when every one exists, otherwise throwing a NullPointerException that
 * names the missing id.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class FragmentBeaconConfigBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ScrollView logScrollView;

  @NonNull
  public final TextView logTextView;

  @NonNull
  public final Button saveConfiguration;

  @NonNull
  public final EditText scanningThreshold;

  @NonNull
  public final Button setDefaultPeriods;

  private FragmentBeaconConfigBinding(@NonNull LinearLayout rootView,
      @NonNull ScrollView logScrollView, @NonNull TextView logTextView,
      @NonNull Button saveConfiguration, @NonNull EditText scanningThreshold,
      @NonNull Button setDefaultPeriods) {
    this.rootView = rootView;
    this.logScrollView = logScrollView;
    this.logTextView = logTextView;
    this.saveConfiguration = saveConfiguration;
    this.scanningThreshold = scanningThreshold;
    this.setDefaultPeriods = setDefaultPeriods;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBeaconConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBeaconConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false in the inflater call; attaching happens in the branch below,
    // which dereferences parent and so needs it non-null.
    View root = inflater.inflate(R.layout.fragment_beacon_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBeaconConfigBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findViewById searches the root and its descendants, so each view may sit at any depth
      // under the LinearLayout, not only as a direct child.
      id = com.veldevan.lifeDriveBLE.R.id.logScrollView;
      ScrollView logScrollView = rootView.findViewById(id);
      if (logScrollView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.logTextView;
      TextView logTextView = rootView.findViewById(id);
      if (logTextView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.saveConfiguration;
      Button saveConfiguration = rootView.findViewById(id);
      if (saveConfiguration == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.scanningThreshold;
      EditText scanningThreshold = rootView.findViewById(id);
      if (scanningThreshold == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.setDefaultPeriods;
      Button setDefaultPeriods = rootView.findViewById(id);
      if (setDefaultPeriods == null) {
        break missingId;
      }

      return new FragmentBeaconConfigBinding((LinearLayout) rootView, logScrollView, logTextView,
          saveConfiguration, scanningThreshold, setDefaultPeriods);
    }
    // Reached only through a break, when id is the first lookup that returned null;
    // getResourceName throws Resources.NotFoundException if the id itself is unknown to the
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

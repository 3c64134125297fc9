/*
 * Binds the beacon wizard layout, a LinearLayout root with an install button and a RecyclerView,
 * giving typed access to both. inflate delegates to bind, which checks the button and then the
 * list and either wraps them with the root or throws for the first one absent.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class FragmentBeaconWizardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton installBeaconButton;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentBeaconWizardBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton installBeaconButton, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.installBeaconButton = installBeaconButton;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBeaconWizardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBeaconWizardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent contributes layout parameters only; when attachToParent is true the view is added
    // right after, so parent is required in that case.
    View root = inflater.inflate(R.layout.fragment_beacon_wizard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBeaconWizardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If the install button is missing, the break happens with id still set here, so the
      // recycler view is never looked up and the message names the button.
      id = com.veldevan.lifeDriveBLE.R.id.installBeaconButton;
      AppCompatButton installBeaconButton = rootView.findViewById(id);
      if (installBeaconButton == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // Only reached when both lookups returned non-null views.
      return new FragmentBeaconWizardBinding((LinearLayout) rootView, installBeaconButton,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the LinearLayout at the root of R.layout.activity_mhub_wizard and exposes it through
 * getRoot, with no child views resolved. inflate builds the view tree and passes it to bind, which
 * throws NullPointerException with the message rootView on null and ClassCastException if the root
 * is not a LinearLayout.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class ActivityMhubWizardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivityMhubWizardBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMhubWizardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMhubWizardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_mhub_wizard, parent, false);
    // addView on the parent happens only here, since inflation used attachToRoot false; a null
    // parent with attachToParent true fails at this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMhubWizardBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivityMhubWizardBinding((LinearLayout) rootView);
  }
}

/*
 * Wraps the wizard container layout, whose ConstraintLayout root holds a single FrameLayout slot.
 * Both inflate overloads load that layout and pass the result to bind. A caller that already has
 * the view tree can call bind directly instead. bind resolves each view once and stores it in a
 * final field, so later access needs no lookup.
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

public final class FragmentMhubWizardContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Points at the same object as rootView, because bind casts the root instead of searching for
   * it.
   */
  @NonNull
  public final ConstraintLayout mhubWizardContainerRoot;

  @NonNull
  public final FrameLayout mhubWizardFragmentLayout;

  private FragmentMhubWizardContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout mhubWizardContainerRoot,
      @NonNull FrameLayout mhubWizardFragmentLayout) {
    this.rootView = rootView;
    this.mhubWizardContainerRoot = mhubWizardContainerRoot;
    this.mhubWizardFragmentLayout = mhubWizardFragmentLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMhubWizardContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMhubWizardContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build the root's layout params
    // from the parent, while the addView below does any attaching. When attachToParent is true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_mhub_wizard_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMhubWizardContainerBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to report its resource name.
    int id;
    missingId: {
      ConstraintLayout mhubWizardContainerRoot = (ConstraintLayout) rootView;

      id = R.id.mhubWizardFragmentLayout;
      FrameLayout mhubWizardFragmentLayout = rootView.findViewById(id);
      if (mhubWizardFragmentLayout == null) {
        break missingId;
      }

      return new FragmentMhubWizardContainerBinding((ConstraintLayout) rootView,
          mhubWizardContainerRoot, mhubWizardFragmentLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

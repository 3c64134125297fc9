/*
 * Binds the activity_configurable layout, a tab bar paired with a view pager under a
 * ConstraintLayout root, to typed fields. Inflation always goes through bind, which requires both
 * the tab layout and the pager to exist. The root is exposed twice, once through getRoot and once
 * as configurableRoot.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.veldevan.viper.R;

public final class ActivityConfigurableBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TabLayout configTabLayout;

  @NonNull
  public final ViewPager configViewPager;

  /**
   * Same instance as rootView, kept as a public field so callers can use the root without calling
   * getRoot.
   */
  @NonNull
  public final ConstraintLayout configurableRoot;

  private ActivityConfigurableBinding(@NonNull ConstraintLayout rootView,
      @NonNull TabLayout configTabLayout, @NonNull ViewPager configViewPager,
      @NonNull ConstraintLayout configurableRoot) {
    this.rootView = rootView;
    this.configTabLayout = configTabLayout;
    this.configViewPager = configViewPager;
    this.configurableRoot = configurableRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConfigurableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null. The inflater uses parent only for layout
   * params, and addView attaches the view afterwards.
   */
  @NonNull
  public static ActivityConfigurableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_configurable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConfigurableBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checked first, so if both children are absent the error names configTabLayout.
      id = com.veldevan.lifeDriveBLE.R.id.configTabLayout;
      TabLayout configTabLayout = rootView.findViewById(id);
      if (configTabLayout == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.configViewPager;
      ViewPager configViewPager = rootView.findViewById(id);
      if (configViewPager == null) {
        break missingId;
      }

      // Taken from the root by cast rather than by lookup, so it needs no missing-id check.
      ConstraintLayout configurableRoot = (ConstraintLayout) rootView;

      return new ActivityConfigurableBinding((ConstraintLayout) rootView, configTabLayout,
          configViewPager, configurableRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

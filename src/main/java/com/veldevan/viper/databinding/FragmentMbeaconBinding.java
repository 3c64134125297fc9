/*
 * Gives typed access to a ConstraintLayout root and three children: a FrameLayout, a TabLayout and
 * a ViewPager. inflate builds the layout and hands its root to bind. bind checks the three
 * children in the order they are declared and builds the instance only when all exist. The first
 * one that is absent ends the lookup with an exception that names its id.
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
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.veldevan.viper.R;

public final class FragmentMbeaconBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout mbeaconInformationContainer;

  @NonNull
  public final TabLayout mbeaconTabLayout;

  @NonNull
  public final ViewPager mbeaconViewPager;

  /**
   * Only bind calls this, after each of the three lookups returned non-null.
   */
  private FragmentMbeaconBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout mbeaconInformationContainer, @NonNull TabLayout mbeaconTabLayout,
      @NonNull ViewPager mbeaconViewPager) {
    this.rootView = rootView;
    this.mbeaconInformationContainer = mbeaconInformationContainer;
    this.mbeaconTabLayout = mbeaconTabLayout;
    this.mbeaconViewPager = mbeaconViewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMbeaconBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: no parent, so there are no container layout params and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMbeaconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching is wanted; the parent only supplies layout params,
    // and addView below does the attaching. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_mbeacon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMbeaconBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.mbeaconInformationContainer;
      // findViewById casts to the declared type. A view that has this id but is not a FrameLayout
      // throws ClassCastException here rather than breaking out.
      FrameLayout mbeaconInformationContainer = rootView.findViewById(id);
      if (mbeaconInformationContainer == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.mbeaconTabLayout;
      TabLayout mbeaconTabLayout = rootView.findViewById(id);
      if (mbeaconTabLayout == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.mbeaconViewPager;
      ViewPager mbeaconViewPager = rootView.findViewById(id);
      if (mbeaconViewPager == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or the cast fails.
      return new FragmentMbeaconBinding((ConstraintLayout) rootView, mbeaconInformationContainer,
          mbeaconTabLayout, mbeaconViewPager);
    }
    // Worked case: if the container and tab layout are found but the pager is not, id equals the
    // mbeaconViewPager id, and the message shows its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

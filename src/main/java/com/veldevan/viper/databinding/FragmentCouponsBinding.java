/*
 * Binds the coupons layout, whose FrameLayout root holds a TabLayout and two TabItem views, into
 * typed final fields. inflate inflates the layout and passes its root to bind, which looks up the
 * three views in order and builds the binding only when all are present; otherwise it throws,
 * naming the first missing id.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;
import com.veldevan.viper.R;

public final class FragmentCouponsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TabLayout couponsTabLayout;

  @NonNull
  public final TabItem tabItemMyCoupons;

  @NonNull
  public final TabItem tabItemStore;

  private FragmentCouponsBinding(@NonNull FrameLayout rootView,
      @NonNull TabLayout couponsTabLayout, @NonNull TabItem tabItemMyCoupons,
      @NonNull TabItem tabItemStore) {
    this.rootView = rootView;
    this.couponsTabLayout = couponsTabLayout;
    this.tabItemMyCoupons = tabItemMyCoupons;
    this.tabItemStore = tabItemStore;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCouponsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCouponsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root here; with attachToParent true and a
    // null parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_coupons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCouponsBinding bind(@NonNull View rootView) {
    // Look up each required view; the first one missing ends the block and is reported.
    int id;
    // couponsTabLayout's id is read from com.veldevan.lifeDriveBLE.R, while both tab items' ids come
    // from this package's R.
    missingId: {
      id = com.veldevan.lifeDriveBLE.R.id.couponsTabLayout;
      // If the view under this id is not a TabLayout, the generic findViewById result fails at
      // this assignment with ClassCastException instead of yielding null.
      TabLayout couponsTabLayout = rootView.findViewById(id);
      if (couponsTabLayout == null) {
        break missingId;
      }

      id = R.id.tabItemMyCoupons;
      TabItem tabItemMyCoupons = rootView.findViewById(id);
      if (tabItemMyCoupons == null) {
        break missingId;
      }

      id = R.id.tabItemStore;
      TabItem tabItemStore = rootView.findViewById(id);
      if (tabItemStore == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the root is cast to FrameLayout here, so a
      // root of another type throws ClassCastException.
      return new FragmentCouponsBinding((FrameLayout) rootView, couponsTabLayout, tabItemMyCoupons,
          tabItemStore);
    }
    // id still holds the id of the lookup that failed, for example tabItemStore's id when only the
    // last lookup returns null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

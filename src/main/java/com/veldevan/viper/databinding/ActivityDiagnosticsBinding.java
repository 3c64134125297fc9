/*
 * Binds the activity_diagnostics layout: a LinearLayout root holding a fragment container, a
 * header title and an app-compat toolbar. Each inflate path ends in bind, which resolves the three
 * children in order and builds the binding only if all are present. Otherwise it throws a
 * NullPointerException carrying the resource name of the first absent child.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class ActivityDiagnosticsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Host view for fragments. It is looked up by id like any other child, so it must be declared in
   * the layout.
   */
  @NonNull
  public final FragmentContainerView fragmentContainerView;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final Toolbar toolbar;

  private ActivityDiagnosticsBinding(@NonNull LinearLayout rootView,
      @NonNull FragmentContainerView fragmentContainerView, @NonNull TextView headerTitle,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.fragmentContainerView = fragmentContainerView;
    this.headerTitle = headerTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDiagnosticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true and parent is null, addView throws a NullPointerException.
   */
  @NonNull
  public static ActivityDiagnosticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_diagnostics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run container, then title, then toolbar; if title and toolbar are both absent, the
   * message names headerTitle.
   */
  @NonNull
  public static ActivityDiagnosticsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.fragment_container_view;
      FragmentContainerView fragmentContainerView = rootView.findViewById(id);
      if (fragmentContainerView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.headerTitle;
      TextView headerTitle = rootView.findViewById(id);
      if (headerTitle == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.toolbar;
      // Typed as the androidx app-compat Toolbar, so a platform android.widget.Toolbar at this id
      // would fail the assignment with ClassCastException.
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityDiagnosticsBinding((LinearLayout) rootView, fragmentContainerView,
          headerTitle, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds R.layout.activity_parallax: a CoordinatorLayout root and ten public views, nine found by
 * id and one taken from the root itself. bind resolves them in a fixed order inside a labeled
 * block and casts the root for the coordinatorLayout field. The first null lookup leaves the block
 * with its id still stored and ends in a NullPointerException naming that resource. A returned
 * binding therefore has every field non-null. inflate only creates the tree, optionally attaches
 * it, and defers to bind.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.veldevan.viper.R;

public final class ActivityParallaxBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  /**
   * Typed as NestedScrollView: findViewById's generic result is cast to this type on assignment,
   * so a view with this id of another type makes bind throw ClassCastException.
   */
  @NonNull
  public final NestedScrollView contentLayout;

  /**
   * Same object as rootView and getRoot; set by casting in bind, not by an id lookup.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final ImageView headerIcon;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final FrameLayout loaderView;

  @NonNull
  public final RelativeLayout parallaxBottomContainer;

  @NonNull
  public final ImageView parallaxImage;

  /**
   * This is the androidx appcompat Toolbar, not android.widget.Toolbar, so the view with this id
   * must be of that class for the assignment in bind to succeed.
   */
  @NonNull
  public final Toolbar toolbar;

  private ActivityParallaxBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout,
      @NonNull CollapsingToolbarLayout collapsingToolbarLayout,
      @NonNull NestedScrollView contentLayout, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull ImageView headerIcon, @NonNull TextView headerTitle,
      @NonNull FrameLayout loaderView, @NonNull RelativeLayout parallaxBottomContainer,
      @NonNull ImageView parallaxImage, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.contentLayout = contentLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.headerIcon = headerIcon;
    this.headerTitle = headerTitle;
    this.loaderView = loaderView;
    this.parallaxBottomContainer = parallaxBottomContainer;
    this.parallaxImage = parallaxImage;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityParallaxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityParallaxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent, if any, only provides layout params;
    // attachToParent true then calls addView and requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_parallax, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityParallaxBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The order of lookups decides which id is reported when several views are absent, because
    // only the first failure is seen: if both headerIcon and toolbar are missing, the message
    // names headerIcon.
    missingId: {
      id = com.veldevan.lifeDriveBLE.R.id.appBarLayout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.collapsingToolbarLayout;
      CollapsingToolbarLayout collapsingToolbarLayout = rootView.findViewById(id);
      if (collapsingToolbarLayout == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      NestedScrollView contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      // This cast sits between lookups and does not touch id; a root of the wrong type throws
      // ClassCastException here instead of the missing-view error.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = com.veldevan.lifeDriveBLE.R.id.headerIcon;
      ImageView headerIcon = rootView.findViewById(id);
      if (headerIcon == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.headerTitle;
      TextView headerTitle = rootView.findViewById(id);
      if (headerTitle == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.loaderView;
      FrameLayout loaderView = rootView.findViewById(id);
      if (loaderView == null) {
        break missingId;
      }

      id = R.id.parallaxBottomContainer;
      RelativeLayout parallaxBottomContainer = rootView.findViewById(id);
      if (parallaxBottomContainer == null) {
        break missingId;
      }

      id = R.id.parallaxImage;
      ImageView parallaxImage = rootView.findViewById(id);
      if (parallaxImage == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView is cast again for the private root field, so rootView and coordinatorLayout are
      // one object.
      return new ActivityParallaxBinding((CoordinatorLayout) rootView, appBarLayout,
          collapsingToolbarLayout, contentLayout, coordinatorLayout, headerIcon, headerTitle,
          loaderView, parallaxBottomContainer, parallaxImage, toolbar);
    }
    // Reached only by a break, with id holding the lookup that failed; getResourceName gives the
    // readable name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the views of the fragment_parallax layout in one object with a typed field per view.
 * Either inflate method builds the view tree without attaching it, adds it to a parent only on
 * request, and hands the root to bind. bind finds each required child by id and builds the object
 * only when every lookup succeeds. Otherwise it throws a NullPointerException naming the first
 * missing id. The root CoordinatorLayout is stored twice: as the private rootView returned by
 * getRoot and as the public coordinatorLayout field.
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

public final class FragmentParallaxBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same object as coordinatorLayout,
   * because bind passes the cast root for both.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  @NonNull
  public final NestedScrollView contentLayout;

  /**
   * Not found by id: bind casts the root view itself into this field, so it can never be a child
   * of rootView.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final TextView emptyContentTitleView;

  @NonNull
  public final FrameLayout emptyContentView;

  @NonNull
  public final FrameLayout loaderView;

  @NonNull
  public final RelativeLayout parallaxBottomContainer;

  @NonNull
  public final ImageView parallaxBottomTabLogo;

  @NonNull
  public final TextView parallaxBottomTabLogoInfo;

  @NonNull
  public final ImageView parallaxImage;

  @NonNull
  public final TextView picker;

  @NonNull
  public final FrameLayout pickerFragmentContainer;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so bind is the only way to get an instance, and every reference passed here has
   * already passed its null check.
   */
  private FragmentParallaxBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CollapsingToolbarLayout collapsingToolbarLayout,
      @NonNull NestedScrollView contentLayout, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull TextView emptyContentTitleView, @NonNull FrameLayout emptyContentView,
      @NonNull FrameLayout loaderView, @NonNull RelativeLayout parallaxBottomContainer,
      @NonNull ImageView parallaxBottomTabLogo, @NonNull TextView parallaxBottomTabLogoInfo,
      @NonNull ImageView parallaxImage, @NonNull TextView picker,
      @NonNull FrameLayout pickerFragmentContainer, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.contentLayout = contentLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.emptyContentTitleView = emptyContentTitleView;
    this.emptyContentView = emptyContentView;
    this.loaderView = loaderView;
    this.parallaxBottomContainer = parallaxBottomContainer;
    this.parallaxBottomTabLogo = parallaxBottomTabLogo;
    this.parallaxBottomTabLogoInfo = parallaxBottomTabLogoInfo;
    this.parallaxImage = parallaxImage;
    this.picker = picker;
    this.pickerFragmentContainer = pickerFragmentContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentParallaxBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root gets no layout params from a parent; use the
    // three-argument form when a container is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentParallaxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build layout params for it, while false keeps the tree
    // detached so the attach step below is explicit.
    View root = inflater.inflate(R.layout.fragment_parallax, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so the lookups see the same tree whether or not it was
    // attached.
    return bind(root);
  }

  @NonNull
  public static FragmentParallaxBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the error.
    int id;
    // A break from any null check skips the return and lands on the throw below, with id still
    // holding the failing lookup's id. Of the 13 lookups, the first missing one in this order is
    // the one reported.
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

      // No lookup here, so this step cannot fail on a missing id; a root that is not a
      // CoordinatorLayout throws ClassCastException instead.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = com.veldevan.lifeDriveBLE.R.id.emptyContentTitleView;
      TextView emptyContentTitleView = rootView.findViewById(id);
      if (emptyContentTitleView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.emptyContentView;
      FrameLayout emptyContentView = rootView.findViewById(id);
      if (emptyContentView == null) {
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

      id = com.veldevan.lifeDriveBLE.R.id.parallaxBottomTabLogo;
      ImageView parallaxBottomTabLogo = rootView.findViewById(id);
      if (parallaxBottomTabLogo == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.parallaxBottomTabLogoInfo;
      TextView parallaxBottomTabLogoInfo = rootView.findViewById(id);
      if (parallaxBottomTabLogoInfo == null) {
        break missingId;
      }

      id = R.id.parallaxImage;
      ImageView parallaxImage = rootView.findViewById(id);
      if (parallaxImage == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.picker;
      TextView picker = rootView.findViewById(id);
      if (picker == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.pickerFragmentContainer;
      FrameLayout pickerFragmentContainer = rootView.findViewById(id);
      if (pickerFragmentContainer == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all 13 lookups returned views.
      return new FragmentParallaxBinding((CoordinatorLayout) rootView, appBarLayout,
          collapsingToolbarLayout, contentLayout, coordinatorLayout, emptyContentTitleView,
          emptyContentView, loaderView, parallaxBottomContainer, parallaxBottomTabLogo,
          parallaxBottomTabLogoInfo, parallaxImage, picker, pickerFragmentContainer, toolbar);
    }
    // Example: if contentLayout is missing, id was set to R.id.contentLayout before the break, and
    // this gives a name of the form package:id/contentLayout for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

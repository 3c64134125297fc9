/*
 * Binds the splash layout: a ConstraintLayout root with an ImageView, a Guideline, an inner
 * ConstraintLayout, a RelativeLayout and a Toolbar, all required. Both inflate overloads end in
 * bind, which looks the five views up by id, stops at the first missing one and throws a
 * NullPointerException carrying its resource name. Otherwise every field is set once through the
 * private constructor.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView splashScreenCarImage;

  /**
   * A Guideline is found by id like the other views, so it must be present in the layout for bind
   * to succeed even though it draws nothing.
   */
  @NonNull
  public final Guideline splashScreenCarImageGuideline;

  @NonNull
  public final ConstraintLayout splashScreenImageContainer;

  @NonNull
  public final RelativeLayout splashScreenToolbarContainer;

  @NonNull
  public final Toolbar toolbar;

  private ActivitySplashBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView splashScreenCarImage, @NonNull Guideline splashScreenCarImageGuideline,
      @NonNull ConstraintLayout splashScreenImageContainer,
      @NonNull RelativeLayout splashScreenToolbarContainer, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.splashScreenCarImage = splashScreenCarImage;
    this.splashScreenCarImageGuideline = splashScreenCarImageGuideline;
    this.splashScreenImageContainer = splashScreenImageContainer;
    this.splashScreenToolbarContainer = splashScreenToolbarContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching.
   */
  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; if attachToParent is set, the root is added to parent right after,
    // which throws on a null parent.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    // Order of checks: car image, guideline, image container, toolbar container, toolbar; the
    // first null in this order decides the reported id.
    missingId: {
      id = R.id.splashScreenCarImage;
      ImageView splashScreenCarImage = (ImageView) rootView.findViewById(id);
      if (splashScreenCarImage == null) {
        break missingId;
      }

      id = R.id.splashScreenCarImageGuideline;
      Guideline splashScreenCarImageGuideline = (Guideline) rootView.findViewById(id);
      if (splashScreenCarImageGuideline == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.splashScreenImageContainer;
      ConstraintLayout splashScreenImageContainer = (ConstraintLayout) rootView.findViewById(id);
      if (splashScreenImageContainer == null) {
        break missingId;
      }

      id = R.id.splashScreenToolbarContainer;
      RelativeLayout splashScreenToolbarContainer = (RelativeLayout) rootView.findViewById(id);
      if (splashScreenToolbarContainer == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.toolbar;
      Toolbar toolbar = (Toolbar) rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout; the cast throws ClassCastException otherwise, and it
      // only runs once all five views were found.
      return new ActivitySplashBinding((ConstraintLayout) rootView, splashScreenCarImage,
          splashScreenCarImageGuideline, splashScreenImageContainer, splashScreenToolbarContainer,
          toolbar);
    }
    // Example: if only toolbar is missing, the first four lookups pass, id is left at the toolbar
    // id, and its resource name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

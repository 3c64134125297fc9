/*
 * Binds the activity_base layout, a ConstraintLayout root, to a top background image, a header
 * icon and title, a content container and a loader view. Both inflate overloads end in bind, which
 * resolves the five children in order and builds the binding only once all are found; the first
 * missing one is reported by resource name in a NullPointerException.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class ActivityBaseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bgTopImage;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final ImageView headerIcon;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final FrameLayout loaderView;

  private ActivityBaseBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bgTopImage,
      @NonNull FrameLayout contentLayout, @NonNull ImageView headerIcon,
      @NonNull TextView headerTitle, @NonNull FrameLayout loaderView) {
    this.rootView = rootView;
    this.bgTopImage = bgTopImage;
    this.contentLayout = contentLayout;
    this.headerIcon = headerIcon;
    this.headerTitle = headerTitle;
    this.loaderView = loaderView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root itself is returned; parent shapes only its
    // LayoutParams, and the manual addView below needs it non-null.
    View root = inflater.inflate(R.layout.activity_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaseBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID, which is reported below.
    int id;
    missingId: {
      // bgTopImage, headerIcon, headerTitle and loaderView take IDs from com.veldevan.lifeDriveBLE.R,
      // while contentLayout uses this package's R. Each int must match the one the layout assigns.
      id = com.veldevan.lifeDriveBLE.R.id.bgTopImage;
      ImageView bgTopImage = rootView.findViewById(id);
      if (bgTopImage == null) {
        break missingId;
      }

      // contentLayout is checked second, so if bgTopImage is also absent the error names
      // bgTopImage; the reported ID is always the first failure in this order.
      id = R.id.contentLayout;
      FrameLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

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

      // The ConstraintLayout cast runs only after every child is found, so a root of another type
      // throws ClassCastException instead of the missing-ID error.
      return new ActivityBaseBinding((ConstraintLayout) rootView, bgTopImage, contentLayout,
          headerIcon, headerTitle, loaderView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the shared base fragment layout, whose ConstraintLayout root holds a top background image,
 * a header icon and title, a content FrameLayout and a loader FrameLayout. The inflate overloads
 * funnel into bind, which looks up each of the five views in turn and either builds the binding
 * from all of them or throws, naming the first one it could not find.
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

public final class FragmentBaseBinding implements ViewBinding {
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

  private FragmentBaseBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bgTopImage,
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
  public static FragmentBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout parameters from the
    // parent without adding the view; the attachToParent case adds it explicitly and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBaseBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so after a break it still holds the id that failed; for
    // example, if headerIcon is absent the error names headerIcon even though bgTopImage and
    // contentLayout were found.
    int id;
    missingId: {
      id = com.veldevan.lifeDriveBLE.R.id.bgTopImage;
      ImageView bgTopImage = rootView.findViewById(id);
      if (bgTopImage == null) {
        break missingId;
      }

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

      return new FragmentBaseBinding((ConstraintLayout) rootView, bgTopImage, contentLayout,
          headerIcon, headerTitle, loaderView);
    }
    // getResourceName turns the numeric id back into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

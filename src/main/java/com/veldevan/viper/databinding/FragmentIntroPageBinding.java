/*
 * Binds the five required views of the fragment_intro_page layout, whose root is a FrameLayout.
 * inflate creates the layout and passes its root to bind, which checks the ids in order and throws
 * a NullPointerException naming the first one that is not found. When all are found, it wraps the
 * root and the five views in an instance.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class FragmentIntroPageBinding implements ViewBinding {
  /**
   * No public field refers to the root; getRoot is the only way to reach it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton buttonGrantPermissions;

  @NonNull
  public final AppCompatButton buttonNextFinish;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final ImageView pageImageView;

  @NonNull
  public final TextView pageTitle;

  private FragmentIntroPageBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatButton buttonGrantPermissions, @NonNull AppCompatButton buttonNextFinish,
      @NonNull LinearLayout layoutContent, @NonNull ImageView pageImageView,
      @NonNull TextView pageTitle) {
    this.rootView = rootView;
    this.buttonGrantPermissions = buttonGrantPermissions;
    this.buttonNextFinish = buttonNextFinish;
    this.layoutContent = layoutContent;
    this.pageImageView = pageImageView;
    this.pageTitle = pageTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIntroPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIntroPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind receives the layout root. If attachToParent is true,
    // parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_intro_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIntroPageBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view so that its id can be reported.
    int id;
    missingId: {
      // The resource ids here are snake_case while the fields are camelCase. Renaming an id in the
      // layout means renaming the matching R.id reference here.
      id = R.id.button_grant_permissions;
      AppCompatButton buttonGrantPermissions = rootView.findViewById(id);
      if (buttonGrantPermissions == null) {
        break missingId;
      }

      id = R.id.button_next_finish;
      AppCompatButton buttonNextFinish = rootView.findViewById(id);
      if (buttonNextFinish == null) {
        break missingId;
      }

      id = R.id.layout_content;
      LinearLayout layoutContent = rootView.findViewById(id);
      if (layoutContent == null) {
        break missingId;
      }

      // This id mixes cases as page_ImageView, and the reference has to match it exactly.
      id = R.id.page_ImageView;
      ImageView pageImageView = rootView.findViewById(id);
      if (pageImageView == null) {
        break missingId;
      }

      id = R.id.page_title;
      TextView pageTitle = rootView.findViewById(id);
      if (pageTitle == null) {
        break missingId;
      }

      // The FrameLayout cast happens only after all five lookups succeed, so a root of another
      // type throws ClassCastException here rather than a missing-view error.
      return new FragmentIntroPageBinding((FrameLayout) rootView, buttonGrantPermissions,
          buttonNextFinish, layoutContent, pageImageView, pageTitle);
    }
    // Reached only by a break, with id holding the failed lookup. If page_title is missing, for
    // example, the message ends in id/page_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

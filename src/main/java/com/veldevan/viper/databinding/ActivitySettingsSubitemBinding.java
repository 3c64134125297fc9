/*
 * Binds the settings sub-item layout, a LinearLayout root with a Toolbar, a header TextView and a
 * FrameLayout content area. inflate creates the view tree and delegates to bind, which resolves
 * the three children in order and throws a NullPointerException naming the first absent id.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class ActivitySettingsSubitemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout contentView;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final Toolbar toolbar;

  private ActivitySettingsSubitemBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout contentView, @NonNull TextView headerTitle,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.headerTitle = headerTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsSubitemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent gives the root no LayoutParams from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsSubitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_settings_subitem, parent, false);
    // Needs a non-null parent when true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsSubitemBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    // contentView is checked first, then headerTitle, then toolbar; with several missing, the
    // message names contentView's id before the others.
    missingId: {
      id = R.id.contentView;
      FrameLayout contentView = (FrameLayout) rootView.findViewById(id);
      if (contentView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.headerTitle;
      TextView headerTitle = (TextView) rootView.findViewById(id);
      if (headerTitle == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.toolbar;
      Toolbar toolbar = (Toolbar) rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast to LinearLayout happens only after all three lookups succeed.
      return new ActivitySettingsSubitemBinding((LinearLayout) rootView, contentView, headerTitle,
          toolbar);
    }
    // getResourceName maps the failing int id to its full resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

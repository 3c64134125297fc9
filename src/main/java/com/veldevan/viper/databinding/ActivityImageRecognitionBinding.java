/*
 * Wraps the image-recognition layout, whose root is a DrawerLayout. It exposes the root a second
 * time as drawerLayout, along with a NavigationView, a FrameLayout and a RecyclerView found by id.
 * Unlike the longer lookups elsewhere, bind casts the root before any id lookup, so a root of the
 * wrong type fails at once with a ClassCastException. A missing child is reported by resource name
 * through the same labeled-block pattern.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.navigation.NavigationView;
import com.veldevan.viper.R;

public final class ActivityImageRecognitionBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Always the same object as rootView, because bind passes the cast root for both.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final NavigationView navigationView;

  @NonNull
  public final FrameLayout networkConnectionInfoView;

  @NonNull
  public final RecyclerView recyclerView;

  private ActivityImageRecognitionBinding(@NonNull DrawerLayout rootView,
      @NonNull DrawerLayout drawerLayout, @NonNull NavigationView navigationView,
      @NonNull FrameLayout networkConnectionInfoView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.navigationView = navigationView;
    this.networkConnectionInfoView = networkConnectionInfoView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageRecognitionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageRecognitionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_image_recognition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageRecognitionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The cast runs before id is first assigned, so this failure never reaches the missing-view
      // throw that reads id.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = com.veldevan.lifeDriveBLE.R.id.navigationView;
      NavigationView navigationView = rootView.findViewById(id);
      if (navigationView == null) {
        break missingId;
      }

      // The id's resource name is network_connection_info_view, so a missing view is reported
      // under that name rather than under the field's name.
      id = R.id.network_connection_info_view;
      FrameLayout networkConnectionInfoView = rootView.findViewById(id);
      if (networkConnectionInfoView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast again here; both casts yield the same object, so rootView and
      // drawerLayout are identical.
      return new ActivityImageRecognitionBinding((DrawerLayout) rootView, drawerLayout, navigationView,
          networkConnectionInfoView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

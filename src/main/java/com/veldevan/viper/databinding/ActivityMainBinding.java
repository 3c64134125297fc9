/*
 * Binds R.layout.activity_main by inflating it, optionally adding it to a parent, and resolving
 * nine required child views by id into public final fields. The RelativeLayout root is exposed
 * both by getRoot and by the root field. bind searches for the views one after another inside a
 * labeled block, and a null result breaks out to an error that names the view's resource. Only a
 * complete set reaches the private constructor, so a binding that was built never holds a null
 * view.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.veldevan.viper.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BottomNavigationView bottomBarTabs;

  @NonNull
  public final FrameLayout diagnosticsView;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final NavigationView navDrawer;

  @NonNull
  public final ImageView navMenuCloseBtn;

  @NonNull
  public final ImageView navMenuTopImage;

  @NonNull
  public final FrameLayout networkConnectionInfoView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Same object as the private rootView; bind fills it by casting the view it was given, not by a
   * lookup.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final FrameLayout smartDriveInfoView;

  private ActivityMainBinding(@NonNull RelativeLayout rootView,
      @NonNull BottomNavigationView bottomBarTabs, @NonNull FrameLayout diagnosticsView,
      @NonNull DrawerLayout drawerLayout, @NonNull NavigationView navDrawer,
      @NonNull ImageView navMenuCloseBtn, @NonNull ImageView navMenuTopImage,
      @NonNull FrameLayout networkConnectionInfoView, @NonNull RecyclerView recyclerView,
      @NonNull RelativeLayout root, @NonNull FrameLayout smartDriveInfoView) {
    this.rootView = rootView;
    this.bottomBarTabs = bottomBarTabs;
    this.diagnosticsView = diagnosticsView;
    this.drawerLayout = drawerLayout;
    this.navDrawer = navDrawer;
    this.navMenuCloseBtn = navMenuCloseBtn;
    this.navMenuTopImage = navMenuTopImage;
    this.networkConnectionInfoView = networkConnectionInfoView;
    this.recyclerView = recyclerView;
    this.root = root;
    this.smartDriveInfoView = smartDriveInfoView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when a parent is given, so the parent only provides
    // layout params; the explicit addView below does the attaching and fails on a null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // id must be assigned before each findViewById because the code after the block reads it to
    // build the message; breaking out skips the constructor entirely.
    missingId: {
      id = com.veldevan.lifeDriveBLE.R.id.bottomBarTabs;
      BottomNavigationView bottomBarTabs = rootView.findViewById(id);
      if (bottomBarTabs == null) {
        break missingId;
      }

      id = R.id.diagnostics_view;
      FrameLayout diagnosticsView = rootView.findViewById(id);
      if (diagnosticsView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.drawer_layout;
      DrawerLayout drawerLayout = rootView.findViewById(id);
      if (drawerLayout == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.nav_drawer;
      NavigationView navDrawer = rootView.findViewById(id);
      if (navDrawer == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.navMenuCloseBtn;
      ImageView navMenuCloseBtn = rootView.findViewById(id);
      if (navMenuCloseBtn == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.navMenuTopImage;
      ImageView navMenuTopImage = rootView.findViewById(id);
      if (navMenuTopImage == null) {
        break missingId;
      }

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

      // The root is cast, not looked up, and id is left unchanged, so a root that is not a
      // RelativeLayout ends in ClassCastException rather than the missing-view error.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.smart_drive_info_view;
      FrameLayout smartDriveInfoView = rootView.findViewById(id);
      if (smartDriveInfoView == null) {
        break missingId;
      }

      // Casting rootView again yields the same object as root; the arguments follow the
      // constructor's parameter order, which differs from nothing but must stay aligned if a view
      // is added.
      return new ActivityMainBinding((RelativeLayout) rootView, bottomBarTabs, diagnosticsView,
          drawerLayout, navDrawer, navMenuCloseBtn, navMenuTopImage, networkConnectionInfoView,
          recyclerView, root, smartDriveInfoView);
    }
    // Reached only by a break; getResourceName turns the numeric id into its resource name, so a
    // missing smart_drive_info_view is reported by that name rather than by an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

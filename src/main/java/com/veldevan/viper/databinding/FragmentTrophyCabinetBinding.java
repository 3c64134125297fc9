/*
 * Binds the fragment_trophy_cabinet layout, exposing a LinearLayout root plus fifteen named
 * descendants. These include a tab layout, a view pager, a LevelProgressBar, and icon, label and
 * layout views for grid and list. inflate builds the tree and passes it to bind, which looks up
 * each view by id in declaration order and builds the instance only after all fifteen are found. A
 * missing view ends the lookup at once and is reported by resource name in a NullPointerException,
 * so every public field of an instance is non-null.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.veldevan.viper.R;
import com.veldevan.viper.view.LevelProgressBar;

/**
 * The private constructor is reached only from bind, so callers obtain instances through inflate
 * or bind.
 */
public final class FragmentTrophyCabinetBinding implements ViewBinding {
  /**
   * The LinearLayout that bind received; getRoot hands it back unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout gamesLayout;

  @NonNull
  public final ImageView gridViewIcon;

  @NonNull
  public final TextView gridViewLabelView;

  @NonNull
  public final LinearLayout gridViewLayout;

  @NonNull
  public final TextView levelDescriptionView;

  @NonNull
  public final TextView levelNameView;

  /**
   * findViewById returns a view typed by the local variable it is assigned to, so this id must
   * point to a LevelProgressBar or the assignment fails with ClassCastException.
   */
  @NonNull
  public final LevelProgressBar levelProgressBar;

  @NonNull
  public final ImageView listViewIcon;

  @NonNull
  public final TextView listViewLabelView;

  @NonNull
  public final LinearLayout listViewLayout;

  @NonNull
  public final FrameLayout myRewardsLayout;

  @NonNull
  public final TextView numberRewardsView;

  /**
   * Looked up like the others; bind only checks that it exists and does not connect it to
   * trophyCabinetViewPager.
   */
  @NonNull
  public final TabLayout trophyCabinetTabLayout;

  @NonNull
  public final ViewPager trophyCabinetViewPager;

  @NonNull
  public final LinearLayout viewTypeLayout;

  private FragmentTrophyCabinetBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout gamesLayout, @NonNull ImageView gridViewIcon,
      @NonNull TextView gridViewLabelView, @NonNull LinearLayout gridViewLayout,
      @NonNull TextView levelDescriptionView, @NonNull TextView levelNameView,
      @NonNull LevelProgressBar levelProgressBar, @NonNull ImageView listViewIcon,
      @NonNull TextView listViewLabelView, @NonNull LinearLayout listViewLayout,
      @NonNull FrameLayout myRewardsLayout, @NonNull TextView numberRewardsView,
      @NonNull TabLayout trophyCabinetTabLayout, @NonNull ViewPager trophyCabinetViewPager,
      @NonNull LinearLayout viewTypeLayout) {
    this.rootView = rootView;
    this.gamesLayout = gamesLayout;
    this.gridViewIcon = gridViewIcon;
    this.gridViewLabelView = gridViewLabelView;
    this.gridViewLayout = gridViewLayout;
    this.levelDescriptionView = levelDescriptionView;
    this.levelNameView = levelNameView;
    this.levelProgressBar = levelProgressBar;
    this.listViewIcon = listViewIcon;
    this.listViewLabelView = listViewLabelView;
    this.listViewLayout = listViewLayout;
    this.myRewardsLayout = myRewardsLayout;
    this.numberRewardsView = numberRewardsView;
    this.trophyCabinetTabLayout = trophyCabinetTabLayout;
    this.trophyCabinetViewPager = trophyCabinetViewPager;
    this.viewTypeLayout = viewTypeLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTrophyCabinetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container contributes layout params and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTrophyCabinetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the return value is the layout root that bind expects
    // rather than the parent.
    View root = inflater.inflate(R.layout.fragment_trophy_cabinet, parent, false);
    // Attaching is done by hand; parent must not be null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects the fragment_trophy_cabinet root; the lookups search rootView's subtree, and the final
   * cast throws ClassCastException if rootView is not a LinearLayout.
   */
  @NonNull
  public static FragmentTrophyCabinetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // First check. Because lookups run in field order, a tree lacking both gamesLayout and
      // viewTypeLayout is reported as missing gamesLayout, and viewTypeLayout is never searched
      // for.
      id = com.veldevan.lifeDriveBLE.R.id.gamesLayout;
      ConstraintLayout gamesLayout = rootView.findViewById(id);
      if (gamesLayout == null) {
        break missingId;
      }

      // gridViewIcon, gridViewLabelView, listViewIcon, listViewLabelView and viewTypeLayout take
      // their ids from com.veldevan.viper.R; the rest use com.veldevan.lifeDriveBLE.R. Each constant
      // must equal the id found in the inflated tree.
      id = R.id.gridViewIcon;
      ImageView gridViewIcon = rootView.findViewById(id);
      if (gridViewIcon == null) {
        break missingId;
      }

      id = R.id.gridViewLabelView;
      TextView gridViewLabelView = rootView.findViewById(id);
      if (gridViewLabelView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.gridViewLayout;
      LinearLayout gridViewLayout = rootView.findViewById(id);
      if (gridViewLayout == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.levelDescriptionView;
      TextView levelDescriptionView = rootView.findViewById(id);
      if (levelDescriptionView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.levelNameView;
      TextView levelNameView = rootView.findViewById(id);
      if (levelNameView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.levelProgressBar;
      LevelProgressBar levelProgressBar = rootView.findViewById(id);
      if (levelProgressBar == null) {
        break missingId;
      }

      id = R.id.listViewIcon;
      ImageView listViewIcon = rootView.findViewById(id);
      if (listViewIcon == null) {
        break missingId;
      }

      id = R.id.listViewLabelView;
      TextView listViewLabelView = rootView.findViewById(id);
      if (listViewLabelView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.listViewLayout;
      LinearLayout listViewLayout = rootView.findViewById(id);
      if (listViewLayout == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.myRewardsLayout;
      FrameLayout myRewardsLayout = rootView.findViewById(id);
      if (myRewardsLayout == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.numberRewardsView;
      TextView numberRewardsView = rootView.findViewById(id);
      if (numberRewardsView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.trophyCabinetTabLayout;
      TabLayout trophyCabinetTabLayout = rootView.findViewById(id);
      if (trophyCabinetTabLayout == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.trophyCabinetViewPager;
      ViewPager trophyCabinetViewPager = rootView.findViewById(id);
      if (trophyCabinetViewPager == null) {
        break missingId;
      }

      // Last lookup; passing it means all fifteen views were found.
      id = R.id.viewTypeLayout;
      LinearLayout viewTypeLayout = rootView.findViewById(id);
      if (viewTypeLayout == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order; five arguments are TextViews,
      // so a swap among them would still compile but bind the wrong view to a field.
      return new FragmentTrophyCabinetBinding((LinearLayout) rootView, gamesLayout, gridViewIcon,
          gridViewLabelView, gridViewLayout, levelDescriptionView, levelNameView, levelProgressBar,
          listViewIcon, listViewLabelView, listViewLayout, myRewardsLayout, numberRewardsView,
          trophyCabinetTabLayout, trophyCabinetViewPager, viewTypeLayout);
    }
    // Reached only through break, with id set to the constant that failed; the exception message
    // carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

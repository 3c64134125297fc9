/*
 * Binds the activities card item layout, a ConstraintLayout with a logo container and four text
 * views for title, date, beacons and an edit action, into typed references. The inflate methods
 * create the card detached from the parent, add it only when attachToParent is true, and pass it
 * to bind. bind looks up all five children by id and returns a binding only when each one is
 * found; otherwise it throws a NullPointerException naming the first missing one.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class ItemActivitiesCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Must match the layout id R.id.itemActivitiedCardLogo exactly, since bind finds this view by
   * that id.
   */
  @NonNull
  public final ConstraintLayout itemActivitiedCardLogo;

  @NonNull
  public final TextView itemActivityBeacons;

  @NonNull
  public final TextView itemActivityDate;

  /**
   * Typed as a TextView, and this binding sets no click listener on it.
   */
  @NonNull
  public final TextView itemActivityEditButton;

  @NonNull
  public final TextView itemActivityTitle;

  private ItemActivitiesCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout itemActivitiedCardLogo, @NonNull TextView itemActivityBeacons,
      @NonNull TextView itemActivityDate, @NonNull TextView itemActivityEditButton,
      @NonNull TextView itemActivityTitle) {
    this.rootView = rootView;
    this.itemActivitiedCardLogo = itemActivitiedCardLogo;
    this.itemActivityBeacons = itemActivityBeacons;
    this.itemActivityDate = itemActivityDate;
    this.itemActivityEditButton = itemActivityEditButton;
    this.itemActivityTitle = itemActivityTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemActivitiesCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemActivitiesCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and the card comes back as the layout root; a true
    // attachToParent with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_activities_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemActivitiesCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Lookups follow alphabetical order of id, with itemActivitiedCardLogo first and
    // itemActivityTitle last, so the first absent view in that order is the one reported.
    missingId: {
      id = R.id.itemActivitiedCardLogo;
      ConstraintLayout itemActivitiedCardLogo = rootView.findViewById(id);
      if (itemActivitiedCardLogo == null) {
        break missingId;
      }

      id = R.id.itemActivityBeacons;
      TextView itemActivityBeacons = rootView.findViewById(id);
      if (itemActivityBeacons == null) {
        break missingId;
      }

      id = R.id.itemActivityDate;
      TextView itemActivityDate = rootView.findViewById(id);
      if (itemActivityDate == null) {
        break missingId;
      }

      id = R.id.itemActivityEditButton;
      TextView itemActivityEditButton = rootView.findViewById(id);
      if (itemActivityEditButton == null) {
        break missingId;
      }

      id = R.id.itemActivityTitle;
      TextView itemActivityTitle = rootView.findViewById(id);
      if (itemActivityTitle == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the root cast throws ClassCastException if
      // bind was given a view that is not a ConstraintLayout.
      return new ItemActivitiesCardBinding((ConstraintLayout) rootView, itemActivitiedCardLogo,
          itemActivityBeacons, itemActivityDate, itemActivityEditButton, itemActivityTitle);
    }
    // Maps the id left by the failed lookup back to its resource name for the exception message;
    // getResourceName throws Resources.NotFoundException for an id it cannot resolve.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the views of the fragment_all_notifications layout to typed fields so callers avoid
 * repeated lookups. The inflate overloads create the view tree and pass its root to bind. bind
 * finds each required child by id and either builds the binding or throws an exception naming the
 * first id it could not find. The fields are set once in the private constructor, so a binding
 * holds every child it was built from.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class FragmentAllNotificationsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView activityAllNotificationsFilter;

  @NonNull
  public final RecyclerView genericNotificationsContent;

  @NonNull
  public final TextView genericNotificationsEmptyLabel;

  @NonNull
  public final ProgressBar genericNotificationsLoader;

  @NonNull
  public final ImageView screenAllNotificationsArrowRight;

  @NonNull
  public final ConstraintLayout screenAllNotificationsFilterContainer;

  @NonNull
  public final TextView screenAllNotificationsFilterType;

  @NonNull
  public final TextView screenAllNotificationsTitle;

  /**
   * Private, so instances come only from bind after every lookup has succeeded; no argument is
   * checked again here.
   */
  private FragmentAllNotificationsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView activityAllNotificationsFilter,
      @NonNull RecyclerView genericNotificationsContent,
      @NonNull TextView genericNotificationsEmptyLabel,
      @NonNull ProgressBar genericNotificationsLoader,
      @NonNull ImageView screenAllNotificationsArrowRight,
      @NonNull ConstraintLayout screenAllNotificationsFilterContainer,
      @NonNull TextView screenAllNotificationsFilterType,
      @NonNull TextView screenAllNotificationsTitle) {
    this.rootView = rootView;
    this.activityAllNotificationsFilter = activityAllNotificationsFilter;
    this.genericNotificationsContent = genericNotificationsContent;
    this.genericNotificationsEmptyLabel = genericNotificationsEmptyLabel;
    this.genericNotificationsLoader = genericNotificationsLoader;
    this.screenAllNotificationsArrowRight = screenAllNotificationsArrowRight;
    this.screenAllNotificationsFilterContainer = screenAllNotificationsFilterContainer;
    this.screenAllNotificationsFilterType = screenAllNotificationsFilterType;
    this.screenAllNotificationsTitle = screenAllNotificationsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAllNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating detached, with no parent to supply layout parameters to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAllNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded because with true LayoutInflater.inflate returns the parent
    // rather than the layout's root, and bind would then search from and cast the wrong view.
    // Attaching by hand afterwards keeps root pointing at the inflated layout.
    View root = inflater.inflate(R.layout.fragment_all_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAllNotificationsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // Any failed lookup breaks out of this block with id still holding the id that failed, so only
    // a complete set of views reaches the return inside it.
    missingId: {
      id = R.id.activity_all_notifications_filter;
      TextView activityAllNotificationsFilter = rootView.findViewById(id);
      if (activityAllNotificationsFilter == null) {
        break missingId;
      }

      // Some ids here come from com.veldevan.lifeDriveBLE.R rather than this package's R. Each lookup
      // must use the class whose id matches the view in fragment_all_notifications.
      id = com.veldevan.lifeDriveBLE.R.id.genericNotificationsContent;
      RecyclerView genericNotificationsContent = rootView.findViewById(id);
      if (genericNotificationsContent == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.genericNotificationsEmptyLabel;
      TextView genericNotificationsEmptyLabel = rootView.findViewById(id);
      if (genericNotificationsEmptyLabel == null) {
        break missingId;
      }

      id = R.id.genericNotificationsLoader;
      ProgressBar genericNotificationsLoader = rootView.findViewById(id);
      if (genericNotificationsLoader == null) {
        break missingId;
      }

      id = R.id.screenAllNotificationsArrowRight;
      ImageView screenAllNotificationsArrowRight = rootView.findViewById(id);
      if (screenAllNotificationsArrowRight == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.screenAllNotificationsFilterContainer;
      ConstraintLayout screenAllNotificationsFilterContainer = rootView.findViewById(id);
      if (screenAllNotificationsFilterContainer == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.screenAllNotificationsFilterType;
      TextView screenAllNotificationsFilterType = rootView.findViewById(id);
      if (screenAllNotificationsFilterType == null) {
        break missingId;
      }

      id = R.id.screenAllNotificationsTitle;
      TextView screenAllNotificationsTitle = rootView.findViewById(id);
      if (screenAllNotificationsTitle == null) {
        break missingId;
      }

      // rootView must itself be a ConstraintLayout, otherwise this cast throws ClassCastException
      // even when every child was found.
      return new FragmentAllNotificationsBinding((ConstraintLayout) rootView,
          activityAllNotificationsFilter, genericNotificationsContent,
          genericNotificationsEmptyLabel, genericNotificationsLoader,
          screenAllNotificationsArrowRight, screenAllNotificationsFilterContainer,
          screenAllNotificationsFilterType, screenAllNotificationsTitle);
    }
    // Reached only through a break, so id is the first missing view in lookup order. For example,
    // if the loader is absent but the three ids before it resolved, the message names the loader's
    // resource. getResourceName turns the int id back into its package:type/name form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

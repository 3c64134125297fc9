/*
 * Binds an item_generic_notification layout, keeping typed references to a date text, a delete
 * image and a type text under a ConstraintLayout root. inflate loads the layout and passes its
 * root to bind, which finds the three children in field order. bind exits at the first child that
 * is missing. Each inflate or bind call builds a new, unchanging binding over the tree it was
 * given.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class ItemGenericNotificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView genericNotificationDate;

  @NonNull
  public final ImageView genericNotificationDelete;

  @NonNull
  public final TextView genericNotificationType;

  private ItemGenericNotificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView genericNotificationDate, @NonNull ImageView genericNotificationDelete,
      @NonNull TextView genericNotificationType) {
    this.rootView = rootView;
    this.genericNotificationDate = genericNotificationDate;
    this.genericNotificationDelete = genericNotificationDelete;
    this.genericNotificationType = genericNotificationType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGenericNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGenericNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so the root returned here is the layout's own root
    // rather than parent, which is what bind expects.
    View root = inflater.inflate(R.layout.item_generic_notification, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so that case needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGenericNotificationBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so the error can name it.
    int id;
    missingId: {
      // All three ids here are read from com.veldevan.lifeDriveBLE.R, not the local R.
      id = com.veldevan.lifeDriveBLE.R.id.genericNotificationDate;
      // findViewById searches rootView and all its descendants, so a matching id anywhere in the
      // tree passes the check.
      TextView genericNotificationDate = rootView.findViewById(id);
      if (genericNotificationDate == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.genericNotificationDelete;
      ImageView genericNotificationDelete = rootView.findViewById(id);
      if (genericNotificationDelete == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.genericNotificationType;
      TextView genericNotificationType = rootView.findViewById(id);
      if (genericNotificationType == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ItemGenericNotificationBinding((ConstraintLayout) rootView,
          genericNotificationDate, genericNotificationDelete, genericNotificationType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // When both the date and type views are absent, the message names genericNotificationDate,
    // because the block exits on the first null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

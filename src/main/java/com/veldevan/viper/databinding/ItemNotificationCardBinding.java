/*
 * Binds an item_notification_card layout, keeping four children under a ConstraintLayout root: a
 * plain View mark, a date text, a logo image and a location text. inflate loads the layout and
 * passes the root to bind. bind finds each child by its local R id in field order. It fails with
 * the name of the first id it cannot find.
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

public final class ItemNotificationCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so the layout may use any widget under this id.
   */
  @NonNull
  public final View notificationCardBusinessMark;

  @NonNull
  public final TextView notificationEventDate;

  @NonNull
  public final ImageView notificationEventLogo;

  @NonNull
  public final TextView tripStartLocation;

  private ItemNotificationCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull View notificationCardBusinessMark, @NonNull TextView notificationEventDate,
      @NonNull ImageView notificationEventLogo, @NonNull TextView tripStartLocation) {
    this.rootView = rootView;
    this.notificationCardBusinessMark = notificationCardBusinessMark;
    this.notificationEventDate = notificationEventDate;
    this.notificationEventLogo = notificationEventLogo;
    this.tripStartLocation = tripStartLocation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNotificationCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNotificationCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the card's root, not parent; attaching is left
    // to the attachToParent check.
    View root = inflater.inflate(R.layout.item_notification_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNotificationCardBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so the error can name it.
    int id;
    // Order matters for the error: with both notificationEventDate and notificationEventLogo
    // missing, the message names notificationEventDate.
    missingId: {
      id = R.id.notificationCardBusinessMark;
      View notificationCardBusinessMark = rootView.findViewById(id);
      if (notificationCardBusinessMark == null) {
        break missingId;
      }

      id = R.id.notificationEventDate;
      TextView notificationEventDate = rootView.findViewById(id);
      if (notificationEventDate == null) {
        break missingId;
      }

      id = R.id.notificationEventLogo;
      ImageView notificationEventLogo = rootView.findViewById(id);
      if (notificationEventLogo == null) {
        break missingId;
      }

      id = R.id.tripStartLocation;
      TextView tripStartLocation = rootView.findViewById(id);
      if (tripStartLocation == null) {
        break missingId;
      }

      // Each lookup above has passed by now; the cast still needs the root to be a
      // ConstraintLayout.
      return new ItemNotificationCardBinding((ConstraintLayout) rootView,
          notificationCardBusinessMark, notificationEventDate, notificationEventLogo,
          tripStartLocation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is a NullPointerException carrying the resource name, for example one ending
    // in id/tripStartLocation when only that view is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds an item_notification_date_divider layout with a single title text under a ConstraintLayout
 * root. inflate loads it and bind looks up groupTitle, failing with the id's name if it is
 * missing.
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

public final class ItemNotificationDateDividerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView groupTitle;

  private ItemNotificationDateDividerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView groupTitle) {
    this.rootView = rootView;
    this.groupTitle = groupTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNotificationDateDividerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNotificationDateDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the divider's own root, which bind casts.
    View root = inflater.inflate(R.layout.item_notification_date_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNotificationDateDividerBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.groupTitle;
      // The only lookup, so groupTitle is the only id the error below can name.
      TextView groupTitle = rootView.findViewById(id);
      if (groupTitle == null) {
        break missingId;
      }

      return new ItemNotificationDateDividerBinding((ConstraintLayout) rootView, groupTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

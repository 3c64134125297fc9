/*
 * Wraps an inflated item_dtc_card layout and keeps direct references to its date text, info text
 * and logo image, so callers do not have to search for them again. Both inflate overloads end in
 * bind, which looks up each child by id in a fixed order and then either builds the binding or
 * throws, naming the first id it could not find.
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

public final class ItemDtcCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dtcDate;

  @NonNull
  public final TextView dtcInfo;

  @NonNull
  public final ImageView dtcLogo;

  private ItemDtcCardBinding(@NonNull ConstraintLayout rootView, @NonNull TextView dtcDate,
      @NonNull TextView dtcInfo, @NonNull ImageView dtcLogo) {
    this.rootView = rootView;
    this.dtcDate = dtcDate;
    this.dtcInfo = dtcInfo;
    this.dtcLogo = dtcLogo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDtcCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating against parent while passing false lets the inflater build layout params that suit
   * the parent's type without attaching the view. The root is added afterwards only when
   * attachToParent is true, and then parent must be non-null or addView throws.
   */
  @NonNull
  public static ItemDtcCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_dtc_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDtcCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.dtcDate;
      TextView dtcDate = rootView.findViewById(id);
      if (dtcDate == null) {
        break missingId;
      }

      id = R.id.dtcInfo;
      TextView dtcInfo = rootView.findViewById(id);
      if (dtcInfo == null) {
        break missingId;
      }

      id = R.id.dtcLogo;
      ImageView dtcLogo = rootView.findViewById(id);
      if (dtcLogo == null) {
        break missingId;
      }

      return new ItemDtcCardBinding((ConstraintLayout) rootView, dtcDate, dtcInfo, dtcLogo);
    }
    // If dtcInfo is missing, id still holds R.id.dtcInfo here, so the message ends with that id's
    // full resource name in the form package:id/dtcInfo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

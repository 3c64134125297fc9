/*
 * Binds the upcoming_service_item layout: a TableLayout root holding three text views for address,
 * date and workshop. inflate creates the view hierarchy and hands its root to bind, which finds
 * each text view by id and builds a holder whose fields never change. getRoot returns the
 * TableLayout for the caller to display.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class UpcomingServiceItemBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final TextView addressView;

  @NonNull
  public final TextView dateView;

  @NonNull
  public final TextView workshopView;

  private UpcomingServiceItemBinding(@NonNull TableLayout rootView, @NonNull TextView addressView,
      @NonNull TextView dateView, @NonNull TextView workshopView) {
    this.rootView = rootView;
    this.addressView = addressView;
    this.dateView = dateView;
    this.workshopView = workshopView;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpcomingServiceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpcomingServiceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the item root, not parent, is returned. parent only shapes the
    // root's LayoutParams, and with attachToParent true it must be non-null.
    View root = inflater.inflate(R.layout.upcoming_service_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpcomingServiceItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.addressView;
      TextView addressView = rootView.findViewById(id);
      if (addressView == null) {
        break missingId;
      }

      // dateView's id comes from com.veldevan.lifeDriveBLE.R, so the view is found only if it carries
      // that constant's value.
      id = com.veldevan.lifeDriveBLE.R.id.dateView;
      TextView dateView = rootView.findViewById(id);
      if (dateView == null) {
        break missingId;
      }

      id = R.id.workshopView;
      TextView workshopView = rootView.findViewById(id);
      if (workshopView == null) {
        break missingId;
      }

      // The cast requires rootView itself to be a TableLayout. Any other root type throws
      // ClassCastException here, even though all three children were found.
      return new UpcomingServiceItemBinding((TableLayout) rootView, addressView, dateView,
          workshopView);
    }
    // If dateView is absent, id holds the lifeDriveBLE constant, and getResourceName must resolve
    // it through rootView's resources to build the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

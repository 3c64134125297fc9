/*
 * Binds the view_vehicle_picker layout. Like ViewPickerBinding, it has a ConstraintLayout root
 * exposed as backgroundLayout, a RecyclerView and a LinearLayout, and it adds a headerPart text
 * view. inflate creates the views detached, attaches them only on request, and hands the root to
 * bind. bind looks up the three children by id and either builds the binding or throws for the
 * first one missing.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class ViewVehiclePickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout backgroundLayout;

  @NonNull
  public final RecyclerView bodyPart;

  @NonNull
  public final LinearLayout dropdownLayout;

  @NonNull
  public final TextView headerPart;

  private ViewVehiclePickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout backgroundLayout, @NonNull RecyclerView bodyPart,
      @NonNull LinearLayout dropdownLayout, @NonNull TextView headerPart) {
    this.rootView = rootView;
    this.backgroundLayout = backgroundLayout;
    this.bodyPart = bodyPart;
    this.dropdownLayout = dropdownLayout;
    this.headerPart = headerPart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVehiclePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVehiclePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only informs layout params during inflation; attaching happens below when requested,
    // and then parent must not be null.
    View root = inflater.inflate(R.layout.view_vehicle_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVehiclePickerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of another type throws ClassCastException even
      // if all three children exist.
      ConstraintLayout backgroundLayout = (ConstraintLayout) rootView;

      // All three ids come from com.veldevan.lifeDriveBLE.R. A layout missing both bodyPart and
      // headerPart reports only bodyPart, because the lookups stop at the first absence.
      id = com.veldevan.lifeDriveBLE.R.id.bodyPart;
      RecyclerView bodyPart = rootView.findViewById(com.veldevan.lifeDriveBLE.R.id.bodyPart);
      if (bodyPart == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.dropdownLayout;
      LinearLayout dropdownLayout = rootView.findViewById(com.veldevan.lifeDriveBLE.R.id.dropdownLayout);
      if (dropdownLayout == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.headerPart;
      TextView headerPart = rootView.findViewById(com.veldevan.lifeDriveBLE.R.id.headerPart);
      if (headerPart == null) {
        break missingId;
      }

      // rootView is cast again here and is the same object as backgroundLayout, so the two fields
      // always refer to one view.
      return new ViewVehiclePickerBinding((ConstraintLayout) rootView, backgroundLayout, bodyPart,
          dropdownLayout, headerPart);
    }
    // Reached only by a break, with id still holding the failed lookup's id, which getResourceName
    // converts into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

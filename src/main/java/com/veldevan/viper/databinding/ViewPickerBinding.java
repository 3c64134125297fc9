/*
 * Binds the view_picker layout: a ConstraintLayout root, exposed both through getRoot and as
 * backgroundLayout, with a RecyclerView and a LinearLayout found below it by id. inflate creates
 * the layout detached, adds it to a parent only when attachToParent is true, and passes it to
 * bind. bind either returns the binding or throws a NullPointerException naming the first absent
 * child.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class ViewPickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout backgroundLayout;

  @NonNull
  public final RecyclerView bodyPart;

  @NonNull
  public final LinearLayout dropdownLayout;

  private ViewPickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout backgroundLayout, @NonNull RecyclerView bodyPart,
      @NonNull LinearLayout dropdownLayout) {
    this.rootView = rootView;
    this.backgroundLayout = backgroundLayout;
    this.bodyPart = bodyPart;
    this.dropdownLayout = dropdownLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only informs the root's layout params here; the view is attached below,
    // and that path needs a non-null parent.
    View root = inflater.inflate(R.layout.view_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPickerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of the wrong type throws ClassCastException
      // even when both children are present.
      ConstraintLayout backgroundLayout = (ConstraintLayout) rootView;

      // Both child ids come from com.veldevan.lifeDriveBLE.R. id is set first so that a failed lookup
      // is named below.
      id = com.veldevan.lifeDriveBLE.R.id.bodyPart;
      RecyclerView bodyPart = rootView.findViewById(com.veldevan.lifeDriveBLE.R.id.bodyPart);
      if (bodyPart == null) {
        break missingId;
      }

      // Reached only once bodyPart is found; if both children are missing, the message names
      // bodyPart and never dropdownLayout.
      id = com.veldevan.lifeDriveBLE.R.id.dropdownLayout;
      LinearLayout dropdownLayout = rootView.findViewById(com.veldevan.lifeDriveBLE.R.id.dropdownLayout);
      if (dropdownLayout == null) {
        break missingId;
      }

      // rootView is cast a second time here and is the same object already held as
      // backgroundLayout.
      return new ViewPickerBinding((ConstraintLayout) rootView, backgroundLayout, bodyPart,
          dropdownLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

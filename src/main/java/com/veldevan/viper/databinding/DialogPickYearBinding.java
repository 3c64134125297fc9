/*
 * Binds R.layout.dialog_pick_year: a title, an Android NumberPicker for the year, and cancel and
 * done buttons inside a LinearLayout. inflate() builds the tree without attaching it, adds the
 * root to the parent only when attachToParent is true, and passes it to bind(). bind() returns a
 * binding only if all four children are found. Otherwise it throws a NullPointerException naming
 * the first absent id.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class DialogPickYearBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton cancelBtn;

  @NonNull
  public final AppCompatButton doneBtn;

  @NonNull
  public final TextView titleView;

  /**
   * A framework NumberPicker. Its range and values are not set here, so callers configure it after
   * binding.
   */
  @NonNull
  public final NumberPicker yearView;

  private DialogPickYearBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton cancelBtn,
      @NonNull AppCompatButton doneBtn, @NonNull TextView titleView,
      @NonNull NumberPicker yearView) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.doneBtn = doneBtn;
    this.titleView = titleView;
    this.yearView = yearView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPickYearBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached case: null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPickYearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the layout root; attaching happens below.
    View root = inflater.inflate(R.layout.dialog_pick_year, parent, false);
    // attachToParent true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPickYearBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Ids come from com.veldevan.lifeDriveBLE.R and are checked in field order. A missing yearView
      // is reported only when the three views before it exist.
      id = com.veldevan.lifeDriveBLE.R.id.cancelBtn;
      AppCompatButton cancelBtn = rootView.findViewById(id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.doneBtn;
      AppCompatButton doneBtn = rootView.findViewById(id);
      if (doneBtn == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.titleView;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.yearView;
      NumberPicker yearView = rootView.findViewById(id);
      if (yearView == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root, or ClassCastException is thrown.
      return new DialogPickYearBinding((LinearLayout) rootView, cancelBtn, doneBtn, titleView,
          yearView);
    }
    // Only reached after a break, with id holding the failed lookup, e.g. doneBtn's id if
    // cancelBtn was found and doneBtn was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the view tree of R.layout.dialog_duration_picker, whose root must be a LinearLayout, and
 * exposes its two buttons, two NumberPickers and title as fields. inflate builds the tree and
 * passes the root to bind; bind finds each child by id, checking them in order, and throws naming
 * the first one absent.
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

public final class DialogDurationPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton cancelBtn;

  @NonNull
  public final NumberPicker hourPicker;

  @NonNull
  public final NumberPicker minPicker;

  @NonNull
  public final AppCompatButton okBtn;

  @NonNull
  public final TextView titleView;

  private DialogDurationPickerBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton cancelBtn, @NonNull NumberPicker hourPicker,
      @NonNull NumberPicker minPicker, @NonNull AppCompatButton okBtn,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.hourPicker = hourPicker;
    this.minPicker = minPicker;
    this.okBtn = okBtn;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDurationPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDurationPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root rather than parent;
    // attaching, if asked for, happens next, and a null parent with attachToParent true throws
    // NullPointerException there.
    View root = inflater.inflate(R.layout.dialog_duration_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDurationPickerBinding bind(@NonNull View rootView) {
    // Look up each required child view; on the first one missing, report its id.
    int id;
    // Example: with hourPicker absent, cancelBtn passes, the second lookup breaks out with id
    // equal to the hourPicker constant, and the later checks never run.
    missingId: {
      id = com.veldevan.lifeDriveBLE.R.id.cancelBtn;
      AppCompatButton cancelBtn = rootView.findViewById(id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.hourPicker;
      NumberPicker hourPicker = rootView.findViewById(id);
      if (hourPicker == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.minPicker;
      NumberPicker minPicker = rootView.findViewById(id);
      if (minPicker == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.okBtn;
      AppCompatButton okBtn = rootView.findViewById(id);
      if (okBtn == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.titleView;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; the LinearLayout cast throws
      // ClassCastException if the root is another class.
      return new DialogDurationPickerBinding((LinearLayout) rootView, cancelBtn, hourPicker,
          minPicker, okBtn, titleView);
    }
    // The full resource name of the failed id goes into the message, and NullPointerException is
    // thrown so that no binding with an absent view exists.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

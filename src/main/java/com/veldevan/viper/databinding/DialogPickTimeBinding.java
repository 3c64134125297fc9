/*
 * Binds R.layout.dialog_pick_time, whose LinearLayout root holds a title, cancel and done buttons,
 * and a SingleDateAndTimePicker from the singledateandtimepicker library. inflate() creates the
 * tree detached and attaches it through addView only when asked. It then relies on bind() to look
 * up the four children by id. bind() fails with a NullPointerException on the first child it
 * cannot find.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;
import com.veldevan.viper.R;

public final class DialogPickTimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton cancelBtn;

  @NonNull
  public final AppCompatButton doneBtn;

  /**
   * A library view. bind() assigns whatever findViewById returns at timePicker to this type, so
   * another class at that id throws ClassCastException.
   */
  @NonNull
  public final SingleDateAndTimePicker timePicker;

  @NonNull
  public final TextView titleView;

  private DialogPickTimeBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton cancelBtn, @NonNull AppCompatButton doneBtn,
      @NonNull SingleDateAndTimePicker timePicker, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.doneBtn = doneBtn;
    this.timePicker = timePicker;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPickTimeBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: null parent and no attaching, so the caller adds getRoot() where it is
    // needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPickTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the layout root that bind() searches.
    View root = inflater.inflate(R.layout.dialog_pick_time, parent, false);
    // Requires a non-null parent when true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPickTimeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Ids come from com.veldevan.lifeDriveBLE.R. The first view not found ends the search, and its
      // resource name goes into the exception message.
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

      id = com.veldevan.lifeDriveBLE.R.id.timePicker;
      SingleDateAndTimePicker timePicker = rootView.findViewById(id);
      if (timePicker == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.titleView;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the layout root is a LinearLayout.
      return new DialogPickTimeBinding((LinearLayout) rootView, cancelBtn, doneBtn, timePicker,
          titleView);
    }
    // getResourceName throws Resources.NotFoundException instead of returning a name if the id is
    // unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

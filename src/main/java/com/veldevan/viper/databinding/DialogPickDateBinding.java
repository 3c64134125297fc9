/*
 * Binds the date picker dialog layout R.layout.dialog_pick_date: a title, a calendar view and
 * cancel and done buttons. Either inflate() overload builds the tree unattached, adds it to a
 * parent only on request, and passes the root to bind(). bind() returns a binding holding all four
 * children or throws a NullPointerException. The binding keeps nothing but these view references.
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

import com.veldevan.viper.R;
import com.veldevan.viper.view.CalendarView;

/**
 * The calendar field is com.veldevan.viper.view.CalendarView. The layout must declare that class at
 * calendarView, or the assignment in bind() throws ClassCastException.
 */
public final class DialogPickDateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CalendarView calendarView;

  @NonNull
  public final AppCompatButton cancelBtn;

  @NonNull
  public final AppCompatButton doneBtn;

  @NonNull
  public final TextView titleView;

  /**
   * Private, so instances come only from bind(), which passes a non-null view for every argument.
   */
  private DialogPickDateBinding(@NonNull LinearLayout rootView,
      @NonNull CalendarView calendarView, @NonNull AppCompatButton cancelBtn,
      @NonNull AppCompatButton doneBtn, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.calendarView = calendarView;
    this.cancelBtn = cancelBtn;
    this.doneBtn = doneBtn;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPickDateBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form is the detached case: null parent and no attaching, so the caller
    // places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPickDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the layout root; with true the inflater would return
    // the parent, and bind() would search and cast the wrong view.
    View root = inflater.inflate(R.layout.dialog_pick_date, parent, false);
    // A true flag with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPickDateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Ids come from com.veldevan.lifeDriveBLE.R and are checked in field order. The first absent
      // one, tracked in id, is named in the exception, and the root must be a LinearLayout.
      id = com.veldevan.lifeDriveBLE.R.id.calendarView;
      CalendarView calendarView = rootView.findViewById(id);
      if (calendarView == null) {
        break missingId;
      }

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

      return new DialogPickDateBinding((LinearLayout) rootView, calendarView, cancelBtn, doneBtn,
          titleView);
    }
    // getResourceName gives the full resource name of the failed id, e.g. the entry for cancelBtn
    // when the calendar was found but the cancel button was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

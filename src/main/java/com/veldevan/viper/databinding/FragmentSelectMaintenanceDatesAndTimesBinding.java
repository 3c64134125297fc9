/*
 * Holds typed references to the views of the fragment_select_maintenance_dates_and_times layout,
 * so callers do not have to look them up by id again. Either inflate overload builds the view tree
 * and hands its root to bind. bind looks up eleven child views by id in a fixed order and, when
 * all are present, passes them with the root to the private constructor. A missing child stops the
 * lookup at once and becomes a NullPointerException naming that id, so no instance ever holds a
 * null field.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

/**
 * The constructor is private and is called only from bind, so every public field refers to a view
 * found under the bound root.
 */
public final class FragmentSelectMaintenanceDatesAndTimesBinding implements ViewBinding {
  /**
   * The top view of the layout, kept private and exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton addDatesAndTimesButton;

  @NonNull
  public final AppCompatButton cancelDatesAndTimesButton;

  @NonNull
  public final AppCompatButton confirmDatesAndTimesButton;

  @NonNull
  public final ProgressBar confirmDatesProgress;

  @NonNull
  public final TextView emptyContentView;

  @NonNull
  public final TextView firstSelectedDate;

  @NonNull
  public final Guideline guideline16;

  @NonNull
  public final TextView secondSelectedDate;

  @NonNull
  public final TextView selectedDates;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView thirdSelectedDate;

  private FragmentSelectMaintenanceDatesAndTimesBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton addDatesAndTimesButton,
      @NonNull AppCompatButton cancelDatesAndTimesButton,
      @NonNull AppCompatButton confirmDatesAndTimesButton,
      @NonNull ProgressBar confirmDatesProgress, @NonNull TextView emptyContentView,
      @NonNull TextView firstSelectedDate, @NonNull Guideline guideline16,
      @NonNull TextView secondSelectedDate, @NonNull TextView selectedDates,
      @NonNull TextView textView2, @NonNull TextView thirdSelectedDate) {
    this.rootView = rootView;
    this.addDatesAndTimesButton = addDatesAndTimesButton;
    this.cancelDatesAndTimesButton = cancelDatesAndTimesButton;
    this.confirmDatesAndTimesButton = confirmDatesAndTimesButton;
    this.confirmDatesProgress = confirmDatesProgress;
    this.emptyContentView = emptyContentView;
    this.firstSelectedDate = firstSelectedDate;
    this.guideline16 = guideline16;
    this.secondSelectedDate = secondSelectedDate;
    this.selectedDates = selectedDates;
    this.textView2 = textView2;
    this.thirdSelectedDate = thirdSelectedDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectMaintenanceDatesAndTimesBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container supplies layout params for the root and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectMaintenanceDatesAndTimesBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, so the inflater returns the layout's own root rather than the parent; a
    // given parent still supplies layout params for that root.
    View root = inflater.inflate(R.layout.fragment_select_maintenance_dates_and_times, parent, false);
    // Attaching is done by hand after inflation; with attachToParent true, parent must be non-null
    // or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects rootView to be the layout's root ConstraintLayout; findViewById searches rootView and
   * its descendants, and the final cast throws ClassCastException for any other root type.
   */
  @NonNull
  public static FragmentSelectMaintenanceDatesAndTimesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Checks run in field order. For example, if the cancel button is absent, id still holds its
      // constant when the block is left, so the exception names that id, and later views are never
      // looked up even if they are also missing.
      id = com.veldevan.lifeDriveBLE.R.id.addDatesAndTimesButton;
      AppCompatButton addDatesAndTimesButton = rootView.findViewById(id);
      if (addDatesAndTimesButton == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.cancelDatesAndTimesButton;
      AppCompatButton cancelDatesAndTimesButton = rootView.findViewById(id);
      if (cancelDatesAndTimesButton == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.confirmDatesAndTimesButton;
      AppCompatButton confirmDatesAndTimesButton = rootView.findViewById(id);
      if (confirmDatesAndTimesButton == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.confirmDatesProgress;
      ProgressBar confirmDatesProgress = rootView.findViewById(id);
      if (confirmDatesProgress == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.emptyContentView;
      TextView emptyContentView = rootView.findViewById(id);
      if (emptyContentView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.firstSelectedDate;
      TextView firstSelectedDate = rootView.findViewById(id);
      if (firstSelectedDate == null) {
        break missingId;
      }

      // guideline16 and textView2 take their ids from com.veldevan.viper.R, the others from
      // com.veldevan.lifeDriveBLE.R. Each constant must equal the id in the inflated layout.
      id = R.id.guideline16;
      Guideline guideline16 = rootView.findViewById(id);
      if (guideline16 == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.secondSelectedDate;
      TextView secondSelectedDate = rootView.findViewById(id);
      if (secondSelectedDate == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.selectedDates;
      TextView selectedDates = rootView.findViewById(id);
      if (selectedDates == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.thirdSelectedDate;
      TextView thirdSelectedDate = rootView.findViewById(id);
      if (thirdSelectedDate == null) {
        break missingId;
      }

      // Reached only when all eleven lookups found a view.
      return new FragmentSelectMaintenanceDatesAndTimesBinding((ConstraintLayout) rootView,
          addDatesAndTimesButton, cancelDatesAndTimesButton, confirmDatesAndTimesButton,
          confirmDatesProgress, emptyContentView, firstSelectedDate, guideline16,
          secondSelectedDate, selectedDates, textView2, thirdSelectedDate);
    }
    // id is the constant of the first failed lookup; getResourceName turns it into the
    // package:type/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

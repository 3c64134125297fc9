/*
 * Wraps the views of the fragment_parking_meter layout in one object for a time and reminder
 * screen. It holds hour and minute NumberPickers, four reminder RadioButtons with their
 * RadioGroup, guidelines, titles, and two nested bindings for start and stop buttons. Inflation
 * builds the tree detached, adds it to a parent only on request, then calls bind. bind looks up
 * each child by id, in a fixed order, and builds the object only when all succeed. The first
 * missing id ends the process with a NullPointerException naming that resource.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;
import com.shawnlin.numberpicker.NumberPicker;

public final class FragmentParkingMeterBinding implements ViewBinding {
  /**
   * Private and returned by getRoot; bind passes the same cast root as
   * fragmentParkingMeterContainer.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The guideline fields are held only so callers can reach them; bind still requires each one to
   * exist, so removing one from the layout breaks bind.
   */
  @NonNull
  public final Guideline bottomGuideline;

  @NonNull
  public final Guideline contentGuidelineSecond;

  @NonNull
  public final Guideline contentGuidelineTop;

  /**
   * Filled from the root view itself, not by id, so it is the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout fragmentParkingMeterContainer;

  @NonNull
  public final Guideline guideline11;

  @NonNull
  public final Guideline guideline12;

  @NonNull
  public final Guideline guideline8;

  @NonNull
  public final Guideline guideline9;

  /**
   * NumberPicker here is the com.shawnlin.numberpicker widget, not android.widget.NumberPicker, so
   * its API is that library's.
   */
  @NonNull
  public final NumberPicker hourPicker;

  @NonNull
  public final NumberPicker minutePicker;

  /**
   * Holds a nested binding object, not a View; it is built by ProgressBarStartButtonBinding.bind
   * on the subtree found under this id.
   */
  @NonNull
  public final ProgressBarStartButtonBinding parkingMeterStartButton;

  /**
   * Built the same way as the start button binding, through ProgressBarStopButtonBinding.bind.
   */
  @NonNull
  public final ProgressBarStopButtonBinding parkingMeterStopButton;

  /**
   * Each of the four reminder options is looked up by its own id and held separately from
   * segmentedRadioGroup.
   */
  @NonNull
  public final RadioButton reminderOptionFifteenMinutes;

  @NonNull
  public final RadioButton reminderOptionFiveMinutes;

  @NonNull
  public final RadioButton reminderOptionNone;

  @NonNull
  public final RadioButton reminderOptionThirtyMinutes;

  @NonNull
  public final RadioGroup segmentedRadioGroup;

  @NonNull
  public final TextView segmentedTitle;

  @NonNull
  public final LinearLayout timePickerLayout;

  /**
   * Bound from the id timer_title, so the field name does not match the id spelling.
   */
  @NonNull
  public final TextView timerTitle;

  /**
   * Private, so only bind builds instances, after every argument has passed its null check.
   */
  private FragmentParkingMeterBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline bottomGuideline, @NonNull Guideline contentGuidelineSecond,
      @NonNull Guideline contentGuidelineTop, @NonNull ConstraintLayout fragmentParkingMeterContainer,
      @NonNull Guideline guideline11, @NonNull Guideline guideline12, @NonNull Guideline guideline8,
      @NonNull Guideline guideline9, @NonNull NumberPicker hourPicker,
      @NonNull NumberPicker minutePicker, @NonNull ProgressBarStartButtonBinding parkingMeterStartButton,
      @NonNull ProgressBarStopButtonBinding parkingMeterStopButton,
      @NonNull RadioButton reminderOptionFifteenMinutes,
      @NonNull RadioButton reminderOptionFiveMinutes, @NonNull RadioButton reminderOptionNone,
      @NonNull RadioButton reminderOptionThirtyMinutes, @NonNull RadioGroup segmentedRadioGroup,
      @NonNull TextView segmentedTitle, @NonNull LinearLayout timePickerLayout,
      @NonNull TextView timerTitle) {
    this.rootView = rootView;
    this.bottomGuideline = bottomGuideline;
    this.contentGuidelineSecond = contentGuidelineSecond;
    this.contentGuidelineTop = contentGuidelineTop;
    this.fragmentParkingMeterContainer = fragmentParkingMeterContainer;
    this.guideline11 = guideline11;
    this.guideline12 = guideline12;
    this.guideline8 = guideline8;
    this.guideline9 = guideline9;
    this.hourPicker = hourPicker;
    this.minutePicker = minutePicker;
    this.parkingMeterStartButton = parkingMeterStartButton;
    this.parkingMeterStopButton = parkingMeterStopButton;
    this.reminderOptionFifteenMinutes = reminderOptionFifteenMinutes;
    this.reminderOptionFiveMinutes = reminderOptionFiveMinutes;
    this.reminderOptionNone = reminderOptionNone;
    this.reminderOptionThirtyMinutes = reminderOptionThirtyMinutes;
    this.segmentedRadioGroup = segmentedRadioGroup;
    this.segmentedTitle = segmentedTitle;
    this.timePickerLayout = timePickerLayout;
    this.timerTitle = timerTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root as a ConstraintLayout so callers need no cast.
    return rootView;
  }

  @NonNull
  public static FragmentParkingMeterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentParkingMeterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only so layout params can be built for it; false keeps
    // the tree unattached until the step below.
    View root = inflater.inflate(R.layout.fragment_parking_meter, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentParkingMeterBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the error.
    int id;
    // Every failed check breaks out of this block to the throw below, skipping the return. id then
    // holds the id of the first missing view among the 19 lookups.
    missingId: {
      id = R.id.bottomGuideline;
      Guideline bottomGuideline = rootView.findViewById(id);
      if (bottomGuideline == null) {
        break missingId;
      }

      id = R.id.contentGuidelineSecond;
      Guideline contentGuidelineSecond = rootView.findViewById(id);
      if (contentGuidelineSecond == null) {
        break missingId;
      }

      id = R.id.contentGuidelineTop;
      Guideline contentGuidelineTop = rootView.findViewById(id);
      if (contentGuidelineTop == null) {
        break missingId;
      }

      // Taken from the root by cast rather than lookup, so it cannot fail on a missing id; a root
      // that is not a ConstraintLayout throws ClassCastException.
      ConstraintLayout fragmentParkingMeterContainer = (ConstraintLayout) rootView;

      id = R.id.guideline11;
      Guideline guideline11 = rootView.findViewById(id);
      if (guideline11 == null) {
        break missingId;
      }

      id = R.id.guideline12;
      Guideline guideline12 = rootView.findViewById(id);
      if (guideline12 == null) {
        break missingId;
      }

      id = R.id.guideline8;
      Guideline guideline8 = rootView.findViewById(id);
      if (guideline8 == null) {
        break missingId;
      }

      id = R.id.guideline9;
      Guideline guideline9 = rootView.findViewById(id);
      if (guideline9 == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.hourPicker;
      NumberPicker hourPicker = rootView.findViewById(id);
      if (hourPicker == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.minutePicker;
      NumberPicker minutePicker = rootView.findViewById(id);
      if (minutePicker == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.parkingMeterStartButton;
      // Found as a plain View because it is only the root handed to the nested binding below, not
      // stored itself.
      View parkingMeterStartButton = rootView.findViewById(id);
      if (parkingMeterStartButton == null) {
        break missingId;
      }
      // The nested bind does its own lookups inside this subtree and can throw its own error; that
      // error is not caught here.
      ProgressBarStartButtonBinding binding_parkingMeterStartButton = ProgressBarStartButtonBinding.bind(parkingMeterStartButton);

      id = com.veldevan.lifeDriveBLE.R.id.parkingMeterStopButton;
      View parkingMeterStopButton = rootView.findViewById(id);
      if (parkingMeterStopButton == null) {
        break missingId;
      }
      ProgressBarStopButtonBinding binding_parkingMeterStopButton = ProgressBarStopButtonBinding.bind(parkingMeterStopButton);

      id = com.veldevan.lifeDriveBLE.R.id.reminderOptionFifteenMinutes;
      RadioButton reminderOptionFifteenMinutes = rootView.findViewById(id);
      if (reminderOptionFifteenMinutes == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.reminderOptionFiveMinutes;
      RadioButton reminderOptionFiveMinutes = rootView.findViewById(id);
      if (reminderOptionFiveMinutes == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.reminderOptionNone;
      RadioButton reminderOptionNone = rootView.findViewById(id);
      if (reminderOptionNone == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.reminderOptionThirtyMinutes;
      RadioButton reminderOptionThirtyMinutes = rootView.findViewById(id);
      if (reminderOptionThirtyMinutes == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.segmentedRadioGroup;
      RadioGroup segmentedRadioGroup = rootView.findViewById(id);
      if (segmentedRadioGroup == null) {
        break missingId;
      }

      id = R.id.segmentedTitle;
      TextView segmentedTitle = rootView.findViewById(id);
      if (segmentedTitle == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.timePickerLayout;
      LinearLayout timePickerLayout = rootView.findViewById(id);
      if (timePickerLayout == null) {
        break missingId;
      }

      // Example: if timer_title is missing, id holds R.id.timer_title when the break jumps out, so
      // the message names timer_title rather than timerTitle.
      id = R.id.timer_title;
      TextView timerTitle = rootView.findViewById(id);
      if (timerTitle == null) {
        break missingId;
      }

      // Reached only after all 19 lookups and both nested binds succeeded.
      return new FragmentParkingMeterBinding((ConstraintLayout) rootView, bottomGuideline,
          contentGuidelineSecond, contentGuidelineTop, fragmentParkingMeterContainer, guideline11,
          guideline12, guideline8, guideline9, hourPicker, minutePicker,
          binding_parkingMeterStartButton, binding_parkingMeterStopButton,
          reminderOptionFifteenMinutes, reminderOptionFiveMinutes, reminderOptionNone,
          reminderOptionThirtyMinutes, segmentedRadioGroup, segmentedTitle, timePickerLayout,
          timerTitle);
    }
    // getResourceName turns the int id into a readable name of the form package:id/entry for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the rule time picker layout: two LinearLayouts, two
 * TextViews and seven ToggleButtons. Callers get an instance by inflating the layout through
 * inflate, which then calls bind, or by passing an already inflated root to bind. bind looks up
 * every view by id and throws a NullPointerException naming the first one that is absent, so a
 * built instance never holds a null field.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class ActivityRuleTimePickerBinding implements ViewBinding {
  /**
   * The top-level view of the layout, returned by getRoot; bind casts the given root to
   * LinearLayout, so the layout's root must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout endTimeLayout;

  @NonNull
  public final TextView endTimeTextView;

  /**
   * The seven ToggleButton fields are looked up in bind in alphabetical order of their ids, which
   * decides which one is reported when several are missing.
   */
  @NonNull
  public final ToggleButton fToggleButton;

  @NonNull
  public final ToggleButton mToggleButton;

  @NonNull
  public final ToggleButton sToggleButton;

  @NonNull
  public final LinearLayout startTimeLayout;

  @NonNull
  public final TextView startTimeTextView;

  @NonNull
  public final ToggleButton sunToggleButton;

  @NonNull
  public final ToggleButton tToggleButton;

  @NonNull
  public final ToggleButton thToggleButton;

  @NonNull
  public final ToggleButton wToggleButton;

  private ActivityRuleTimePickerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout endTimeLayout, @NonNull TextView endTimeTextView,
      @NonNull ToggleButton fToggleButton, @NonNull ToggleButton mToggleButton,
      @NonNull ToggleButton sToggleButton, @NonNull LinearLayout startTimeLayout,
      @NonNull TextView startTimeTextView, @NonNull ToggleButton sunToggleButton,
      @NonNull ToggleButton tToggleButton, @NonNull ToggleButton thToggleButton,
      @NonNull ToggleButton wToggleButton) {
    this.rootView = rootView;
    this.endTimeLayout = endTimeLayout;
    this.endTimeTextView = endTimeTextView;
    this.fToggleButton = fToggleButton;
    this.mToggleButton = mToggleButton;
    this.sToggleButton = sToggleButton;
    this.startTimeLayout = startTimeLayout;
    this.startTimeTextView = startTimeTextView;
    this.sunToggleButton = sunToggleButton;
    this.tToggleButton = tToggleButton;
    this.thToggleButton = thToggleButton;
    this.wToggleButton = wToggleButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no LayoutParams from a container until the caller
   * attaches it.
   */
  @NonNull
  public static ActivityRuleTimePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRuleTimePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the view below means the parent only supplies layout params
    // during inflation; the inflater never attaches the view itself.
    View root = inflater.inflate(R.layout.activity_rule_time_picker, parent, false);
    // A true flag with a null parent reaches addView on null and throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById searches rootView and its descendants, so rootView must be the layout root and
   * not a child of it, or the lookups above it fail.
   */
  @NonNull
  public static ActivityRuleTimePickerBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    // Lookups run in a fixed order and stop at the first null, so when several views are absent
    // only the earliest in this sequence is reported.
    missingId: {
      id = com.veldevan.lifeDriveBLE.R.id.endTime_layout;
      LinearLayout endTimeLayout = (LinearLayout) rootView.findViewById(id);
      if (endTimeLayout == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.endTime_textView;
      TextView endTimeTextView = (TextView) rootView.findViewById(id);
      if (endTimeTextView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.f_toggleButton;
      ToggleButton fToggleButton = (ToggleButton) rootView.findViewById(id);
      if (fToggleButton == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.m_toggleButton;
      ToggleButton mToggleButton = (ToggleButton) rootView.findViewById(id);
      if (mToggleButton == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.s_toggleButton;
      ToggleButton sToggleButton = (ToggleButton) rootView.findViewById(id);
      if (sToggleButton == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.startTime_layout;
      LinearLayout startTimeLayout = (LinearLayout) rootView.findViewById(id);
      if (startTimeLayout == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.startTime_textView;
      TextView startTimeTextView = (TextView) rootView.findViewById(id);
      if (startTimeTextView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.sun_toggleButton;
      ToggleButton sunToggleButton = (ToggleButton) rootView.findViewById(id);
      if (sunToggleButton == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.t_toggleButton;
      ToggleButton tToggleButton = (ToggleButton) rootView.findViewById(id);
      if (tToggleButton == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.th_toggleButton;
      ToggleButton thToggleButton = (ToggleButton) rootView.findViewById(id);
      if (thToggleButton == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.w_toggleButton;
      ToggleButton wToggleButton = (ToggleButton) rootView.findViewById(id);
      if (wToggleButton == null) {
        break missingId;
      }

      // The cast to LinearLayout comes only after all lookups, so a root of another type throws
      // ClassCastException rather than the missing-view error.
      return new ActivityRuleTimePickerBinding((LinearLayout) rootView, endTimeLayout,
          endTimeTextView, fToggleButton, mToggleButton, sToggleButton, startTimeLayout,
          startTimeTextView, sunToggleButton, tToggleButton, thToggleButton, wToggleButton);
    }
    // For example, if startTime_layout is absent, id still holds that id from its assignment, and
    // getResourceName turns it into a full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the views of the activity_book_service layout to typed fields, so callers can reach the
 * booking screen's button, calendar, cost, distance, rating, loader and workshop name without
 * their own lookups. Callers either inflate the layout through one of the inflate overloads or
 * pass an already inflated tree to bind. Both paths end in bind, which resolves each required view
 * by id and builds the binding only when all nine are found. The binding holds view references
 * only and keeps no other state.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;
import com.veldevan.viper.view.CalendarView;

public final class ActivityBookServiceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton bookButton;

  @NonNull
  public final CalendarView calendarView;

  @NonNull
  public final TextView costView;

  @NonNull
  public final ImageView distanceIcon;

  @NonNull
  public final LinearLayout distanceLayout;

  @NonNull
  public final TextView distanceView;

  @NonNull
  public final FrameLayout loaderView;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final TextView workshopNameView;

  /**
   * Private, so instances come only from bind, after every view has been checked to be non-null.
   */
  private ActivityBookServiceBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton bookButton, @NonNull CalendarView calendarView,
      @NonNull TextView costView, @NonNull ImageView distanceIcon,
      @NonNull LinearLayout distanceLayout, @NonNull TextView distanceView,
      @NonNull FrameLayout loaderView, @NonNull RatingBar ratingBar,
      @NonNull TextView workshopNameView) {
    this.rootView = rootView;
    this.bookButton = bookButton;
    this.calendarView = calendarView;
    this.costView = costView;
    this.distanceIcon = distanceIcon;
    this.distanceLayout = distanceLayout;
    this.distanceView = distanceView;
    this.loaderView = loaderView;
    this.ratingBar = ratingBar;
    this.workshopNameView = workshopNameView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBookServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, or addView throws a
   * NullPointerException.
   */
  @NonNull
  public static ActivityBookServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params suited to
    // parent while leaving the tree detached. The view is then added explicitly below, so one code
    // path serves both attach modes.
    View root = inflater.inflate(R.layout.activity_book_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order, so if both bookButton and ratingBar are absent, the
   * NullPointerException names bookButton. A root that is not a RelativeLayout fails later, at the
   * cast, with ClassCastException.
   */
  @NonNull
  public static ActivityBookServiceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = com.veldevan.lifeDriveBLE.R.id.bookButton;
      AppCompatButton bookButton = rootView.findViewById(id);
      if (bookButton == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.calendarView;
      CalendarView calendarView = rootView.findViewById(id);
      if (calendarView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.costView;
      TextView costView = rootView.findViewById(id);
      if (costView == null) {
        break missingId;
      }

      id = R.id.distanceIcon;
      ImageView distanceIcon = rootView.findViewById(id);
      if (distanceIcon == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.distanceLayout;
      LinearLayout distanceLayout = rootView.findViewById(id);
      if (distanceLayout == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.distanceView;
      TextView distanceView = rootView.findViewById(id);
      if (distanceView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.loaderView;
      FrameLayout loaderView = rootView.findViewById(id);
      if (loaderView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.ratingBar;
      RatingBar ratingBar = rootView.findViewById(id);
      if (ratingBar == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.workshopNameView;
      TextView workshopNameView = rootView.findViewById(id);
      if (workshopNameView == null) {
        break missingId;
      }

      return new ActivityBookServiceBinding((RelativeLayout) rootView, bookButton, calendarView,
          costView, distanceIcon, distanceLayout, distanceView, loaderView, ratingBar,
          workshopNameView);
    }
    // getResourceName turns the numeric id back into its package:type/entry name for the message.
    // It throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the odometer screen: a RelativeLayout root holding a table of current and new values, a
 * divider, a photo area with an empty-state text, and a container with two buttons. Both inflate
 * overloads load the odometer layout and pass its root to bind. bind resolves the eleven children
 * one by one, in the order the fields are declared. It returns a binding only when all of them
 * exist, and otherwise throws naming the first id not found. The fields are final, so one binding
 * always refers to the view tree it was built from.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.github.chrisbanes.photoview.PhotoView;
import com.veldevan.viper.R;

public final class FragmentOdometerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout buttonsContainer;

  @NonNull
  public final TextView currentValueLabelView;

  @NonNull
  public final TextView currentValueView;

  /**
   * Typed as plain View, so any kind of view under this id satisfies the binding.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final TextView emptyPhotoView;

  @NonNull
  public final TextView newValueLabelView;

  /**
   * An EditText, while the current value beside it is a read-only TextView.
   */
  @NonNull
  public final EditText newValueView;

  /**
   * PhotoView comes from the chrisbanes photoview library, so the layout must declare that exact
   * class, or a subclass, under this id.
   */
  @NonNull
  public final PhotoView photoView;

  @NonNull
  public final AppCompatButton submitBtn;

  @NonNull
  public final AppCompatButton takePhotoBtn;

  /**
   * TableLayout holding the value rows. It is looked up by id like the other children, even though
   * it contains some of them.
   */
  @NonNull
  public final TableLayout valueLayout;

  private FragmentOdometerBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout buttonsContainer,
      @NonNull TextView currentValueLabelView,
      @NonNull TextView currentValueView,
      @NonNull View dividerView,
      @NonNull TextView emptyPhotoView,
      @NonNull TextView newValueLabelView,
      @NonNull EditText newValueView,
      @NonNull PhotoView photoView,
      @NonNull AppCompatButton submitBtn,
      @NonNull AppCompatButton takePhotoBtn,
      @NonNull TableLayout valueLayout) {
    this.rootView = rootView;
    this.buttonsContainer = buttonsContainer;
    this.currentValueLabelView = currentValueLabelView;
    this.currentValueView = currentValueView;
    this.dividerView = dividerView;
    this.emptyPhotoView = emptyPhotoView;
    this.newValueLabelView = newValueLabelView;
    this.newValueView = newValueView;
    this.photoView = photoView;
    this.submitBtn = submitBtn;
    this.takePhotoBtn = takePhotoBtn;
    this.valueLayout = valueLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOdometerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so addView in the overload below is never reached from here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOdometerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends its layout params, and addView below does the attaching. attachToParent
    // true with a null parent fails at that call.
    View root = inflater.inflate(R.layout.fragment_odometer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOdometerBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to report its resource name.
    int id;
    missingId: {
      // A layout missing only dividerView passes the first three lookups, then breaks with id set
      // to R.id.dividerView. The message names that view, and the seven lookups after it never
      // run.
      id = R.id.buttonsContainer;
      ConstraintLayout buttonsContainer = rootView.findViewById(id);
      if (buttonsContainer == null) {
        break missingId;
      }

      id = R.id.currentValueLabelView;
      TextView currentValueLabelView = rootView.findViewById(id);
      if (currentValueLabelView == null) {
        break missingId;
      }

      // Ids in this block alternate between this package's R and com.veldevan.lifeDriveBLE.R. Check
      // which class holds an id before renaming or moving that view.
      id = com.veldevan.lifeDriveBLE.R.id.currentValueView;
      TextView currentValueView = rootView.findViewById(id);
      if (currentValueView == null) {
        break missingId;
      }

      id = R.id.dividerView;
      // Because the type is View, this lookup can fail only by absence, never by
      // ClassCastException.
      View dividerView = rootView.findViewById(id);
      if (dividerView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.emptyPhotoView;
      TextView emptyPhotoView = rootView.findViewById(id);
      if (emptyPhotoView == null) {
        break missingId;
      }

      id = R.id.newValueLabelView;
      TextView newValueLabelView = rootView.findViewById(id);
      if (newValueLabelView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.newValueView;
      EditText newValueView = rootView.findViewById(id);
      if (newValueView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.photoView;
      PhotoView photoView = rootView.findViewById(id);
      if (photoView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.submitBtn;
      AppCompatButton submitBtn = rootView.findViewById(id);
      if (submitBtn == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.takePhotoBtn;
      AppCompatButton takePhotoBtn = rootView.findViewById(id);
      if (takePhotoBtn == null) {
        break missingId;
      }

      // Last lookup: a missing table is reported only after all ten earlier views have been found.
      id = R.id.valueLayout;
      TableLayout valueLayout = rootView.findViewById(id);
      if (valueLayout == null) {
        break missingId;
      }

      // The cast to RelativeLayout comes after every lookup, so a root of the wrong type throws
      // ClassCastException here, not the missing-view exception.
      return new FragmentOdometerBinding((RelativeLayout) rootView, buttonsContainer,
          currentValueLabelView, currentValueView, dividerView, emptyPhotoView, newValueLabelView,
          newValueView, photoView, submitBtn, takePhotoBtn, valueLayout);
    }
    // Turns the failed id into its package:type/entry name. An id that no resource matches makes
    // this call throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the mileage confirmation layout to typed references: a button, three text views, a
 * progress bar, an editable value, a guideline and a plain view. inflate builds the tree and
 * passes its root to bind. bind finds the eight children and either calls the private constructor
 * or throws with the first missing id. The resulting object holds the views only and adds no
 * behaviour of its own.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
 * Created only through bind, because the constructor is private. Every field therefore refers to a
 * view that was found in one inflated tree.
 */
public final class FragmentConfirmMileageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton confirmMileageConfirmButton;

  @NonNull
  public final TextView confirmMileageInfo;

  @NonNull
  public final TextView confirmMileageKm;

  @NonNull
  public final ProgressBar confirmMileageLoader;

  @NonNull
  public final TextView confirmMileageTitle;

  @NonNull
  public final EditText confirmMileageValue;

  @NonNull
  public final Guideline guideline16;

  @NonNull
  public final View underlineThree;

  /**
   * Assigns the references that bind has already checked for null. No lookup or validation happens
   * here.
   */
  private FragmentConfirmMileageBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton confirmMileageConfirmButton,
      @NonNull TextView confirmMileageInfo, @NonNull TextView confirmMileageKm,
      @NonNull ProgressBar confirmMileageLoader, @NonNull TextView confirmMileageTitle,
      @NonNull EditText confirmMileageValue, @NonNull Guideline guideline16,
      @NonNull View underlineThree) {
    this.rootView = rootView;
    this.confirmMileageConfirmButton = confirmMileageConfirmButton;
    this.confirmMileageInfo = confirmMileageInfo;
    this.confirmMileageKm = confirmMileageKm;
    this.confirmMileageLoader = confirmMileageLoader;
    this.confirmMileageTitle = confirmMileageTitle;
    this.confirmMileageValue = confirmMileageValue;
    this.guideline16 = guideline16;
    this.underlineThree = underlineThree;
  }

  /**
   * Returns the view that was passed to bind, typed as ConstraintLayout so callers can use it
   * without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConfirmMileageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConfirmMileageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so that the root's LayoutParams match it. Attaching is kept
    // separate so that bind receives the layout root and not the parent.
    View root = inflater.inflate(R.layout.fragment_confirm_mileage, parent, false);
    // A true flag with a null parent fails at addView. Pass a container whenever attaching.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Stops at the first absent id and reports that one only. The root must be a ConstraintLayout,
   * and the cast checks this only after all eight views are found. confirmMileageInfo,
   * confirmMileageTitle and guideline16 are resolved through this module's R, the rest through
   * com.veldevan.lifeDriveBLE.R.
   */
  @NonNull
  public static FragmentConfirmMileageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = com.veldevan.lifeDriveBLE.R.id.confirmMileageConfirmButton;
      AppCompatButton confirmMileageConfirmButton = rootView.findViewById(id);
      if (confirmMileageConfirmButton == null) {
        break missingId;
      }

      id = R.id.confirmMileageInfo;
      TextView confirmMileageInfo = rootView.findViewById(id);
      if (confirmMileageInfo == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.confirmMileageKm;
      TextView confirmMileageKm = rootView.findViewById(id);
      if (confirmMileageKm == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.confirmMileageLoader;
      ProgressBar confirmMileageLoader = rootView.findViewById(id);
      if (confirmMileageLoader == null) {
        break missingId;
      }

      id = R.id.confirmMileageTitle;
      TextView confirmMileageTitle = rootView.findViewById(id);
      if (confirmMileageTitle == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.confirmMileageValue;
      EditText confirmMileageValue = rootView.findViewById(id);
      if (confirmMileageValue == null) {
        break missingId;
      }

      id = R.id.guideline16;
      Guideline guideline16 = rootView.findViewById(id);
      if (guideline16 == null) {
        break missingId;
      }

      // Declared as plain View, so the lookup succeeds for any view class that has this id.
      id = com.veldevan.lifeDriveBLE.R.id.underlineThree;
      View underlineThree = rootView.findViewById(id);
      if (underlineThree == null) {
        break missingId;
      }

      return new FragmentConfirmMileageBinding((ConstraintLayout) rootView, confirmMileageConfirmButton,
          confirmMileageInfo, confirmMileageKm, confirmMileageLoader, confirmMileageTitle,
          confirmMileageValue, guideline16, underlineThree);
    }
    // id still holds the failed lookup. If only confirmMileageKm is missing, the first two checks
    // pass, the third breaks, and the message names the confirmMileageKm resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the firmware-upgrade dialog's root ConstraintLayout and its five children to final fields:
 * a description, a guideline, later and now buttons, and a title. Inflate delegates to bind. Bind
 * uses a labelled block instead of nested ifs, stopping at the first missing child and throwing
 * with its name.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class DialogFragmentFirmwareUpgradeBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView description;

  public final Guideline guideline;

  public final TextView laterButton;

  public final TextView nowButton;

  public final TextView title;

  private DialogFragmentFirmwareUpgradeBinding(ConstraintLayout rootView,
      TextView description, Guideline guideline, TextView laterButton,
      TextView nowButton, TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.guideline = guideline;
    this.laterButton = laterButton;
    this.nowButton = nowButton;
    this.title = title;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DialogFragmentFirmwareUpgradeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogFragmentFirmwareUpgradeBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates detached, then adds the view by hand only when asked. parent must be non-null if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_fragment_firmware_upgrade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogFragmentFirmwareUpgradeBinding bind(View rootView) {
    int id;
    // id is assigned before each lookup, so breaking out leaves it naming the view that was null.
    // If the description and guideline are found but laterButton is not, the break happens with id
    // equal to R.id.laterButton, and the now button and title are never searched.
    missingId: {
      id = R.id.description;
      TextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.laterButton;
      TextView laterButton = rootView.findViewById(id);
      if (laterButton == null) {
        break missingId;
      }

      id = R.id.nowButton;
      TextView nowButton = rootView.findViewById(id);
      if (nowButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded. The cast throws ClassCastException if the
      // root is some other view type.
      return new DialogFragmentFirmwareUpgradeBinding((ConstraintLayout) rootView, description,
          guideline, laterButton, nowButton, title);
    }
    // Runs only after a break, since the block's normal exit is the return above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

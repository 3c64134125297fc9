/*
 * Binds the change-password layout, a LinearLayout root with three Material text inputs for the
 * current password, the new one and its repeat, plus a save button. Callers inflate through either
 * overload or hand an inflated view to bind, which finds the four views in turn and returns a
 * binding holding them together with the root. When any lookup comes back null, bind stops at that
 * view and throws a NullPointerException naming it.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.veldevan.viper.R;

public final class FragmentChangePasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText currentEditText;

  @NonNull
  public final TextInputEditText newAgainEditText;

  @NonNull
  public final TextInputEditText newEditText;

  @NonNull
  public final AppCompatButton saveButton;

  private FragmentChangePasswordBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText currentEditText, @NonNull TextInputEditText newAgainEditText,
      @NonNull TextInputEditText newEditText, @NonNull AppCompatButton saveButton) {
    this.rootView = rootView;
    this.currentEditText = currentEditText;
    this.newAgainEditText = newAgainEditText;
    this.newEditText = newEditText;
    this.saveButton = saveButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation leaves the view detached, so parent only shapes its layout parameters; addView
    // below attaches it, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChangePasswordBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run currentEditText, newAgainEditText, newEditText, then saveButton, and the
      // exception reports the first of these that is absent, for example newEditText when both it
      // and saveButton are missing.
      id = com.veldevan.lifeDriveBLE.R.id.currentEditText;
      TextInputEditText currentEditText = rootView.findViewById(id);
      if (currentEditText == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.newAgainEditText;
      TextInputEditText newAgainEditText = rootView.findViewById(id);
      if (newAgainEditText == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.newEditText;
      TextInputEditText newEditText = rootView.findViewById(id);
      if (newEditText == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.saveButton;
      AppCompatButton saveButton = rootView.findViewById(id);
      if (saveButton == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so bind expects the view produced from this layout; a
      // root of another type raises ClassCastException.
      return new FragmentChangePasswordBinding((LinearLayout) rootView, currentEditText,
          newAgainEditText, newEditText, saveButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the button_new_activity layout, a ConstraintLayout root with one required TextView child
 * used as a create button, through inflate or bind. bind fails with a NullPointerException naming
 * the id when that child is absent.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class ButtonNewActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView itemActivityCreateButton;

  private ButtonNewActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView itemActivityCreateButton) {
    this.rootView = rootView;
    this.itemActivityCreateButton = itemActivityCreateButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonNewActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root has no parent layout params and is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonNewActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.button_new_activity, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which needs a non-null parent; the inflate call
      // above never attaches on its own.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonNewActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.itemActivityCreateButton;
      TextView itemActivityCreateButton = rootView.findViewById(id);
      if (itemActivityCreateButton == null) {
        break missingId;
      }

      // The cast comes after the lookup succeeds, so a root of another type raises
      // ClassCastException rather than the missing-view error.
      return new ButtonNewActivityBinding((ConstraintLayout) rootView, itemActivityCreateButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

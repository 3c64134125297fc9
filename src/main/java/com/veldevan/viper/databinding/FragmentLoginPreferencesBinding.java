/*
 * Gives typed access to the four child views of the fragment_login_preferences layout. Both
 * inflate overloads build the layout and pass its root to bind, which finds each child by id in a
 * fixed order. An instance is built only when all four lookups succeed; the first one that fails
 * ends the lookups and a NullPointerException names that id.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.veldevan.viper.R;

public final class FragmentLoginPreferencesBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot; bind casts it to RelativeLayout, so the layout's root
   * must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final AppCompatButton resetButton;

  @NonNull
  public final AppCompatButton saveButton;

  @NonNull
  public final TextInputEditText serverEditText;

  private FragmentLoginPreferencesBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView descriptionTextView, @NonNull AppCompatButton resetButton,
      @NonNull AppCompatButton saveButton, @NonNull TextInputEditText serverEditText) {
    this.rootView = rootView;
    this.descriptionTextView = descriptionTextView;
    this.resetButton = resetButton;
    this.saveButton = saveButton;
    this.serverEditText = serverEditText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root has no container layout params and is not attached.
   */
  @NonNull
  public static FragmentLoginPreferencesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used by the inflater only for layout params; the root is added to it afterwards
   * when attachToParent is true, which then requires a non-null parent.
   */
  @NonNull
  public static FragmentLoginPreferencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_login_preferences, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginPreferencesBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so that, after a break, it holds the id of the view that was not
    // found.
    int id;
    missingId: {
      id = com.veldevan.lifeDriveBLE.R.id.descriptionTextView;
      TextView descriptionTextView = rootView.findViewById(id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.resetButton;
      AppCompatButton resetButton = rootView.findViewById(id);
      if (resetButton == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.saveButton;
      AppCompatButton saveButton = rootView.findViewById(id);
      if (saveButton == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.serverEditText;
      TextInputEditText serverEditText = rootView.findViewById(id);
      if (serverEditText == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all four children are found; another root
      // type throws ClassCastException here.
      return new FragmentLoginPreferencesBinding((RelativeLayout) rootView, descriptionTextView,
          resetButton, saveButton, serverEditText);
    }
    // id still holds the value of the failed lookup, and getResourceName turns it into a name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

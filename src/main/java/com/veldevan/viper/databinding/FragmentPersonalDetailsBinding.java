/*
 * Wraps the views of the fragment_personal_details layout in one object. The layout has name,
 * email and cellphone text fields, their TextInputLayouts, an icon, a loader, a save button and a
 * title. Both inflate methods produce a detached tree, add it to a parent only on request, and
 * then call bind. bind looks up the 11 children by id and builds the object only if none is
 * missing. Otherwise it throws a NullPointerException naming the first id it could not find.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.veldevan.viper.R;

public final class FragmentPersonalDetailsBinding implements ViewBinding {
  /**
   * Private and returned by getRoot; unlike the other fields, it is not found by id, because it is
   * the inflated root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The edit texts and the TextInputLayouts are separate fields. Text is read from the
   * TextInputEditText, while the TextInputLayout fields are the wrapping Material containers.
   */
  @NonNull
  public final TextInputEditText cellphoneEditText;

  @NonNull
  public final TextInputEditText emailEditText;

  /**
   * A layout helper that bind still requires, so it must stay in the layout even if callers never
   * use it.
   */
  @NonNull
  public final Guideline guideline7;

  @NonNull
  public final TextInputEditText nameEditText;

  @NonNull
  public final ImageView profileDetailsIcon;

  @NonNull
  public final ProgressBar profileDetailsLoader;

  @NonNull
  public final AppCompatButton profileDetailsSaveButton;

  @NonNull
  public final TextView profileDetailsTitle;

  @NonNull
  public final TextInputLayout textInputLayout;

  @NonNull
  public final TextInputLayout textInputLayout3;

  @NonNull
  public final TextInputLayout textInputLayout4;

  /**
   * Private, so only bind creates instances, and every field is non-null by the time it is
   * assigned.
   */
  private FragmentPersonalDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText cellphoneEditText, @NonNull TextInputEditText emailEditText,
      @NonNull Guideline guideline7, @NonNull TextInputEditText nameEditText,
      @NonNull ImageView profileDetailsIcon, @NonNull ProgressBar profileDetailsLoader,
      @NonNull AppCompatButton profileDetailsSaveButton, @NonNull TextView profileDetailsTitle,
      @NonNull TextInputLayout textInputLayout, @NonNull TextInputLayout textInputLayout3,
      @NonNull TextInputLayout textInputLayout4) {
    this.rootView = rootView;
    this.cellphoneEditText = cellphoneEditText;
    this.emailEditText = emailEditText;
    this.guideline7 = guideline7;
    this.nameEditText = nameEditText;
    this.profileDetailsIcon = profileDetailsIcon;
    this.profileDetailsLoader = profileDetailsLoader;
    this.profileDetailsSaveButton = profileDetailsSaveButton;
    this.profileDetailsTitle = profileDetailsTitle;
    this.textInputLayout = textInputLayout;
    this.textInputLayout3 = textInputLayout3;
    this.textInputLayout4 = textInputLayout4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Typed as ConstraintLayout, matching the cast done in bind.
    return rootView;
  }

  @NonNull
  public static FragmentPersonalDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPersonalDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses the parent only to build layout params; passing false leaves adding the
    // view to the step below.
    View root = inflater.inflate(R.layout.fragment_personal_details, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPersonalDetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the error.
    int id;
    // Any null result breaks straight to the throw after this block, with id still set to the
    // failing lookup's id; the order below decides which missing id is reported first.
    missingId: {
      id = com.veldevan.lifeDriveBLE.R.id.cellphoneEditText;
      TextInputEditText cellphoneEditText = rootView.findViewById(id);
      if (cellphoneEditText == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.emailEditText;
      TextInputEditText emailEditText = rootView.findViewById(id);
      if (emailEditText == null) {
        break missingId;
      }

      // Example: if guideline7 and nameEditText were both missing, the error would name
      // guideline7, because it is checked first.
      id = R.id.guideline7;
      Guideline guideline7 = rootView.findViewById(id);
      if (guideline7 == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.nameEditText;
      TextInputEditText nameEditText = rootView.findViewById(id);
      if (nameEditText == null) {
        break missingId;
      }

      id = R.id.profileDetailsIcon;
      ImageView profileDetailsIcon = rootView.findViewById(id);
      if (profileDetailsIcon == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.profileDetailsLoader;
      ProgressBar profileDetailsLoader = rootView.findViewById(id);
      if (profileDetailsLoader == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.profileDetailsSaveButton;
      AppCompatButton profileDetailsSaveButton = rootView.findViewById(id);
      if (profileDetailsSaveButton == null) {
        break missingId;
      }

      id = R.id.profileDetailsTitle;
      TextView profileDetailsTitle = rootView.findViewById(id);
      if (profileDetailsTitle == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.textInputLayout;
      TextInputLayout textInputLayout = rootView.findViewById(id);
      if (textInputLayout == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.textInputLayout3;
      TextInputLayout textInputLayout3 = rootView.findViewById(id);
      if (textInputLayout3 == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.textInputLayout4;
      TextInputLayout textInputLayout4 = rootView.findViewById(id);
      if (textInputLayout4 == null) {
        break missingId;
      }

      // Reached only when all 11 lookups found a view; a root that is not a ConstraintLayout fails
      // here with ClassCastException.
      return new FragmentPersonalDetailsBinding((ConstraintLayout) rootView, cellphoneEditText,
          emailEditText, guideline7, nameEditText, profileDetailsIcon, profileDetailsLoader,
          profileDetailsSaveButton, profileDetailsTitle, textInputLayout, textInputLayout3,
          textInputLayout4);
    }
    // getResourceName converts the int id into a package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the additional information fragment layout, whose root is a ConstraintLayout. It holds a
 * confirm button, an EditText, a progress bar, a title, a subtitle, a guideline and a plain view.
 * Both inflate methods create the tree from the layout resource and pass it to bind, which
 * searches for all seven children by id in a fixed order. The constructor runs only after every
 * search succeeds, so no field of an instance is null; otherwise a NullPointerException reports
 * the first id that was not found.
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

public final class FragmentAdditionalInformationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton additionalInfoConfirmButton;

  /**
   * Typed as EditText, so the view under this id must be an EditText or a subclass, or the typed
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final EditText additionalInfoLabel;

  @NonNull
  public final ProgressBar additionalInfoLoader;

  @NonNull
  public final TextView additionalInfoSubtitle;

  @NonNull
  public final TextView additionalInfoTitle;

  @NonNull
  public final Guideline guideline16;

  /**
   * Typed as a plain View, so any view type under this id satisfies bind; only its absence fails.
   */
  @NonNull
  public final View underlineThree;

  /**
   * Private, so every instance comes through bind and has passed all seven null checks; arguments
   * must follow the declared order, since several share a type.
   */
  private FragmentAdditionalInformationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton additionalInfoConfirmButton,
      @NonNull EditText additionalInfoLabel, @NonNull ProgressBar additionalInfoLoader,
      @NonNull TextView additionalInfoSubtitle, @NonNull TextView additionalInfoTitle,
      @NonNull Guideline guideline16, @NonNull View underlineThree) {
    this.rootView = rootView;
    this.additionalInfoConfirmButton = additionalInfoConfirmButton;
    this.additionalInfoLabel = additionalInfoLabel;
    this.additionalInfoLoader = additionalInfoLoader;
    this.additionalInfoSubtitle = additionalInfoSubtitle;
    this.additionalInfoTitle = additionalInfoTitle;
    this.guideline16 = guideline16;
    this.underlineThree = underlineThree;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAdditionalInformationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root receives no container layout parameters and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAdditionalInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to the inflater only for layout parameters; the manual addView below
    // requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_additional_information, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAdditionalInformationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.additionalInfoConfirmButton;
      AppCompatButton additionalInfoConfirmButton = rootView.findViewById(id);
      if (additionalInfoConfirmButton == null) {
        break missingId;
      }

      id = R.id.additionalInfoLabel;
      EditText additionalInfoLabel = rootView.findViewById(id);
      if (additionalInfoLabel == null) {
        break missingId;
      }

      id = R.id.additionalInfoLoader;
      ProgressBar additionalInfoLoader = rootView.findViewById(id);
      if (additionalInfoLoader == null) {
        break missingId;
      }

      id = R.id.additionalInfoSubtitle;
      TextView additionalInfoSubtitle = rootView.findViewById(id);
      if (additionalInfoSubtitle == null) {
        break missingId;
      }

      id = R.id.additionalInfoTitle;
      TextView additionalInfoTitle = rootView.findViewById(id);
      if (additionalInfoTitle == null) {
        break missingId;
      }

      id = R.id.guideline16;
      Guideline guideline16 = rootView.findViewById(id);
      if (guideline16 == null) {
        break missingId;
      }

      id = R.id.underlineThree;
      View underlineThree = rootView.findViewById(id);
      if (underlineThree == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; casting a root of another type to
      // ConstraintLayout throws ClassCastException.
      return new FragmentAdditionalInformationBinding((ConstraintLayout) rootView,
          additionalInfoConfirmButton, additionalInfoLabel, additionalInfoLoader,
          additionalInfoSubtitle, additionalInfoTitle, guideline16, underlineThree);
    }
    // If underlineThree alone is absent, the six earlier views are found, id is
    // R.id.underlineThree, and the exception names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

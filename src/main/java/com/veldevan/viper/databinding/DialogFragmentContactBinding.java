/*
 * Wraps the view tree of R.layout.dialog_fragment_contact, a ConstraintLayout, and exposes eight
 * children as fields: a close ImageView, five TextViews (two named as call buttons) and two
 * Guidelines. inflate builds the tree and passes its root to bind, which looks up the children in
 * a fixed order and constructs the binding only once all eight are found. A missing child ends
 * binding with a NullPointerException naming its id, so callers never see a partly filled
 * instance.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class DialogFragmentContactBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView contactCloseButton;

  @NonNull
  public final TextView contactOtherLabel;

  @NonNull
  public final TextView contactSecondOptionMessage;

  /**
   * The lookup uses R.id.contractTitle, so the layout's id must carry this same spelling.
   */
  @NonNull
  public final TextView contractTitle;

  /**
   * Both Guidelines are views looked up like the others, so a layout without either one fails bind
   * even though they only position other views.
   */
  @NonNull
  public final Guideline dtcDetailedDialogMiddleGuideline;

  @NonNull
  public final TextView firstOptionCallButton;

  @NonNull
  public final Guideline otherGuideline;

  @NonNull
  public final TextView secondOptionCallButton;

  private DialogFragmentContactBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView contactCloseButton, @NonNull TextView contactOtherLabel,
      @NonNull TextView contactSecondOptionMessage, @NonNull TextView contractTitle,
      @NonNull Guideline dtcDetailedDialogMiddleGuideline, @NonNull TextView firstOptionCallButton,
      @NonNull Guideline otherGuideline, @NonNull TextView secondOptionCallButton) {
    this.rootView = rootView;
    this.contactCloseButton = contactCloseButton;
    this.contactOtherLabel = contactOtherLabel;
    this.contactSecondOptionMessage = contactSecondOptionMessage;
    this.contractTitle = contractTitle;
    this.dtcDetailedDialogMiddleGuideline = dtcDetailedDialogMiddleGuideline;
    this.firstOptionCallButton = firstOptionCallButton;
    this.otherGuideline = otherGuideline;
    this.secondOptionCallButton = secondOptionCallButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with parent's layout params but not attached, so the returned view is
    // the layout root that bind expects; attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.dialog_fragment_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentContactBinding bind(@NonNull View rootView) {
    // Look up each required child view; on the first one missing, report its id.
    int id;
    // Order decides which id is reported: if both otherGuideline and secondOptionCallButton were
    // missing, the break at otherGuideline fires first and the message names it.
    missingId: {
      id = R.id.contactCloseButton;
      ImageView contactCloseButton = rootView.findViewById(id);
      if (contactCloseButton == null) {
        break missingId;
      }

      id = R.id.contactOtherLabel;
      TextView contactOtherLabel = rootView.findViewById(id);
      if (contactOtherLabel == null) {
        break missingId;
      }

      id = R.id.contactSecondOptionMessage;
      TextView contactSecondOptionMessage = rootView.findViewById(id);
      if (contactSecondOptionMessage == null) {
        break missingId;
      }

      id = R.id.contractTitle;
      TextView contractTitle = rootView.findViewById(id);
      if (contractTitle == null) {
        break missingId;
      }

      id = R.id.dtcDetailedDialogMiddleGuideline;
      Guideline dtcDetailedDialogMiddleGuideline = rootView.findViewById(id);
      if (dtcDetailedDialogMiddleGuideline == null) {
        break missingId;
      }

      id = R.id.firstOptionCallButton;
      TextView firstOptionCallButton = rootView.findViewById(id);
      if (firstOptionCallButton == null) {
        break missingId;
      }

      id = R.id.otherGuideline;
      Guideline otherGuideline = rootView.findViewById(id);
      if (otherGuideline == null) {
        break missingId;
      }

      id = R.id.secondOptionCallButton;
      TextView secondOptionCallButton = rootView.findViewById(id);
      if (secondOptionCallButton == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs last, so a root of another class throws ClassCastException
      // only after all eight children have been resolved.
      return new DialogFragmentContactBinding((ConstraintLayout) rootView, contactCloseButton,
          contactOtherLabel, contactSecondOptionMessage, contractTitle,
          dtcDetailedDialogMiddleGuideline, firstOptionCallButton, otherGuideline,
          secondOptionCallButton);
    }
    // The message joins the prefix to the id's package:type/entry name, and NullPointerException
    // is thrown instead of null being returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

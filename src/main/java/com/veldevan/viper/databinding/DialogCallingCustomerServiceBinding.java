/*
 * Binds the dialog_calling_customer_service layout: a ConstraintLayout root with two line Views,
 * call and cancel text buttons, a number and its label, a close image and a Guideline. inflate
 * builds the root and passes it to bind, which looks up all eight children by this module's ids in
 * field order. It returns a binding only if every child exists. A missing child stops the lookups
 * at once and throws a NullPointerException carrying the resource name of the id tried last, so
 * the order decides which child is reported when several are absent.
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

public final class DialogCallingCustomerServiceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as plain View, so bind accepts any view class carrying this id.
   */
  @NonNull
  public final View dialogCallinCustomServiceBottomHorizontalLine;

  /**
   * Also typed as plain View; bind checks only that a view with this id exists.
   */
  @NonNull
  public final View dialogCallinCustomServiceBottomVerticalLine;

  @NonNull
  public final TextView dialogCallingCustomServiceCallButton;

  @NonNull
  public final TextView dialogCallingCustomServiceCancelButton;

  @NonNull
  public final TextView dialogCallingCustomerServiceCallUsingNumber;

  @NonNull
  public final TextView dialogCallingCustomerServiceCallUsingNumberLabel;

  @NonNull
  public final ImageView dialogCallingCustomerServiceCloseButton;

  /**
   * Guideline is a View in the ConstraintLayout tree, so findViewById finds it like any other
   * child, and a layout without it fails bind.
   */
  @NonNull
  public final Guideline dialogCallingCustomerServiceMiddleGuideline;

  private DialogCallingCustomerServiceBinding(@NonNull ConstraintLayout rootView,
      @NonNull View dialogCallinCustomServiceBottomHorizontalLine,
      @NonNull View dialogCallinCustomServiceBottomVerticalLine,
      @NonNull TextView dialogCallingCustomServiceCallButton,
      @NonNull TextView dialogCallingCustomServiceCancelButton,
      @NonNull TextView dialogCallingCustomerServiceCallUsingNumber,
      @NonNull TextView dialogCallingCustomerServiceCallUsingNumberLabel,
      @NonNull ImageView dialogCallingCustomerServiceCloseButton,
      @NonNull Guideline dialogCallingCustomerServiceMiddleGuideline) {
    this.rootView = rootView;
    this.dialogCallinCustomServiceBottomHorizontalLine = dialogCallinCustomServiceBottomHorizontalLine;
    this.dialogCallinCustomServiceBottomVerticalLine = dialogCallinCustomServiceBottomVerticalLine;
    this.dialogCallingCustomServiceCallButton = dialogCallingCustomServiceCallButton;
    this.dialogCallingCustomServiceCancelButton = dialogCallingCustomServiceCancelButton;
    this.dialogCallingCustomerServiceCallUsingNumber = dialogCallingCustomerServiceCallUsingNumber;
    this.dialogCallingCustomerServiceCallUsingNumberLabel = dialogCallingCustomerServiceCallUsingNumberLabel;
    this.dialogCallingCustomerServiceCloseButton = dialogCallingCustomerServiceCloseButton;
    this.dialogCallingCustomerServiceMiddleGuideline = dialogCallingCustomerServiceMiddleGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCallingCustomerServiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the returned root carries no parent layout params and is
    // not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCallingCustomerServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent for layout params but never attaches. Attachment is left to addView
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_calling_customer_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCallingCustomerServiceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.dialogCallinCustomServiceBottomHorizontalLine;
      // findViewById searches rootView and everything under it and returns null when no view has
      // the id, which jumps past the block to the throw.
      View dialogCallinCustomServiceBottomHorizontalLine = rootView.findViewById(id);
      if (dialogCallinCustomServiceBottomHorizontalLine == null) {
        break missingId;
      }

      id = R.id.dialogCallinCustomServiceBottomVerticalLine;
      View dialogCallinCustomServiceBottomVerticalLine = rootView.findViewById(id);
      if (dialogCallinCustomServiceBottomVerticalLine == null) {
        break missingId;
      }

      id = R.id.dialogCallingCustomServiceCallButton;
      TextView dialogCallingCustomServiceCallButton = rootView.findViewById(id);
      if (dialogCallingCustomServiceCallButton == null) {
        break missingId;
      }

      id = R.id.dialogCallingCustomServiceCancelButton;
      TextView dialogCallingCustomServiceCancelButton = rootView.findViewById(id);
      if (dialogCallingCustomServiceCancelButton == null) {
        break missingId;
      }

      id = R.id.dialogCallingCustomerServiceCallUsingNumber;
      TextView dialogCallingCustomerServiceCallUsingNumber = rootView.findViewById(id);
      if (dialogCallingCustomerServiceCallUsingNumber == null) {
        break missingId;
      }

      id = R.id.dialogCallingCustomerServiceCallUsingNumberLabel;
      TextView dialogCallingCustomerServiceCallUsingNumberLabel = rootView.findViewById(id);
      if (dialogCallingCustomerServiceCallUsingNumberLabel == null) {
        break missingId;
      }

      id = R.id.dialogCallingCustomerServiceCloseButton;
      ImageView dialogCallingCustomerServiceCloseButton = rootView.findViewById(id);
      if (dialogCallingCustomerServiceCloseButton == null) {
        break missingId;
      }

      id = R.id.dialogCallingCustomerServiceMiddleGuideline;
      Guideline dialogCallingCustomerServiceMiddleGuideline = rootView.findViewById(id);
      if (dialogCallingCustomerServiceMiddleGuideline == null) {
        break missingId;
      }

      // Only reached after all eight lookups succeed. The cast requires the layout's root to be a
      // ConstraintLayout; otherwise ClassCastException is thrown here instead of a missing-view
      // error.
      return new DialogCallingCustomerServiceBinding((ConstraintLayout) rootView,
          dialogCallinCustomServiceBottomHorizontalLine,
          dialogCallinCustomServiceBottomVerticalLine, dialogCallingCustomServiceCallButton,
          dialogCallingCustomServiceCancelButton, dialogCallingCustomerServiceCallUsingNumber,
          dialogCallingCustomerServiceCallUsingNumberLabel, dialogCallingCustomerServiceCloseButton,
          dialogCallingCustomerServiceMiddleGuideline);
    }
    // For example, if both the cancel button and the close image are absent, the lookups stop at
    // the cancel button. id is then R.id.dialogCallingCustomServiceCancelButton, and only that
    // name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

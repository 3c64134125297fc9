/*
 * Binds the views of R.layout.dialog_fragment_request_sharing_code to final fields. Both inflate()
 * overloads build the view tree without attaching it, add the root to the parent only on request,
 * and pass that root to bind(). bind() looks up the five TextViews by id and returns an instance
 * only when every one is found. Otherwise it throws a NullPointerException naming the first id it
 * could not find. An instance holds nothing but these view references.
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

/**
 * The fields are public and final, so callers read the views straight from the binding. Each is
 * set once by the private constructor, which only bind() calls after all lookups have succeeded.
 */
public final class DialogFragmentRequestSharingCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dialogSharingCodeCopyButton;

  @NonNull
  public final TextView dialogSharingCodeSendViaEmailButton;

  @NonNull
  public final TextView dialogSharingCodeSendViaSmsButton;

  @NonNull
  public final TextView dialogSharingCodeTitle;

  @NonNull
  public final TextView dialogSharingEnterCode;

  private DialogFragmentRequestSharingCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dialogSharingCodeCopyButton,
      @NonNull TextView dialogSharingCodeSendViaEmailButton,
      @NonNull TextView dialogSharingCodeSendViaSmsButton,
      @NonNull TextView dialogSharingCodeTitle, @NonNull TextView dialogSharingEnterCode) {
    this.rootView = rootView;
    this.dialogSharingCodeCopyButton = dialogSharingCodeCopyButton;
    this.dialogSharingCodeSendViaEmailButton = dialogSharingCodeSendViaEmailButton;
    this.dialogSharingCodeSendViaSmsButton = dialogSharingCodeSendViaSmsButton;
    this.dialogSharingCodeTitle = dialogSharingCodeTitle;
    this.dialogSharingEnterCode = dialogSharingEnterCode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentRequestSharingCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, and nothing is
    // attached, so the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentRequestSharingCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach argument is always false so that inflate returns the layout root rather than the
    // parent, which it would return when attaching; bind() needs the layout root.
    View root = inflater.inflate(R.layout.dialog_fragment_request_sharing_code, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentRequestSharingCodeBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the error path with id still set
    // to the lookup that failed; reaching the return skips the code after the block.
    missingId: {
      id = R.id.dialogSharingCodeCopyButton;
      TextView dialogSharingCodeCopyButton = rootView.findViewById(id);
      if (dialogSharingCodeCopyButton == null) {
        break missingId;
      }

      id = R.id.dialogSharingCodeSendViaEmailButton;
      TextView dialogSharingCodeSendViaEmailButton = rootView.findViewById(id);
      if (dialogSharingCodeSendViaEmailButton == null) {
        break missingId;
      }

      id = R.id.dialogSharingCodeSendViaSmsButton;
      TextView dialogSharingCodeSendViaSmsButton = rootView.findViewById(id);
      if (dialogSharingCodeSendViaSmsButton == null) {
        break missingId;
      }

      id = R.id.dialogSharingCodeTitle;
      TextView dialogSharingCodeTitle = rootView.findViewById(id);
      if (dialogSharingCodeTitle == null) {
        break missingId;
      }

      // Unlike the four ids above, this one is read from com.veldevan.lifeDriveBLE.R. It is found
      // only if that value matches the id used in this layout.
      id = com.veldevan.lifeDriveBLE.R.id.dialogSharingEnterCode;
      TextView dialogSharingEnterCode = rootView.findViewById(id);
      if (dialogSharingEnterCode == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new DialogFragmentRequestSharingCodeBinding((ConstraintLayout) rootView,
          dialogSharingCodeCopyButton, dialogSharingCodeSendViaEmailButton,
          dialogSharingCodeSendViaSmsButton, dialogSharingCodeTitle, dialogSharingEnterCode);
    }
    // getResourceName turns the numeric id into its full resource name for the message, e.g. a
    // missing title reports the name of R.id.dialogSharingCodeTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

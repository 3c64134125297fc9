/*
 * Holds typed references to the four views of the dialog_fragment_remove_dialog layout: three
 * TextViews and a Guideline. inflate builds the tree and passes its root to bind, or a caller
 * passes an existing root to bind directly. bind finds each view by id in a fixed order and throws
 * a NullPointerException naming the first one missing. Otherwise it returns a binding whose fields
 * are all non-null.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class DialogFragmentRemoveDialogBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView dialogSharingRemoveCancelButton;

    @NonNull
    public final TextView dialogSharingRemoveOkButton;

    @NonNull
    public final TextView dialogSharingRemoveTitle;

    @NonNull
    public final Guideline dialogSharingVerticalGuideline;

    private DialogFragmentRemoveDialogBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView dialogSharingRemoveCancelButton,
            @NonNull TextView dialogSharingRemoveOkButton,
            @NonNull TextView dialogSharingRemoveTitle,
            @NonNull Guideline dialogSharingVerticalGuideline) {
        this.rootView = rootView;
        this.dialogSharingRemoveCancelButton = dialogSharingRemoveCancelButton;
        this.dialogSharingRemoveOkButton = dialogSharingRemoveOkButton;
        this.dialogSharingRemoveTitle = dialogSharingRemoveTitle;
        this.dialogSharingVerticalGuideline = dialogSharingVerticalGuideline;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogFragmentRemoveDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the root is never added anywhere and gets no layout
        // params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogFragmentRemoveDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches; with attachToParent true, the new root is added to parent
        // afterwards, and parent must then not be null.
        View root = inflater.inflate(R.layout.dialog_fragment_remove_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogFragmentRemoveDialogBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id first, so a break leaves the missing view's id here for the message
        // below; for example, if the OK view is absent, id is R.id.dialogSharingRemoveOkButton and
        // the title and guideline are never searched for.
        missingId: {
            id = R.id.dialogSharingRemoveCancelButton;
            TextView dialogSharingRemoveCancelButton = rootView.findViewById(id);
            if (dialogSharingRemoveCancelButton == null) {
                break missingId;
            }

            id = R.id.dialogSharingRemoveOkButton;
            TextView dialogSharingRemoveOkButton = rootView.findViewById(id);
            if (dialogSharingRemoveOkButton == null) {
                break missingId;
            }

            id = R.id.dialogSharingRemoveTitle;
            TextView dialogSharingRemoveTitle = rootView.findViewById(id);
            if (dialogSharingRemoveTitle == null) {
                break missingId;
            }

            id = R.id.dialogSharingVerticalGuideline;
            Guideline dialogSharingVerticalGuideline = rootView.findViewById(id);
            if (dialogSharingVerticalGuideline == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout, so bind fails with ClassCastException on a
            // root of any other type.
            return new DialogFragmentRemoveDialogBinding((ConstraintLayout) rootView,
                    dialogSharingRemoveCancelButton, dialogSharingRemoveOkButton,
                    dialogSharingRemoveTitle, dialogSharingVerticalGuideline);
        }
        // getResourceName converts the id into its full resource name, so the exception states
        // which view was missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

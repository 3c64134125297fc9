/*
 * Holds typed references to the five views of the dialog_fragment_mhub_edit layout: an ImageView,
 * a Guideline, two TextViews and an EditText. Inflation goes through inflate, which hands the new
 * root to bind; bind may also take a root inflated elsewhere. bind checks the views in order,
 * stops at the first id it cannot find and throws a NullPointerException naming it. As a result, a
 * returned binding always has every field set.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class DialogFragmentMhubEditBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView mhubEditCloseButton;

    @NonNull
    public final Guideline mhubEditDialogMiddleGuideline;

    @NonNull
    public final TextView mhubEditDialogOkButton;

    /**
     * The only EditText in this binding; unlike the other fields, its id constant comes from a
     * different R class, as the note in bind records.
     */
    @NonNull
    public final EditText mhubEditNewName;

    @NonNull
    public final TextView mhubEditTitle;

    private DialogFragmentMhubEditBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView mhubEditCloseButton,
            @NonNull Guideline mhubEditDialogMiddleGuideline,
            @NonNull TextView mhubEditDialogOkButton, @NonNull EditText mhubEditNewName,
            @NonNull TextView mhubEditTitle) {
        this.rootView = rootView;
        this.mhubEditCloseButton = mhubEditCloseButton;
        this.mhubEditDialogMiddleGuideline = mhubEditDialogMiddleGuideline;
        this.mhubEditDialogOkButton = mhubEditDialogOkButton;
        this.mhubEditNewName = mhubEditNewName;
        this.mhubEditTitle = mhubEditTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogFragmentMhubEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogFragmentMhubEditBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach, so it returns the new root; when attachToParent is
        // true the root is added to parent here, which must then be non-null.
        View root = inflater.inflate(R.layout.dialog_fragment_mhub_edit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogFragmentMhubEditBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before each lookup, so after a break it names the view that was absent,
        // and none of the lookups after that point run.
        missingId: {
            id = R.id.mhubEditCloseButton;
            ImageView mhubEditCloseButton = rootView.findViewById(id);
            if (mhubEditCloseButton == null) {
                break missingId;
            }

            id = R.id.mhubEditDialogMiddleGuideline;
            Guideline mhubEditDialogMiddleGuideline = rootView.findViewById(id);
            if (mhubEditDialogMiddleGuideline == null) {
                break missingId;
            }

            id = R.id.mhubEditDialogOkButton;
            TextView mhubEditDialogOkButton = rootView.findViewById(id);
            if (mhubEditDialogOkButton == null) {
                break missingId;
            }

            // This id is read from the com.veldevan.lifeDriveBLE R class, not this package's R; the
            // layout must hold a view with that id or bind reports it missing.
            id = com.veldevan.lifeDriveBLE.R.id.mhubEditNewName;
            EditText mhubEditNewName = rootView.findViewById(id);
            if (mhubEditNewName == null) {
                break missingId;
            }

            // Checked last, so a missing title is reported only when all four earlier views were
            // found.
            id = R.id.mhubEditTitle;
            TextView mhubEditTitle = rootView.findViewById(id);
            if (mhubEditTitle == null) {
                break missingId;
            }

            // The cast requires the root to be a ConstraintLayout; a root of any other type throws
            // ClassCastException here even though every lookup passed.
            return new DialogFragmentMhubEditBinding((ConstraintLayout) rootView,
                    mhubEditCloseButton, mhubEditDialogMiddleGuideline, mhubEditDialogOkButton,
                    mhubEditNewName, mhubEditTitle);
        }
        // Reached only after a break; the message carries the full resource name of the missing id
        // rather than its number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

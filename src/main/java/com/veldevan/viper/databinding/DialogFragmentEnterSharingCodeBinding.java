/*
 * Binds the enter-sharing-code dialog's root and its five child views to final fields: a title,
 * two text buttons, an edit field and a guideline. Callers either inflate the layout or pass an
 * existing tree. Inflate delegates to bind, which checks each child in turn and throws on the
 * first one absent. The edit field is the only child whose id comes from a different R class, as
 * the note inside bind explains.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class DialogFragmentEnterSharingCodeBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    public final TextView dialogSharingCodeCancelButton;

    public final TextView dialogSharingCodeDoneButton;

    public final TextView dialogSharingCodeTitle;

    public final EditText dialogSharingEnterCode;

    public final Guideline dialogSharingVerticalGuideline;

    /**
     * Only bind calls this, after every child has been found non-null.
     */
    private DialogFragmentEnterSharingCodeBinding(ConstraintLayout rootView, TextView dialogSharingCodeCancelButton, TextView dialogSharingCodeDoneButton, TextView dialogSharingCodeTitle, EditText dialogSharingEnterCode, Guideline dialogSharingVerticalGuideline) {
        this.rootView = rootView;
        this.dialogSharingCodeCancelButton = dialogSharingCodeCancelButton;
        this.dialogSharingCodeDoneButton = dialogSharingCodeDoneButton;
        this.dialogSharingCodeTitle = dialogSharingCodeTitle;
        this.dialogSharingEnterCode = dialogSharingEnterCode;
        this.dialogSharingVerticalGuideline = dialogSharingVerticalGuideline;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static DialogFragmentEnterSharingCodeBinding inflate(LayoutInflater inflater) {
        // Same as calling the three-argument form with no parent and no attach.
        return inflate(inflater, null, false);
    }

    /**
     * Adds the view by hand instead of letting the inflater attach it, so bind always receives the
     * inflated layout root rather than the parent. parent must be non-null when attachToParent is
     * true.
     */
    public static DialogFragmentEnterSharingCodeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.dialog_fragment_enter_sharing_code, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }

        return bind(view);
    }

    /**
     * Checks run in this order: cancel, done, title, edit field, guideline. A tree lacking both
     * the title and the guideline reports only the title, because the guideline lookup is never
     * reached.
     */
    public static DialogFragmentEnterSharingCodeBinding bind(View rootView) {
        int id;
        TextView dialogSharingCodeCancelButton = rootView.findViewById(R.id.dialogSharingCodeCancelButton);

        if (dialogSharingCodeCancelButton != null) {
            TextView dialogSharingCodeDoneButton = rootView.findViewById(R.id.dialogSharingCodeDoneButton);

            if (dialogSharingCodeDoneButton != null) {
                TextView dialogSharingCodeTitle = rootView.findViewById(R.id.dialogSharingCodeTitle);

                if (dialogSharingCodeTitle != null) {
                    // This id is taken from com.veldevan.lifeDriveBLE.R, while the other four use
                    // com.veldevan.viper.R. The EditText is found only if the inflated view carries
                    // that same id value.
                    EditText dialogSharingEnterCode = rootView.findViewById(com.veldevan.lifeDriveBLE.R.id.dialogSharingEnterCode);

                    if (dialogSharingEnterCode != null) {
                        Guideline dialogSharingVerticalGuideline = rootView.findViewById(R.id.dialogSharingVerticalGuideline);

                        if (dialogSharingVerticalGuideline != null) {
                            // Throws ClassCastException if rootView is not a ConstraintLayout.
                            return new DialogFragmentEnterSharingCodeBinding((ConstraintLayout) rootView, dialogSharingCodeCancelButton, dialogSharingCodeDoneButton, dialogSharingCodeTitle, dialogSharingEnterCode, dialogSharingVerticalGuideline);
                        } else {
                            id = R.id.dialogSharingVerticalGuideline;
                        }
                    } else {
                        // The id reported for a missing edit field comes from the same R class the
                        // lookup used, so the message names the id that was actually searched for.
                        id = com.veldevan.lifeDriveBLE.R.id.dialogSharingEnterCode;
                    }
                } else {
                    id = R.id.dialogSharingCodeTitle;
                }
            } else {
                id = R.id.dialogSharingCodeDoneButton;
            }
        } else {
            id = R.id.dialogSharingCodeCancelButton;
        }

        // getResourceName yields the full "package:id/name" string used in the
        // NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Wraps one inflated DTC detail dialog tree so callers reach its seven child views through final
 * fields instead of repeated lookups. Both inflate overloads lead into bind. Bind looks up each
 * child by id in a fixed order, then either builds the instance through the private constructor or
 * throws naming the first id it could not find. The root must be a ConstraintLayout, because bind
 * casts it. All fields are set once, so an instance stays tied to the view tree it was built from.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

/**
 * This class includes binding logic for dialog_fragment_dtc_detailed layout
 */
public final class DialogFragmentDtcDetailedBinding implements ViewBinding {

    /**
     * Held privately and exposed only through getRoot, which narrows the ViewBinding return type
     * to ConstraintLayout.
     */
    private final ConstraintLayout rootView;

    public final TextView dtcDetailedDate;

    public final Guideline dtcDetailedDialogMiddleGuideline;

    public final TextView dtcDetailedDialogOkButton;

    public final ImageView dtcDetailedEditCloseButton;

    public final ImageView dtcDetailedErrorLogo;

    public final TextView dtcDetailedMessage;

    public final TextView dtcDetailedTitle;

    /**
     * Private, so instances come only from bind, which has already checked every child argument
     * for null.
     */
    private DialogFragmentDtcDetailedBinding(ConstraintLayout rootView, TextView dtcDetailedDate, Guideline dtcDetailedDialogMiddleGuideline, TextView dtcDetailedDialogOkButton, ImageView dtcDetailedEditCloseButton, ImageView dtcDetailedErrorLogo, TextView dtcDetailedMessage, TextView dtcDetailedTitle) {
        this.rootView = rootView;
        this.dtcDetailedDate = dtcDetailedDate;
        this.dtcDetailedDialogMiddleGuideline = dtcDetailedDialogMiddleGuideline;
        this.dtcDetailedDialogOkButton = dtcDetailedDialogOkButton;
        this.dtcDetailedEditCloseButton = dtcDetailedEditCloseButton;
        this.dtcDetailedErrorLogo = dtcDetailedErrorLogo;
        this.dtcDetailedMessage = dtcDetailedMessage;
        this.dtcDetailedTitle = dtcDetailedTitle;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates with no parent, so the layout root gets no layout params from a container and is
     * not attached anywhere.
     */
    public static DialogFragmentDtcDetailedBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is inflated with attachToRoot false and then added by hand when asked. Passing
     * parent still lets the inflater build layout params for the view. When attachToParent is
     * true, parent must not be null, because addView is called on it.
     */
    public static DialogFragmentDtcDetailedBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.dialog_fragment_dtc_detailed, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }

        return bind(view);
    }

    /**
     * Each lookup runs only after the previous one succeeded, so id ends up holding the first
     * missing view in this order. For example, with the date and guideline present but the OK
     * button absent, id becomes dtcDetailedDialogOkButton and the later four views are never
     * searched.
     */
    public static DialogFragmentDtcDetailedBinding bind(View rootView) {
        int id;
        TextView dtcDetailedDate = rootView.findViewById(R.id.dtcDetailedDate);

        if (dtcDetailedDate != null) {
            Guideline dtcDetailedDialogMiddleGuideline = rootView.findViewById(R.id.dtcDetailedDialogMiddleGuideline);

            if (dtcDetailedDialogMiddleGuideline != null) {
                TextView dtcDetailedDialogOkButton = rootView.findViewById(R.id.dtcDetailedDialogOkButton);

                if (dtcDetailedDialogOkButton != null) {
                    ImageView dtcDetailedEditCloseButton = rootView.findViewById(R.id.dtcDetailedEditCloseButton);

                    if (dtcDetailedEditCloseButton != null) {
                        ImageView dtcDetailedErrorLogo = rootView.findViewById(R.id.dtcDetailedErrorLogo);

                        if (dtcDetailedErrorLogo != null) {
                            TextView dtcDetailedMessage = rootView.findViewById(R.id.dtcDetailedMessage);

                            if (dtcDetailedMessage != null) {
                                TextView dtcDetailedTitle = rootView.findViewById(R.id.dtcDetailedTitle);

                                if (dtcDetailedTitle != null) {
                                    // Throws ClassCastException if rootView is not a
                                    // ConstraintLayout, even when every child was found.
                                    return new DialogFragmentDtcDetailedBinding((ConstraintLayout) rootView, dtcDetailedDate, dtcDetailedDialogMiddleGuideline, dtcDetailedDialogOkButton, dtcDetailedEditCloseButton, dtcDetailedErrorLogo, dtcDetailedMessage, dtcDetailedTitle);
                                } else {
                                    id = R.id.dtcDetailedTitle;
                                }
                            } else {
                                id = R.id.dtcDetailedMessage;
                            }
                        } else {
                            id = R.id.dtcDetailedErrorLogo;
                        }
                    } else {
                        id = R.id.dtcDetailedEditCloseButton;
                    }
                } else {
                    id = R.id.dtcDetailedDialogOkButton;
                }
            } else {
                id = R.id.dtcDetailedDialogMiddleGuideline;
            }
        } else {
            id = R.id.dtcDetailedDate;
        }

        // getResourceName turns the numeric id into its full "package:id/name" form so the
        // exception message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

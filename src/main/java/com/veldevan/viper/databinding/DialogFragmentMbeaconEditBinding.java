/*
 * Binds the beacon-edit dialog's root and ten looked-up children to final fields. The children
 * include a close button, a loader with its info text, a name field with its title, a
 * name-and-activity container, two guidelines and a save button. Inflate delegates to bind, which
 * looks each child up in a fixed order through nested checks and throws naming the first one
 * missing. One field, beaconEditRoot, is not a lookup at all; it is the root itself cast to
 * ConstraintLayout, so it and getRoot return the same object. Three of the ids come from a second
 * R class, as the note inside bind explains.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

/**
 * This class includes binding logic for dialog_fragment_mbeacon_edit layout
 */
public final class DialogFragmentMbeaconEditBinding implements ViewBinding {

    /**
     * Same object as beaconEditRoot; both are set from the rootView passed to bind.
     */
    private final ConstraintLayout rootView;

    public final ImageView beaconEditCloseButton;

    public final ProgressBar beaconEditLoader;

    public final TextView beaconEditLoadingInfo;

    public final EditText beaconEditName;

    /**
     * A nested container found by lookup, unlike beaconEditRoot, which is the root itself.
     */
    public final ConstraintLayout beaconEditNameAndActivityContainer;

    public final TextView beaconEditNameTitle;

    /**
     * Always the root view itself, so it never needs a null check and is never reported as
     * missing.
     */
    public final ConstraintLayout beaconEditRoot;

    public final TextView beaconEditTitle;

    public final Guideline challengeDialogEditEndGuideline;

    public final Guideline challengeDialogMiddleGuideline;

    public final TextView openActivityDialogSaveButton;

    /**
     * Only bind calls this. The first and eighth arguments are the same object.
     */
    private DialogFragmentMbeaconEditBinding(ConstraintLayout rootView, ImageView beaconEditCloseButton, ProgressBar beaconEditLoader, TextView beaconEditLoadingInfo, EditText beaconEditName, ConstraintLayout beaconEditNameAndActivityContainer, TextView beaconEditNameTitle, ConstraintLayout beaconEditRoot, TextView beaconEditTitle, Guideline challengeDialogEditEndGuideline, Guideline challengeDialogMiddleGuideline, TextView openActivityDialogSaveButton) {
        this.rootView = rootView;
        this.beaconEditCloseButton = beaconEditCloseButton;
        this.beaconEditLoader = beaconEditLoader;
        this.beaconEditLoadingInfo = beaconEditLoadingInfo;
        this.beaconEditName = beaconEditName;
        this.beaconEditNameAndActivityContainer = beaconEditNameAndActivityContainer;
        this.beaconEditNameTitle = beaconEditNameTitle;
        this.beaconEditRoot = beaconEditRoot;
        this.beaconEditTitle = beaconEditTitle;
        this.challengeDialogEditEndGuideline = challengeDialogEditEndGuideline;
        this.challengeDialogMiddleGuideline = challengeDialogMiddleGuideline;
        this.openActivityDialogSaveButton = openActivityDialogSaveButton;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static DialogFragmentMbeaconEditBinding inflate(LayoutInflater inflater) {
        // Equivalent to the three-argument form with a null parent and no attach, so the view gets
        // no layout params from a container.
        return inflate(inflater, null, false);
    }

    /**
     * The inflater gets parent only to build layout params. The view is added by hand when
     * attachToParent is true, which requires a non-null parent.
     */
    public static DialogFragmentMbeaconEditBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.dialog_fragment_mbeacon_edit, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }

        return bind(view);
    }

    /**
     * Lookups run in the order the fields are declared, and each is reached only if all earlier
     * ones succeeded. With the close button, loader and loading info found but the name field
     * absent, id becomes R.id.beaconEditName and the remaining six lookups never run.
     */
    public static DialogFragmentMbeaconEditBinding bind(View rootView) {
        int id;
        ImageView beaconEditCloseButton = rootView.findViewById(R.id.beaconEditCloseButton);

        if (beaconEditCloseButton != null) {
            // The loader, the loading info and the name-and-activity container take their ids from
            // com.veldevan.lifeDriveBLE.R, while the rest use com.veldevan.viper.R. Each is found only
            // if the inflated layout holds that same id value.
            ProgressBar beaconEditLoader = rootView.findViewById(com.veldevan.lifeDriveBLE.R.id.beaconEditLoader);

            if (beaconEditLoader != null) {
                TextView beaconEditLoadingInfo = rootView.findViewById(com.veldevan.lifeDriveBLE.R.id.beaconEditLoadingInfo);

                if (beaconEditLoadingInfo != null) {
                    EditText beaconEditName = rootView.findViewById(R.id.beaconEditName);

                    if (beaconEditName != null) {
                        ConstraintLayout beaconEditNameAndActivityContainer = rootView.findViewById(com.veldevan.lifeDriveBLE.R.id.beaconEditNameAndActivityContainer);

                        if (beaconEditNameAndActivityContainer != null) {
                            TextView beaconEditNameTitle = rootView.findViewById(R.id.beaconEditNameTitle);

                            if (beaconEditNameTitle != null) {
                                // Taken straight from rootView rather than searched for. If the
                                // root is not a ConstraintLayout, this cast throws
                                // ClassCastException before the title lookup.
                                ConstraintLayout beaconEditRoot = (ConstraintLayout) rootView;
                                TextView beaconEditTitle = rootView.findViewById(R.id.beaconEditTitle);

                                if (beaconEditTitle != null) {
                                    Guideline challengeDialogEditEndGuideline = rootView.findViewById(R.id.challengeDialogEditEndGuideline);

                                    if (challengeDialogEditEndGuideline != null) {
                                        Guideline challengeDialogMiddleGuideline = rootView.findViewById(R.id.challengeDialogMiddleGuideline);

                                        if (challengeDialogMiddleGuideline != null) {
                                            TextView openActivityDialogSaveButton = rootView.findViewById(R.id.openActivityDialogSaveButton);

                                            if (openActivityDialogSaveButton != null) {
                                                return new DialogFragmentMbeaconEditBinding((ConstraintLayout) rootView, beaconEditCloseButton, beaconEditLoader, beaconEditLoadingInfo, beaconEditName, beaconEditNameAndActivityContainer, beaconEditNameTitle, beaconEditRoot, beaconEditTitle, challengeDialogEditEndGuideline, challengeDialogMiddleGuideline, openActivityDialogSaveButton);
                                            } else {
                                                id = R.id.openActivityDialogSaveButton;
                                            }
                                        } else {
                                            id = R.id.challengeDialogMiddleGuideline;
                                        }
                                    } else {
                                        id = R.id.challengeDialogEditEndGuideline;
                                    }
                                } else {
                                    id = R.id.beaconEditTitle;
                                }
                            } else {
                                id = R.id.beaconEditNameTitle;
                            }
                        } else {
                            // The missing-view id comes from the same R class the lookup used, so
                            // getResourceName resolves the name that was searched for.
                            id = com.veldevan.lifeDriveBLE.R.id.beaconEditNameAndActivityContainer;
                        }
                    } else {
                        id = R.id.beaconEditName;
                    }
                } else {
                    id = com.veldevan.lifeDriveBLE.R.id.beaconEditLoadingInfo;
                }
            } else {
                id = com.veldevan.lifeDriveBLE.R.id.beaconEditLoader;
            }
        } else {
            id = R.id.beaconEditCloseButton;
        }

        // getResourceName gives the full "package:id/name" string for whichever id the failing
        // branch set.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

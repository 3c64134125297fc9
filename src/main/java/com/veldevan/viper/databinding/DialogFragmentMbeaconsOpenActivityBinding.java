/*
 * Holds typed references to the views of the dialog_fragment_mbeacons_open_activity layout, so
 * callers can reach them without doing their own lookups. A caller either inflates the layout
 * through one of the two inflate methods, which both end in bind, or passes an already inflated
 * root straight to bind. bind looks up 26 views by id in a fixed order under the root. It stops at
 * the first view it cannot find and throws a NullPointerException naming it; otherwise it hands
 * every view to the private constructor. Every reference is final, so a binding always points at
 * the tree it was built from.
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

/**
 * Instances come only from bind because the constructor is private, and each public field is final
 * and non-null once construction succeeds.
 */
public final class DialogFragmentMbeaconsOpenActivityBinding implements ViewBinding {
    /**
     * Root of the inflated tree, returned by getRoot; bind requires it to be a ConstraintLayout
     * and fails with a ClassCastException otherwise.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The three challengeDialog guidelines are required like every other view here, so bind fails
     * if any of them is absent even though a Guideline draws nothing.
     */
    @NonNull
    public final Guideline challengeDialogEndGuideline;

    @NonNull
    public final Guideline challengeDialogMiddleGuideline;

    @NonNull
    public final Guideline challengeDialogStartGuideline;

    @NonNull
    public final ConstraintLayout constraintLayout;

    @NonNull
    public final ConstraintLayout constraintLayout3;

    @NonNull
    public final ImageView openActivityDialogCloseButton;

    @NonNull
    public final TextView openActivityDialogFromDateFromLabel;

    @NonNull
    public final Guideline openActivityDialogFromDateGuideline;

    @NonNull
    public final TextView openActivityDialogFromDateLabel;

    @NonNull
    public final ImageView openActivityDialogLogo;

    /**
     * The only field typed as EditText in this binding; every other text-bearing field is a plain
     * TextView.
     */
    @NonNull
    public final EditText openActivityDialogLogoLogoTitle;

    @NonNull
    public final TextView openActivityDialogMBeacon;

    @NonNull
    public final ImageView openActivityDialogMBeaconArrow;

    @NonNull
    public final TextView openActivityDialogMBeaconLabel;

    @NonNull
    public final TextView openActivityDialogRemoveButton;

    @NonNull
    public final TextView openActivityDialogRepeat;

    @NonNull
    public final ImageView openActivityDialogRepeatArrow;

    @NonNull
    public final TextView openActivityDialogRepeatLabel;

    /**
     * Not found by id: bind assigns the root view itself to this field, so it and getRoot return
     * the same object.
     */
    @NonNull
    public final ConstraintLayout openActivityDialogRoot;

    @NonNull
    public final TextView openActivityDialogSaveButton;

    @NonNull
    public final TextView openActivityDialogTillDate;

    @NonNull
    public final Guideline openActivityDialogTillDateGuideline;

    @NonNull
    public final TextView openActivityDialogTillDateLabel;

    @NonNull
    public final TextView openActivityDialogTimeFromLabel;

    @NonNull
    public final TextView openActivityDialogTimeTillLabel;

    /**
     * The two containers are looked up last, so a missing container is reported only when all 24
     * earlier lookups succeeded.
     */
    @NonNull
    public final ConstraintLayout openActivityFromContainer;

    @NonNull
    public final ConstraintLayout openActivityTillContainer;

    /**
     * Stores the views exactly as bind found them and does no checks of its own, so the non-null
     * contract of every field rests on bind.
     */
    private DialogFragmentMbeaconsOpenActivityBinding(@NonNull ConstraintLayout rootView,
            @NonNull Guideline challengeDialogEndGuideline,
            @NonNull Guideline challengeDialogMiddleGuideline,
            @NonNull Guideline challengeDialogStartGuideline,
            @NonNull ConstraintLayout constraintLayout,
            @NonNull ConstraintLayout constraintLayout3,
            @NonNull ImageView openActivityDialogCloseButton,
            @NonNull TextView openActivityDialogFromDateFromLabel,
            @NonNull Guideline openActivityDialogFromDateGuideline,
            @NonNull TextView openActivityDialogFromDateLabel,
            @NonNull ImageView openActivityDialogLogo,
            @NonNull EditText openActivityDialogLogoLogoTitle,
            @NonNull TextView openActivityDialogMBeacon,
            @NonNull ImageView openActivityDialogMBeaconArrow,
            @NonNull TextView openActivityDialogMBeaconLabel,
            @NonNull TextView openActivityDialogRemoveButton,
            @NonNull TextView openActivityDialogRepeat,
            @NonNull ImageView openActivityDialogRepeatArrow,
            @NonNull TextView openActivityDialogRepeatLabel,
            @NonNull ConstraintLayout openActivityDialogRoot,
            @NonNull TextView openActivityDialogSaveButton,
            @NonNull TextView openActivityDialogTillDate,
            @NonNull Guideline openActivityDialogTillDateGuideline,
            @NonNull TextView openActivityDialogTillDateLabel,
            @NonNull TextView openActivityDialogTimeFromLabel,
            @NonNull TextView openActivityDialogTimeTillLabel,
            @NonNull ConstraintLayout openActivityFromContainer,
            @NonNull ConstraintLayout openActivityTillContainer) {
        this.rootView = rootView;
        this.challengeDialogEndGuideline = challengeDialogEndGuideline;
        this.challengeDialogMiddleGuideline = challengeDialogMiddleGuideline;
        this.challengeDialogStartGuideline = challengeDialogStartGuideline;
        this.constraintLayout = constraintLayout;
        this.constraintLayout3 = constraintLayout3;
        this.openActivityDialogCloseButton = openActivityDialogCloseButton;
        this.openActivityDialogFromDateFromLabel = openActivityDialogFromDateFromLabel;
        this.openActivityDialogFromDateGuideline = openActivityDialogFromDateGuideline;
        this.openActivityDialogFromDateLabel = openActivityDialogFromDateLabel;
        this.openActivityDialogLogo = openActivityDialogLogo;
        this.openActivityDialogLogoLogoTitle = openActivityDialogLogoLogoTitle;
        this.openActivityDialogMBeacon = openActivityDialogMBeacon;
        this.openActivityDialogMBeaconArrow = openActivityDialogMBeaconArrow;
        this.openActivityDialogMBeaconLabel = openActivityDialogMBeaconLabel;
        this.openActivityDialogRemoveButton = openActivityDialogRemoveButton;
        this.openActivityDialogRepeat = openActivityDialogRepeat;
        this.openActivityDialogRepeatArrow = openActivityDialogRepeatArrow;
        this.openActivityDialogRepeatLabel = openActivityDialogRepeatLabel;
        this.openActivityDialogRoot = openActivityDialogRoot;
        this.openActivityDialogSaveButton = openActivityDialogSaveButton;
        this.openActivityDialogTillDate = openActivityDialogTillDate;
        this.openActivityDialogTillDateGuideline = openActivityDialogTillDateGuideline;
        this.openActivityDialogTillDateLabel = openActivityDialogTillDateLabel;
        this.openActivityDialogTimeFromLabel = openActivityDialogTimeFromLabel;
        this.openActivityDialogTimeTillLabel = openActivityDialogTimeTillLabel;
        this.openActivityFromContainer = openActivityFromContainer;
        this.openActivityTillContainer = openActivityTillContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogFragmentMbeaconsOpenActivityBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Delegates with a null parent and attachToParent false, so the new root gets no layout
        // params from a parent and parent.addView is never reached.
        return inflate(inflater, null, false);
    }

    /**
     * Passing attachToParent true requires a non-null parent, because parent.addView is then
     * called on it.
     */
    @NonNull
    public static DialogFragmentMbeaconsOpenActivityBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach, so it returns the inflated root rather than parent;
        // parent still supplies layout params, and bind then runs on the new tree alone.
        View root = inflater.inflate(R.layout.dialog_fragment_mbeacons_open_activity, parent, false);
        // Attaching by hand after inflation keeps the returned binding rooted at the new view
        // whether or not it was attached.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any view whose subtree holds the required ids, including one inflated elsewhere; it
     * creates no views itself.
     */
    @NonNull
    public static DialogFragmentMbeaconsOpenActivityBinding bind(@NonNull View rootView) {
        // id always holds the id of the lookup in progress, so after a break it names the view
        // that was missing.
        int id;
        // Each failed lookup breaks out of this labeled block, skipping every later lookup and the
        // constructor call; only a full pass reaches the return inside it.
        missingId: {
            id = R.id.challengeDialogEndGuideline;
            // findViewById searches rootView and all of its descendants, so these views may sit at
            // any depth; if two views share an id, the first one the search meets is taken.
            Guideline challengeDialogEndGuideline = rootView.findViewById(id);
            if (challengeDialogEndGuideline == null) {
                break missingId;
            }

            id = R.id.challengeDialogMiddleGuideline;
            Guideline challengeDialogMiddleGuideline = rootView.findViewById(id);
            if (challengeDialogMiddleGuideline == null) {
                break missingId;
            }

            id = R.id.challengeDialogStartGuideline;
            Guideline challengeDialogStartGuideline = rootView.findViewById(id);
            if (challengeDialogStartGuideline == null) {
                break missingId;
            }

            id = R.id.constraintLayout;
            ConstraintLayout constraintLayout = rootView.findViewById(id);
            if (constraintLayout == null) {
                break missingId;
            }

            id = R.id.constraintLayout3;
            ConstraintLayout constraintLayout3 = rootView.findViewById(id);
            if (constraintLayout3 == null) {
                break missingId;
            }

            id = R.id.openActivityDialogCloseButton;
            ImageView openActivityDialogCloseButton = rootView.findViewById(id);
            if (openActivityDialogCloseButton == null) {
                break missingId;
            }

            id = R.id.openActivityDialogFromDateFromLabel;
            TextView openActivityDialogFromDateFromLabel = rootView.findViewById(id);
            if (openActivityDialogFromDateFromLabel == null) {
                break missingId;
            }

            id = R.id.openActivityDialogFromDateGuideline;
            Guideline openActivityDialogFromDateGuideline = rootView.findViewById(id);
            if (openActivityDialogFromDateGuideline == null) {
                break missingId;
            }

            id = R.id.openActivityDialogFromDateLabel;
            TextView openActivityDialogFromDateLabel = rootView.findViewById(id);
            if (openActivityDialogFromDateLabel == null) {
                break missingId;
            }

            id = R.id.openActivityDialogLogo;
            ImageView openActivityDialogLogo = rootView.findViewById(id);
            if (openActivityDialogLogo == null) {
                break missingId;
            }

            id = R.id.openActivityDialogLogoLogoTitle;
            EditText openActivityDialogLogoLogoTitle = rootView.findViewById(id);
            if (openActivityDialogLogoLogoTitle == null) {
                break missingId;
            }

            id = R.id.openActivityDialogMBeacon;
            TextView openActivityDialogMBeacon = rootView.findViewById(id);
            if (openActivityDialogMBeacon == null) {
                break missingId;
            }

            id = R.id.openActivityDialogMBeaconArrow;
            ImageView openActivityDialogMBeaconArrow = rootView.findViewById(id);
            if (openActivityDialogMBeaconArrow == null) {
                break missingId;
            }

            id = R.id.openActivityDialogMBeaconLabel;
            TextView openActivityDialogMBeaconLabel = rootView.findViewById(id);
            if (openActivityDialogMBeaconLabel == null) {
                break missingId;
            }

            id = R.id.openActivityDialogRemoveButton;
            TextView openActivityDialogRemoveButton = rootView.findViewById(id);
            if (openActivityDialogRemoveButton == null) {
                break missingId;
            }

            id = R.id.openActivityDialogRepeat;
            TextView openActivityDialogRepeat = rootView.findViewById(id);
            if (openActivityDialogRepeat == null) {
                break missingId;
            }

            id = R.id.openActivityDialogRepeatArrow;
            ImageView openActivityDialogRepeatArrow = rootView.findViewById(id);
            if (openActivityDialogRepeatArrow == null) {
                break missingId;
            }

            id = R.id.openActivityDialogRepeatLabel;
            TextView openActivityDialogRepeatLabel = rootView.findViewById(id);
            if (openActivityDialogRepeatLabel == null) {
                break missingId;
            }

            // The cast happens between lookups, so a root of another type throws
            // ClassCastException only after the 18 earlier views were found; id is left unchanged
            // because no lookup is done here.
            ConstraintLayout openActivityDialogRoot = (ConstraintLayout) rootView;

            id = R.id.openActivityDialogSaveButton;
            TextView openActivityDialogSaveButton = rootView.findViewById(id);
            if (openActivityDialogSaveButton == null) {
                break missingId;
            }

            id = R.id.openActivityDialogTillDate;
            TextView openActivityDialogTillDate = rootView.findViewById(id);
            if (openActivityDialogTillDate == null) {
                break missingId;
            }

            id = R.id.openActivityDialogTillDateGuideline;
            Guideline openActivityDialogTillDateGuideline = rootView.findViewById(id);
            if (openActivityDialogTillDateGuideline == null) {
                break missingId;
            }

            id = R.id.openActivityDialogTillDateLabel;
            TextView openActivityDialogTillDateLabel = rootView.findViewById(id);
            if (openActivityDialogTillDateLabel == null) {
                break missingId;
            }

            id = R.id.openActivityDialogTimeFromLabel;
            TextView openActivityDialogTimeFromLabel = rootView.findViewById(id);
            if (openActivityDialogTimeFromLabel == null) {
                break missingId;
            }

            id = R.id.openActivityDialogTimeTillLabel;
            TextView openActivityDialogTimeTillLabel = rootView.findViewById(id);
            if (openActivityDialogTimeTillLabel == null) {
                break missingId;
            }

            id = R.id.openActivityFromContainer;
            ConstraintLayout openActivityFromContainer = rootView.findViewById(id);
            if (openActivityFromContainer == null) {
                break missingId;
            }

            id = R.id.openActivityTillContainer;
            ConstraintLayout openActivityTillContainer = rootView.findViewById(id);
            if (openActivityTillContainer == null) {
                break missingId;
            }

            // The root is cast again here and passed twice, once as rootView and once as
            // openActivityDialogRoot, in the parameter order the constructor declares.
            return new DialogFragmentMbeaconsOpenActivityBinding((ConstraintLayout) rootView,
                    challengeDialogEndGuideline, challengeDialogMiddleGuideline,
                    challengeDialogStartGuideline, constraintLayout, constraintLayout3,
                    openActivityDialogCloseButton, openActivityDialogFromDateFromLabel,
                    openActivityDialogFromDateGuideline, openActivityDialogFromDateLabel,
                    openActivityDialogLogo, openActivityDialogLogoLogoTitle, openActivityDialogMBeacon,
                    openActivityDialogMBeaconArrow, openActivityDialogMBeaconLabel,
                    openActivityDialogRemoveButton, openActivityDialogRepeat,
                    openActivityDialogRepeatArrow, openActivityDialogRepeatLabel,
                    openActivityDialogRoot, openActivityDialogSaveButton, openActivityDialogTillDate,
                    openActivityDialogTillDateGuideline, openActivityDialogTillDateLabel,
                    openActivityDialogTimeFromLabel, openActivityDialogTimeTillLabel,
                    openActivityFromContainer, openActivityTillContainer);
        }
        // Reached only after a break; getResourceName turns the numeric id into its full resource
        // name for the message. Example: if openActivityDialogRepeat is absent, the 15 earlier
        // lookups succeed, the 16th breaks with id set to its id, and the message ends with that
        // view's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        // The code throws instead of returning null, so no caller ever receives a binding with a
        // missing field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Gives typed access to the views of R.layout.fragment_request_maintenance_successful: a done
 * button, a constraint guideline and four text views for the title, info, order number and
 * workshop. inflate builds the tree and passes its root to bind. bind returns a binding only when
 * all six views are found, and otherwise throws a NullPointerException naming the first missing
 * id.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class FragmentRequestMaintenanceSuccessfulBinding implements ViewBinding {

    /**
     * Typed ConstraintLayout to match the cast in bind, which throws ClassCastException for a root
     * of another class.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatButton doneButton;

    /**
     * Required like the other fields. Removing the guideline from the layout makes bind fail, even
     * if nothing else refers to it.
     */
    @NonNull
    public final Guideline guideline16;

    @NonNull
    public final TextView requestMaintenanceSuccessInfo;

    @NonNull
    public final TextView requestMaintenanceSuccessOrderNumber;

    @NonNull
    public final TextView requestMaintenanceSuccessTitle;

    @NonNull
    public final TextView requestMaintenanceSuccessWorkshop;

    /**
     * Private and only called from bind. Four of its arguments are TextViews, so a swap between
     * them in bind's call would compile and bind the wrong view to a field.
     */
    private FragmentRequestMaintenanceSuccessfulBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull AppCompatButton doneButton,
            @NonNull Guideline guideline16,
            @NonNull TextView requestMaintenanceSuccessInfo,
            @NonNull TextView requestMaintenanceSuccessOrderNumber,
            @NonNull TextView requestMaintenanceSuccessTitle,
            @NonNull TextView requestMaintenanceSuccessWorkshop
    ) {
        this.rootView = rootView;
        this.doneButton = doneButton;
        this.guideline16 = guideline16;
        this.requestMaintenanceSuccessInfo = requestMaintenanceSuccessInfo;
        this.requestMaintenanceSuccessOrderNumber = requestMaintenanceSuccessOrderNumber;
        this.requestMaintenanceSuccessTitle = requestMaintenanceSuccessTitle;
        this.requestMaintenanceSuccessWorkshop = requestMaintenanceSuccessWorkshop;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRequestMaintenanceSuccessfulBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so the root gets no layout params from a container and is attached nowhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRequestMaintenanceSuccessfulBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Attaching is done by addView below, not by the inflater, so the root is added once.
        // parent must be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_request_maintenance_successful, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRequestMaintenanceSuccessfulBinding bind(@NonNull View rootView) {
        // Leaving the block early keeps the id of the first missing view in id.
        int id;
        missingId:
        {
            // First of six lookups, which run in field order. bind stops at the first miss, so if
            // both doneButton and requestMaintenanceSuccessWorkshop were absent, only doneButton's
            // id would be reported.
            id = com.veldevan.lifeDriveBLE.R.id.doneButton;
            AppCompatButton doneButton = rootView.findViewById(id);
            if (doneButton == null) {
                break missingId;
            }

            // A Guideline is a View in the ConstraintLayout tree, so it is found and checked like
            // the others. guideline16, requestMaintenanceSuccessInfo and
            // requestMaintenanceSuccessTitle take their ids from com.veldevan.viper.R. The rest use
            // com.veldevan.lifeDriveBLE.R.
            id = R.id.guideline16;
            Guideline guideline16 = rootView.findViewById(id);
            if (guideline16 == null) {
                break missingId;
            }

            id = R.id.requestMaintenanceSuccessInfo;
            TextView requestMaintenanceSuccessInfo = rootView.findViewById(id);
            if (requestMaintenanceSuccessInfo == null) {
                break missingId;
            }

            id = com.veldevan.lifeDriveBLE.R.id.requestMaintenanceSuccessOrderNumber;
            TextView requestMaintenanceSuccessOrderNumber = rootView.findViewById(id);
            if (requestMaintenanceSuccessOrderNumber == null) {
                break missingId;
            }

            id = R.id.requestMaintenanceSuccessTitle;
            TextView requestMaintenanceSuccessTitle = rootView.findViewById(id);
            if (requestMaintenanceSuccessTitle == null) {
                break missingId;
            }

            id = com.veldevan.lifeDriveBLE.R.id.requestMaintenanceSuccessWorkshop;
            TextView requestMaintenanceSuccessWorkshop = rootView.findViewById(id);
            if (requestMaintenanceSuccessWorkshop == null) {
                break missingId;
            }

            // Reached only when all six lookups succeed, so every field of the new binding is
            // non-null.
            return new FragmentRequestMaintenanceSuccessfulBinding((ConstraintLayout) rootView,
                    doneButton, guideline16, requestMaintenanceSuccessInfo,
                    requestMaintenanceSuccessOrderNumber, requestMaintenanceSuccessTitle,
                    requestMaintenanceSuccessWorkshop);
        }
        // id holds the value from the failing lookup, and getResourceName turns it into a
        // package:id/entry name for the message. An id these Resources do not know makes this call
        // throw Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

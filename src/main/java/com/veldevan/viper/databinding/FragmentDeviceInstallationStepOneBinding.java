/*
 * Gives typed access to the first installation screen: a title, two description parts, a
 * no-device-yet text, a next button and a top guideline inside a CardView root. inflate builds the
 * view tree from the step-one layout and passes it straight to bind; bind can also be called on a
 * tree inflated elsewhere. bind resolves the six children in declaration order and stops at the
 * first one that findViewById cannot find. Only a complete set reaches the private constructor, so
 * every public field is non-null once a binding exists.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class FragmentDeviceInstallationStepOneBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final TextView deviceInstallationInitialScreenDescriptionFirstPart;

    @NonNull
    public final TextView deviceInstallationInitialScreenDescriptionSecondPart;

    @NonNull
    public final TextView deviceInstallationInitialScreenDoNotHaveDeviceYet;

    @NonNull
    public final AppCompatButton deviceInstallationInitialScreenNextButton;

    @NonNull
    public final TextView deviceInstallationInitialScreenTitle;

    @NonNull
    public final Guideline deviceInstallationInitialScreenTopGuideLine;

    /**
     * Private: instances come only from bind, which has already checked each argument against
     * null.
     */
    private FragmentDeviceInstallationStepOneBinding(@NonNull CardView rootView,
            @NonNull TextView deviceInstallationInitialScreenDescriptionFirstPart,
            @NonNull TextView deviceInstallationInitialScreenDescriptionSecondPart,
            @NonNull TextView deviceInstallationInitialScreenDoNotHaveDeviceYet,
            @NonNull AppCompatButton deviceInstallationInitialScreenNextButton,
            @NonNull TextView deviceInstallationInitialScreenTitle,
            @NonNull Guideline deviceInstallationInitialScreenTopGuideLine) {
        this.rootView = rootView;
        this.deviceInstallationInitialScreenDescriptionFirstPart = deviceInstallationInitialScreenDescriptionFirstPart;
        this.deviceInstallationInitialScreenDescriptionSecondPart = deviceInstallationInitialScreenDescriptionSecondPart;
        this.deviceInstallationInitialScreenDoNotHaveDeviceYet = deviceInstallationInitialScreenDoNotHaveDeviceYet;
        this.deviceInstallationInitialScreenNextButton = deviceInstallationInitialScreenNextButton;
        this.deviceInstallationInitialScreenTitle = deviceInstallationInitialScreenTitle;
        this.deviceInstallationInitialScreenTopGuideLine = deviceInstallationInitialScreenTopGuideLine;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDeviceInstallationStepOneBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflate(inflater, null, false): the result has no parent and must be added
        // to a container by the caller.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDeviceInstallationStepOneBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout's own root rather than the parent,
        // which bind needs as its starting point; the parent only shapes the layout params.
        View root = inflater.inflate(R.layout.fragment_device_installation_step_one, parent, false);
        // Requires a non-null parent when true; addView on a null parent throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Searches the whole subtree of rootView, so the ids only need to be unique under that root;
     * if an id repeats, the first match found is used.
     */
    @NonNull
    public static FragmentDeviceInstallationStepOneBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing view; id then names that view.
        int id;
        missingId: {
            id = R.id.deviceInstallationInitialScreenDescriptionFirstPart;
            TextView deviceInstallationInitialScreenDescriptionFirstPart = rootView.findViewById(id);
            if (deviceInstallationInitialScreenDescriptionFirstPart == null) {
                break missingId;
            }

            id = R.id.deviceInstallationInitialScreenDescriptionSecondPart;
            TextView deviceInstallationInitialScreenDescriptionSecondPart = rootView.findViewById(id);
            if (deviceInstallationInitialScreenDescriptionSecondPart == null) {
                break missingId;
            }

            id = com.veldevan.lifeDriveBLE.R.id.deviceInstallationInitialScreenDoNotHaveDeviceYet;
            TextView deviceInstallationInitialScreenDoNotHaveDeviceYet = rootView.findViewById(id);
            if (deviceInstallationInitialScreenDoNotHaveDeviceYet == null) {
                break missingId;
            }

            id = com.veldevan.lifeDriveBLE.R.id.deviceInstallationInitialScreenNextButton;
            AppCompatButton deviceInstallationInitialScreenNextButton = rootView.findViewById(id);
            if (deviceInstallationInitialScreenNextButton == null) {
                break missingId;
            }

            id = com.veldevan.lifeDriveBLE.R.id.deviceInstallationInitialScreenTitle;
            TextView deviceInstallationInitialScreenTitle = rootView.findViewById(id);
            if (deviceInstallationInitialScreenTitle == null) {
                break missingId;
            }

            id = R.id.deviceInstallationInitialScreenTopGuideLine;
            Guideline deviceInstallationInitialScreenTopGuideLine = rootView.findViewById(id);
            if (deviceInstallationInitialScreenTopGuideLine == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the passed root is not a CardView, even when
            // all six children were found.
            return new FragmentDeviceInstallationStepOneBinding((CardView) rootView,
                    deviceInstallationInitialScreenDescriptionFirstPart,
                    deviceInstallationInitialScreenDescriptionSecondPart,
                    deviceInstallationInitialScreenDoNotHaveDeviceYet, deviceInstallationInitialScreenNextButton,
                    deviceInstallationInitialScreenTitle, deviceInstallationInitialScreenTopGuideLine);
        }
        // For example, if only the title is absent, the first four lookups succeed, id holds the
        // title's id, and the message ends with that resource's package:type/entry name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

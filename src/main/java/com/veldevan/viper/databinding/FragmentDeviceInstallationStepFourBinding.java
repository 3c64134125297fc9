/*
 * Binds the step-four installation layout to a typed holder with a back-button information label
 * and a next button under a CardView root. The inflate overloads create the view tree and hand it
 * to bind. bind checks the label first and then the button, and constructs the holder only when
 * both are present; otherwise it throws NullPointerException naming the first missing view.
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
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class FragmentDeviceInstallationStepFourBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final TextView deviceInstallationStepFourBackButtonInformationLabel;

    @NonNull
    public final AppCompatButton deviceInstallationStepFourNextButton;

    private FragmentDeviceInstallationStepFourBinding(@NonNull CardView rootView,
            @NonNull TextView deviceInstallationStepFourBackButtonInformationLabel,
            @NonNull AppCompatButton deviceInstallationStepFourNextButton) {
        this.rootView = rootView;
        this.deviceInstallationStepFourBackButtonInformationLabel = deviceInstallationStepFourBackButtonInformationLabel;
        this.deviceInstallationStepFourNextButton = deviceInstallationStepFourNextButton;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDeviceInstallationStepFourBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut for a detached inflate: null parent and attachToParent false.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDeviceInstallationStepFourBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here; the parent, when given, supplies layout params, and
        // the manual addView below does any attaching.
        View root = inflater.inflate(R.layout.fragment_device_installation_step_four, parent, false);
        // A true flag with a null parent makes addView throw NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDeviceInstallationStepFourBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing view; id then names that view.
        int id;
        missingId: {
            id = R.id.deviceInstallationStepFourBackButtonInformationLabel;
            TextView deviceInstallationStepFourBackButtonInformationLabel = rootView.findViewById(id);
            if (deviceInstallationStepFourBackButtonInformationLabel == null) {
                break missingId;
            }

            id = com.veldevan.lifeDriveBLE.R.id.deviceInstallationStepFourNextButton;
            AppCompatButton deviceInstallationStepFourNextButton = rootView.findViewById(id);
            if (deviceInstallationStepFourNextButton == null) {
                break missingId;
            }

            // The cast requires the layout's top view to be a CardView; any other root type throws
            // ClassCastException.
            return new FragmentDeviceInstallationStepFourBinding((CardView) rootView,
                    deviceInstallationStepFourBackButtonInformationLabel, deviceInstallationStepFourNextButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

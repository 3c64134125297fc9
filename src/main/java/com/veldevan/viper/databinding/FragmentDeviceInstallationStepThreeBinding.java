/*
 * Binds the step-three installation layout, exposing a back-button information label and a next
 * button under a CardView root. inflate creates the tree and passes its root to bind. bind finds
 * the label and then the button by id, and builds the holder only if both exist; otherwise it
 * throws NullPointerException with the name of the first one missing.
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

public final class FragmentDeviceInstallationStepThreeBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    /**
     * Public, final and non-null once constructed; callers read it directly, and it never changes
     * for the life of this binding.
     */
    @NonNull
    public final TextView deviceInstallationStepThreeBackButtonInformationLabel;

    @NonNull
    public final AppCompatButton deviceInstallationStepThreeNextButton;

    private FragmentDeviceInstallationStepThreeBinding(@NonNull CardView rootView,
            @NonNull TextView deviceInstallationStepThreeBackButtonInformationLabel,
            @NonNull AppCompatButton deviceInstallationStepThreeNextButton) {
        this.rootView = rootView;
        this.deviceInstallationStepThreeBackButtonInformationLabel = deviceInstallationStepThreeBackButtonInformationLabel;
        this.deviceInstallationStepThreeNextButton = deviceInstallationStepThreeNextButton;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDeviceInstallationStepThreeBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false): nothing is attached and no parent layout params
        // apply.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDeviceInstallationStepThreeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false, so the layout root, not the parent, is returned and bound.
        View root = inflater.inflate(R.layout.fragment_device_installation_step_three, parent, false);
        // A true flag requires a non-null parent, otherwise addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDeviceInstallationStepThreeBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing view; id then names that view.
        int id;
        missingId: {
            id = R.id.deviceInstallationStepThreeBackButtonInformationLabel;
            TextView deviceInstallationStepThreeBackButtonInformationLabel = rootView.findViewById(id);
            if (deviceInstallationStepThreeBackButtonInformationLabel == null) {
                break missingId;
            }

            id = com.veldevan.lifeDriveBLE.R.id.deviceInstallationStepThreeNextButton;
            AppCompatButton deviceInstallationStepThreeNextButton = rootView.findViewById(id);
            if (deviceInstallationStepThreeNextButton == null) {
                break missingId;
            }

            return new FragmentDeviceInstallationStepThreeBinding((CardView) rootView,
                    deviceInstallationStepThreeBackButtonInformationLabel, deviceInstallationStepThreeNextButton);
        }
        // If the label is missing, the button is never looked up; the message names the label's
        // resource, ending in id/deviceInstallationStepThreeBackButtonInformationLabel.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

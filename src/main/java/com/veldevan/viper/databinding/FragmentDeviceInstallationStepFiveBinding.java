/*
 * Inflates or binds the step-five installation layout and holds typed references to its label,
 * next button, guideline and image, with the CardView root kept for getRoot. Both inflate
 * overloads end in bind, which looks up each child by id in a fixed order and builds the object
 * only when all four are found. A missing child stops the lookup at once and becomes a
 * NullPointerException naming that view's resource, so callers get either a complete binding or an
 * exception, never a partial one.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class FragmentDeviceInstallationStepFiveBinding implements ViewBinding {
    /**
     * Root of the inflated hierarchy; bind casts the passed view to CardView, so a layout whose
     * top element is another type fails there with ClassCastException.
     */
    @NonNull
    private final CardView rootView;

    @NonNull
    public final TextView deviceInstallationStepFiveBackButtonInformationLabel;

    @NonNull
    public final AppCompatButton deviceInstallationStepFiveNextButton;

    @NonNull
    public final Guideline guideline;

    @NonNull
    public final ImageView imageView;

    private FragmentDeviceInstallationStepFiveBinding(@NonNull CardView rootView,
            @NonNull TextView deviceInstallationStepFiveBackButtonInformationLabel,
            @NonNull AppCompatButton deviceInstallationStepFiveNextButton, @NonNull Guideline guideline,
            @NonNull ImageView imageView) {
        this.rootView = rootView;
        this.deviceInstallationStepFiveBackButtonInformationLabel = deviceInstallationStepFiveBackButtonInformationLabel;
        this.deviceInstallationStepFiveNextButton = deviceInstallationStepFiveNextButton;
        this.guideline = guideline;
        this.imageView = imageView;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDeviceInstallationStepFiveBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attach, so the root gets no parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDeviceInstallationStepFiveBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes the parent only so the inflater can build matching layout params; attachToRoot
        // stays false, and any attaching is done by the next step.
        View root = inflater.inflate(R.layout.fragment_device_installation_step_five, parent, false);
        // With attachToParent true the parent must be non-null, otherwise addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDeviceInstallationStepFiveBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing view; id then names that view.
        int id;
        missingId: {
            id = R.id.deviceInstallationStepFiveBackButtonInformationLabel;
            TextView deviceInstallationStepFiveBackButtonInformationLabel = rootView.findViewById(id);
            if (deviceInstallationStepFiveBackButtonInformationLabel == null) {
                break missingId;
            }

            id = com.veldevan.lifeDriveBLE.R.id.deviceInstallationStepFiveNextButton;
            AppCompatButton deviceInstallationStepFiveNextButton = rootView.findViewById(id);
            if (deviceInstallationStepFiveNextButton == null) {
                break missingId;
            }

            id = R.id.guideline;
            Guideline guideline = rootView.findViewById(id);
            if (guideline == null) {
                break missingId;
            }

            id = com.veldevan.lifeDriveBLE.R.id.imageView;
            ImageView imageView = rootView.findViewById(id);
            if (imageView == null) {
                break missingId;
            }

            return new FragmentDeviceInstallationStepFiveBinding((CardView) rootView,
                    deviceInstallationStepFiveBackButtonInformationLabel, deviceInstallationStepFiveNextButton,
                    guideline, imageView);
        }
        // Reached only through a break; getResourceName turns the saved id into a readable
        // package:type/entry name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Wraps the final installation screen's layout: a top guideline, a title, a description and a
 * finish button inside a CardView root. Views come either from inflate, which builds the
 * step-seven layout and forwards the root, or from bind on an existing tree. bind looks up the
 * four children in a fixed order: guideline, description, finish button, title. It either returns
 * a holder with all of them or throws NullPointerException naming the first absent id.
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

public final class FragmentDeviceInstallationStepSevenBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    /**
     * Uses the same field name and id constant as the step-one binding's guideline; lookups are
     * scoped to the root passed to bind.
     */
    @NonNull
    public final Guideline deviceInstallationInitialScreenTopGuideLine;

    @NonNull
    public final TextView deviceInstallationStepSevenDescription;

    @NonNull
    public final AppCompatButton deviceInstallationStepSevenFinish;

    @NonNull
    public final TextView deviceInstallationStepSevenTitle;

    private FragmentDeviceInstallationStepSevenBinding(@NonNull CardView rootView,
            @NonNull Guideline deviceInstallationInitialScreenTopGuideLine,
            @NonNull TextView deviceInstallationStepSevenDescription,
            @NonNull AppCompatButton deviceInstallationStepSevenFinish,
            @NonNull TextView deviceInstallationStepSevenTitle) {
        this.rootView = rootView;
        this.deviceInstallationInitialScreenTopGuideLine = deviceInstallationInitialScreenTopGuideLine;
        this.deviceInstallationStepSevenDescription = deviceInstallationStepSevenDescription;
        this.deviceInstallationStepSevenFinish = deviceInstallationStepSevenFinish;
        this.deviceInstallationStepSevenTitle = deviceInstallationStepSevenTitle;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDeviceInstallationStepSevenBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflate; the caller must add getRoot() to a container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDeviceInstallationStepSevenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the call returns the layout root, not the parent; bind relies
        // on that.
        View root = inflater.inflate(R.layout.fragment_device_installation_step_seven, parent, false);
        // Passing true with a null parent ends in NullPointerException from addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDeviceInstallationStepSevenBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing view; id then names that view.
        int id;
        missingId: {
            id = R.id.deviceInstallationInitialScreenTopGuideLine;
            Guideline deviceInstallationInitialScreenTopGuideLine = rootView.findViewById(id);
            if (deviceInstallationInitialScreenTopGuideLine == null) {
                break missingId;
            }

            id = R.id.deviceInstallationStepSevenDescription;
            TextView deviceInstallationStepSevenDescription = rootView.findViewById(id);
            if (deviceInstallationStepSevenDescription == null) {
                break missingId;
            }

            id = com.veldevan.lifeDriveBLE.R.id.deviceInstallationStepSevenFinish;
            AppCompatButton deviceInstallationStepSevenFinish = rootView.findViewById(id);
            if (deviceInstallationStepSevenFinish == null) {
                break missingId;
            }

            id = R.id.deviceInstallationStepSevenTitle;
            TextView deviceInstallationStepSevenTitle = rootView.findViewById(id);
            if (deviceInstallationStepSevenTitle == null) {
                break missingId;
            }

            // Only reached once all four lookups returned non-null; a root that is not a CardView
            // fails this cast with ClassCastException.
            return new FragmentDeviceInstallationStepSevenBinding((CardView) rootView,
                    deviceInstallationInitialScreenTopGuideLine, deviceInstallationStepSevenDescription,
                    deviceInstallationStepSevenFinish, deviceInstallationStepSevenTitle);
        }
        // The id left over from the last assignment before the break is the one reported; for
        // example, a missing finish button reports the finish-button id even though the guideline
        // and description were found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

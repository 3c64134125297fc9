/*
 * Binds the step-two installation layout: a Lottie animation view, an information label, a next
 * button and a second text view inside a CardView root. inflate builds the view tree from the
 * step-two layout and forwards the root to bind. bind resolves the animation first and the other
 * three afterwards. It constructs the holder only once all four are found, and otherwise throws
 * NullPointerException naming the first missing id.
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

import com.airbnb.lottie.LottieAnimationView;
import com.veldevan.viper.R;

public final class FragmentDeviceInstallationStepTwoBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    /**
     * The field name differs from its layout id: bind looks it up as R.id.animation_view.
     */
    @NonNull
    public final LottieAnimationView animationView;

    @NonNull
    public final TextView enableDeviceInstallationInformationLabel;

    @NonNull
    public final AppCompatButton enableDeviceInstallationScreenNextButton;

    @NonNull
    public final TextView enableDeviceInstallationScreenRedLightInvisible;

    private FragmentDeviceInstallationStepTwoBinding(@NonNull CardView rootView,
            @NonNull LottieAnimationView animationView,
            @NonNull TextView enableDeviceInstallationInformationLabel,
            @NonNull AppCompatButton enableDeviceInstallationScreenNextButton,
            @NonNull TextView enableDeviceInstallationScreenRedLightInvisible) {
        this.rootView = rootView;
        this.animationView = animationView;
        this.enableDeviceInstallationInformationLabel = enableDeviceInstallationInformationLabel;
        this.enableDeviceInstallationScreenNextButton = enableDeviceInstallationScreenNextButton;
        this.enableDeviceInstallationScreenRedLightInvisible = enableDeviceInstallationScreenRedLightInvisible;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDeviceInstallationStepTwoBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with no parent; the caller places getRoot() itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDeviceInstallationStepTwoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if any, only supplies layout params; attachToRoot is false, so the layout's
        // own root is returned.
        View root = inflater.inflate(R.layout.fragment_device_installation_step_two, parent, false);
        // A true flag needs a non-null parent, or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDeviceInstallationStepTwoBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing view; id then names that view.
        int id;
        missingId: {
            id = R.id.animation_view;
            LottieAnimationView animationView = rootView.findViewById(id);
            if (animationView == null) {
                break missingId;
            }

            id = R.id.enableDeviceInstallationInformationLabel;
            TextView enableDeviceInstallationInformationLabel = rootView.findViewById(id);
            if (enableDeviceInstallationInformationLabel == null) {
                break missingId;
            }

            id = com.veldevan.lifeDriveBLE.R.id.enableDeviceInstallationScreenNextButton;
            AppCompatButton enableDeviceInstallationScreenNextButton = rootView.findViewById(id);
            if (enableDeviceInstallationScreenNextButton == null) {
                break missingId;
            }

            id = com.veldevan.lifeDriveBLE.R.id.enableDeviceInstallationScreenRedLightInvisible;
            TextView enableDeviceInstallationScreenRedLightInvisible = rootView.findViewById(id);
            if (enableDeviceInstallationScreenRedLightInvisible == null) {
                break missingId;
            }

            // A root that is not a CardView fails this cast with ClassCastException after all
            // lookups have passed.
            return new FragmentDeviceInstallationStepTwoBinding((CardView) rootView, animationView,
                    enableDeviceInstallationInformationLabel, enableDeviceInstallationScreenNextButton,
                    enableDeviceInstallationScreenRedLightInvisible);
        }
        // For example, a layout lacking only the last text view passes three lookups, leaves id at
        // that view's id, and reports its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Holds typed references to the step-six installation screen under a CardView root: a RecyclerView
 * of content, an empty-content label, a progress bar, an image, a retry text, close and next
 * buttons, and a back-button information label. inflate builds the step-six layout and passes its
 * root to bind, which can also be used on an already inflated tree. bind checks the eight children
 * one by one in the order the fields are declared. It constructs the holder only after every
 * lookup succeeds; the first failure throws NullPointerException carrying that view's resource
 * name.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class FragmentDeviceInstallationStepSixBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final AppCompatButton closeButton;

    /**
     * The list itself; no adapter or layout manager is set here, so the code that uses this
     * binding has to supply them before items can show.
     */
    @NonNull
    public final RecyclerView deviceInstallationBeaconContent;

    @NonNull
    public final TextView deviceInstallationStepSixBackButtonInformationLabel;

    @NonNull
    public final TextView deviceInstallationStepSixEmptyContentLabel;

    @NonNull
    public final AppCompatButton deviceInstallationStepSixNextButton;

    /**
     * Declared as a TextView, not a button, so the layout entry for this id must be a TextView or
     * a subclass for the assignment in bind to succeed.
     */
    @NonNull
    public final TextView deviceInstallationStepSixRetryButton;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * Private: bind is the only caller and passes only references it has already checked against
     * null.
     */
    private FragmentDeviceInstallationStepSixBinding(@NonNull CardView rootView,
            @NonNull AppCompatButton closeButton, @NonNull RecyclerView deviceInstallationBeaconContent,
            @NonNull TextView deviceInstallationStepSixBackButtonInformationLabel,
            @NonNull TextView deviceInstallationStepSixEmptyContentLabel,
            @NonNull AppCompatButton deviceInstallationStepSixNextButton,
            @NonNull TextView deviceInstallationStepSixRetryButton, @NonNull ImageView imageView,
            @NonNull ProgressBar progressBar) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.deviceInstallationBeaconContent = deviceInstallationBeaconContent;
        this.deviceInstallationStepSixBackButtonInformationLabel = deviceInstallationStepSixBackButtonInformationLabel;
        this.deviceInstallationStepSixEmptyContentLabel = deviceInstallationStepSixEmptyContentLabel;
        this.deviceInstallationStepSixNextButton = deviceInstallationStepSixNextButton;
        this.deviceInstallationStepSixRetryButton = deviceInstallationStepSixRetryButton;
        this.imageView = imageView;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDeviceInstallationStepSixBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflate with a null parent; the returned root has no container until the caller
        // adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDeviceInstallationStepSixBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the layout root is returned for bind, whatever parent is
        // given.
        View root = inflater.inflate(R.layout.fragment_device_installation_step_six, parent, false);
        // A null parent with attachToParent true throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each findViewById result is assigned to its declared type, so a view of the wrong class
     * under a matching id throws ClassCastException rather than being reported as missing.
     */
    @NonNull
    public static FragmentDeviceInstallationStepSixBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing view; id then names that view.
        int id;
        missingId: {
            id = com.veldevan.lifeDriveBLE.R.id.closeButton;
            AppCompatButton closeButton = rootView.findViewById(id);
            if (closeButton == null) {
                break missingId;
            }

            id = com.veldevan.lifeDriveBLE.R.id.deviceInstallationBeaconContent;
            RecyclerView deviceInstallationBeaconContent = rootView.findViewById(id);
            if (deviceInstallationBeaconContent == null) {
                break missingId;
            }

            id = R.id.deviceInstallationStepSixBackButtonInformationLabel;
            TextView deviceInstallationStepSixBackButtonInformationLabel = rootView.findViewById(id);
            if (deviceInstallationStepSixBackButtonInformationLabel == null) {
                break missingId;
            }

            id = com.veldevan.lifeDriveBLE.R.id.deviceInstallationStepSixEmptyContentLabel;
            TextView deviceInstallationStepSixEmptyContentLabel = rootView.findViewById(id);
            if (deviceInstallationStepSixEmptyContentLabel == null) {
                break missingId;
            }

            id = com.veldevan.lifeDriveBLE.R.id.deviceInstallationStepSixNextButton;
            AppCompatButton deviceInstallationStepSixNextButton = rootView.findViewById(id);
            if (deviceInstallationStepSixNextButton == null) {
                break missingId;
            }

            id = com.veldevan.lifeDriveBLE.R.id.deviceInstallationStepSixRetryButton;
            TextView deviceInstallationStepSixRetryButton = rootView.findViewById(id);
            if (deviceInstallationStepSixRetryButton == null) {
                break missingId;
            }

            id = com.veldevan.lifeDriveBLE.R.id.imageView;
            ImageView imageView = rootView.findViewById(id);
            if (imageView == null) {
                break missingId;
            }

            id = com.veldevan.ibeacons.R.id.progressBar;
            ProgressBar progressBar = rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }

            return new FragmentDeviceInstallationStepSixBinding((CardView) rootView, closeButton,
                    deviceInstallationBeaconContent, deviceInstallationStepSixBackButtonInformationLabel,
                    deviceInstallationStepSixEmptyContentLabel, deviceInstallationStepSixNextButton,
                    deviceInstallationStepSixRetryButton, imageView, progressBar);
        }
        // Example: if the layout had every view except the progress bar, seven lookups pass, id
        // ends as the progress bar's id, and that name appears in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

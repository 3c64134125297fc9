/*
 * Gives typed access to the twelve child views of the registration layout: a close button; the
 * username, password, confirm-password, policy-number and share-code text fields, three of them
 * with their TextInputLayout containers; a progress frame; the register button; and a terms label.
 * inflate builds the tree from R.layout.fragment_register and passes its root to bind. bind looks
 * each view up by id in a fixed order and either returns a fully filled binding or throws a
 * NullPointerException naming the first id it could not find.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.veldevan.viper.R;

public final class FragmentRegisterBinding implements ViewBinding {
    /**
     * The RelativeLayout type is fixed by the cast in bind. A layout whose root is another class
     * makes bind throw ClassCastException.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageButton closeButton;

    @NonNull
    public final TextInputEditText confirmPasswordEditText;

    @NonNull
    public final TextInputEditText passwordEditText;

    @NonNull
    public final TextInputEditText policyNumberEditText;

    /**
     * Looked up by its own id, separately from policyNumberEditText. The layout must contain both,
     * since a missing container fails bind just as a missing text field does.
     */
    @NonNull
    public final TextInputLayout policyNumberEditTextContainer;

    @NonNull
    public final FrameLayout progress;

    @NonNull
    public final AppCompatButton registerButton;

    @NonNull
    public final TextInputEditText shareCodeEditText;

    @NonNull
    public final TextInputLayout shareCodeEditTextContainer;

    @NonNull
    public final TextView termsAndConditionsLabel;

    @NonNull
    public final TextInputEditText usernameEditText;

    @NonNull
    public final TextInputLayout usernameEditTextContainer;

    /**
     * Private and only called from bind, with arguments in the same order as the fields. Several
     * parameters share a type, so a swapped argument in bind's call would still compile and bind
     * the wrong view; reorder both together.
     */
    private FragmentRegisterBinding(
            @NonNull RelativeLayout rootView,
            @NonNull ImageButton closeButton,
            @NonNull TextInputEditText confirmPasswordEditText,
            @NonNull TextInputEditText passwordEditText,
            @NonNull TextInputEditText policyNumberEditText,
            @NonNull TextInputLayout policyNumberEditTextContainer,
            @NonNull FrameLayout progress,
            @NonNull AppCompatButton registerButton,
            @NonNull TextInputEditText shareCodeEditText,
            @NonNull TextInputLayout shareCodeEditTextContainer,
            @NonNull TextView termsAndConditionsLabel,
            @NonNull TextInputEditText usernameEditText,
            @NonNull TextInputLayout usernameEditTextContainer
    ) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.confirmPasswordEditText = confirmPasswordEditText;
        this.passwordEditText = passwordEditText;
        this.policyNumberEditText = policyNumberEditText;
        this.policyNumberEditTextContainer = policyNumberEditTextContainer;
        this.progress = progress;
        this.registerButton = registerButton;
        this.shareCodeEditText = shareCodeEditText;
        this.shareCodeEditTextContainer = shareCodeEditTextContainer;
        this.termsAndConditionsLabel = termsAndConditionsLabel;
        this.usernameEditText = usernameEditText;
        this.usernameEditTextContainer = usernameEditTextContainer;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is
        // attached nowhere. The caller must add it to the hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRegisterBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Attaching is left to addView below so the root is added exactly once. parent must be
        // non-null whenever attachToParent is true, since it is dereferenced there.
        View root = inflater.inflate(R.layout.fragment_register, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRegisterBinding bind(@NonNull View rootView) {
        // Leaving the block early keeps the id of the first missing view in id.
        int id;
        missingId:
        {
            // The lookups stop at the first miss. If shareCodeEditTextContainer and
            // termsAndConditionsLabel were both missing, the ninth lookup fails and id keeps the
            // container's id. The label is never checked, so each failure reports only one id.
            id = com.veldevan.lifeDriveBLE.R.id.closeButton;
            ImageButton closeButton = rootView.findViewById(id);
            if (closeButton == null) {
                break missingId;
            }

            id = com.veldevan.lifeDriveBLE.R.id.confirmPasswordEditText;
            TextInputEditText confirmPasswordEditText = rootView.findViewById(id);
            if (confirmPasswordEditText == null) {
                break missingId;
            }

            id = com.veldevan.lifeDriveBLE.R.id.passwordEditText;
            TextInputEditText passwordEditText = rootView.findViewById(id);
            if (passwordEditText == null) {
                break missingId;
            }

            id = com.veldevan.lifeDriveBLE.R.id.policyNumberEditText;
            TextInputEditText policyNumberEditText = rootView.findViewById(id);
            if (policyNumberEditText == null) {
                break missingId;
            }

            id = com.veldevan.lifeDriveBLE.R.id.policyNumberEditTextContainer;
            TextInputLayout policyNumberEditTextContainer = rootView.findViewById(id);
            if (policyNumberEditTextContainer == null) {
                break missingId;
            }

            id = com.veldevan.lifeDriveBLE.R.id.progress;
            FrameLayout progress = rootView.findViewById(id);
            if (progress == null) {
                break missingId;
            }

            id = com.veldevan.lifeDriveBLE.R.id.registerButton;
            AppCompatButton registerButton = rootView.findViewById(id);
            if (registerButton == null) {
                break missingId;
            }

            id = com.veldevan.lifeDriveBLE.R.id.shareCodeEditText;
            TextInputEditText shareCodeEditText = rootView.findViewById(id);
            if (shareCodeEditText == null) {
                break missingId;
            }

            id = com.veldevan.lifeDriveBLE.R.id.shareCodeEditTextContainer;
            TextInputLayout shareCodeEditTextContainer = rootView.findViewById(id);
            if (shareCodeEditTextContainer == null) {
                break missingId;
            }

            id = com.veldevan.lifeDriveBLE.R.id.termsAndConditionsLabel;
            TextView termsAndConditionsLabel = rootView.findViewById(id);
            if (termsAndConditionsLabel == null) {
                break missingId;
            }

            id = com.veldevan.lifeDriveBLE.R.id.usernameEditText;
            TextInputEditText usernameEditText = rootView.findViewById(id);
            if (usernameEditText == null) {
                break missingId;
            }

            // This id comes from com.veldevan.viper.R, while the ids above come from
            // com.veldevan.lifeDriveBLE.R. The layout must carry the id that this constant holds.
            id = R.id.usernameEditTextContainer;
            TextInputLayout usernameEditTextContainer = rootView.findViewById(id);
            if (usernameEditTextContainer == null) {
                break missingId;
            }

            // Reached only after all twelve lookups succeed, so every field of the result is
            // non-null, as its annotation promises.
            return new FragmentRegisterBinding((RelativeLayout) rootView, closeButton,
                    confirmPasswordEditText, passwordEditText, policyNumberEditText,
                    policyNumberEditTextContainer, progress, registerButton, shareCodeEditText,
                    shareCodeEditTextContainer, termsAndConditionsLabel, usernameEditText,
                    usernameEditTextContainer);
        }
        // getResourceName maps the numeric id to a name of the form package:id/entry for the
        // message. If the id is unknown to the view's Resources, this call throws
        // Resources.NotFoundException before the NullPointerException is built.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

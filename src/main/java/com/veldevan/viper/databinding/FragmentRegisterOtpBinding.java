/*
 * Gives typed access to the eighteen child views of R.layout.fragment_register_otp. Two
 * LinearLayout containers are each paired with a TextView, for birth year and gender. Four
 * TextInputLayout containers are each paired with a TextInputEditText, for user name, email, phone
 * and zip. The rest are a close button and a FrameLayout named closeButtonContainer, a progress
 * frame, a scroll view, the register button and a terms label. inflate builds the tree and passes
 * its root to bind, which returns a binding only when every view is found and otherwise throws a
 * NullPointerException naming the first missing id.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.veldevan.viper.R;

public final class FragmentRegisterOtpBinding implements ViewBinding {
    /**
     * Declared as ConstraintLayout because bind casts its argument to that type. A root of any
     * other class makes bind throw ClassCastException.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    /**
     * A plain LinearLayout, unlike the TextInputLayout containers below. birthYearView, a
     * TextView, is looked up separately, and both are required.
     */
    @NonNull
    public final android.widget.LinearLayout birthYearContainer;

    @NonNull
    public final TextView birthYearView;

    @NonNull
    public final ImageButton closeButton;

    @NonNull
    public final FrameLayout closeButtonContainer;

    @NonNull
    public final TextInputLayout emailContainer;

    @NonNull
    public final TextInputEditText emailView;

    @NonNull
    public final LinearLayout genderContainer;

    @NonNull
    public final TextView genderView;

    @NonNull
    public final TextInputLayout phoneContainer;

    @NonNull
    public final TextInputEditText phoneView;

    /**
     * Named progressView here, while the other bindings name their progress frame progress. Code
     * shared between screens must use this name.
     */
    @NonNull
    public final FrameLayout progressView;

    @NonNull
    public final AppCompatButton registerButton;

    @NonNull
    public final android.widget.ScrollView scrollView;

    @NonNull
    public final TextView termsAndConditionsLabel;

    @NonNull
    public final TextInputLayout userNameContainer;

    @NonNull
    public final TextInputEditText userNameView;

    @NonNull
    public final TextInputLayout zipContainer;

    @NonNull
    public final TextInputEditText zipView;

    /**
     * Private and only called from bind. Many parameters share a type (four TextInputLayout, four
     * TextInputEditText, three TextView), so a swapped argument in bind's call would still
     * compile. Keep the parameter list and the call in the same order.
     */
    private FragmentRegisterOtpBinding(
            @NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
            @NonNull android.widget.LinearLayout birthYearContainer,
            @NonNull TextView birthYearView,
            @NonNull ImageButton closeButton,
            @NonNull FrameLayout closeButtonContainer,
            @NonNull TextInputLayout emailContainer,
            @NonNull TextInputEditText emailView,
            @NonNull LinearLayout genderContainer,
            @NonNull TextView genderView,
            @NonNull TextInputLayout phoneContainer,
            @NonNull TextInputEditText phoneView,
            @NonNull FrameLayout progressView,
            @NonNull AppCompatButton registerButton,
            @NonNull android.widget.ScrollView scrollView,
            @NonNull TextView termsAndConditionsLabel,
            @NonNull TextInputLayout userNameContainer,
            @NonNull TextInputEditText userNameView, @NonNull TextInputLayout zipContainer,
            @NonNull TextInputEditText zipView
    ) {
        this.rootView = rootView;
        this.birthYearContainer = birthYearContainer;
        this.birthYearView = birthYearView;
        this.closeButton = closeButton;
        this.closeButtonContainer = closeButtonContainer;
        this.emailContainer = emailContainer;
        this.emailView = emailView;
        this.genderContainer = genderContainer;
        this.genderView = genderView;
        this.phoneContainer = phoneContainer;
        this.phoneView = phoneView;
        this.progressView = progressView;
        this.registerButton = registerButton;
        this.scrollView = scrollView;
        this.termsAndConditionsLabel = termsAndConditionsLabel;
        this.userNameContainer = userNameContainer;
        this.userNameView = userNameView;
        this.zipContainer = zipContainer;
        this.zipView = zipView;
    }

    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRegisterOtpBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so the root gets no layout params from a container and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRegisterOtpBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Passes false to the inflater and attaches with addView below, so the root is added only
        // once. parent must be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_register_otp, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on a tree already inflated elsewhere. It only looks views up and does not inflate,
     * attach or change anything.
     */
    @NonNull
    public static FragmentRegisterOtpBinding bind(@NonNull View rootView) {
        // Leaving the block early keeps the id of the first missing view in id.
        int id;
        missingId:
        {

            // The lookups run in field order, so when several views are missing, the earliest in
            // this order is named. closeButtonContainer, emailView, phoneView, scrollView,
            // userNameView and zipView take their ids from com.veldevan.viper.R. The rest take theirs
            // from com.veldevan.lifeDriveBLE.R.
            id = com.veldevan.lifeDriveBLE.R.id.birthYearContainer;
            // Each found view is held in a local until the end, so a failure part way leaves no
            // half-built binding behind.
            android.widget.LinearLayout birthYearContainer = rootView.findViewById(id);
            if (birthYearContainer == null) {
                break missingId;
            }

            id = com.veldevan.lifeDriveBLE.R.id.birthYearView;
            TextView birthYearView = rootView.findViewById(id);
            if (birthYearView == null) {
                break missingId;
            }

            id = com.veldevan.lifeDriveBLE.R.id.closeButton;
            ImageButton closeButton = rootView.findViewById(id);
            if (closeButton == null) {
                break missingId;
            }

            // This id comes from com.veldevan.viper.R, unlike closeButton above. The layout must use
            // the value this constant holds.
            id = R.id.closeButtonContainer;
            FrameLayout closeButtonContainer = rootView.findViewById(id);
            if (closeButtonContainer == null) {
                break missingId;
            }

            id = com.veldevan.lifeDriveBLE.R.id.emailContainer;
            TextInputLayout emailContainer = rootView.findViewById(id);
            if (emailContainer == null) {
                break missingId;
            }

            // emailView is paired with emailContainer only by sitting next to it in this order.
            // bind does not check that one contains the other.
            id = R.id.emailView;
            TextInputEditText emailView = rootView.findViewById(id);
            if (emailView == null) {
                break missingId;
            }

            id = com.veldevan.lifeDriveBLE.R.id.genderContainer;
            LinearLayout genderContainer = rootView.findViewById(id);
            if (genderContainer == null) {
                break missingId;
            }

            id = com.veldevan.lifeDriveBLE.R.id.genderView;
            TextView genderView = rootView.findViewById(id);
            if (genderView == null) {
                break missingId;
            }

            id = com.veldevan.lifeDriveBLE.R.id.phoneContainer;
            TextInputLayout phoneContainer = rootView.findViewById(id);
            if (phoneContainer == null) {
                break missingId;
            }

            // Worked case: with every earlier view present and phoneView absent, this is the tenth
            // lookup and the one that fails. id holds R.id.phoneView, and progressView and the
            // seven views after it are never looked up.
            id = R.id.phoneView;
            TextInputEditText phoneView = rootView.findViewById(id);
            if (phoneView == null) {
                break missingId;
            }

            id = com.veldevan.lifeDriveBLE.R.id.progressView;
            FrameLayout progressView = rootView.findViewById(id);
            if (progressView == null) {
                break missingId;
            }

            id = com.veldevan.lifeDriveBLE.R.id.registerButton;
            AppCompatButton registerButton = rootView.findViewById(id);
            if (registerButton == null) {
                break missingId;
            }

            id = R.id.scrollView;
            android.widget.ScrollView scrollView = rootView.findViewById(id);
            if (scrollView == null) {
                break missingId;
            }

            id = com.veldevan.lifeDriveBLE.R.id.termsAndConditionsLabel;
            TextView termsAndConditionsLabel = rootView.findViewById(id);
            if (termsAndConditionsLabel == null) {
                break missingId;
            }

            id = com.veldevan.lifeDriveBLE.R.id.userNameContainer;
            TextInputLayout userNameContainer = rootView.findViewById(id);
            if (userNameContainer == null) {
                break missingId;
            }

            id = R.id.userNameView;
            TextInputEditText userNameView = rootView.findViewById(id);
            if (userNameView == null) {
                break missingId;
            }

            id = com.veldevan.lifeDriveBLE.R.id.zipContainer;
            TextInputLayout zipContainer = rootView.findViewById(id);
            if (zipContainer == null) {
                break missingId;
            }

            id = R.id.zipView;
            TextInputEditText zipView = rootView.findViewById(id);
            if (zipView == null) {
                break missingId;
            }

            // Reached only once all eighteen lookups succeed, so every field is non-null. The cast
            // to ConstraintLayout is the one check here that does not report a missing id.
            return new FragmentRegisterOtpBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView,
                    birthYearContainer, birthYearView, closeButton, closeButtonContainer,
                    emailContainer, emailView, genderContainer, genderView, phoneContainer, phoneView,
                    progressView, registerButton, scrollView, termsAndConditionsLabel,
                    userNameContainer, userNameView, zipContainer, zipView);
        }
        // getResourceName maps the numeric value in id to a package:id/entry name. An id that
        // these Resources do not know makes this call throw Resources.NotFoundException before the
        // message is built.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

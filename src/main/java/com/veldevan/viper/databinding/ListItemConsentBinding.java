/*
 * Binds a consent list row made of a checkbox and a description text under a ConstraintLayout
 * root. Inflating list_item_consent or passing an existing view both reach bind, which finds the
 * checkbox, then the description, and builds the binding only when both exist. The checkbox id is
 * read from another package's R class, while the description id comes from this package.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class ListItemConsentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CheckBox checkBox;

    @NonNull
    public final TextView consentDescription;

    private ListItemConsentBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox checkBox,
            @NonNull TextView consentDescription) {
        this.rootView = rootView;
        this.checkBox = checkBox;
        this.consentDescription = consentDescription;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemConsentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListItemConsentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated with attachToRoot false so the returned view is the row root; when attachment
        // is asked for, it follows through addView.
        View root = inflater.inflate(R.layout.list_item_consent, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemConsentBinding bind(@NonNull View rootView) {
        // The id being looked up is kept so a missing view can be named in the exception.
        int id;
        missingId: {
            // The checkbox id is taken from com.veldevan.lifeDriveBLE.R, not this package's R. Only a
            // view with that int value is found.
            id = com.veldevan.lifeDriveBLE.R.id.checkBox;
            CheckBox checkBox = rootView.findViewById(id);
            if (checkBox == null) {
                break missingId;
            }

            // Checked only after the checkbox was found, so a row lacking both reports the
            // checkbox id.
            id = R.id.consentDescription;
            TextView consentDescription = rootView.findViewById(id);
            if (consentDescription == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout; the cast throws ClassCastException otherwise.
            return new ListItemConsentBinding((ConstraintLayout) rootView, checkBox, consentDescription);
        }
        // id still holds the failed lookup's value, which for the checkbox is the other package's
        // constant.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

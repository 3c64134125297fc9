/*
 * Gives typed access to the switch, title text and plain view inside one settings row. Both
 * inflate overloads load item_settings_switch and pass the result to bind. bind looks up each
 * child by id in a fixed order, then either builds the binding or throws naming the first id that
 * was not found.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class ItemSettingsSwitchBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Switch prefSwitch;

    @NonNull
    public final TextView titleTextView;

    @NonNull
    public final View view;

    private ItemSettingsSwitchBinding(@NonNull ConstraintLayout rootView, @NonNull Switch prefSwitch,
            @NonNull TextView titleTextView, @NonNull View view) {
        this.rootView = rootView;
        this.prefSwitch = prefSwitch;
        this.titleTextView = titleTextView;
        this.view = view;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSettingsSwitchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSettingsSwitchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed only so the inflater can give the root layout params suited to it.
        // The view is attached separately, and only when attachToParent is true, in which case
        // parent must not be null or addView fails.
        View root = inflater.inflate(R.layout.item_settings_switch, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSettingsSwitchBinding bind(@NonNull View rootView) {
        // The id being looked up is kept so a missing view can be named in the exception.
        int id;
        // Each failed lookup breaks out of this block and skips the constructor, so control
        // reaches the throw below with id still holding the lookup that failed.
        missingId: {
            id = R.id.prefSwitch;
            Switch prefSwitch = rootView.findViewById(id);
            if (prefSwitch == null) {
                break missingId;
            }

            id = R.id.titleTextView;
            TextView titleTextView = rootView.findViewById(id);
            if (titleTextView == null) {
                break missingId;
            }

            id = R.id.view;
            View view = rootView.findViewById(id);
            if (view == null) {
                break missingId;
            }

            // The cast requires the root to be a ConstraintLayout; any other root type throws
            // ClassCastException here even when all three children exist.
            return new ItemSettingsSwitchBinding((ConstraintLayout) rootView, prefSwitch, titleTextView, view);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

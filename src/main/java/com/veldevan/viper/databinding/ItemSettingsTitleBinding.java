/*
 * Binds a settings title row. The item_settings_title layout is inflated, or an existing view is
 * handed to bind, which resolves the title text and a plain view by id and keeps them as final
 * fields. A missing child aborts with a NullPointerException whose message carries that child's
 * resource name.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class ItemSettingsTitleBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView titleTextView;

    @NonNull
    public final View view;

    private ItemSettingsTitleBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleTextView,
            @NonNull View view) {
        this.rootView = rootView;
        this.titleTextView = titleTextView;
        this.view = view;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSettingsTitleBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets default layout params and stays unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSettingsTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_settings_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSettingsTitleBinding bind(@NonNull View rootView) {
        // The id being looked up is kept so a missing view can be named in the exception.
        int id;
        // The title is looked up first, so if both children are missing the exception names
        // titleTextView.
        missingId: {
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

            return new ItemSettingsTitleBinding((ConstraintLayout) rootView, titleTextView, view);
        }
        // Resolves the numeric id to its full resource name for the message; this runs only after
        // a lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Holds typed references to the details text, title text and plain view of a settings row that has
 * a second line of text. Inflation of item_settings_title_details always goes through bind, so a
 * binding exists only when all three children were found under the root.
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

public final class ItemSettingsTitleDetailsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView detailsTextView;

    @NonNull
    public final TextView titleTextView;

    @NonNull
    public final View view;

    private ItemSettingsTitleDetailsBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView detailsTextView, @NonNull TextView titleTextView, @NonNull View view) {
        this.rootView = rootView;
        this.detailsTextView = detailsTextView;
        this.titleTextView = titleTextView;
        this.view = view;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSettingsTitleDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSettingsTitleDetailsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here even when attachToParent is true. The later addView makes the
        // attach explicit and puts the row at the end of the parent's children.
        View root = inflater.inflate(R.layout.item_settings_title_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSettingsTitleDetailsBinding bind(@NonNull View rootView) {
        // The id being looked up is kept so a missing view can be named in the exception.
        int id;
        // Lookups run details, then title, then view. For a root missing both details and title,
        // id still equals R.id.detailsTextView at the break, so only that name is reported.
        missingId: {
            id = R.id.detailsTextView;
            TextView detailsTextView = rootView.findViewById(id);
            if (detailsTextView == null) {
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

            // Argument order matches the constructor, where the details text comes before the
            // title; swapping the two TextView arguments would still compile but bind the wrong
            // views.
            return new ItemSettingsTitleDetailsBinding((ConstraintLayout) rootView, detailsTextView,
                    titleTextView, view);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds a vehicle picker row whose root is a LinearLayout holding a separator view and a title
 * text. inflate loads item_vehicle_picker and defers to bind. bind looks up the separator, then
 * the title, and throws naming the first one not found.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class ItemVehiclePickerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View separatorView;

    @NonNull
    public final TextView titleTextView;

    private ItemVehiclePickerBinding(@NonNull LinearLayout rootView, @NonNull View separatorView,
            @NonNull TextView titleTextView) {
        this.rootView = rootView;
        this.separatorView = separatorView;
        this.titleTextView = titleTextView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemVehiclePickerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemVehiclePickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attaching by hand after inflation keeps the returned view the row root even when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.item_vehicle_picker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemVehiclePickerBinding bind(@NonNull View rootView) {
        // The id being looked up is kept so a missing view can be named in the exception.
        int id;
        missingId: {
            // The separator is looked up first, so a root without either child is reported as
            // missing separatorView.
            id = R.id.separatorView;
            View separatorView = rootView.findViewById(id);
            if (separatorView == null) {
                break missingId;
            }

            id = R.id.titleTextView;
            TextView titleTextView = rootView.findViewById(id);
            if (titleTextView == null) {
                break missingId;
            }

            // The root must be a LinearLayout; a different root class throws ClassCastException
            // here after both lookups pass.
            return new ItemVehiclePickerBinding((LinearLayout) rootView, separatorView, titleTextView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

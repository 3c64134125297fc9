/*
 * Binds the vehicle shares card: a close button image, a logo image and a title text under a
 * ConstraintLayout root. Both inflate overloads load item_vehicles_shares_card and pass through
 * bind, which resolves the three children in order. bind either returns the binding or throws
 * naming the first absent id. The fields are final, so a binding keeps pointing at the same views
 * for its lifetime.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class ItemVehiclesSharesCardBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView vehiclesSharesCloseButton;

    @NonNull
    public final ImageView vehiclesSharesLogo;

    @NonNull
    public final TextView vehiclesSharesTitle;

    private ItemVehiclesSharesCardBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView vehiclesSharesCloseButton, @NonNull ImageView vehiclesSharesLogo,
            @NonNull TextView vehiclesSharesTitle) {
        this.rootView = rootView;
        this.vehiclesSharesCloseButton = vehiclesSharesCloseButton;
        this.vehiclesSharesLogo = vehiclesSharesLogo;
        this.vehiclesSharesTitle = vehiclesSharesTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemVehiclesSharesCardBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is passed, so the card is inflated with default layout params and left
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemVehiclesSharesCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Because attachToRoot is false, inflate returns the card root itself, which bind then
        // searches and casts.
        View root = inflater.inflate(R.layout.item_vehicles_shares_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemVehiclesSharesCardBinding bind(@NonNull View rootView) {
        // The id being looked up is kept so a missing view can be named in the exception.
        int id;
        // The order is close button, logo, then title: the first null in that order ends the
        // lookups and decides which id the exception names.
        missingId: {
            id = R.id.vehiclesSharesCloseButton;
            ImageView vehiclesSharesCloseButton = rootView.findViewById(id);
            if (vehiclesSharesCloseButton == null) {
                break missingId;
            }

            id = R.id.vehiclesSharesLogo;
            ImageView vehiclesSharesLogo = rootView.findViewById(id);
            if (vehiclesSharesLogo == null) {
                break missingId;
            }

            id = R.id.vehiclesSharesTitle;
            TextView vehiclesSharesTitle = rootView.findViewById(id);
            if (vehiclesSharesTitle == null) {
                break missingId;
            }

            return new ItemVehiclesSharesCardBinding((ConstraintLayout) rootView, vehiclesSharesCloseButton,
                    vehiclesSharesLogo, vehiclesSharesTitle);
        }
        // The message is the fixed prefix followed by the resource name of the failed id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the unfinished trip card, a smaller variant holding a counter container, duration text,
 * logo and start location text. inflate loads item_unfinished_trip_card and hands it to bind,
 * which checks the four ids in order. bind returns a binding only when all four are present;
 * otherwise it throws with the name of the first missing one.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class ItemUnfinishedTripCardBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RelativeLayout exceptionCounterContainerTripCard;

    @NonNull
    public final TextView tripDuration;

    @NonNull
    public final ImageView tripLogo;

    @NonNull
    public final TextView tripStartLocation;

    private ItemUnfinishedTripCardBinding(@NonNull ConstraintLayout rootView,
            @NonNull RelativeLayout exceptionCounterContainerTripCard, @NonNull TextView tripDuration,
            @NonNull ImageView tripLogo, @NonNull TextView tripStartLocation) {
        this.rootView = rootView;
        this.exceptionCounterContainerTripCard = exceptionCounterContainerTripCard;
        this.tripDuration = tripDuration;
        this.tripLogo = tripLogo;
        this.tripStartLocation = tripStartLocation;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemUnfinishedTripCardBinding inflate(@NonNull LayoutInflater inflater) {
        // Creates an unattached card with default layout params, for callers that attach it
        // themselves.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemUnfinishedTripCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // With attachToRoot false, inflate returns the inflated root rather than the parent, so
        // bind receives the card's own root.
        View root = inflater.inflate(R.layout.item_unfinished_trip_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemUnfinishedTripCardBinding bind(@NonNull View rootView) {
        // The id being looked up is kept so a missing view can be named in the exception.
        int id;
        // Unlike the full trip card, no count label or count logo is looked up here, so this
        // layout needs only the four views checked below.
        missingId: {
            id = R.id.exceptionCounterContainerTripCard;
            RelativeLayout exceptionCounterContainerTripCard = rootView.findViewById(id);
            if (exceptionCounterContainerTripCard == null) {
                break missingId;
            }

            id = R.id.tripDuration;
            TextView tripDuration = rootView.findViewById(id);
            if (tripDuration == null) {
                break missingId;
            }

            id = R.id.tripLogo;
            ImageView tripLogo = rootView.findViewById(id);
            if (tripLogo == null) {
                break missingId;
            }

            id = R.id.tripStartLocation;
            TextView tripStartLocation = rootView.findViewById(id);
            if (tripStartLocation == null) {
                break missingId;
            }

            // The container is passed first to match the constructor's parameter order. The root
            // is cast to ConstraintLayout, so the layout must use that root type.
            return new ItemUnfinishedTripCardBinding((ConstraintLayout) rootView,
                    exceptionCounterContainerTripCard, tripDuration, tripLogo, tripStartLocation);
        }
        // Only reached through a break, so id always names a lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

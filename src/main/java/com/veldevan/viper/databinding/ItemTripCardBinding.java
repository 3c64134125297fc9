/*
 * Binds the trip card item: a count label and logo inside a counter container, a business mark
 * view, and the trip's duration, logo and start location. Either inflate overload loads
 * item_trip_card and forwards to bind, which resolves seven children in field order. The binding
 * is built only if every lookup succeeds. One id constant is read from a different package's R
 * class, while the rest come from this package. The first missing child stops the lookups and is
 * reported by resource name.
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

public final class ItemTripCardBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView exceptionCountLabel;

    @NonNull
    public final ImageView exceptionCountLogoTripCard;

    @NonNull
    public final RelativeLayout exceptionCounterContainerTripCard;

    @NonNull
    public final View notificationCardBusinessMark;

    @NonNull
    public final TextView tripDuration;

    @NonNull
    public final ImageView tripLogo;

    @NonNull
    public final TextView tripStartLocation;

    private ItemTripCardBinding(@NonNull ConstraintLayout rootView, @NonNull TextView exceptionCountLabel,
            @NonNull ImageView exceptionCountLogoTripCard, @NonNull RelativeLayout exceptionCounterContainerTripCard,
            @NonNull View notificationCardBusinessMark, @NonNull TextView tripDuration,
            @NonNull ImageView tripLogo, @NonNull TextView tripStartLocation) {
        this.rootView = rootView;
        this.exceptionCountLabel = exceptionCountLabel;
        this.exceptionCountLogoTripCard = exceptionCountLogoTripCard;
        this.exceptionCounterContainerTripCard = exceptionCounterContainerTripCard;
        this.notificationCardBusinessMark = notificationCardBusinessMark;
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
    public static ItemTripCardBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating with no parent and no attach; the caller is responsible for
        // adding getRoot() to a hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemTripCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // With attachToRoot true the inflater would return the parent instead of the inflated
        // root, so bind would search and cast the wrong view. Attaching through addView afterwards
        // avoids that.
        View root = inflater.inflate(R.layout.item_trip_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTripCardBinding bind(@NonNull View rootView) {
        // The id being looked up is kept so a missing view can be named in the exception.
        int id;
        missingId: {
            // This id constant comes from com.veldevan.lifeDriveBLE.R, not this package's R. Only a
            // view carrying that exact int value matches.
            id = com.veldevan.lifeDriveBLE.R.id.exceptionCountLabel;
            TextView exceptionCountLabel = rootView.findViewById(id);
            if (exceptionCountLabel == null) {
                break missingId;
            }

            // From here on the ids come from this package's R; a null result at any step skips the
            // remaining lookups.
            id = R.id.exceptionCountLogoTripCard;
            ImageView exceptionCountLogoTripCard = rootView.findViewById(id);
            if (exceptionCountLogoTripCard == null) {
                break missingId;
            }

            id = R.id.exceptionCounterContainerTripCard;
            RelativeLayout exceptionCounterContainerTripCard = rootView.findViewById(id);
            if (exceptionCounterContainerTripCard == null) {
                break missingId;
            }

            id = R.id.notificationCardBusinessMark;
            View notificationCardBusinessMark = rootView.findViewById(id);
            if (notificationCardBusinessMark == null) {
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

            // Reached only when all seven lookups returned non-null views. The root cast still
            // throws ClassCastException if the layout root is not a ConstraintLayout.
            return new ItemTripCardBinding((ConstraintLayout) rootView, exceptionCountLabel,
                    exceptionCountLogoTripCard, exceptionCounterContainerTripCard, notificationCardBusinessMark,
                    tripDuration, tripLogo, tripStartLocation);
        }
        // getResourceName gives the package-qualified name in the form package:type/entry, so a
        // missing tripLogo is reported with id as its type and tripLogo as its entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

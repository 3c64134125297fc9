/*
 * Binds the unsent session card: its date, time and separator, a send button text, and a reference
 * to the card root itself. Inflation of item_unsent_session_card flows into bind, which casts the
 * root first and then resolves four children in order. A missing child throws with the first
 * missing id's name. The send button id is read from another package's R class.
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

public final class ItemUnsentSessionCardBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Same object as the private rootView, exposed publicly so callers can reach the card root
     * under its own name.
     */
    @NonNull
    public final ConstraintLayout unsentSessionCardRoot;

    @NonNull
    public final TextView unsentSessionDate;

    @NonNull
    public final TextView unsentSessionSendButton;

    @NonNull
    public final View unsentSessionSeparator;

    @NonNull
    public final TextView unsentSessionTime;

    private ItemUnsentSessionCardBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout unsentSessionCardRoot, @NonNull TextView unsentSessionDate,
            @NonNull TextView unsentSessionSendButton, @NonNull View unsentSessionSeparator,
            @NonNull TextView unsentSessionTime) {
        this.rootView = rootView;
        this.unsentSessionCardRoot = unsentSessionCardRoot;
        this.unsentSessionDate = unsentSessionDate;
        this.unsentSessionSendButton = unsentSessionSendButton;
        this.unsentSessionSeparator = unsentSessionSeparator;
        this.unsentSessionTime = unsentSessionTime;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemUnsentSessionCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemUnsentSessionCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_unsent_session_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemUnsentSessionCardBinding bind(@NonNull View rootView) {
        // The id being looked up is kept so a missing view can be named in the exception.
        int id;
        missingId: {
            // The cast happens before any lookup, so a root that is not a ConstraintLayout throws
            // ClassCastException even if every child is present. The result becomes
            // unsentSessionCardRoot.
            ConstraintLayout unsentSessionCard = (ConstraintLayout) rootView;

            // Date is checked before the send button, so a layout lacking both reports
            // unsentSessionDate.
            id = R.id.unsentSessionDate;
            TextView unsentSessionDate = rootView.findViewById(id);
            if (unsentSessionDate == null) {
                break missingId;
            }

            // This id constant is read from com.veldevan.lifeDriveBLE.R rather than this package's R.
            // The lookup matches only a view with that int value.
            id = com.veldevan.lifeDriveBLE.R.id.unsentSessionSendButton;
            TextView unsentSessionSendButton = rootView.findViewById(id);
            if (unsentSessionSendButton == null) {
                break missingId;
            }

            // The remaining ids again come from this package's R.
            id = R.id.unsentSessionSeparator;
            View unsentSessionSeparator = rootView.findViewById(id);
            if (unsentSessionSeparator == null) {
                break missingId;
            }

            id = R.id.unsentSessionTime;
            TextView unsentSessionTime = rootView.findViewById(id);
            if (unsentSessionTime == null) {
                break missingId;
            }

            // rootView is cast a second time for the private field, so both arguments end up
            // pointing at the same view.
            return new ItemUnsentSessionCardBinding((ConstraintLayout) rootView, unsentSessionCard, unsentSessionDate,
                    unsentSessionSendButton, unsentSessionSeparator, unsentSessionTime);
        }
        // When the id has no resource entry, getResourceName itself throws
        // Resources.NotFoundException instead of reaching this NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

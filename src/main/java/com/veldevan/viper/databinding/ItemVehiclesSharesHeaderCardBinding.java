/*
 * Binds the header of a vehicle shares group, which holds only a group title text inside a
 * ConstraintLayout root. inflate loads item_vehicles_shares_header_card and hands it to bind. bind
 * returns a binding when the title is found and otherwise throws with its resource name.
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

public final class ItemVehiclesSharesHeaderCardBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView groupTitle;

    private ItemVehiclesSharesHeaderCardBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView groupTitle) {
        this.rootView = rootView;
        this.groupTitle = groupTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemVehiclesSharesHeaderCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemVehiclesSharesHeaderCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only informs layout params. When attachToParent is true the parent must be
        // non-null, since addView is called on it.
        View root = inflater.inflate(R.layout.item_vehicles_shares_header_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemVehiclesSharesHeaderCardBinding bind(@NonNull View rootView) {
        // The id being looked up is kept so a missing view can be named in the exception.
        int id;
        // With a single lookup, the only id that can reach the throw below is R.id.groupTitle.
        missingId: {
            id = R.id.groupTitle;
            TextView groupTitle = rootView.findViewById(id);
            if (groupTitle == null) {
                break missingId;
            }

            // The cast requires a ConstraintLayout root; any other root throws ClassCastException.
            return new ItemVehiclesSharesHeaderCardBinding((ConstraintLayout) rootView, groupTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

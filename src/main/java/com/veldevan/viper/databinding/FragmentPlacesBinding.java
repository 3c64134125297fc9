/*
 * Gives typed access to the views of the places layout. inflate builds the tree from
 * R.layout.fragment_places, adds it to a parent only when asked and hands the root to bind. bind
 * finds the recycler view and the progress frame by id. If either is absent, bind throws a
 * NullPointerException naming the first missing id, so every instance holds both views.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class FragmentPlacesBinding implements ViewBinding {
    @NonNull
    private final android.widget.FrameLayout rootView;

    @NonNull
    public final android.widget.FrameLayout progress;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView placesRecyclerView;

    /**
     * Private, so bind is the only way to build an instance. The recycler view comes before
     * progress here, matching the call in bind rather than the order the fields are declared.
     */
    private FragmentPlacesBinding(
            @NonNull android.widget.FrameLayout rootView,
            @NonNull androidx.recyclerview.widget.RecyclerView placesRecyclerView,
            @NonNull android.widget.FrameLayout progress
    ) {
        this.rootView = rootView;
        this.placesRecyclerView = placesRecyclerView;
        this.progress = progress;
    }

    @Override
    @NonNull
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPlacesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPlacesBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // The inflater is told not to attach, so the root is added only once, by addView below.
        // parent still lets the inflater build layout params, and it must be non-null when
        // attachToParent is true because it is dereferenced.
        View root = inflater.inflate(R.layout.fragment_places, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPlacesBinding bind(@NonNull View rootView) {
        // Leaving the block early keeps the id of the first missing view in id.
        int id;
        missingId:
        {

            id = com.veldevan.lifeDriveBLE.R.id.places_recycler_view;
            androidx.recyclerview.widget.RecyclerView placesRecyclerView =
                    rootView.findViewById(id);
            if (placesRecyclerView == null) {
                break missingId;
            }


            id = com.veldevan.lifeDriveBLE.R.id.progress;
            android.widget.FrameLayout progress = rootView.findViewById(id);
            if (progress == null) {
                break missingId;
            }
            return new FragmentPlacesBinding((android.widget.FrameLayout) rootView,
                    placesRecyclerView, progress);
        }
        // id still holds the value from the lookup that failed, for example the progress id when
        // only the recycler view was found. getResourceName turns that number into a readable
        // package:id/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

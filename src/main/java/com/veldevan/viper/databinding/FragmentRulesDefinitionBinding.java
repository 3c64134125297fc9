/*
 * Gives typed access to the views of R.layout.fragment_rules_definition: a progress frame, a
 * recycler view and a save button under a RelativeLayout root. inflate builds the tree and hands
 * its root to bind. bind finds the three views by id in that order and returns a binding only when
 * all are present; otherwise it throws a NullPointerException naming the first missing id.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class FragmentRulesDefinitionBinding implements ViewBinding {

    @NonNull
    private final android.widget.RelativeLayout rootView;

    @NonNull
    public final android.widget.FrameLayout progress;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rulesRecyclerView;

    @NonNull
    public final androidx.appcompat.widget.AppCompatButton saveBtn;

    /**
     * Private and only called from bind. Here progress comes first, the reverse of the places
     * binding, so calls written for one do not fit the other.
     */
    private FragmentRulesDefinitionBinding(
            @NonNull android.widget.RelativeLayout rootView,
            @NonNull android.widget.FrameLayout progress,
            @NonNull androidx.recyclerview.widget.RecyclerView rulesRecyclerView,
            @NonNull androidx.appcompat.widget.AppCompatButton saveBtn
    ) {
        this.rootView = rootView;
        this.progress = progress;
        this.rulesRecyclerView = rulesRecyclerView;
        this.saveBtn = saveBtn;
    }

    @Override
    @NonNull
    public android.widget.RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRulesDefinitionBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so the root gets no layout params from a container and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRulesDefinitionBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // The inflater never attaches; addView below does it once when asked, and parent must then
        // be non-null.
        View root = inflater.inflate(R.layout.fragment_rules_definition, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRulesDefinitionBinding bind(@NonNull View rootView) {
        // Leaving the block early keeps the id of the first missing view in id.
        int id;
        missingId:
        {
            id = com.veldevan.lifeDriveBLE.R.id.progress;
            android.widget.FrameLayout progress = rootView.findViewById(id);
            if (progress == null) {
                break missingId;
            }

            id = com.veldevan.lifeDriveBLE.R.id.rules_recycler_view;
            androidx.recyclerview.widget.RecyclerView rulesRecyclerView = rootView.findViewById(id);
            if (rulesRecyclerView == null) {
                break missingId;
            }

            // This id comes from com.veldevan.viper.R, while the two above come from
            // com.veldevan.lifeDriveBLE.R.
            id = R.id.saveBtn;
            androidx.appcompat.widget.AppCompatButton saveBtn = rootView.findViewById(id);
            if (saveBtn == null) {
                break missingId;
            }

            // The cast to RelativeLayout throws ClassCastException for any other root class, a
            // failure that the missing-id message does not cover.
            return new FragmentRulesDefinitionBinding((RelativeLayout) rootView, progress,
                    rulesRecyclerView, saveBtn);
        }
        // With progress and the recycler view found but saveBtn absent, id holds R.id.saveBtn here
        // and the message names that entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

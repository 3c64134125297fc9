/*
 * Gives typed access to the two child views of R.layout.fragment_score, a logout button and a
 * title text view, under a RelativeLayout root. inflate builds the tree and passes the root to
 * bind. bind looks up the button first and the title second and returns a binding only when both
 * exist; otherwise it throws a NullPointerException naming the first id it could not find.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class FragmentScoreBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button logoutButton;

    @NonNull
    public final TextView titleTextView;

    /**
     * Private, so instances come only from bind, which has already checked both views.
     */
    private FragmentScoreBinding(
            @NonNull RelativeLayout rootView,
            @NonNull Button logoutButton,
            @NonNull TextView titleTextView
    ) {
        this.rootView = rootView;
        this.logoutButton = logoutButton;
        this.titleTextView = titleTextView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentScoreBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so the root is neither given container layout params nor attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentScoreBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // addView below does the attaching once when asked, and parent must then be non-null.
        View root = inflater.inflate(R.layout.fragment_score, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentScoreBinding bind(@NonNull View rootView) {
        // Leaving the block early keeps the id of the first missing view in id.
        int id;
        missingId:
        {
            id = com.veldevan.lifeDriveBLE.R.id.logoutButton;
            Button logoutButton = rootView.findViewById(id);
            if (logoutButton == null) {
                break missingId;
            }

            // This id comes from com.veldevan.viper.R, while logoutButton's comes from
            // com.veldevan.lifeDriveBLE.R.
            id = R.id.titleTextView;
            TextView titleTextView = rootView.findViewById(id);
            if (titleTextView == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout's root is not a RelativeLayout.
            return new FragmentScoreBinding((RelativeLayout) rootView, logoutButton,
                    titleTextView);
        }
        // An id the view's Resources do not know makes getResourceName throw
        // Resources.NotFoundException before the message is built.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

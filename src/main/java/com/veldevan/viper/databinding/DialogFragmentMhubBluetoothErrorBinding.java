/*
 * Holds typed references to the four views of the dialog_fragment_mhub_bluetooth_error layout:
 * three TextViews and a Guideline. The inflate methods create the tree and pass its root to bind,
 * and bind can also be called on a tree inflated elsewhere. bind looks the views up in a fixed
 * order and throws a NullPointerException naming the first id it cannot find. Otherwise it builds
 * the binding with the root cast to ConstraintLayout.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class DialogFragmentMhubBluetoothErrorBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView mhubBluetoothInfo;

    @NonNull
    public final TextView mhubBluetoothOkButton;

    @NonNull
    public final TextView mhubBluetoothTitle;

    /**
     * The id name matches the one used in DialogFragmentMhubEditBinding, but findViewById searches
     * only this root's subtree, so the shared name does not connect the two dialogs.
     */
    @NonNull
    public final Guideline mhubEditDialogMiddleGuideline;

    private DialogFragmentMhubBluetoothErrorBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView mhubBluetoothInfo, @NonNull TextView mhubBluetoothOkButton,
            @NonNull TextView mhubBluetoothTitle,
            @NonNull Guideline mhubEditDialogMiddleGuideline) {
        this.rootView = rootView;
        this.mhubBluetoothInfo = mhubBluetoothInfo;
        this.mhubBluetoothOkButton = mhubBluetoothOkButton;
        this.mhubBluetoothTitle = mhubBluetoothTitle;
        this.mhubEditDialogMiddleGuideline = mhubEditDialogMiddleGuideline;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogFragmentMhubBluetoothErrorBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogFragmentMhubBluetoothErrorBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false lets parent supply layout params while the call still
        // returns the new root; attachToParent true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.dialog_fragment_mhub_bluetooth_error, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogFragmentMhubBluetoothErrorBinding bind(@NonNull View rootView) {
        int id;
        // After any break, id still holds the id that was not found, and the lines below turn it
        // into a resource name for the message.
        missingId: {
            id = R.id.mhubBluetoothInfo;
            TextView mhubBluetoothInfo = rootView.findViewById(id);
            if (mhubBluetoothInfo == null) {
                break missingId;
            }

            id = R.id.mhubBluetoothOkButton;
            TextView mhubBluetoothOkButton = rootView.findViewById(id);
            if (mhubBluetoothOkButton == null) {
                break missingId;
            }

            id = R.id.mhubBluetoothTitle;
            TextView mhubBluetoothTitle = rootView.findViewById(id);
            if (mhubBluetoothTitle == null) {
                break missingId;
            }

            id = R.id.mhubEditDialogMiddleGuideline;
            Guideline mhubEditDialogMiddleGuideline = rootView.findViewById(id);
            if (mhubEditDialogMiddleGuideline == null) {
                break missingId;
            }

            // rootView must be a ConstraintLayout, or this cast throws ClassCastException even
            // though all four lookups succeeded.
            return new DialogFragmentMhubBluetoothErrorBinding((ConstraintLayout) rootView,
                    mhubBluetoothInfo, mhubBluetoothOkButton, mhubBluetoothTitle,
                    mhubEditDialogMiddleGuideline);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

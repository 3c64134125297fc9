/*
 * Wraps the activities fragment layout, whose root is a ConstraintLayout, and holds a
 * RecyclerView, a text view and a progress bar. The inflate methods create the tree and hand it to
 * bind. bind finds the three children by id and only then builds the binding; otherwise it throws
 * a NullPointerException naming the first missing id.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class FragmentActivitiesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView activitiesContent;

  @NonNull
  public final TextView activitiesEmptyLabel;

  @NonNull
  public final ProgressBar activitiesLoader;

  private FragmentActivitiesBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView activitiesContent, @NonNull TextView activitiesEmptyLabel,
      @NonNull ProgressBar activitiesLoader) {
    this.rootView = rootView;
    this.activitiesContent = activitiesContent;
    this.activitiesEmptyLabel = activitiesEmptyLabel;
    this.activitiesLoader = activitiesLoader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentActivitiesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout parameters and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentActivitiesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout parameters here; attaching is a separate addView
    // call, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_activities, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActivitiesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.activitiesContent;
      RecyclerView activitiesContent = rootView.findViewById(id);
      if (activitiesContent == null) {
        break missingId;
      }

      id = R.id.activitiesEmptyLabel;
      TextView activitiesEmptyLabel = rootView.findViewById(id);
      if (activitiesEmptyLabel == null) {
        break missingId;
      }

      id = R.id.activitiesLoader;
      ProgressBar activitiesLoader = rootView.findViewById(id);
      if (activitiesLoader == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout throws ClassCastException if bind receives a tree with a
      // different root type.
      return new FragmentActivitiesBinding((ConstraintLayout) rootView, activitiesContent,
          activitiesEmptyLabel, activitiesLoader);
    }
    // If only activitiesLoader is missing, the first two lookups succeed, id ends as
    // R.id.activitiesLoader, and the message carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

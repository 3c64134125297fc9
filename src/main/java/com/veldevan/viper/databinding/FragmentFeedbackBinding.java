/*
 * Holds the feedback layout's RecyclerView and a FrameLayout named progress, beneath a
 * ConstraintLayout root. Both inflate overloads pass the inflated tree to bind. bind requires both
 * ids to be present and otherwise throws, naming the missing one.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class FragmentFeedbackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView feedbackContent;

  @NonNull
  public final FrameLayout progress;

  private FragmentFeedbackBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView feedbackContent, @NonNull FrameLayout progress) {
    this.rootView = rootView;
    this.feedbackContent = feedbackContent;
    this.progress = progress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and only added to parent when asked, so parent must be
    // non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFeedbackBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order. The first null jumps past the return to the throw, with id still
    // set to the id that failed.
    missingId: {
      id = R.id.feedbackContent;
      RecyclerView feedbackContent = rootView.findViewById(id);
      if (feedbackContent == null) {
        break missingId;
      }

      id = R.id.progress;
      FrameLayout progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      // The root is cast directly, so a non-ConstraintLayout root throws ClassCastException rather
      // than reaching the missing-id message.
      return new FragmentFeedbackBinding((ConstraintLayout) rootView, feedbackContent, progress);
    }
    // The id is turned into its resource name so the exception text identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds an item_sent_session_card layout, keeping a date text, a plain View separator and a time
 * text under a ConstraintLayout root. inflate loads the layout and passes the root to bind. bind
 * looks up the three children in order and fails on the first one it cannot find.
 * sentSessionCardRoot is the root itself.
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

public final class ItemSentSessionCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout sentSessionCardRoot;

  @NonNull
  public final TextView sentSessionDate;

  @NonNull
  public final View sentSessionSeparator;

  @NonNull
  public final TextView sentSessionTime;

  private ItemSentSessionCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout sentSessionCardRoot, @NonNull TextView sentSessionDate,
      @NonNull View sentSessionSeparator, @NonNull TextView sentSessionTime) {
    this.rootView = rootView;
    this.sentSessionCardRoot = sentSessionCardRoot;
    this.sentSessionDate = sentSessionDate;
    this.sentSessionSeparator = sentSessionSeparator;
    this.sentSessionTime = sentSessionTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSentSessionCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSentSessionCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so the returned view is the card root that bind
    // casts.
    View root = inflater.inflate(R.layout.item_sent_session_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSentSessionCardBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so the error can name it.
    int id;
    missingId: {
      // Not looked up, so it cannot be missing; it is the same object getRoot returns, and a root
      // of another type throws ClassCastException here.
      ConstraintLayout sentSessionCardRoot = (ConstraintLayout) rootView;

      id = R.id.sentSessionDate;
      TextView sentSessionDate = rootView.findViewById(id);
      if (sentSessionDate == null) {
        break missingId;
      }

      id = R.id.sentSessionSeparator;
      // Typed as plain View, so any widget under this id is accepted.
      View sentSessionSeparator = rootView.findViewById(id);
      if (sentSessionSeparator == null) {
        break missingId;
      }

      id = R.id.sentSessionTime;
      TextView sentSessionTime = rootView.findViewById(id);
      if (sentSessionTime == null) {
        break missingId;
      }

      return new ItemSentSessionCardBinding((ConstraintLayout) rootView, sentSessionCardRoot,
          sentSessionDate, sentSessionSeparator, sentSessionTime);
    }
    // Only sentSessionDate, sentSessionSeparator or sentSessionTime can be named here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

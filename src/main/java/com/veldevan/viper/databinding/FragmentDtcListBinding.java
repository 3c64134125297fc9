/*
 * Binds the dtc list screen: a RecyclerView for content, an empty-state label and a progress bar,
 * all under a ConstraintLayout root. Both inflate overloads end in bind, which resolves the three
 * ids in order. It either builds the holder or throws, naming the first id it could not find.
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

public final class FragmentDtcListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView dtcListContent;

  @NonNull
  public final TextView dtcListEmptyLabel;

  @NonNull
  public final ProgressBar dtcListLoader;

  private FragmentDtcListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView dtcListContent, @NonNull TextView dtcListEmptyLabel,
      @NonNull ProgressBar dtcListLoader) {
    this.rootView = rootView;
    this.dtcListContent = dtcListContent;
    this.dtcListEmptyLabel = dtcListEmptyLabel;
    this.dtcListLoader = dtcListLoader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDtcListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so the root is left detached and without parent-derived layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDtcListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching. Attachment happens next through addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_dtc_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDtcListBinding bind(@NonNull View rootView) {
    int id;
    // A break here means a lookup returned null, and id still holds that lookup's value. For
    // example, if dtcListEmptyLabel is absent, id equals R.id.dtcListEmptyLabel and dtcListLoader
    // is never searched.
    missingId: {
      id = R.id.dtcListContent;
      RecyclerView dtcListContent = rootView.findViewById(id);
      if (dtcListContent == null) {
        break missingId;
      }

      id = R.id.dtcListEmptyLabel;
      TextView dtcListEmptyLabel = rootView.findViewById(id);
      if (dtcListEmptyLabel == null) {
        break missingId;
      }

      id = R.id.dtcListLoader;
      ProgressBar dtcListLoader = rootView.findViewById(id);
      if (dtcListLoader == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new FragmentDtcListBinding((ConstraintLayout) rootView, dtcListContent, dtcListEmptyLabel,
          dtcListLoader);
    }
    // Converts the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

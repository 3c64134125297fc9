/*
 * Binds the consents screen layout to typed references for a list, an empty-state text, a title, a
 * scroll container, a button and a progress bar. inflate creates the tree and passes its root to
 * bind. bind resolves the six views and builds the instance, or throws naming the first id that
 * was not found. The private constructor only stores what bind found, so a returned binding always
 * has every view present.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

/**
 * Only bind creates instances, so no field is ever null once construction finishes.
 */
public final class FragmentConsentsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView consentContent;

  @NonNull
  public final TextView consentsEmpty;

  @NonNull
  public final TextView consentsTitle;

  @NonNull
  public final ScrollView contentScrollView;

  @NonNull
  public final AppCompatButton continueButton;

  @NonNull
  public final ProgressBar loader;

  private FragmentConsentsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView consentContent, @NonNull TextView consentsEmpty,
      @NonNull TextView consentsTitle, @NonNull ScrollView contentScrollView,
      @NonNull AppCompatButton continueButton, @NonNull ProgressBar loader) {
    this.rootView = rootView;
    this.consentContent = consentContent;
    this.consentsEmpty = consentsEmpty;
    this.consentsTitle = consentsTitle;
    this.contentScrollView = contentScrollView;
    this.continueButton = continueButton;
    this.loader = loader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConsentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConsentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned root is the layout's own root and not the
    // parent. That root is the view that bind searches and casts.
    View root = inflater.inflate(R.layout.fragment_consents, parent, false);
    // Requires a non-null parent whenever this flag is true, because addView is called on it with
    // no null check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the six views in declaration order and stops at the first missing one. consentsTitle
   * and contentScrollView are looked up with this module's R, the others with
   * com.veldevan.lifeDriveBLE.R. findViewById searches the whole subtree, so these views need not be
   * direct children of the root.
   */
  @NonNull
  public static FragmentConsentsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = com.veldevan.lifeDriveBLE.R.id.consentContent;
      // The RecyclerView is only located here. Its adapter and layout manager are left for the
      // caller to set.
      RecyclerView consentContent = rootView.findViewById(id);
      if (consentContent == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.consentsEmpty;
      TextView consentsEmpty = rootView.findViewById(id);
      if (consentsEmpty == null) {
        break missingId;
      }

      id = R.id.consentsTitle;
      TextView consentsTitle = rootView.findViewById(id);
      if (consentsTitle == null) {
        break missingId;
      }

      id = R.id.contentScrollView;
      ScrollView contentScrollView = rootView.findViewById(id);
      if (contentScrollView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.continueButton;
      AppCompatButton continueButton = rootView.findViewById(id);
      if (continueButton == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.loader;
      ProgressBar loader = rootView.findViewById(id);
      if (loader == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout happens only after all six lookups pass. A root of
      // another type throws ClassCastException here instead of the missing-view error.
      return new FragmentConsentsBinding((ConstraintLayout) rootView, consentContent,
          consentsEmpty, consentsTitle, contentScrollView, continueButton, loader);
    }
    // Runs only after a break, with id still set to the lookup that failed. For example, if only
    // loader is missing, the message names the loader resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

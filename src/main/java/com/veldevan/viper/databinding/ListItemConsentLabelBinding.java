/*
 * Exposes the TextView with id consentGroupLabel from the list_item_consent_label layout, whose
 * root is a ConstraintLayout. inflate builds the view tree from the layout and hands it to bind.
 * bind resolves the TextView and either returns a binding or throws when the view is absent.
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

public final class ListItemConsentLabelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView consentGroupLabel;

  private ListItemConsentLabelBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView consentGroupLabel) {
    this.rootView = rootView;
    this.consentGroupLabel = consentGroupLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemConsentLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemConsentLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_consent_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemConsentLabelBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block with id still set to the id that was
    // searched, so the code after the block can report exactly which view was missing.
    missingId: {
      id = R.id.consentGroupLabel;
      TextView consentGroupLabel = rootView.findViewById(id);
      if (consentGroupLabel == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root view is not a ConstraintLayout, for example
      // when bind is called on some other container.
      return new ListItemConsentLabelBinding((ConstraintLayout) rootView, consentGroupLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the accordion_selection_view layout to a title text view, a switch and a nested divider
 * binding. Both inflate overloads end in bind, which looks up the three children in that order and
 * returns a binding only when all are present; otherwise it throws a NullPointerException naming
 * the first missing ID.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class AccordionSelectionViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView childTitleTextView;

  @NonNull
  public final ListDividerBinding dividerView;

  @NonNull
  public final SwitchCompat itemSwitch;

  private AccordionSelectionViewBinding(@NonNull FrameLayout rootView,
      @NonNull TextView childTitleTextView, @NonNull ListDividerBinding dividerView,
      @NonNull SwitchCompat itemSwitch) {
    this.rootView = rootView;
    this.childTitleTextView = childTitleTextView;
    this.dividerView = dividerView;
    this.itemSwitch = itemSwitch;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccordionSelectionViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccordionSelectionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated detached, with parent only shaping its LayoutParams; a true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.accordion_selection_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccordionSelectionViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID, which is reported below.
    int id;
    missingId: {
      id = R.id.child_title_text_view;
      TextView childTitleTextView = rootView.findViewById(id);
      if (childTitleTextView == null) {
        break missingId;
      }

      id = R.id.dividerView;
      View dividerView = rootView.findViewById(id);
      if (dividerView == null) {
        break missingId;
      }
      // The divider child is looked up as a View and only handed to ListDividerBinding.bind after
      // its null check.
      ListDividerBinding binding_dividerView = ListDividerBinding.bind(dividerView);

      id = R.id.item_switch;
      SwitchCompat itemSwitch = rootView.findViewById(id);
      if (itemSwitch == null) {
        break missingId;
      }

      // The root is cast to FrameLayout; a layout whose root is another type throws
      // ClassCastException here rather than the missing-ID error.
      return new AccordionSelectionViewBinding((FrameLayout) rootView, childTitleTextView,
          binding_dividerView, itemSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

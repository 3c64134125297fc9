/*
 * Binds the rule_time_row layout, a RelativeLayout row with a delete ImageButton, title and
 * details TextViews, and an included divider wrapped as a ListDividerBinding. bind checks the four
 * ids in the order delete_button, details_textView, dividerView, title_textView. It stops at the
 * first missing one and names it in a NullPointerException. Both inflate overloads end in bind, so
 * every field of a returned binding is set.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class RuleTimeRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton deleteButton;

  @NonNull
  public final TextView detailsTextView;

  @NonNull
  public final ListDividerBinding dividerView;

  @NonNull
  public final TextView titleTextView;

  private RuleTimeRowBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton deleteButton,
      @NonNull TextView detailsTextView, @NonNull ListDividerBinding dividerView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.detailsTextView = detailsTextView;
    this.dividerView = dividerView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RuleTimeRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RuleTimeRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so the result is the row root even when a parent is given.
    View root = inflater.inflate(R.layout.rule_time_row, parent, false);
    // parent must be non-null whenever this flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RuleTimeRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This sets the id that is reported if delete_button is absent; each later step overwrites
      // it before its own lookup.
      id = R.id.delete_button;
      ImageButton deleteButton = rootView.findViewById(id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.details_textView;
      TextView detailsTextView = rootView.findViewById(id);
      if (detailsTextView == null) {
        break missingId;
      }

      id = R.id.dividerView;
      View dividerView = rootView.findViewById(id);
      if (dividerView == null) {
        break missingId;
      }
      // The nested binding is created only after the divider view is known to exist.
      ListDividerBinding binding_dividerView = ListDividerBinding.bind(dividerView);

      id = R.id.title_textView;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or the cast throws ClassCastException.
      return new RuleTimeRowBinding((RelativeLayout) rootView, deleteButton, detailsTextView,
          binding_dividerView, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

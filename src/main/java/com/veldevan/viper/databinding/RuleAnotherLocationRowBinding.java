/*
 * Binds the rule_another_location_row layout, a LinearLayout row holding a CheckBox, a title
 * TextView and an included divider. The divider is found as a plain View and then wrapped by
 * ListDividerBinding.bind, so callers reach it through the nested binding instead of raw lookups.
 * Inflation and direct binding both go through bind, which reports the first missing id.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class RuleAnotherLocationRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkboxButton;

  @NonNull
  public final ListDividerBinding dividerView;

  @NonNull
  public final TextView titleTextView;

  private RuleAnotherLocationRowBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkboxButton, @NonNull ListDividerBinding dividerView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.checkboxButton = checkboxButton;
    this.dividerView = dividerView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RuleAnotherLocationRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RuleAnotherLocationRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rule_another_location_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RuleAnotherLocationRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.checkbox_button;
      CheckBox checkboxButton = rootView.findViewById(id);
      if (checkboxButton == null) {
        break missingId;
      }

      id = R.id.dividerView;
      // Looked up as a plain View because it is only the root of the nested layout; typed access
      // comes from ListDividerBinding.
      View dividerView = rootView.findViewById(id);
      if (dividerView == null) {
        break missingId;
      }
      // The wrap happens only after the null check, so this method never passes null to
      // ListDividerBinding.bind.
      ListDividerBinding binding_dividerView = ListDividerBinding.bind(dividerView);

      id = R.id.title_textView;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      // The dividerView field stores the nested binding, not the raw divider view.
      return new RuleAnotherLocationRowBinding((LinearLayout) rootView, checkboxButton,
          binding_dividerView, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name of the first absent id, which is checkbox_button,
    // dividerView or title_textView, in that order.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the rule_define_time_row layout: a LinearLayout root holding an included divider and a
 * title TextView. bind first resolves the divider and wraps it in a ListDividerBinding, then
 * resolves the title, and constructs the binding only when both are found. inflate inflates the
 * layout detached, adds it to the parent if asked, and defers to bind.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class RuleDefineTimeRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListDividerBinding dividerView;

  @NonNull
  public final TextView titleTextView;

  private RuleDefineTimeRowBinding(@NonNull LinearLayout rootView,
      @NonNull ListDividerBinding dividerView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.dividerView = dividerView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RuleDefineTimeRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RuleDefineTimeRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rule_define_time_row, parent, false);
    if (attachToParent) {
      // Adding after inflation keeps the layout params the inflater built from parent, while bind
      // still receives the row root and not the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RuleDefineTimeRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The divider is resolved first, so if both views are missing, the message names
      // dividerView.
      id = R.id.dividerView;
      View dividerView = rootView.findViewById(id);
      if (dividerView == null) {
        break missingId;
      }
      // Only a non-null view reaches the nested bind.
      ListDividerBinding binding_dividerView = ListDividerBinding.bind(dividerView);

      id = R.id.title_textView;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new RuleDefineTimeRowBinding((LinearLayout) rootView, binding_dividerView,
          titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

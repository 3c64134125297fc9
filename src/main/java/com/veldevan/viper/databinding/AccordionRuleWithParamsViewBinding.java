/*
 * Binds the accordion_rule_with_params_view layout to typed fields. Both inflate overloads build
 * the tree from the layout resource and end in bind, which resolves five children by ID, so a
 * binding object exists only when every child was found. A missing child aborts with a
 * NullPointerException naming the resource, and the root must be a FrameLayout because bind casts
 * it.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class AccordionRuleWithParamsViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView childDetailsTextView;

  @NonNull
  public final TextView childTitleTextView;

  @NonNull
  public final ListDividerBinding dividerView;

  @NonNull
  public final SwitchCompat itemSwitch;

  @NonNull
  public final ImageView ruleDetailsIcon;

  private AccordionRuleWithParamsViewBinding(@NonNull FrameLayout rootView,
      @NonNull TextView childDetailsTextView, @NonNull TextView childTitleTextView,
      @NonNull ListDividerBinding dividerView, @NonNull SwitchCompat itemSwitch,
      @NonNull ImageView ruleDetailsIcon) {
    this.rootView = rootView;
    this.childDetailsTextView = childDetailsTextView;
    this.childTitleTextView = childTitleTextView;
    this.dividerView = dividerView;
    this.itemSwitch = itemSwitch;
    this.ruleDetailsIcon = ruleDetailsIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccordionRuleWithParamsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccordionRuleWithParamsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout's own root, while parent still
    // supplies its LayoutParams; attaching is done by hand below, which needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.accordion_rule_with_params_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccordionRuleWithParamsViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID, which is reported below.
    int id;
    // Each ID is stored before its lookup, so on a break id names the first missing view in lookup
    // order; if child_title_text_view and item_switch are both absent, only child_title_text_view
    // is reported.
    missingId: {
      id = R.id.child_details_text_view;
      TextView childDetailsTextView = rootView.findViewById(id);
      if (childDetailsTextView == null) {
        break missingId;
      }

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
      // The included divider is found as a plain View, then passed to ListDividerBinding.bind so
      // the field exposes its nested binding; this runs only after the null check.
      ListDividerBinding binding_dividerView = ListDividerBinding.bind(dividerView);

      id = R.id.item_switch;
      SwitchCompat itemSwitch = rootView.findViewById(id);
      if (itemSwitch == null) {
        break missingId;
      }

      id = R.id.rule_details_icon;
      ImageView ruleDetailsIcon = rootView.findViewById(id);
      if (ruleDetailsIcon == null) {
        break missingId;
      }

      return new AccordionRuleWithParamsViewBinding((FrameLayout) rootView, childDetailsTextView,
          childTitleTextView, binding_dividerView, itemSwitch, ruleDetailsIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds R.layout.activity_rule_details: a RelativeLayout root and six required children (add
 * button, empty view, list layout, RecyclerView, repeat divider and repeat switch) resolved by id
 * in that order. bind uses a labeled block in which id always holds the id being searched, so the
 * first null result breaks out and the method throws NullPointerException naming that resource.
 * Only when all six are found does it build the binding. inflate only creates the tree and defers
 * to bind.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.veldevan.viper.R;

public final class ActivityRuleDetailsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton addButton;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final LinearLayout listLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Declared as a plain View, so any view type with this id satisfies the lookup; the other fields
   * need their exact widget types.
   */
  @NonNull
  public final View repeatDivider;

  /**
   * SwitchCompat from androidx appcompat; a view with this id that is not a SwitchCompat fails the
   * cast on assignment in bind.
   */
  @NonNull
  public final SwitchCompat repeatSwitch;

  private ActivityRuleDetailsBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton addButton, @NonNull LinearLayout emptyView,
      @NonNull LinearLayout listLayout, @NonNull RecyclerView recyclerView,
      @NonNull View repeatDivider, @NonNull SwitchCompat repeatSwitch) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.emptyView = emptyView;
    this.listLayout = listLayout;
    this.recyclerView = recyclerView;
    this.repeatDivider = repeatDivider;
    this.repeatSwitch = repeatSwitch;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRuleDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRuleDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, using the parent only for layout params; attachToParent true
    // then needs a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.activity_rule_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRuleDetailsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = com.veldevan.lifeDriveBLE.R.id.add_button;
      FloatingActionButton addButton = rootView.findViewById(id);
      if (addButton == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.empty_view;
      LinearLayout emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.listLayout;
      LinearLayout listLayout = rootView.findViewById(id);
      if (listLayout == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.repeatDivider;
      View repeatDivider = rootView.findViewById(id);
      if (repeatDivider == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.repeatSwitch;
      SwitchCompat repeatSwitch = rootView.findViewById(id);
      if (repeatSwitch == null) {
        break missingId;
      }

      return new ActivityRuleDetailsBinding((RelativeLayout) rootView, addButton, emptyView,
          listLayout, recyclerView, repeatDivider, repeatSwitch);
    }
    // Only reached through a break: a layout lacking listLayout, for example, fails after
    // addButton and emptyView were found, and the message names listLayout's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

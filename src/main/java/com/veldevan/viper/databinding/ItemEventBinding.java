/*
 * Binds the item_event layout: a LinearLayout root holding a map icon, text and time views, plus
 * an included divider that gets its own ListDividerBinding. bind finds the divider view first and
 * hands it to ListDividerBinding.bind. It then checks the remaining three ids in order and stops
 * with the id of the first null.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class ItemEventBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding rather than a View. Its root is the view found under R.id.dividerView, and
   * the divider's own views are reached through it.
   */
  @NonNull
  public final ListDividerBinding dividerView;

  @NonNull
  public final ImageView mapIcon;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView time;

  private ItemEventBinding(@NonNull LinearLayout rootView, @NonNull ListDividerBinding dividerView,
      @NonNull ImageView mapIcon, @NonNull TextView text, @NonNull TextView time) {
    this.rootView = rootView;
    this.dividerView = dividerView;
    this.mapIcon = mapIcon;
    this.text = text;
    this.time = time;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEventBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.dividerView;
      View dividerView = rootView.findViewById(id);
      if (dividerView == null) {
        break missingId;
      }
      // Runs before mapIcon is looked up, so an exception raised while binding the divider's
      // contents surfaces ahead of any view missing later in this layout.
      ListDividerBinding binding_dividerView = ListDividerBinding.bind(dividerView);

      id = R.id.mapIcon;
      ImageView mapIcon = rootView.findViewById(id);
      if (mapIcon == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after every lookup succeeds, so a different root
      // type throws ClassCastException instead of the missing-view error.
      return new ItemEventBinding((LinearLayout) rootView, binding_dividerView, mapIcon, text,
          time);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

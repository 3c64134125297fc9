/*
 * Binds item_event_group, a RelativeLayout row with an expand-arrow image plus name and time text.
 * Callers inflate through either overload or bind an existing view. bind fetches the three ids in
 * order and throws with the resource name of the first one it cannot find.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class ItemEventGroupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView expandArrow;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView time;

  private ItemEventGroupBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView expandArrow, @NonNull TextView name, @NonNull TextView time) {
    this.rootView = rootView;
    this.expandArrow = expandArrow;
    this.name = name;
    this.time = time;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflated root is detached and its layout_ attributes are not applied until
   * it is placed in a container.
   */
  @NonNull
  public static ItemEventGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEventGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_event_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * This class and ItemEventBinding both use R.id.time. Each lookup is scoped to the rootView
   * passed in, so the same id in different rows does not clash.
   */
  @NonNull
  public static ItemEventGroupBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.expandArrow;
      ImageView expandArrow = rootView.findViewById(id);
      if (expandArrow == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      return new ItemEventGroupBinding((RelativeLayout) rootView, expandArrow, name, time);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

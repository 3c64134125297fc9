/*
 * Binds the item_days_picker layout, a LinearLayout root with a separator view and a title, to
 * typed fields. inflate builds the tree and passes its root to bind, which requires both children
 * and throws a NullPointerException naming the first missing ID.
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

/**
 * A view Binding object can inflate XML layout
 * files into their corresponding binding class.
 */
public final class ItemDaysPickerBinding implements ViewBinding {
  /**
   * Returned by getRoot as a LinearLayout. bind casts the root, so a layout with a different root
   * type throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so any view class under this ID satisfies the lookup. Only its absence
   * makes bind fail.
   */
  @NonNull
  public final View itemPickerSeperator;

  @NonNull
  public final TextView itemPickerTitle;

  private ItemDaysPickerBinding(@NonNull LinearLayout rootView,
      @NonNull View itemPickerSeperator, @NonNull TextView itemPickerTitle) {
    this.rootView = rootView;
    this.itemPickerSeperator = itemPickerSeperator;
    this.itemPickerTitle = itemPickerTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDaysPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDaysPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters here. A true attachToParent then calls addView
    // on it, so it must be non-null in that case.
    View root = inflater.inflate(R.layout.item_days_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDaysPickerBinding bind(@NonNull View rootView) {
    int id;
    // The separator is checked before the title. If both are absent, the message names
    // itemPickerSeperator.
    missingId: {
      View itemPickerSeperator = rootView.findViewById(R.id.itemPickerSeperator);
      if (itemPickerSeperator == null) {
        id = R.id.itemPickerSeperator;
        break missingId;
      }

      TextView itemPickerTitle = rootView.findViewById(R.id.itemPickerTitle);
      if (itemPickerTitle == null) {
        id = R.id.itemPickerTitle;
        break missingId;
      }

      // The root cast happens only after both children are found.
      return new ItemDaysPickerBinding((LinearLayout) rootView, itemPickerSeperator,
          itemPickerTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the item_diagnostics_header layout, a LinearLayout root holding one title text view.
 * inflate builds the tree and delegates to bind, which requires the title and otherwise throws a
 * NullPointerException carrying its resource name.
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
public final class ItemDiagnosticsHeaderBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the root to LinearLayout, so any other root type fails with
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleTextView;

  private ItemDiagnosticsHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDiagnosticsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDiagnosticsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the root its layout parameters without attaching it. The addView below does
    // the attaching and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_diagnostics_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDiagnosticsHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the only required child, so a missing title is the only case that reaches the
      // throw below.
      TextView titleTextView = rootView.findViewById(R.id.title_textView);
      if (titleTextView == null) {
        id = R.id.title_textView;
        break missingId;
      }

      // The root is cast after the title is found, so a missing title is reported ahead of a wrong
      // root type.
      return new ItemDiagnosticsHeaderBinding((LinearLayout) rootView, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

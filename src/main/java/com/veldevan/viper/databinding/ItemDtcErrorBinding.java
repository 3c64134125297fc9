/*
 * Holds references into an inflated item_dtc_error layout: the code text, two bracket images and
 * one further image. Every instance is created through bind, either directly or from an inflate
 * overload, and bind succeeds only when the root is a ConstraintLayout that holds all four ids.
 * The fields are final and set once, so one binding stays tied to one view tree.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class ItemDtcErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dtcErrorItemCode;

  @NonNull
  public final ImageView dtcErrorItemLeftBracket;

  @NonNull
  public final ImageView dtcErrorItemRightBracket;

  @NonNull
  public final ImageView dtcErrorItemView;

  private ItemDtcErrorBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dtcErrorItemCode, @NonNull ImageView dtcErrorItemLeftBracket,
      @NonNull ImageView dtcErrorItemRightBracket, @NonNull ImageView dtcErrorItemView) {
    this.rootView = rootView;
    this.dtcErrorItemCode = dtcErrorItemCode;
    this.dtcErrorItemLeftBracket = dtcErrorItemLeftBracket;
    this.dtcErrorItemRightBracket = dtcErrorItemRightBracket;
    this.dtcErrorItemView = dtcErrorItemView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes are not turned into layout params until a caller
   * places the view in a container itself.
   */
  @NonNull
  public static ItemDtcErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDtcErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_dtc_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order (code, left bracket, right bracket, then the remaining image) and
   * stop at the first null. findViewById also matches the root itself, not only its descendants.
   */
  @NonNull
  public static ItemDtcErrorBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.dtcErrorItemCode;
      TextView dtcErrorItemCode = rootView.findViewById(id);
      if (dtcErrorItemCode == null) {
        break missingId;
      }

      id = R.id.dtcErrorItemLeftBracket;
      ImageView dtcErrorItemLeftBracket = rootView.findViewById(id);
      if (dtcErrorItemLeftBracket == null) {
        break missingId;
      }

      id = R.id.dtcErrorItemRightBracket;
      ImageView dtcErrorItemRightBracket = rootView.findViewById(id);
      if (dtcErrorItemRightBracket == null) {
        break missingId;
      }

      id = R.id.dtcErrorItemView;
      ImageView dtcErrorItemView = rootView.findViewById(id);
      if (dtcErrorItemView == null) {
        break missingId;
      }

      // The cast is reached only after all four lookups succeed, so a root of another type throws
      // ClassCastException here rather than the missing-view exception.
      return new ItemDtcErrorBinding((ConstraintLayout) rootView, dtcErrorItemCode,
          dtcErrorItemLeftBracket, dtcErrorItemRightBracket, dtcErrorItemView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

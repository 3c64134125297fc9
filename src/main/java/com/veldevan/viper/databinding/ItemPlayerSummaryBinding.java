/*
 * Binds an item_player_summary layout whose root is a FrameLayout, keeping typed references to
 * currency, experience and level-name texts. inflate loads the layout and passes the root to bind.
 * bind looks up the three texts in order and stops at the first one that is missing.
 * frameListCardItem is the root itself, not a looked-up child.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class ItemPlayerSummaryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView currencyView;

  @NonNull
  public final TextView experienceView;

  @NonNull
  public final FrameLayout frameListCardItem;

  @NonNull
  public final TextView levelNameView;

  private ItemPlayerSummaryBinding(@NonNull FrameLayout rootView, @NonNull TextView currencyView,
      @NonNull TextView experienceView, @NonNull FrameLayout frameListCardItem,
      @NonNull TextView levelNameView) {
    this.rootView = rootView;
    this.currencyView = currencyView;
    this.experienceView = experienceView;
    this.frameListCardItem = frameListCardItem;
    this.levelNameView = levelNameView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPlayerSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPlayerSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent gives layout params only; the view is added below when attachToParent is true, and
    // that case requires a non-null parent.
    View root = inflater.inflate(R.layout.item_player_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPlayerSummaryBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so the error can name it.
    int id;
    missingId: {
      // These ids are read from com.veldevan.lifeDriveBLE.R, not the local R.
      id = com.veldevan.lifeDriveBLE.R.id.currencyView;
      TextView currencyView = rootView.findViewById(id);
      if (currencyView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.experienceView;
      TextView experienceView = rootView.findViewById(id);
      if (experienceView == null) {
        break missingId;
      }

      // This step sits between lookups but does not reassign id, so it cannot change which id a
      // later failure reports; the cast requires a FrameLayout root.
      FrameLayout frameListCardItem = (FrameLayout) rootView;

      id = com.veldevan.lifeDriveBLE.R.id.levelNameView;
      TextView levelNameView = rootView.findViewById(id);
      if (levelNameView == null) {
        break missingId;
      }

      // rootView and frameListCardItem are passed as the same object.
      return new ItemPlayerSummaryBinding((FrameLayout) rootView, currencyView, experienceView,
          frameListCardItem, levelNameView);
    }
    // If only levelNameView is missing, the message names it, since both earlier lookups passed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

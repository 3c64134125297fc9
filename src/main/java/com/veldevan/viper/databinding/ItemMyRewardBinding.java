/*
 * Binds an item_my_reward layout whose root is a FrameLayout, with typed references to its
 * description text, image and title. inflate loads the layout and passes the root to bind. bind
 * finds the three children by id, and stops at the first one that is missing. frameListCardItem is
 * not looked up: it is the root itself.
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
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class ItemMyRewardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView descriptionView;

  @NonNull
  public final FrameLayout frameListCardItem;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView titleView;

  private ItemMyRewardBinding(@NonNull FrameLayout rootView, @NonNull TextView descriptionView,
      @NonNull FrameLayout frameListCardItem, @NonNull ImageView imageView,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.descriptionView = descriptionView;
    this.frameListCardItem = frameListCardItem;
    this.imageView = imageView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMyRewardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root, which bind and the
    // FrameLayout casts depend on.
    View root = inflater.inflate(R.layout.item_my_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyRewardBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so the error can name it.
    int id;
    missingId: {
      id = com.veldevan.lifeDriveBLE.R.id.descriptionView;
      TextView descriptionView = rootView.findViewById(id);
      if (descriptionView == null) {
        break missingId;
      }

      // With no lookup this step cannot fail, and frameListCardItem ends up the same object that
      // getRoot returns; the cast needs the layout root to be a FrameLayout.
      FrameLayout frameListCardItem = (FrameLayout) rootView;

      // The imageView and titleView ids come from com.veldevan.lifeDriveBLE.R, the same ones the
      // other item bindings use.
      id = com.veldevan.lifeDriveBLE.R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.titleView;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // frameListCardItem and rootView name the same view, so a change made through either one
      // shows in both.
      return new ItemMyRewardBinding((FrameLayout) rootView, descriptionView, frameListCardItem,
          imageView, titleView);
    }
    // Only descriptionView, imageView or titleView can appear in this message, since they are the
    // only ids checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

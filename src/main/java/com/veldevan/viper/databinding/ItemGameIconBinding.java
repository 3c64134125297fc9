/*
 * Holds typed references to the children of one inflated item_game_icon layout under a
 * ConstraintLayout root. Both inflate overloads load the layout and pass its root to bind. bind
 * looks up each child by id in a fixed order and wraps the favorite button view in its own
 * GamesFavoriteButtonBinding. It stops with an exception at the first child it cannot find. Every
 * field is final and set once, so a binding stays tied to the tree it was built from.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class ItemGameIconBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is a nested binding, not a raw view: bind hands the view found under favoriteIconView to
   * GamesFavoriteButtonBinding.bind and keeps the result.
   */
  @NonNull
  public final GamesFavoriteButtonBinding favoriteIconView;

  @NonNull
  public final FrameLayout imageLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView titleView;

  private ItemGameIconBinding(@NonNull ConstraintLayout rootView,
      @NonNull GamesFavoriteButtonBinding favoriteIconView, @NonNull FrameLayout imageLayout,
      @NonNull ImageView imageView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.favoriteIconView = favoriteIconView;
    this.imageLayout = imageLayout;
    this.imageView = imageView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGameIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGameIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater take layout params from the parent
    // while still returning the layout's own root; attaching happens below only on request, and
    // with attachToParent true a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_game_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGameIconBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.favoriteIconView;
      View favoriteIconView = rootView.findViewById(id);
      if (favoriteIconView == null) {
        break missingId;
      }
      GamesFavoriteButtonBinding binding_favoriteIconView = GamesFavoriteButtonBinding.bind(favoriteIconView);

      id = R.id.imageLayout;
      FrameLayout imageLayout = rootView.findViewById(id);
      if (imageLayout == null) {
        break missingId;
      }

      // This id comes from com.veldevan.lifeDriveBLE.R rather than the local R.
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

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ItemGameIconBinding((ConstraintLayout) rootView, binding_favoriteIconView,
          imageLayout, imageView, titleView);
    }
    // id still holds the lookup that failed, so the message carries its full resource name in
    // package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

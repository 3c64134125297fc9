/*
 * Binds the games favorite button layout, a ConstraintLayout with two image views for a disabled
 * and an enabled state, into typed references. The inflate methods create the tree detached, add
 * it to the parent only when attachToParent is true, and then call bind. bind looks up both images
 * by id and throws a NullPointerException naming whichever one is missing first.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class GamesFavoriteButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Both state images are held at the same time, and this class never changes their visibility.
   */
  @NonNull
  public final ImageView gameFavoriteButtonDisabled;

  @NonNull
  public final ImageView gameFavoriteButtonEnabled;

  private GamesFavoriteButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView gameFavoriteButtonDisabled,
      @NonNull ImageView gameFavoriteButtonEnabled) {
    this.rootView = rootView;
    this.gameFavoriteButtonDisabled = gameFavoriteButtonDisabled;
    this.gameFavoriteButtonEnabled = gameFavoriteButtonEnabled;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GamesFavoriteButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GamesFavoriteButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; a true attachToParent with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.games_favorite_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GamesFavoriteButtonBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // The disabled image is checked first, so it is the one reported when both are missing.
    missingId: {
      id = R.id.gameFavoriteButtonDisabled;
      ImageView gameFavoriteButtonDisabled = rootView.findViewById(id);
      if (gameFavoriteButtonDisabled == null) {
        break missingId;
      }

      id = R.id.gameFavoriteButtonEnabled;
      ImageView gameFavoriteButtonEnabled = rootView.findViewById(id);
      if (gameFavoriteButtonEnabled == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the view passed to bind is not a
      // ConstraintLayout.
      return new GamesFavoriteButtonBinding((ConstraintLayout) rootView,
          gameFavoriteButtonDisabled, gameFavoriteButtonEnabled);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps R.layout.activity_my_rewards, whose root is itself a CardStackView, so getRoot and the
 * public cardStackView field return the same object. Both inflate overloads end in bind, which
 * checks for null and casts the root once for each field.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.loopeer.cardstack.CardStackView;
import com.veldevan.viper.R;

public final class ActivityMyRewardsBinding implements ViewBinding {
  @NonNull
  private final CardStackView rootView;

  @NonNull
  public final CardStackView cardStackView;

  private ActivityMyRewardsBinding(@NonNull CardStackView rootView,
      @NonNull CardStackView cardStackView) {
    this.rootView = rootView;
    this.cardStackView = cardStackView;
  }

  @Override
  @NonNull
  public CardStackView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyRewardsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyRewardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_my_rewards, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyRewardsBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No findViewById here: the card stack is the root view, so a cast replaces the lookup and no
    // missing-view error is possible, only ClassCastException if the root has another type.
    CardStackView cardStackView = (CardStackView) rootView;

    return new ActivityMyRewardsBinding((CardStackView) rootView, cardStackView);
  }
}

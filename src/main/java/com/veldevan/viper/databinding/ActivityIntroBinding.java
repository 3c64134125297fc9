/*
 * Binds the intro layout's RelativeLayout root to its pager, a NotScrollableViewPager from the
 * app's intro feature, and to a CircleIndicator from the me.relex.circleindicator library. bind
 * looks both up by id in that order and throws for the first one missing. Both inflate overloads
 * end in bind.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;
import com.veldevan.viper.features.intro.NotScrollableViewPager;

import me.relex.circleindicator.CircleIndicator;

public final class ActivityIntroBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as NotScrollableViewPager, so a plain ViewPager under this id fails its lookup with a
   * ClassCastException, not the missing-view exception.
   */
  @NonNull
  public final NotScrollableViewPager pager;

  @NonNull
  public final CircleIndicator pagingIndicator;

  private ActivityIntroBinding(@NonNull RelativeLayout rootView, @NonNull NotScrollableViewPager pager,
      @NonNull CircleIndicator pagingIndicator) {
    this.rootView = rootView;
    this.pager = pager;
    this.pagingIndicator = pagingIndicator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIntroBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Both ids here come from the R class imported at the top, so the names in a missing-view
      // message resolve against that package.
      id = R.id.pager;
      NotScrollableViewPager pager = rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.pagingIndicator;
      CircleIndicator pagingIndicator = rootView.findViewById(id);
      if (pagingIndicator == null) {
        break missingId;
      }

      // bind does not connect the indicator to the pager; that is left to the caller.
      return new ActivityIntroBinding((RelativeLayout) rootView, pager, pagingIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

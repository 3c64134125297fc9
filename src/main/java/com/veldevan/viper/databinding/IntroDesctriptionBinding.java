/*
 * Binds the intro description layout, whose root is itself a single TextView, so the binding's
 * root and its pageDescription field refer to the same view. Both inflate methods end in bind,
 * which checks for null and casts the root without any child lookups.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class IntroDesctriptionBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Not found by id: bind assigns the root view here, so text set on this field is set on
   * getRoot().
   */
  @NonNull
  public final TextView pageDescription;

  private IntroDesctriptionBinding(@NonNull TextView rootView, @NonNull TextView pageDescription) {
    this.rootView = rootView;
    this.pageDescription = pageDescription;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static IntroDesctriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntroDesctriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.intro_desctription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntroDesctriptionBinding bind(@NonNull View rootView) {
    // Needed because no findViewById call runs; a null would otherwise pass both casts and be
    // stored in both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView pageDescription = (TextView) rootView;

    // The second cast repeats the first, so both fields point at one TextView; a root that is not
    // a TextView throws ClassCastException at the earlier cast.
    return new IntroDesctriptionBinding((TextView) rootView, pageDescription);
  }
}

/*
 * Wraps the quote_list_item layout, rooted at a ConstraintLayout, and exposes seven child views as
 * public final fields, among them a RadioButton, a RatingBar and a plain divider View. Both
 * inflate overloads inflate the layout detached and pass its root to bind. bind resolves each
 * child by id in declaration order and stops at the first one that is absent. The one-argument
 * inflate is the same as passing a null parent and false.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class QuoteListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioButton checkBox;

  @NonNull
  public final TextView costView;

  @NonNull
  public final ImageView distanceIcon;

  @NonNull
  public final TextView distanceView;

  @NonNull
  public final View dividerView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final RatingBar ratingBar;

  private QuoteListItemBinding(@NonNull ConstraintLayout rootView, @NonNull RadioButton checkBox,
      @NonNull TextView costView, @NonNull ImageView distanceIcon, @NonNull TextView distanceView,
      @NonNull View dividerView, @NonNull TextView nameView, @NonNull RatingBar ratingBar) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.costView = costView;
    this.distanceIcon = distanceIcon;
    this.distanceView = distanceView;
    this.dividerView = dividerView;
    this.nameView = nameView;
    this.ratingBar = ratingBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuoteListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuoteListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the item root. With a null parent, the
    // inflater generates no layout params for the root from a parent.
    View root = inflater.inflate(R.layout.quote_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuoteListItemBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the error path with break,
    // skipping construction. Control cannot fall off the end of the block, because its last
    // statement returns.
    missingId: {
      id = com.veldevan.lifeDriveBLE.R.id.checkBox;
      RadioButton checkBox = rootView.findViewById(id);
      if (checkBox == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.costView;
      TextView costView = rootView.findViewById(id);
      if (costView == null) {
        break missingId;
      }

      id = R.id.distanceIcon;
      ImageView distanceIcon = rootView.findViewById(id);
      if (distanceIcon == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.distanceView;
      TextView distanceView = rootView.findViewById(id);
      if (distanceView == null) {
        break missingId;
      }

      id = R.id.dividerView;
      // dividerView is typed as a bare View, so a view of any class with this id passes the
      // lookup.
      View dividerView = rootView.findViewById(id);
      if (dividerView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.nameView;
      TextView nameView = rootView.findViewById(id);
      if (nameView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.ratingBar;
      RatingBar ratingBar = rootView.findViewById(id);
      if (ratingBar == null) {
        break missingId;
      }

      // All seven references are non-null at this point. The root must be a ConstraintLayout, or
      // the cast throws.
      return new QuoteListItemBinding((ConstraintLayout) rootView, checkBox, costView,
          distanceIcon, distanceView, dividerView, nameView, ratingBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if ratingBar is absent, id still holds the ratingBar id, so the message names that
    // resource and not any earlier view that was found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

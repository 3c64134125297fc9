/*
 * Binds the coupons_layout layout into final fields: a ConstraintLayout root holding a balance
 * image and container, a RecyclerView, an empty-content label, a ProgressBar and a balance text.
 * inflate delegates to bind, which resolves the six children in field order, mixing ids from this
 * module's R with ids from two other R classes. The first child not found ends the search and
 * causes the throw. Callers reach the views only through the returned binding.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class CouponsLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView balanceImage;

  @NonNull
  public final ConstraintLayout balanceViewRoot;

  @NonNull
  public final RecyclerView content;

  @NonNull
  public final TextView emptyContentLabel;

  @NonNull
  public final ProgressBar progressView;

  @NonNull
  public final TextView userBalance;

  private CouponsLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView balanceImage,
      @NonNull ConstraintLayout balanceViewRoot, @NonNull RecyclerView content,
      @NonNull TextView emptyContentLabel, @NonNull ProgressBar progressView,
      @NonNull TextView userBalance) {
    this.rootView = rootView;
    this.balanceImage = balanceImage;
    this.balanceViewRoot = balanceViewRoot;
    this.content = content;
    this.emptyContentLabel = emptyContentLabel;
    this.progressView = progressView;
    this.userBalance = userBalance;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CouponsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CouponsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only, and attachment waits for addView. That call requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.coupons_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CouponsLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.balanceImage;
      // Each lookup returns null when no view in the tree under rootView carries the id, which
      // sends control past the block to the throw.
      ImageView balanceImage = rootView.findViewById(id);
      if (balanceImage == null) {
        break missingId;
      }

      // This id and the next three come from com.veldevan.lifeDriveBLE.R, and content's comes from
      // com.veldevan.log.R. The layout must use those exact resource ids.
      id = com.veldevan.lifeDriveBLE.R.id.balanceViewRoot;
      ConstraintLayout balanceViewRoot = rootView.findViewById(id);
      if (balanceViewRoot == null) {
        break missingId;
      }

      id = com.veldevan.log.R.id.content;
      RecyclerView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.emptyContentLabel;
      TextView emptyContentLabel = rootView.findViewById(id);
      if (emptyContentLabel == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.progressView;
      ProgressBar progressView = rootView.findViewById(id);
      if (progressView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.userBalance;
      TextView userBalance = rootView.findViewById(id);
      if (userBalance == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; the cast then requires the root of
      // coupons_layout to be a ConstraintLayout.
      return new CouponsLayoutBinding((ConstraintLayout) rootView, balanceImage, balanceViewRoot,
          content, emptyContentLabel, progressView, userBalance);
    }
    // id is whatever was assigned last. For example, when the RecyclerView is absent it is
    // com.veldevan.log.R.id.content, so the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

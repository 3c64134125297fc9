/*
 * Binds the view_chevrons_recycler layout into an existing parent: the layout's views are added
 * straight into the parent, and the parent becomes the binding's root. inflate adds the layout to
 * the parent and calls bind on the parent, which finds the left and right chevron images and the
 * RecyclerView by id.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

import java.util.Objects;

public final class ViewChevronsRecyclerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivChevronLeft;

  @NonNull
  public final ImageView ivChevronRight;

  @NonNull
  public final RecyclerView recyclerView;

  private ViewChevronsRecyclerBinding(@NonNull View rootView, @NonNull ImageView ivChevronLeft,
      @NonNull ImageView ivChevronRight, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.ivChevronLeft = ivChevronLeft;
    this.ivChevronRight = ivChevronRight;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Only a parent-taking form exists. A null parent fails fast with a NullPointerException whose
   * message is parent, before any inflation.
   */
  @NonNull
  public static ViewChevronsRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // With a non-null root and no attach flag, the inflater attaches the inflated content to
    // parent. The returned view is therefore ignored and parent is bound instead.
    inflater.inflate(R.layout.view_chevrons_recycler, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewChevronsRecyclerBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.iv_chevron_left;
      ImageView ivChevronLeft = rootView.findViewById(id);
      if (ivChevronLeft == null) {
        break missingId;
      }

      id = R.id.iv_chevron_right;
      ImageView ivChevronRight = rootView.findViewById(id);
      if (ivChevronRight == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // There is no cast: rootView is stored as given, so any View type works as the root.
      return new ViewChevronsRecyclerBinding(rootView, ivChevronLeft, ivChevronRight, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

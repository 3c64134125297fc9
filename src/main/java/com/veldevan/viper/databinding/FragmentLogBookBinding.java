/*
 * Gives typed access to the views of the fragment_log_book layout. The inflate overloads build the
 * layout and hand its root to bind, which casts the root and then looks up six children by id in a
 * fixed order, turning two of them into nested bindings. An instance is created only when every
 * lookup succeeds; otherwise a NullPointerException names the first id that was not found.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class FragmentLogBookBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView: bind fills both from the one root it receives and exposes it
   * publicly under this name.
   */
  @NonNull
  public final ConstraintLayout fragmentLogBookRoot;

  /**
   * Nested binding for a child view, created by ProgressBarScoreBigBinding.bind with the view
   * found under logBookScoreBig as that binding's root.
   */
  @NonNull
  public final ProgressBarScoreBigBinding logBookScoreBig;

  @NonNull
  public final ScoreCategoriesBinding scoreCategories;

  @NonNull
  public final ConstraintLayout scoreContainer;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final RecyclerView tripContentList;

  @NonNull
  public final ProgressBar tripLoader;

  private FragmentLogBookBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout fragmentLogBookRoot,
      @NonNull ProgressBarScoreBigBinding logBookScoreBig,
      @NonNull ScoreCategoriesBinding scoreCategories,
      @NonNull ConstraintLayout scoreContainer,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull RecyclerView tripContentList,
      @NonNull ProgressBar tripLoader) {
    this.rootView = rootView;
    this.fragmentLogBookRoot = fragmentLogBookRoot;
    this.logBookScoreBig = logBookScoreBig;
    this.scoreCategories = scoreCategories;
    this.scoreContainer = scoreContainer;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tripContentList = tripContentList;
    this.tripLoader = tripLoader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLogBookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params during inflation; the root is added to it afterwards
   * when attachToParent is true, which then requires a non-null parent.
   */
  @NonNull
  public static FragmentLogBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_log_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLogBookBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root itself fills this field, so it needs no lookup or null check. The cast throws
      // ClassCastException before any lookup runs if the root is not a ConstraintLayout.
      ConstraintLayout fragmentLogBookRoot = (ConstraintLayout) rootView;

      id = com.veldevan.lifeDriveBLE.R.id.logBookScoreBig;
      // Held as a plain View because it serves only as the root handed to the nested binding.
      View logBookScoreBig = rootView.findViewById(id);
      if (logBookScoreBig == null) {
        break missingId;
      }
      // The nested bind runs right after its view is found and before the remaining lookups, so it
      // executes even if a later view turns out to be missing.
      ProgressBarScoreBigBinding binding_logBookScoreBig = ProgressBarScoreBigBinding.bind(logBookScoreBig);

      id = R.id.scoreCategories;
      View scoreCategories = rootView.findViewById(id);
      if (scoreCategories == null) {
        break missingId;
      }
      ScoreCategoriesBinding binding_scoreCategories = ScoreCategoriesBinding.bind(scoreCategories);

      id = com.veldevan.lifeDriveBLE.R.id.scoreContainer;
      ConstraintLayout scoreContainer = rootView.findViewById(id);
      if (scoreContainer == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.tripContentList;
      RecyclerView tripContentList = rootView.findViewById(id);
      if (tripContentList == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.tripLoader;
      ProgressBar tripLoader = rootView.findViewById(id);
      if (tripLoader == null) {
        break missingId;
      }

      return new FragmentLogBookBinding((ConstraintLayout) rootView, fragmentLogBookRoot,
          binding_logBookScoreBig, binding_scoreCategories, scoreContainer, swipeRefreshLayout,
          tripContentList, tripLoader);
    }
    // id still holds the value set just before the failed lookup, so the message names the first
    // missing view in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_trophy_cabinet_games layout, exposing its ConstraintLayout root with an
 * empty-state label, a ProgressBar and a RecyclerView. inflate builds the tree, and bind looks up
 * the three children by id in order. bind throws a NullPointerException naming the first missing
 * child, so a constructed instance holds all three.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class FragmentTrophyCabinetGamesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView gamesEmptyLabel;

  @NonNull
  public final ProgressBar gamesLoader;

  @NonNull
  public final RecyclerView gamesRecyclerView;

  private FragmentTrophyCabinetGamesBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView gamesEmptyLabel, @NonNull ProgressBar gamesLoader,
      @NonNull RecyclerView gamesRecyclerView) {
    this.rootView = rootView;
    this.gamesEmptyLabel = gamesEmptyLabel;
    this.gamesLoader = gamesLoader;
    this.gamesRecyclerView = gamesRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTrophyCabinetGamesBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: no parent and nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTrophyCabinetGamesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the layout root as the returned view; attaching is done separately below and
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_trophy_cabinet_games, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTrophyCabinetGamesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Example: if only gamesLoader is absent, the label lookup passes, id becomes the
      // gamesLoader constant, and the break carries it to the exception below; gamesRecyclerView
      // is never searched.
      id = com.veldevan.lifeDriveBLE.R.id.gamesEmptyLabel;
      TextView gamesEmptyLabel = rootView.findViewById(id);
      if (gamesEmptyLabel == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.gamesLoader;
      ProgressBar gamesLoader = rootView.findViewById(id);
      if (gamesLoader == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.gamesRecyclerView;
      RecyclerView gamesRecyclerView = rootView.findViewById(id);
      if (gamesRecyclerView == null) {
        break missingId;
      }

      // The root cast succeeds only when the layout's top view is a ConstraintLayout.
      return new FragmentTrophyCabinetGamesBinding((ConstraintLayout) rootView, gamesEmptyLabel,
          gamesLoader, gamesRecyclerView);
    }
    // Turns the failed id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

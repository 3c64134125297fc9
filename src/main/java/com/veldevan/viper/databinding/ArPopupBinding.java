/*
 * Binds the popup layout, a FrameLayout root with one ListView. inflate builds the tree and calls
 * bind, which looks up the list by id and either returns a binding holding it or throws a
 * NullPointerException naming the id.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class ArPopupBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ListView commentsListView;

  private ArPopupBinding(@NonNull FrameLayout rootView, @NonNull ListView commentsListView) {
    this.rootView = rootView;
    this.commentsListView = commentsListView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArPopupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is used only for layout params here; attaching, if asked, is done by addView
    // below and needs a non-null parent.
    View root = inflater.inflate(R.layout.ar_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArPopupBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.commentsListView;
      ListView commentsListView = (ListView) rootView.findViewById(id);
      if (commentsListView == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after the list was found.
      return new ArPopupBinding((FrameLayout) rootView, commentsListView);
    }
    // The only id that can reach here is commentsListView's.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

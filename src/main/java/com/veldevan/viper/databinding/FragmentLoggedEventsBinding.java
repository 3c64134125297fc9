/*
 * Gives typed access to the views of the fragment_logged_events layout. The inflate overloads
 * build the layout and both finish in bind, which finds seven child views by id in a fixed order.
 * An instance is built only when every lookup returns a view; otherwise the labeled block is left
 * early and a NullPointerException reports the resource name of the id that failed.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class FragmentLoggedEventsBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot; bind requires it to be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout buttonsContainer;

  @NonNull
  public final AppCompatButton dateView;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final FrameLayout progressView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatButton shareBtn;

  /**
   * Declared as a plain View, so a view of any class under this id is accepted.
   */
  @NonNull
  public final View topDividerView;

  /**
   * Private so that instances come only from bind, after every argument has passed its null check.
   */
  private FragmentLoggedEventsBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout buttonsContainer, @NonNull AppCompatButton dateView,
      @NonNull TextView emptyView, @NonNull FrameLayout progressView,
      @NonNull RecyclerView recyclerView, @NonNull AppCompatButton shareBtn,
      @NonNull View topDividerView) {
    this.rootView = rootView;
    this.buttonsContainer = buttonsContainer;
    this.dateView = dateView;
    this.emptyView = emptyView;
    this.progressView = progressView;
    this.recyclerView = recyclerView;
    this.shareBtn = shareBtn;
    this.topDividerView = topDividerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoggedEventsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params to the inflater; the root is added to it afterwards
   * when attachToParent is true, so a null parent is allowed only when attachToParent is false.
   */
  @NonNull
  public static FragmentLoggedEventsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_logged_events, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoggedEventsBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so that, after a break, it holds the id of the view that was not
    // found.
    int id;
    // A failed lookup breaks out of this block, which skips the constructor and reaches the throw
    // below; only the first missing view in this order is reported.
    missingId: {
      // buttonsContainer and topDividerView are resolved through com.veldevan.viper.R, and the rest
      // through com.veldevan.lifeDriveBLE.R. Each lookup matches only a view with that exact id
      // value.
      id = R.id.buttonsContainer;
      LinearLayout buttonsContainer = rootView.findViewById(id);
      if (buttonsContainer == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.dateView;
      AppCompatButton dateView = rootView.findViewById(id);
      if (dateView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.emptyView;
      TextView emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.progressView;
      FrameLayout progressView = rootView.findViewById(id);
      if (progressView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.shareBtn;
      AppCompatButton shareBtn = rootView.findViewById(id);
      if (shareBtn == null) {
        break missingId;
      }

      id = R.id.topDividerView;
      View topDividerView = rootView.findViewById(id);
      if (topDividerView == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all children are found; another root type
      // throws ClassCastException here.
      return new FragmentLoggedEventsBinding((RelativeLayout) rootView, buttonsContainer, dateView,
          emptyView, progressView, recyclerView, shareBtn, topDividerView);
    }
    // getResourceName converts the numeric id into its resource name, so the message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

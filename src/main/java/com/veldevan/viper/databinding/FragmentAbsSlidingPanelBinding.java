/*
 * Wraps the sliding-panel fragment layout, whose root is a SlidingUpPanelLayout from the
 * sliding-up-panel library, and exposes the action panel, a curtain frame and a main container
 * frame. The inflate methods build the tree and pass it to bind. bind looks up the three children
 * by id and takes the panel layout from the root itself, so slidingUpPanelLayout and getRoot
 * return the same object. A missing child ends the lookup with a NullPointerException naming its
 * id.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;
import com.veldevan.viper.view.ActionPanel;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public final class FragmentAbsSlidingPanelBinding implements ViewBinding {
  @NonNull
  private final SlidingUpPanelLayout rootView;

  @NonNull
  public final ActionPanel actionPanel;

  @NonNull
  public final FrameLayout curtainView;

  @NonNull
  public final FrameLayout mainContainer;

  /**
   * Never searched for by id; bind fills it with the root, so code can use either this field or
   * getRoot.
   */
  @NonNull
  public final SlidingUpPanelLayout slidingUpPanelLayout;

  private FragmentAbsSlidingPanelBinding(@NonNull SlidingUpPanelLayout rootView,
      @NonNull ActionPanel actionPanel, @NonNull FrameLayout curtainView,
      @NonNull FrameLayout mainContainer, @NonNull SlidingUpPanelLayout slidingUpPanelLayout) {
    this.rootView = rootView;
    this.actionPanel = actionPanel;
    this.curtainView = curtainView;
    this.mainContainer = mainContainer;
    this.slidingUpPanelLayout = slidingUpPanelLayout;
  }

  @Override
  @NonNull
  public SlidingUpPanelLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAbsSlidingPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAbsSlidingPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying the parent only shapes the root's layout parameters; with attachToParent true the
    // parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.fragment_abs_sliding_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAbsSlidingPanelBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.actionPanel;
      ActionPanel actionPanel = rootView.findViewById(id);
      if (actionPanel == null) {
        break missingId;
      }

      id = R.id.curtainView;
      FrameLayout curtainView = rootView.findViewById(id);
      if (curtainView == null) {
        break missingId;
      }

      id = R.id.mainContainer;
      FrameLayout mainContainer = rootView.findViewById(id);
      if (mainContainer == null) {
        break missingId;
      }

      // Reached only after all three children are found; if the root is not a
      // SlidingUpPanelLayout, this cast throws ClassCastException.
      SlidingUpPanelLayout slidingUpPanelLayout = (SlidingUpPanelLayout) rootView;

      return new FragmentAbsSlidingPanelBinding((SlidingUpPanelLayout) rootView, actionPanel,
          curtainView, mainContainer, slidingUpPanelLayout);
    }
    // With no actionPanel in the tree, for example, id is still R.id.actionPanel and neither frame
    // is looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

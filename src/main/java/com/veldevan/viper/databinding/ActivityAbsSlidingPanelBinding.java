/*
 * Binds the activity_abs_sliding_panel layout, whose root is a SlidingUpPanelLayout, to its action
 * panel, curtain, main container and toolbar. Both inflate overloads end in bind, which finds four
 * children by ID and returns a binding only once all exist; a missing one throws a
 * NullPointerException naming it.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;
import com.veldevan.viper.view.ActionPanel;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public final class ActivityAbsSlidingPanelBinding implements ViewBinding {
  @NonNull
  private final SlidingUpPanelLayout rootView;

  @NonNull
  public final ActionPanel actionPanel;

  @NonNull
  public final FrameLayout curtainView;

  @NonNull
  public final FrameLayout mainContainer;

  @NonNull
  public final SlidingUpPanelLayout slidingUpPanelLayout;

  @NonNull
  public final Toolbar toolbar;

  private ActivityAbsSlidingPanelBinding(@NonNull SlidingUpPanelLayout rootView,
      @NonNull ActionPanel actionPanel, @NonNull FrameLayout curtainView,
      @NonNull FrameLayout mainContainer, @NonNull SlidingUpPanelLayout slidingUpPanelLayout,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.actionPanel = actionPanel;
    this.curtainView = curtainView;
    this.mainContainer = mainContainer;
    this.slidingUpPanelLayout = slidingUpPanelLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public SlidingUpPanelLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAbsSlidingPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAbsSlidingPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated detached, with parent only shaping its LayoutParams; attachToParent
    // true requires a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.activity_abs_sliding_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAbsSlidingPanelBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID, which is reported below.
    int id;
    missingId: {
      // actionPanel, curtainView and toolbar take their IDs from com.veldevan.lifeDriveBLE.R, not
      // this package's R. findViewById compares plain ints, so each must equal the ID the layout
      // assigns.
      id = com.veldevan.lifeDriveBLE.R.id.actionPanel;
      ActionPanel actionPanel = rootView.findViewById(id);
      if (actionPanel == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.curtainView;
      FrameLayout curtainView = rootView.findViewById(id);
      if (curtainView == null) {
        break missingId;
      }

      id = R.id.mainContainer;
      FrameLayout mainContainer = rootView.findViewById(id);
      if (mainContainer == null) {
        break missingId;
      }

      // No lookup here: the root itself fills this field, so slidingUpPanelLayout and getRoot()
      // refer to the same object, and a root of another type throws ClassCastException.
      SlidingUpPanelLayout slidingUpPanelLayout = (SlidingUpPanelLayout) rootView;

      id = com.veldevan.lifeDriveBLE.R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; because each ID is assigned before its
      // lookup, the reported ID is always the first missing one among actionPanel, curtainView,
      // mainContainer and toolbar.
      return new ActivityAbsSlidingPanelBinding((SlidingUpPanelLayout) rootView, actionPanel,
          curtainView, mainContainer, slidingUpPanelLayout, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

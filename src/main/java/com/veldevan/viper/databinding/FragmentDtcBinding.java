/*
 * Holds typed references to the views of the dtc screen layout: labels, a loader, guidelines, an
 * image and six error slots, each slot wrapped in its own ItemDtcErrorBinding. inflate builds the
 * tree from R.layout.fragment_dtc and passes it to bind. bind looks up each id in a fixed order
 * and either returns a complete holder or throws. Every field is final and set once in the private
 * constructor, so a holder never exists with only some of its views.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class FragmentDtcBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dtcEmptyLabel;

  /**
   * The six error slots are included sub-layouts, so they are exposed as nested bindings and their
   * inner views are reached through these.
   */
  @NonNull
  public final ItemDtcErrorBinding dtcErrorBottomLeft;

  @NonNull
  public final ItemDtcErrorBinding dtcErrorBottomRight;

  @NonNull
  public final ItemDtcErrorBinding dtcErrorMiddleLeft;

  @NonNull
  public final ItemDtcErrorBinding dtcErrorMiddleRight;

  @NonNull
  public final ItemDtcErrorBinding dtcErrorTopLeft;

  @NonNull
  public final ItemDtcErrorBinding dtcErrorTopRight;

  @NonNull
  public final Guideline dtcHorizontalGuideline;

  @NonNull
  public final ProgressBar dtcLoader;

  @NonNull
  public final LinearLayout dtcLoadingContainer;

  @NonNull
  public final TextView dtcShowMoreButton;

  @NonNull
  public final ImageView dtcVehicleBodyView;

  @NonNull
  public final TextView dtcVehicleMessagesTitle;

  @NonNull
  public final Guideline dtcVerticalGuidelineOne;

  @NonNull
  public final Guideline dtcVerticalGuidelineTwo;

  @NonNull
  public final LinearLayout linearLayout;

  /**
   * Private so that instances come only from bind, which has already null-checked every argument.
   */
  private FragmentDtcBinding(@NonNull ConstraintLayout rootView, @NonNull TextView dtcEmptyLabel,
      @NonNull ItemDtcErrorBinding dtcErrorBottomLeft,
      @NonNull ItemDtcErrorBinding dtcErrorBottomRight,
      @NonNull ItemDtcErrorBinding dtcErrorMiddleLeft,
      @NonNull ItemDtcErrorBinding dtcErrorMiddleRight,
      @NonNull ItemDtcErrorBinding dtcErrorTopLeft, @NonNull ItemDtcErrorBinding dtcErrorTopRight,
      @NonNull Guideline dtcHorizontalGuideline, @NonNull ProgressBar dtcLoader,
      @NonNull LinearLayout dtcLoadingContainer, @NonNull TextView dtcShowMoreButton,
      @NonNull ImageView dtcVehicleBodyView, @NonNull TextView dtcVehicleMessagesTitle,
      @NonNull Guideline dtcVerticalGuidelineOne, @NonNull Guideline dtcVerticalGuidelineTwo,
      @NonNull LinearLayout linearLayout) {
    this.rootView = rootView;
    this.dtcEmptyLabel = dtcEmptyLabel;
    this.dtcErrorBottomLeft = dtcErrorBottomLeft;
    this.dtcErrorBottomRight = dtcErrorBottomRight;
    this.dtcErrorMiddleLeft = dtcErrorMiddleLeft;
    this.dtcErrorMiddleRight = dtcErrorMiddleRight;
    this.dtcErrorTopLeft = dtcErrorTopLeft;
    this.dtcErrorTopRight = dtcErrorTopRight;
    this.dtcHorizontalGuideline = dtcHorizontalGuideline;
    this.dtcLoader = dtcLoader;
    this.dtcLoadingContainer = dtcLoadingContainer;
    this.dtcShowMoreButton = dtcShowMoreButton;
    this.dtcVehicleBodyView = dtcVehicleBodyView;
    this.dtcVehicleMessagesTitle = dtcVehicleMessagesTitle;
    this.dtcVerticalGuidelineOne = dtcVerticalGuidelineOne;
    this.dtcVerticalGuidelineTwo = dtcVerticalGuidelineTwo;
    this.linearLayout = linearLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDtcBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout parameters from a container and is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDtcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching; parent, when given, only supplies layout
    // parameters. The addView below then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_dtc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDtcBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id that was just
    // looked up, which the error message below reports.
    int id;
    // Any break out of this block skips the return and falls through to the throw. Reaching the
    // return means all sixteen lookups found a view.
    missingId: {
      id = R.id.dtcEmptyLabel;
      TextView dtcEmptyLabel = rootView.findViewById(id);
      if (dtcEmptyLabel == null) {
        break missingId;
      }

      id = R.id.dtcErrorBottomLeft;
      // Fetched as a plain View because only the included layout's root is needed. It is wrapped
      // only after the null check passes.
      View dtcErrorBottomLeft = rootView.findViewById(id);
      if (dtcErrorBottomLeft == null) {
        break missingId;
      }
      // Slots are wrapped in lookup order. If a later id is missing, the wrappers built so far are
      // dropped along with the thrown exception.
      ItemDtcErrorBinding binding_dtcErrorBottomLeft = ItemDtcErrorBinding.bind(dtcErrorBottomLeft);

      id = R.id.dtcErrorBottomRight;
      View dtcErrorBottomRight = rootView.findViewById(id);
      if (dtcErrorBottomRight == null) {
        break missingId;
      }
      ItemDtcErrorBinding binding_dtcErrorBottomRight = ItemDtcErrorBinding.bind(dtcErrorBottomRight);

      id = R.id.dtcErrorMiddleLeft;
      View dtcErrorMiddleLeft = rootView.findViewById(id);
      if (dtcErrorMiddleLeft == null) {
        break missingId;
      }
      ItemDtcErrorBinding binding_dtcErrorMiddleLeft = ItemDtcErrorBinding.bind(dtcErrorMiddleLeft);

      id = R.id.dtcErrorMiddleRight;
      View dtcErrorMiddleRight = rootView.findViewById(id);
      if (dtcErrorMiddleRight == null) {
        break missingId;
      }
      ItemDtcErrorBinding binding_dtcErrorMiddleRight = ItemDtcErrorBinding.bind(dtcErrorMiddleRight);

      id = R.id.dtcErrorTopLeft;
      View dtcErrorTopLeft = rootView.findViewById(id);
      if (dtcErrorTopLeft == null) {
        break missingId;
      }
      ItemDtcErrorBinding binding_dtcErrorTopLeft = ItemDtcErrorBinding.bind(dtcErrorTopLeft);

      id = R.id.dtcErrorTopRight;
      View dtcErrorTopRight = rootView.findViewById(id);
      if (dtcErrorTopRight == null) {
        break missingId;
      }
      ItemDtcErrorBinding binding_dtcErrorTopRight = ItemDtcErrorBinding.bind(dtcErrorTopRight);

      id = R.id.dtcHorizontalGuideline;
      // From here on the lookups are ordinary typed views. findViewById casts to the local's
      // declared type, so a view with this id but another class would throw ClassCastException at
      // the assignment.
      Guideline dtcHorizontalGuideline = rootView.findViewById(id);
      if (dtcHorizontalGuideline == null) {
        break missingId;
      }

      id = R.id.dtcLoader;
      ProgressBar dtcLoader = rootView.findViewById(id);
      if (dtcLoader == null) {
        break missingId;
      }

      id = R.id.dtcLoadingContainer;
      LinearLayout dtcLoadingContainer = rootView.findViewById(id);
      if (dtcLoadingContainer == null) {
        break missingId;
      }

      id = R.id.dtcShowMoreButton;
      TextView dtcShowMoreButton = rootView.findViewById(id);
      if (dtcShowMoreButton == null) {
        break missingId;
      }

      id = R.id.dtcVehicleBodyView;
      ImageView dtcVehicleBodyView = rootView.findViewById(id);
      if (dtcVehicleBodyView == null) {
        break missingId;
      }

      id = R.id.dtcVehicleMessagesTitle;
      TextView dtcVehicleMessagesTitle = rootView.findViewById(id);
      if (dtcVehicleMessagesTitle == null) {
        break missingId;
      }

      id = R.id.dtcVerticalGuidelineOne;
      Guideline dtcVerticalGuidelineOne = rootView.findViewById(id);
      if (dtcVerticalGuidelineOne == null) {
        break missingId;
      }

      id = R.id.dtcVerticalGuidelineTwo;
      Guideline dtcVerticalGuidelineTwo = rootView.findViewById(id);
      if (dtcVerticalGuidelineTwo == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      // The root is cast, not looked up. A layout whose root is not a ConstraintLayout fails here
      // with ClassCastException instead of the missing-id message.
      return new FragmentDtcBinding((ConstraintLayout) rootView, dtcEmptyLabel,
          binding_dtcErrorBottomLeft, binding_dtcErrorBottomRight, binding_dtcErrorMiddleLeft,
          binding_dtcErrorMiddleRight, binding_dtcErrorTopLeft, binding_dtcErrorTopRight,
          dtcHorizontalGuideline, dtcLoader, dtcLoadingContainer, dtcShowMoreButton,
          dtcVehicleBodyView, dtcVehicleMessagesTitle, dtcVerticalGuidelineOne,
          dtcVerticalGuidelineTwo, linearLayout);
    }
    // getResourceName turns the int id into a full package:type/entry name. For example, a missing
    // dtcLoader is reported by name rather than as a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first absent view in lookup order is named, even when several are missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the views of the item_card_wizard_list_mhub_view layout to typed fields: three text views,
 * an image, the root and five guidelines. inflate builds the tree, optionally adds it to a parent,
 * and delegates to bind. bind resolves each child by ID and returns a binding only when all nine
 * are present; otherwise it throws a NullPointerException naming the first missing ID. The root
 * ConstraintLayout is kept privately for getRoot and also exposed as
 * itemCardWizardListMhubViewRoot.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

/**
 * A view Binding object can inflate XML layout
 * files into their corresponding binding class.
 */
public final class ItemCardWizardListMhubViewBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind passes the same cast root as itemCardWizardListMhubViewRoot, so the
   * two fields always match.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView itemCardWizardListMhubConnect;

  @NonNull
  public final TextView itemCardWizardListMhubViewDeviceLabel;

  @NonNull
  public final TextView itemCardWizardListMhubViewDeviceName;

  @NonNull
  public final ImageView itemCardWizardListMhubViewImage;

  /**
   * Not looked up by ID: bind fills it with the root view itself after casting it to
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout itemCardWizardListMhubViewRoot;

  /**
   * The five guidelines are declared in the order Four, Horizontal, One, Three, Two. bind checks
   * them in that same order, which decides which ID the error names when more than one is absent.
   */
  @NonNull
  public final Guideline wizardMhubListGuidelineFour;

  @NonNull
  public final Guideline wizardMhubListGuidelineHorizontal;

  @NonNull
  public final Guideline wizardMhubListGuidelineOne;

  @NonNull
  public final Guideline wizardMhubListGuidelineThree;

  @NonNull
  public final Guideline wizardMhubListGuidelineTwo;

  private ItemCardWizardListMhubViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView itemCardWizardListMhubConnect,
      @NonNull TextView itemCardWizardListMhubViewDeviceLabel,
      @NonNull TextView itemCardWizardListMhubViewDeviceName,
      @NonNull ImageView itemCardWizardListMhubViewImage,
      @NonNull ConstraintLayout itemCardWizardListMhubViewRoot,
      @NonNull Guideline wizardMhubListGuidelineFour,
      @NonNull Guideline wizardMhubListGuidelineHorizontal,
      @NonNull Guideline wizardMhubListGuidelineOne,
      @NonNull Guideline wizardMhubListGuidelineThree,
      @NonNull Guideline wizardMhubListGuidelineTwo) {
    this.rootView = rootView;
    this.itemCardWizardListMhubConnect = itemCardWizardListMhubConnect;
    this.itemCardWizardListMhubViewDeviceLabel = itemCardWizardListMhubViewDeviceLabel;
    this.itemCardWizardListMhubViewDeviceName = itemCardWizardListMhubViewDeviceName;
    this.itemCardWizardListMhubViewImage = itemCardWizardListMhubViewImage;
    this.itemCardWizardListMhubViewRoot = itemCardWizardListMhubViewRoot;
    this.wizardMhubListGuidelineFour = wizardMhubListGuidelineFour;
    this.wizardMhubListGuidelineHorizontal = wizardMhubListGuidelineHorizontal;
    this.wizardMhubListGuidelineOne = wizardMhubListGuidelineOne;
    this.wizardMhubListGuidelineThree = wizardMhubListGuidelineThree;
    this.wizardMhubListGuidelineTwo = wizardMhubListGuidelineTwo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCardWizardListMhubViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is left unattached and its XML layout parameters have no
    // container to be applied against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCardWizardListMhubViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout parameters only. Attachment is done by the explicit addView
    // below, which needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_card_wizard_list_mhub_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCardWizardListMhubViewBinding bind(@NonNull View rootView) {
    int id;
    // A failed check records its ID and breaks out of this block. Since the success path returns
    // from inside it, the statements after the block run only when some view is missing.
    missingId: {
      // Because the text views and the image are checked before the guidelines, a layout missing
      // both itemCardWizardListMhubConnect and wizardMhubListGuidelineOne reports
      // itemCardWizardListMhubConnect.
      TextView itemCardWizardListMhubConnect = rootView.findViewById(R.id.itemCardWizardListMhubConnect);
      if (itemCardWizardListMhubConnect == null) {
        id = R.id.itemCardWizardListMhubConnect;
        break missingId;
      }

      TextView itemCardWizardListMhubViewDeviceLabel = rootView.findViewById(R.id.itemCardWizardListMhubViewDeviceLabel);
      if (itemCardWizardListMhubViewDeviceLabel == null) {
        id = R.id.itemCardWizardListMhubViewDeviceLabel;
        break missingId;
      }

      TextView itemCardWizardListMhubViewDeviceName = rootView.findViewById(R.id.itemCardWizardListMhubViewDeviceName);
      if (itemCardWizardListMhubViewDeviceName == null) {
        id = R.id.itemCardWizardListMhubViewDeviceName;
        break missingId;
      }

      ImageView itemCardWizardListMhubViewImage = rootView.findViewById(R.id.itemCardWizardListMhubViewImage);
      if (itemCardWizardListMhubViewImage == null) {
        id = R.id.itemCardWizardListMhubViewImage;
        break missingId;
      }

      // The root is cast here, after the first four lookups succeed but before the guideline
      // checks. A root of the wrong type therefore surfaces as ClassCastException only when those
      // four views exist, and before any guideline is checked.
      ConstraintLayout itemCardWizardListMhubViewRoot = (ConstraintLayout) rootView;

      Guideline wizardMhubListGuidelineFour = rootView.findViewById(R.id.wizardMhubListGuidelineFour);
      if (wizardMhubListGuidelineFour == null) {
        id = R.id.wizardMhubListGuidelineFour;
        break missingId;
      }

      Guideline wizardMhubListGuidelineHorizontal = rootView.findViewById(R.id.wizardMhubListGuidelineHorizontal);
      if (wizardMhubListGuidelineHorizontal == null) {
        id = R.id.wizardMhubListGuidelineHorizontal;
        break missingId;
      }

      Guideline wizardMhubListGuidelineOne = rootView.findViewById(R.id.wizardMhubListGuidelineOne);
      if (wizardMhubListGuidelineOne == null) {
        id = R.id.wizardMhubListGuidelineOne;
        break missingId;
      }

      Guideline wizardMhubListGuidelineThree = rootView.findViewById(R.id.wizardMhubListGuidelineThree);
      if (wizardMhubListGuidelineThree == null) {
        id = R.id.wizardMhubListGuidelineThree;
        break missingId;
      }

      Guideline wizardMhubListGuidelineTwo = rootView.findViewById(R.id.wizardMhubListGuidelineTwo);
      if (wizardMhubListGuidelineTwo == null) {
        id = R.id.wizardMhubListGuidelineTwo;
        break missingId;
      }

      // rootView is cast a second time for the private field. It is the same instance already held
      // in itemCardWizardListMhubViewRoot.
      return new ItemCardWizardListMhubViewBinding((ConstraintLayout) rootView,
          itemCardWizardListMhubConnect, itemCardWizardListMhubViewDeviceLabel,
          itemCardWizardListMhubViewDeviceName, itemCardWizardListMhubViewImage,
          itemCardWizardListMhubViewRoot, wizardMhubListGuidelineFour,
          wizardMhubListGuidelineHorizontal, wizardMhubListGuidelineOne,
          wizardMhubListGuidelineThree, wizardMhubListGuidelineTwo);
    }
    // Turns the recorded numeric ID into its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the views of the item_card_list_mhub_view layout to typed fields: three guidelines,
 * images, two TashieLoader views, a title and the root. inflate creates the tree from the layout
 * resource, optionally adds it to a parent, and hands the root to bind. bind resolves twelve child
 * IDs in declaration order and fails at the first absent one with a NullPointerException carrying
 * that ID's resource name. The root is cast to ConstraintLayout and stored twice, once privately
 * for getRoot and once in the public mhubListViewRoot field.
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

import com.agrawalsuneet.dotsloader.loaders.TashieLoader;
import com.veldevan.viper.R;

/**
 * A view Binding object can inflate XML layout
 * files into their corresponding binding class.
 */
public final class ItemCardListMhubViewBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same instance as mhubListViewRoot, because bind passes the cast
   * root for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The three guidelines are required just like the visible views: a layout that lacks any of them
   * makes bind throw, even though nothing else in this class reads them.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineRight;

  @NonNull
  public final ImageView mhhubListViewCloud;

  @NonNull
  public final ImageView mhhubListViewConnectionErrorMobileToCloud;

  @NonNull
  public final ImageView mhhubListViewConnectionErrorMobileToDevice;

  /**
   * TashieLoader comes from the dotsloader library. The lookup relies on the generic findViewById
   * to cast to this type, so a view of another class under this ID throws ClassCastException
   * rather than the missing-ID exception.
   */
  @NonNull
  public final TashieLoader mhhubListViewConnectionMobileToCloud;

  @NonNull
  public final TashieLoader mhhubListViewConnectionMobileToDevice;

  @NonNull
  public final ImageView mhhubListViewDevice;

  @NonNull
  public final ImageView mhhubListViewEditButton;

  @NonNull
  public final TextView mhhubListViewMhubTitle;

  @NonNull
  public final ImageView mhhubListViewMobile;

  /**
   * Public handle on the root under a layout-specific name. It refers to the same object that
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout mhubListViewRoot;

  private ItemCardListMhubViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline, @NonNull Guideline guidelineLeft,
      @NonNull Guideline guidelineRight, @NonNull ImageView mhhubListViewCloud,
      @NonNull ImageView mhhubListViewConnectionErrorMobileToCloud,
      @NonNull ImageView mhhubListViewConnectionErrorMobileToDevice,
      @NonNull TashieLoader mhhubListViewConnectionMobileToCloud,
      @NonNull TashieLoader mhhubListViewConnectionMobileToDevice,
      @NonNull ImageView mhhubListViewDevice, @NonNull ImageView mhhubListViewEditButton,
      @NonNull TextView mhhubListViewMhubTitle, @NonNull ImageView mhhubListViewMobile,
      @NonNull ConstraintLayout mhubListViewRoot) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.mhhubListViewCloud = mhhubListViewCloud;
    this.mhhubListViewConnectionErrorMobileToCloud = mhhubListViewConnectionErrorMobileToCloud;
    this.mhhubListViewConnectionErrorMobileToDevice = mhhubListViewConnectionErrorMobileToDevice;
    this.mhhubListViewConnectionMobileToCloud = mhhubListViewConnectionMobileToCloud;
    this.mhhubListViewConnectionMobileToDevice = mhhubListViewConnectionMobileToDevice;
    this.mhhubListViewDevice = mhhubListViewDevice;
    this.mhhubListViewEditButton = mhhubListViewEditButton;
    this.mhhubListViewMhubTitle = mhhubListViewMhubTitle;
    this.mhhubListViewMobile = mhhubListViewMobile;
    this.mhubListViewRoot = mhubListViewRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCardListMhubViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is not attached, and any layout parameters declared on it in XML
    // are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCardListMhubViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout parameters suited to
    // parent. Attachment then happens only through the addView call below, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_card_list_mhub_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCardListMhubViewBinding bind(@NonNull View rootView) {
    int id;
    // Every check assigns id before breaking out, and a successful pass returns from inside the
    // block. So the code after the block runs only for a missing view, and id is always set by
    // then.
    missingId: {
      // The guidelines are checked first, so when several IDs are absent the message names the
      // earliest one in this sequence. For example, if guidelineLeft and mhhubListViewCloud are
      // both missing, it reports guidelineLeft.
      Guideline guideline = rootView.findViewById(R.id.guideline);
      if (guideline == null) {
        id = R.id.guideline;
        break missingId;
      }

      Guideline guidelineLeft = rootView.findViewById(R.id.guidelineLeft);
      if (guidelineLeft == null) {
        id = R.id.guidelineLeft;
        break missingId;
      }

      Guideline guidelineRight = rootView.findViewById(R.id.guidelineRight);
      if (guidelineRight == null) {
        id = R.id.guidelineRight;
        break missingId;
      }

      ImageView mhhubListViewCloud = rootView.findViewById(R.id.mhhubListViewCloud);
      if (mhhubListViewCloud == null) {
        id = R.id.mhhubListViewCloud;
        break missingId;
      }

      ImageView mhhubListViewConnectionErrorMobileToCloud = rootView.findViewById(R.id.mhhubListViewConnectionErrorMobileToCloud);
      if (mhhubListViewConnectionErrorMobileToCloud == null) {
        id = R.id.mhhubListViewConnectionErrorMobileToCloud;
        break missingId;
      }

      ImageView mhhubListViewConnectionErrorMobileToDevice = rootView.findViewById(R.id.mhhubListViewConnectionErrorMobileToDevice);
      if (mhhubListViewConnectionErrorMobileToDevice == null) {
        id = R.id.mhhubListViewConnectionErrorMobileToDevice;
        break missingId;
      }

      TashieLoader mhhubListViewConnectionMobileToCloud = rootView.findViewById(R.id.mhhubListViewConnectionMobileToCloud);
      if (mhhubListViewConnectionMobileToCloud == null) {
        id = R.id.mhhubListViewConnectionMobileToCloud;
        break missingId;
      }

      TashieLoader mhhubListViewConnectionMobileToDevice = rootView.findViewById(R.id.mhhubListViewConnectionMobileToDevice);
      if (mhhubListViewConnectionMobileToDevice == null) {
        id = R.id.mhhubListViewConnectionMobileToDevice;
        break missingId;
      }

      ImageView mhhubListViewDevice = rootView.findViewById(R.id.mhhubListViewDevice);
      if (mhhubListViewDevice == null) {
        id = R.id.mhhubListViewDevice;
        break missingId;
      }

      ImageView mhhubListViewEditButton = rootView.findViewById(R.id.mhhubListViewEditButton);
      if (mhhubListViewEditButton == null) {
        id = R.id.mhhubListViewEditButton;
        break missingId;
      }

      TextView mhhubListViewMhubTitle = rootView.findViewById(R.id.mhhubListViewMhubTitle);
      if (mhhubListViewMhubTitle == null) {
        id = R.id.mhhubListViewMhubTitle;
        break missingId;
      }

      ImageView mhhubListViewMobile = rootView.findViewById(R.id.mhhubListViewMobile);
      if (mhhubListViewMobile == null) {
        id = R.id.mhhubListViewMobile;
        break missingId;
      }

      // The root is cast only after all twelve lookups succeed. A missing child is therefore
      // reported before a root of the wrong type would cause a ClassCastException.
      ConstraintLayout mhubListViewRoot = (ConstraintLayout) rootView;

      // rootView is cast again for the private root field. Both casts yield the same instance that
      // was stored in mhubListViewRoot.
      return new ItemCardListMhubViewBinding((ConstraintLayout) rootView, guideline, guidelineLeft,
          guidelineRight, mhhubListViewCloud, mhhubListViewConnectionErrorMobileToCloud,
          mhhubListViewConnectionErrorMobileToDevice, mhhubListViewConnectionMobileToCloud,
          mhhubListViewConnectionMobileToDevice, mhhubListViewDevice, mhhubListViewEditButton,
          mhhubListViewMhubTitle, mhhubListViewMobile, mhubListViewRoot);
    }
    // Converts the numeric ID into its package:type/entry name so the message identifies which
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

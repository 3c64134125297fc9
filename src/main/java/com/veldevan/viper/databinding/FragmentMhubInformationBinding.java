/*
 * Gives typed access to a ConstraintLayout with twenty-one required children: five Guidelines, two
 * inner ConstraintLayouts, seven ImageViews, two TashieLoader views from the dotsloader library
 * and five TextViews. Besides the usual inflate path, FragmentMhubBinding.bind calls bind on the
 * container view of an embedded copy of this layout. bind checks each child in turn and builds the
 * instance only after all twenty-one are found. The first one that is absent ends binding with an
 * exception naming its id, and no partial binding is ever returned.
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

public final class FragmentMhubInformationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Guidelines are ordinary views in the tree, so each one must carry its id like any other child
   * or binding fails.
   */
  @NonNull
  public final Guideline guidelineHorizontalBottom;

  @NonNull
  public final Guideline guidelineHorizontalMiddle;

  @NonNull
  public final Guideline guidelineHorizontalTop;

  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineRight;

  /**
   * An inner ConstraintLayout found by id; it is not the root returned by getRoot().
   */
  @NonNull
  public final ConstraintLayout itemMHubBackground;

  @NonNull
  public final ImageView itemMHubCloudIcon;

  /**
   * A TashieLoader view from the dotsloader library. The layout must declare this exact class or
   * the typed lookup in bind fails.
   */
  @NonNull
  public final TashieLoader itemMHubConnectionCloudToMobile;

  @NonNull
  public final ImageView itemMHubConnectionCloudToMobileFailed;

  @NonNull
  public final TashieLoader itemMHubConnectionMobileToDevice;

  @NonNull
  public final ImageView itemMHubConnectionMobileToDeviceFailed;

  @NonNull
  public final ImageView itemMHubDeviceIcon;

  @NonNull
  public final TextView itemMHubDeviceName;

  @NonNull
  public final TextView itemMHubDeviceStateLabel;

  @NonNull
  public final TextView itemMHubInformationConnectionFailedTitle;

  @NonNull
  public final TextView itemMHubInformationTitle;

  @NonNull
  public final ImageView itemMHubMobileIcon;

  /**
   * Differs from itemMhubRetryButton only in the case of the H. This field is an ImageView and the
   * other is a ConstraintLayout, each found by its own id, so the two are easy to mix up when
   * editing.
   */
  @NonNull
  public final ImageView itemMHubRetryButton;

  @NonNull
  public final TextView itemMHubRetryLabel;

  @NonNull
  public final ImageView itemMhubDeviceEditIcon;

  /**
   * A ConstraintLayout, unlike the ImageView field itemMHubRetryButton whose name differs only in
   * letter case.
   */
  @NonNull
  public final ConstraintLayout itemMhubRetryButton;

  /**
   * Private and reached only from bind, after all twenty-one lookups succeeded, so every public
   * field is non-null. Adding a view means updating the field, this parameter list, the assignment
   * and the bind lookup together.
   */
  private FragmentMhubInformationBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineHorizontalBottom, @NonNull Guideline guidelineHorizontalMiddle,
      @NonNull Guideline guidelineHorizontalTop, @NonNull Guideline guidelineLeft,
      @NonNull Guideline guidelineRight, @NonNull ConstraintLayout itemMHubBackground,
      @NonNull ImageView itemMHubCloudIcon, @NonNull TashieLoader itemMHubConnectionCloudToMobile,
      @NonNull ImageView itemMHubConnectionCloudToMobileFailed,
      @NonNull TashieLoader itemMHubConnectionMobileToDevice,
      @NonNull ImageView itemMHubConnectionMobileToDeviceFailed,
      @NonNull ImageView itemMHubDeviceIcon, @NonNull TextView itemMHubDeviceName,
      @NonNull TextView itemMHubDeviceStateLabel,
      @NonNull TextView itemMHubInformationConnectionFailedTitle,
      @NonNull TextView itemMHubInformationTitle, @NonNull ImageView itemMHubMobileIcon,
      @NonNull ImageView itemMHubRetryButton, @NonNull TextView itemMHubRetryLabel,
      @NonNull ImageView itemMhubDeviceEditIcon, @NonNull ConstraintLayout itemMhubRetryButton) {
    this.rootView = rootView;
    this.guidelineHorizontalBottom = guidelineHorizontalBottom;
    this.guidelineHorizontalMiddle = guidelineHorizontalMiddle;
    this.guidelineHorizontalTop = guidelineHorizontalTop;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.itemMHubBackground = itemMHubBackground;
    this.itemMHubCloudIcon = itemMHubCloudIcon;
    this.itemMHubConnectionCloudToMobile = itemMHubConnectionCloudToMobile;
    this.itemMHubConnectionCloudToMobileFailed = itemMHubConnectionCloudToMobileFailed;
    this.itemMHubConnectionMobileToDevice = itemMHubConnectionMobileToDevice;
    this.itemMHubConnectionMobileToDeviceFailed = itemMHubConnectionMobileToDeviceFailed;
    this.itemMHubDeviceIcon = itemMHubDeviceIcon;
    this.itemMHubDeviceName = itemMHubDeviceName;
    this.itemMHubDeviceStateLabel = itemMHubDeviceStateLabel;
    this.itemMHubInformationConnectionFailedTitle = itemMHubInformationConnectionFailedTitle;
    this.itemMHubInformationTitle = itemMHubInformationTitle;
    this.itemMHubMobileIcon = itemMHubMobileIcon;
    this.itemMHubRetryButton = itemMHubRetryButton;
    this.itemMHubRetryLabel = itemMHubRetryLabel;
    this.itemMhubDeviceEditIcon = itemMhubDeviceEditIcon;
    this.itemMhubRetryButton = itemMhubRetryButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMhubInformationBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMhubInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is left to addView below.
    View root = inflater.inflate(R.layout.fragment_mhub_information, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and a null parent fails here with a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMhubInformationBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Lookups run in a fixed order, and that order decides which id is reported when several are
      // missing. For example, if both itemMHubDeviceName and itemMHubRetryLabel are absent,
      // binding stops at itemMHubDeviceName and only that id is named.
      id = R.id.guidelineHorizontalBottom;
      // findViewById casts its result to the declared type. A view that has the right id but the
      // wrong class throws ClassCastException rather than breaking out with the missing-id
      // message.
      Guideline guidelineHorizontalBottom = rootView.findViewById(id);
      if (guidelineHorizontalBottom == null) {
        break missingId;
      }

      id = R.id.guidelineHorizontalMiddle;
      Guideline guidelineHorizontalMiddle = rootView.findViewById(id);
      if (guidelineHorizontalMiddle == null) {
        break missingId;
      }

      id = R.id.guidelineHorizontalTop;
      Guideline guidelineHorizontalTop = rootView.findViewById(id);
      if (guidelineHorizontalTop == null) {
        break missingId;
      }

      id = R.id.guidelineLeft;
      Guideline guidelineLeft = rootView.findViewById(id);
      if (guidelineLeft == null) {
        break missingId;
      }

      id = R.id.guidelineRight;
      Guideline guidelineRight = rootView.findViewById(id);
      if (guidelineRight == null) {
        break missingId;
      }

      // findViewById searches the whole subtree under rootView. Views nested inside this inner
      // layout are therefore still found by the lookups that follow.
      id = R.id.itemMHubBackground;
      ConstraintLayout itemMHubBackground = rootView.findViewById(id);
      if (itemMHubBackground == null) {
        break missingId;
      }

      id = R.id.itemMHubCloudIcon;
      ImageView itemMHubCloudIcon = rootView.findViewById(id);
      if (itemMHubCloudIcon == null) {
        break missingId;
      }

      // The two TashieLoader lookups follow the same rule as the others: a null result reports
      // this id.
      id = com.veldevan.lifeDriveBLE.R.id.itemMHubConnectionCloudToMobile;
      TashieLoader itemMHubConnectionCloudToMobile = rootView.findViewById(id);
      if (itemMHubConnectionCloudToMobile == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.itemMHubConnectionCloudToMobileFailed;
      ImageView itemMHubConnectionCloudToMobileFailed = rootView.findViewById(id);
      if (itemMHubConnectionCloudToMobileFailed == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.itemMHubConnectionMobileToDevice;
      TashieLoader itemMHubConnectionMobileToDevice = rootView.findViewById(id);
      if (itemMHubConnectionMobileToDevice == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.itemMHubConnectionMobileToDeviceFailed;
      ImageView itemMHubConnectionMobileToDeviceFailed = rootView.findViewById(id);
      if (itemMHubConnectionMobileToDeviceFailed == null) {
        break missingId;
      }

      // From here on, the image and text lookups are checked one by one. Each one that is non-null
      // moves the value of id forward to the next lookup.
      id = R.id.itemMHubDeviceIcon;
      ImageView itemMHubDeviceIcon = rootView.findViewById(id);
      if (itemMHubDeviceIcon == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.itemMHubDeviceName;
      TextView itemMHubDeviceName = rootView.findViewById(id);
      if (itemMHubDeviceName == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.itemMHubDeviceStateLabel;
      TextView itemMHubDeviceStateLabel = rootView.findViewById(id);
      if (itemMHubDeviceStateLabel == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.itemMHubInformationConnectionFailedTitle;
      TextView itemMHubInformationConnectionFailedTitle = rootView.findViewById(id);
      if (itemMHubInformationConnectionFailedTitle == null) {
        break missingId;
      }

      id = R.id.itemMHubInformationTitle;
      TextView itemMHubInformationTitle = rootView.findViewById(id);
      if (itemMHubInformationTitle == null) {
        break missingId;
      }

      id = R.id.itemMHubMobileIcon;
      ImageView itemMHubMobileIcon = rootView.findViewById(id);
      if (itemMHubMobileIcon == null) {
        break missingId;
      }

      // itemMHubRetryButton and itemMhubRetryButton, near the end, are separate ids and separate
      // views; both must be present for binding to succeed.
      id = R.id.itemMHubRetryButton;
      ImageView itemMHubRetryButton = rootView.findViewById(id);
      if (itemMHubRetryButton == null) {
        break missingId;
      }

      id = R.id.itemMHubRetryLabel;
      TextView itemMHubRetryLabel = rootView.findViewById(id);
      if (itemMHubRetryLabel == null) {
        break missingId;
      }

      id = R.id.itemMhubDeviceEditIcon;
      ImageView itemMhubDeviceEditIcon = rootView.findViewById(id);
      if (itemMhubDeviceEditIcon == null) {
        break missingId;
      }

      // The last check. Reaching the constructor below means all twenty-one views were found.
      id = com.veldevan.lifeDriveBLE.R.id.itemMhubRetryButton;
      ConstraintLayout itemMhubRetryButton = rootView.findViewById(id);
      if (itemMhubRetryButton == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new FragmentMhubInformationBinding((ConstraintLayout) rootView,
          guidelineHorizontalBottom, guidelineHorizontalMiddle, guidelineHorizontalTop,
          guidelineLeft, guidelineRight, itemMHubBackground, itemMHubCloudIcon,
          itemMHubConnectionCloudToMobile, itemMHubConnectionCloudToMobileFailed,
          itemMHubConnectionMobileToDevice, itemMHubConnectionMobileToDeviceFailed,
          itemMHubDeviceIcon, itemMHubDeviceName, itemMHubDeviceStateLabel,
          itemMHubInformationConnectionFailedTitle, itemMHubInformationTitle, itemMHubMobileIcon,
          itemMHubRetryButton, itemMHubRetryLabel, itemMhubDeviceEditIcon, itemMhubRetryButton);
    }
    // id holds the constant assigned just before the failed lookup, and getResourceName renders it
    // as package:type/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

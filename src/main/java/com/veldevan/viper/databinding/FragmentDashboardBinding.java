/*
 * Binds the dashboard layout into typed final fields: four slots, each made of a container, image,
 * type text and value text, plus a gamification item, two guidelines, a no-services text, a pager
 * with its indicator, and an upcoming-services frame and title. inflate inflates the layout under
 * an optional parent and passes its root to bind. bind looks up all twenty-five views in a fixed
 * order, stops at the first that is absent and throws naming it. Only when every lookup succeeds
 * is the root cast to LinearLayout and handed with the views to the private constructor, so each
 * field of a built binding is non-null.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.veldevan.viper.R;
import com.veldevan.viper.features.dashboard.GamificationItem;

import me.relex.circleindicator.CircleIndicator;

/**
 * Fields, constructor parameters and lookups all follow one sequence, which takes the slots as
 * first, fourth, second, third rather than in numeric order.
 */
public final class FragmentDashboardBinding implements ViewBinding {
  /**
   * Typed LinearLayout to match the cast in bind; getRoot hands back this same instance.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout dataPeriodInformationLabel;

  @NonNull
  public final LinearLayout firstDashboardItemContainer;

  @NonNull
  public final ImageView firstDashboardItemContainerImage;

  @NonNull
  public final TextView firstDashboardItemContainerType;

  @NonNull
  public final TextView firstDashboardItemContainerValue;

  @NonNull
  public final LinearLayout fourthDashboardItemContainer;

  @NonNull
  public final ImageView fourthDashboardItemContainerImage;

  @NonNull
  public final TextView fourthDashboardItemContainerType;

  @NonNull
  public final TextView fourthDashboardItemContainerValue;

  /**
   * findViewById returns a generic type, so if the view under this id is not a GamificationItem,
   * the assignment in bind throws ClassCastException rather than returning null.
   */
  @NonNull
  public final GamificationItem gamificationItem;

  @NonNull
  public final Guideline horizontalGuideline;

  @NonNull
  public final TextView noServicesView;

  @NonNull
  public final LinearLayout secondDashboardItemContainer;

  @NonNull
  public final ImageView secondDashboardItemContainerImage;

  @NonNull
  public final TextView secondDashboardItemContainerType;

  @NonNull
  public final TextView secondDashboardItemContainerValue;

  @NonNull
  public final CircleIndicator serviceIndicator;

  @NonNull
  public final ViewPager servicePager;

  @NonNull
  public final LinearLayout thirdDashboardItemContainer;

  @NonNull
  public final ImageView thirdDashboardItemContainerImage;

  @NonNull
  public final TextView thirdDashboardItemContainerType;

  @NonNull
  public final TextView thirdDashboardItemContainerValue;

  @NonNull
  public final FrameLayout upcomingServicesFrame;

  @NonNull
  public final LinearLayout upcomingServicesTitle;

  @NonNull
  public final Guideline verticalGuideline;

  /**
   * Many parameters share a type (LinearLayout, ImageView, TextView), so swapping two arguments in
   * the call from bind still compiles but binds the wrong view to a field; keep the call's order
   * identical to this list.
   */
  private FragmentDashboardBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dataPeriodInformationLabel,
      @NonNull LinearLayout firstDashboardItemContainer,
      @NonNull ImageView firstDashboardItemContainerImage,
      @NonNull TextView firstDashboardItemContainerType,
      @NonNull TextView firstDashboardItemContainerValue,
      @NonNull LinearLayout fourthDashboardItemContainer,
      @NonNull ImageView fourthDashboardItemContainerImage,
      @NonNull TextView fourthDashboardItemContainerType,
      @NonNull TextView fourthDashboardItemContainerValue,
      @NonNull GamificationItem gamificationItem, @NonNull Guideline horizontalGuideline,
      @NonNull TextView noServicesView, @NonNull LinearLayout secondDashboardItemContainer,
      @NonNull ImageView secondDashboardItemContainerImage,
      @NonNull TextView secondDashboardItemContainerType,
      @NonNull TextView secondDashboardItemContainerValue,
      @NonNull CircleIndicator serviceIndicator, @NonNull ViewPager servicePager,
      @NonNull LinearLayout thirdDashboardItemContainer,
      @NonNull ImageView thirdDashboardItemContainerImage,
      @NonNull TextView thirdDashboardItemContainerType,
      @NonNull TextView thirdDashboardItemContainerValue,
      @NonNull FrameLayout upcomingServicesFrame, @NonNull LinearLayout upcomingServicesTitle,
      @NonNull Guideline verticalGuideline) {
    this.rootView = rootView;
    this.dataPeriodInformationLabel = dataPeriodInformationLabel;
    this.firstDashboardItemContainer = firstDashboardItemContainer;
    this.firstDashboardItemContainerImage = firstDashboardItemContainerImage;
    this.firstDashboardItemContainerType = firstDashboardItemContainerType;
    this.firstDashboardItemContainerValue = firstDashboardItemContainerValue;
    this.fourthDashboardItemContainer = fourthDashboardItemContainer;
    this.fourthDashboardItemContainerImage = fourthDashboardItemContainerImage;
    this.fourthDashboardItemContainerType = fourthDashboardItemContainerType;
    this.fourthDashboardItemContainerValue = fourthDashboardItemContainerValue;
    this.gamificationItem = gamificationItem;
    this.horizontalGuideline = horizontalGuideline;
    this.noServicesView = noServicesView;
    this.secondDashboardItemContainer = secondDashboardItemContainer;
    this.secondDashboardItemContainerImage = secondDashboardItemContainerImage;
    this.secondDashboardItemContainerType = secondDashboardItemContainerType;
    this.secondDashboardItemContainerValue = secondDashboardItemContainerValue;
    this.serviceIndicator = serviceIndicator;
    this.servicePager = servicePager;
    this.thirdDashboardItemContainer = thirdDashboardItemContainer;
    this.thirdDashboardItemContainerImage = thirdDashboardItemContainerImage;
    this.thirdDashboardItemContainerType = thirdDashboardItemContainerType;
    this.thirdDashboardItemContainerValue = thirdDashboardItemContainerValue;
    this.upcomingServicesFrame = upcomingServicesFrame;
    this.upcomingServicesTitle = upcomingServicesTitle;
    this.verticalGuideline = verticalGuideline;
  }

  /**
   * The LinearLayout return type narrows ViewBinding's View return type, so callers can use layout
   * methods on the root without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no container layout params and is left unattached.
   */
  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params for the root; the inflater never
    // attaches it, and the returned view is the layout's root.
    View root = inflater.inflate(R.layout.fragment_dashboard, parent, false);
    // attachToParent true requires a non-null parent, or addView is invoked on null and throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the add, so if a required view is absent the root is already in parent when
    // the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static FragmentDashboardBinding bind(@NonNull View rootView) {
    // Look up each required view; the first one missing ends the block and is reported.
    int id;
    missingId: {
      // Each step sets id before its lookup; for example, if both noServicesView and
      // verticalGuideline were absent, only noServicesView is named, because the break at its
      // check skips every later lookup.
      id = R.id.dataPeriodInformationLabel;
      LinearLayout dataPeriodInformationLabel = rootView.findViewById(id);
      if (dataPeriodInformationLabel == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.firstDashboardItemContainer;
      LinearLayout firstDashboardItemContainer = rootView.findViewById(id);
      if (firstDashboardItemContainer == null) {
        break missingId;
      }

      // The image ids of all four slots come from this package's R, while their container, type
      // and value ids come from com.veldevan.lifeDriveBLE.R. Each must match the id used in the
      // inflated layout.
      id = R.id.firstDashboardItemContainerImage;
      ImageView firstDashboardItemContainerImage = rootView.findViewById(id);
      if (firstDashboardItemContainerImage == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.firstDashboardItemContainerType;
      TextView firstDashboardItemContainerType = rootView.findViewById(id);
      if (firstDashboardItemContainerType == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.firstDashboardItemContainerValue;
      TextView firstDashboardItemContainerValue = rootView.findViewById(id);
      if (firstDashboardItemContainerValue == null) {
        break missingId;
      }

      // The fourth slot is checked straight after the first and before the second and third, so
      // with several slots incomplete, the one earliest in this order is reported.
      id = com.veldevan.lifeDriveBLE.R.id.fourthDashboardItemContainer;
      LinearLayout fourthDashboardItemContainer = rootView.findViewById(id);
      if (fourthDashboardItemContainer == null) {
        break missingId;
      }

      id = R.id.fourthDashboardItemContainerImage;
      ImageView fourthDashboardItemContainerImage = rootView.findViewById(id);
      if (fourthDashboardItemContainerImage == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.fourthDashboardItemContainerType;
      TextView fourthDashboardItemContainerType = rootView.findViewById(id);
      if (fourthDashboardItemContainerType == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.fourthDashboardItemContainerValue;
      TextView fourthDashboardItemContainerValue = rootView.findViewById(id);
      if (fourthDashboardItemContainerValue == null) {
        break missingId;
      }

      // The only custom view class looked up here; its id comes from the other R class, like the
      // slot containers.
      id = com.veldevan.lifeDriveBLE.R.id.gamificationItem;
      GamificationItem gamificationItem = rootView.findViewById(id);
      if (gamificationItem == null) {
        break missingId;
      }

      // Both guideline ids are read from this package's R, not from com.veldevan.lifeDriveBLE.R.
      id = R.id.horizontalGuideline;
      Guideline horizontalGuideline = rootView.findViewById(id);
      if (horizontalGuideline == null) {
        break missingId;
      }

      // The no-services text is required even though it is a separate view from the pager; bind
      // does not choose which of them is shown.
      id = com.veldevan.lifeDriveBLE.R.id.noServicesView;
      TextView noServicesView = rootView.findViewById(id);
      if (noServicesView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.secondDashboardItemContainer;
      LinearLayout secondDashboardItemContainer = rootView.findViewById(id);
      if (secondDashboardItemContainer == null) {
        break missingId;
      }

      id = R.id.secondDashboardItemContainerImage;
      ImageView secondDashboardItemContainerImage = rootView.findViewById(id);
      if (secondDashboardItemContainerImage == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.secondDashboardItemContainerType;
      TextView secondDashboardItemContainerType = rootView.findViewById(id);
      if (secondDashboardItemContainerType == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.secondDashboardItemContainerValue;
      TextView secondDashboardItemContainerValue = rootView.findViewById(id);
      if (secondDashboardItemContainerValue == null) {
        break missingId;
      }

      // bind only finds the indicator and the pager; nothing in this class connects the two.
      id = com.veldevan.lifeDriveBLE.R.id.serviceIndicator;
      CircleIndicator serviceIndicator = rootView.findViewById(id);
      if (serviceIndicator == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.servicePager;
      ViewPager servicePager = rootView.findViewById(id);
      if (servicePager == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.thirdDashboardItemContainer;
      LinearLayout thirdDashboardItemContainer = rootView.findViewById(id);
      if (thirdDashboardItemContainer == null) {
        break missingId;
      }

      id = R.id.thirdDashboardItemContainerImage;
      ImageView thirdDashboardItemContainerImage = rootView.findViewById(id);
      if (thirdDashboardItemContainerImage == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.thirdDashboardItemContainerType;
      TextView thirdDashboardItemContainerType = rootView.findViewById(id);
      if (thirdDashboardItemContainerType == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.thirdDashboardItemContainerValue;
      TextView thirdDashboardItemContainerValue = rootView.findViewById(id);
      if (thirdDashboardItemContainerValue == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.upcomingServicesFrame;
      FrameLayout upcomingServicesFrame = rootView.findViewById(id);
      if (upcomingServicesFrame == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.upcomingServicesTitle;
      LinearLayout upcomingServicesTitle = rootView.findViewById(id);
      if (upcomingServicesTitle == null) {
        break missingId;
      }

      // The final lookup; if it fails, id holds this package's verticalGuideline id, and
      // getResourceName below resolves it to that resource name.
      id = R.id.verticalGuideline;
      Guideline verticalGuideline = rootView.findViewById(id);
      if (verticalGuideline == null) {
        break missingId;
      }

      // Reached only when all twenty-five lookups return non-null; the cast to LinearLayout
      // happens here, so a missing view is reported before a wrong root type.
      return new FragmentDashboardBinding((LinearLayout) rootView, dataPeriodInformationLabel,
          firstDashboardItemContainer, firstDashboardItemContainerImage,
          firstDashboardItemContainerType, firstDashboardItemContainerValue,
          fourthDashboardItemContainer, fourthDashboardItemContainerImage,
          fourthDashboardItemContainerType, fourthDashboardItemContainerValue, gamificationItem,
          horizontalGuideline, noServicesView, secondDashboardItemContainer,
          secondDashboardItemContainerImage, secondDashboardItemContainerType,
          secondDashboardItemContainerValue, serviceIndicator, servicePager,
          thirdDashboardItemContainer, thirdDashboardItemContainerImage,
          thirdDashboardItemContainerType, thirdDashboardItemContainerValue, upcomingServicesFrame,
          upcomingServicesTitle, verticalGuideline);
    }
    // Reached only through a break; getResourceName turns the failing id into its
    // package:type/entry name and throws Resources.NotFoundException if these resources do not
    // know that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

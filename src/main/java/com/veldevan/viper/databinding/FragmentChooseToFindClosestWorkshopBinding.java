/*
 * Binds the closest-workshop search layout to typed references, so callers get each view without
 * calling findViewById again. The chain is inflate, then bind, then the private constructor.
 * inflate builds the view tree and can attach it to a parent. bind then finds the 27 child views
 * in a fixed order and either builds the instance or throws, naming the first id it could not
 * find. Every field is final and set once, so an instance stays tied to the single tree it was
 * bound against.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.veldevan.viper.R;

/**
 * Instances can only be made through bind, because the constructor is private. As a result, a
 * binding object never exists with any view missing.
 */
public final class FragmentChooseToFindClosestWorkshopBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot. It is the same object that was passed to bind,
   * cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field below is set once in the constructor from the view bind found under the
   * matching id. None of them is null after construction.
   */
  @NonNull
  public final ConstraintLayout addressContainer;

  @NonNull
  public final AppCompatButton cancelClosestWorkshopButton;

  @NonNull
  public final TextInputEditText cityEditText;

  @NonNull
  public final ProgressBar closestWorkshopLoader;

  @NonNull
  public final AppCompatButton confirmClosestWorkshopButton;

  @NonNull
  public final TextInputEditText districtEditText;

  @NonNull
  public final TextView emptyContent;

  @NonNull
  public final AppCompatButton findClosestWorkshopButton;

  @NonNull
  public final Guideline guideline16;

  @NonNull
  public final AppCompatButton openLizyChatBotButton;

  @NonNull
  public final RadioButton optionAddress;

  @NonNull
  public final RadioButton optionLocation;

  @NonNull
  public final RadioButton optionZipCode;

  @NonNull
  public final ConstraintLayout resultsContainer;

  @NonNull
  public final TextInputEditText stateCodeEditText;

  @NonNull
  public final TextInputLayout textInputLayout;

  @NonNull
  public final TextInputLayout textInputLayout2;

  @NonNull
  public final TextInputLayout textInputLayout3;

  @NonNull
  public final TextInputLayout textInputLayout4;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final RadioGroup workshopOptionsGroup;

  @NonNull
  public final TextView workshopResultAddress;

  @NonNull
  public final TextView workshopResultDistance;

  @NonNull
  public final TextView workshopResultName;

  @NonNull
  public final ConstraintLayout zipCodeContainer;

  @NonNull
  public final TextInputEditText zipCodeEditText;

  /**
   * Only stores the references it is given. All lookup and checking happens in bind before this
   * runs, so the constructor itself cannot fail.
   */
  private FragmentChooseToFindClosestWorkshopBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout addressContainer,
      @NonNull AppCompatButton cancelClosestWorkshopButton,
      @NonNull TextInputEditText cityEditText, @NonNull ProgressBar closestWorkshopLoader,
      @NonNull AppCompatButton confirmClosestWorkshopButton,
      @NonNull TextInputEditText districtEditText, @NonNull TextView emptyContent,
      @NonNull AppCompatButton findClosestWorkshopButton, @NonNull Guideline guideline16,
      @NonNull AppCompatButton openLizyChatBotButton, @NonNull RadioButton optionAddress,
      @NonNull RadioButton optionLocation, @NonNull RadioButton optionZipCode,
      @NonNull ConstraintLayout resultsContainer, @NonNull TextInputEditText stateCodeEditText,
      @NonNull TextInputLayout textInputLayout, @NonNull TextInputLayout textInputLayout2,
      @NonNull TextInputLayout textInputLayout3, @NonNull TextInputLayout textInputLayout4,
      @NonNull TextView textView2, @NonNull TextView textView3,
      @NonNull RadioGroup workshopOptionsGroup, @NonNull TextView workshopResultAddress,
      @NonNull TextView workshopResultDistance, @NonNull TextView workshopResultName,
      @NonNull ConstraintLayout zipCodeContainer, @NonNull TextInputEditText zipCodeEditText) {
    this.rootView = rootView;
    this.addressContainer = addressContainer;
    this.cancelClosestWorkshopButton = cancelClosestWorkshopButton;
    this.cityEditText = cityEditText;
    this.closestWorkshopLoader = closestWorkshopLoader;
    this.confirmClosestWorkshopButton = confirmClosestWorkshopButton;
    this.districtEditText = districtEditText;
    this.emptyContent = emptyContent;
    this.findClosestWorkshopButton = findClosestWorkshopButton;
    this.guideline16 = guideline16;
    this.openLizyChatBotButton = openLizyChatBotButton;
    this.optionAddress = optionAddress;
    this.optionLocation = optionLocation;
    this.optionZipCode = optionZipCode;
    this.resultsContainer = resultsContainer;
    this.stateCodeEditText = stateCodeEditText;
    this.textInputLayout = textInputLayout;
    this.textInputLayout2 = textInputLayout2;
    this.textInputLayout3 = textInputLayout3;
    this.textInputLayout4 = textInputLayout4;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.workshopOptionsGroup = workshopOptionsGroup;
    this.workshopResultAddress = workshopResultAddress;
    this.workshopResultDistance = workshopResultDistance;
    this.workshopResultName = workshopResultName;
    this.zipCodeContainer = zipCodeContainer;
    this.zipCodeEditText = zipCodeEditText;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, so callers need no cast when adding
   * the tree to a fragment or window.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching. The layout_ attributes on the root therefore
   * get no LayoutParams until some container adds the view.
   */
  @NonNull
  public static FragmentChooseToFindClosestWorkshopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null whenever attachToParent is true, because addView is called on it
   * directly. When parent is given but not attached, it is still used to build the root's
   * LayoutParams.
   */
  @NonNull
  public static FragmentChooseToFindClosestWorkshopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachToRoot and attaches by hand afterwards. With true,
    // LayoutInflater returns the parent rather than the layout's own root, and bind would then
    // search and cast the wrong view.
    View root = inflater.inflate(R.layout.fragment_choose_to_find_closest_workshop, parent, false);
    // Adding after inflation keeps the parent's LayoutParams that were built during inflate, so
    // attaching here gives the same result as inflating with attachToRoot true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks each id up with findViewById on the whole subtree, so views may sit at any depth under
   * the root. Any missing view aborts the whole bind, and nothing is returned partially filled.
   */
  @NonNull
  public static FragmentChooseToFindClosestWorkshopBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // Most ids here are read from com.veldevan.lifeDriveBLE.R, while guideline16, optionZipCode,
      // textView2 and textView3 are read from this module's R. A lookup succeeds only if the
      // inflated layout uses the same id value as the one named here.
      id = com.veldevan.lifeDriveBLE.R.id.addressContainer;
      ConstraintLayout addressContainer = rootView.findViewById(id);
      if (addressContainer == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.cancelClosestWorkshopButton;
      AppCompatButton cancelClosestWorkshopButton = rootView.findViewById(id);
      if (cancelClosestWorkshopButton == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.cityEditText;
      TextInputEditText cityEditText = rootView.findViewById(id);
      if (cityEditText == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.closestWorkshopLoader;
      ProgressBar closestWorkshopLoader = rootView.findViewById(id);
      if (closestWorkshopLoader == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.confirmClosestWorkshopButton;
      AppCompatButton confirmClosestWorkshopButton = rootView.findViewById(id);
      if (confirmClosestWorkshopButton == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.districtEditText;
      TextInputEditText districtEditText = rootView.findViewById(id);
      if (districtEditText == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.emptyContent;
      TextView emptyContent = rootView.findViewById(id);
      if (emptyContent == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.findClosestWorkshopButton;
      AppCompatButton findClosestWorkshopButton = rootView.findViewById(id);
      if (findClosestWorkshopButton == null) {
        break missingId;
      }

      // A Guideline is a layout helper that draws nothing. The lookup still fails if it is
      // missing, because it is treated like any other view.
      id = R.id.guideline16;
      Guideline guideline16 = rootView.findViewById(id);
      if (guideline16 == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.openLizyChatBotButton;
      AppCompatButton openLizyChatBotButton = rootView.findViewById(id);
      if (openLizyChatBotButton == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.optionAddress;
      RadioButton optionAddress = rootView.findViewById(id);
      if (optionAddress == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.optionLocation;
      RadioButton optionLocation = rootView.findViewById(id);
      if (optionLocation == null) {
        break missingId;
      }

      id = R.id.optionZipCode;
      RadioButton optionZipCode = rootView.findViewById(id);
      if (optionZipCode == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.resultsContainer;
      ConstraintLayout resultsContainer = rootView.findViewById(id);
      if (resultsContainer == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.stateCodeEditText;
      TextInputEditText stateCodeEditText = rootView.findViewById(id);
      if (stateCodeEditText == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.textInputLayout;
      TextInputLayout textInputLayout = rootView.findViewById(id);
      if (textInputLayout == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.textInputLayout2;
      TextInputLayout textInputLayout2 = rootView.findViewById(id);
      if (textInputLayout2 == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.textInputLayout3;
      TextInputLayout textInputLayout3 = rootView.findViewById(id);
      if (textInputLayout3 == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.textInputLayout4;
      TextInputLayout textInputLayout4 = rootView.findViewById(id);
      if (textInputLayout4 == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = rootView.findViewById(id);
      if (textView3 == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.workshopOptionsGroup;
      RadioGroup workshopOptionsGroup = rootView.findViewById(id);
      if (workshopOptionsGroup == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.workshopResultAddress;
      TextView workshopResultAddress = rootView.findViewById(id);
      if (workshopResultAddress == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.workshopResultDistance;
      TextView workshopResultDistance = rootView.findViewById(id);
      if (workshopResultDistance == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.workshopResultName;
      TextView workshopResultName = rootView.findViewById(id);
      if (workshopResultName == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.zipCodeContainer;
      ConstraintLayout zipCodeContainer = rootView.findViewById(id);
      if (zipCodeContainer == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.zipCodeEditText;
      TextInputEditText zipCodeEditText = rootView.findViewById(id);
      if (zipCodeEditText == null) {
        break missingId;
      }

      // The cast runs only after all 27 lookups succeed. If the root is not a ConstraintLayout, a
      // ClassCastException is thrown here instead of the missing-id exception.
      return new FragmentChooseToFindClosestWorkshopBinding((ConstraintLayout) rootView,
          addressContainer, cancelClosestWorkshopButton, cityEditText, closestWorkshopLoader,
          confirmClosestWorkshopButton, districtEditText, emptyContent, findClosestWorkshopButton,
          guideline16, openLizyChatBotButton, optionAddress, optionLocation, optionZipCode,
          resultsContainer, stateCodeEditText, textInputLayout, textInputLayout2, textInputLayout3,
          textInputLayout4, textView2, textView3, workshopOptionsGroup, workshopResultAddress,
          workshopResultDistance, workshopResultName, zipCodeContainer, zipCodeEditText);
    }
    // Reached only through a break, so id still holds the lookup that failed. For example, if
    // cityEditText is absent, the loop stops at its third check, id keeps that value, and the
    // message names the cityEditText resource.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails immediately instead of returning null. A caller therefore never receives a binding
    // whose later field access would fail somewhere far from the cause.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the vehicle details layout, a ConstraintLayout with three editable text fields, logo
 * images, guidelines, a mileage group, underlines and a save text view, into one object of typed
 * view references. Callers either inflate the layout through one of the two inflate methods or
 * pass an already inflated tree to bind. Both paths end in bind, which looks up every required
 * view by id in a fixed order and only then calls the private constructor. If any lookup returns
 * null, bind throws a NullPointerException naming that resource, so a returned binding has every
 * field set.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

/**
 * Implements ViewBinding, so code that only knows that interface can reach the inflated tree
 * through getRoot; every view field is final and assigned once in the constructor.
 */
public final class FragmentVehicleDetailsBinding implements ViewBinding {
  /**
   * Top of the inflated tree and the value getRoot returns; bind fills it by casting the passed
   * view to ConstraintLayout, and vehicleDetailsRoot refers to the same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View backgroundView;

  @NonNull
  public final EditText carFriendlyNameLabel;

  @NonNull
  public final EditText carMileageLabel;

  @NonNull
  public final ConstraintLayout carModelLogo;

  @NonNull
  public final ImageView carModelLogoImage;

  @NonNull
  public final EditText carRegistrationLabel;

  @NonNull
  public final Guideline guideLineVehicleDetailsFiveth;

  @NonNull
  public final Guideline guideLineVehicleDetailsFourth;

  @NonNull
  public final Guideline guideLineVehicleDetailsSecond;

  @NonNull
  public final Guideline guideLineVehicleDetailsStart;

  @NonNull
  public final Guideline guideLineVehicleDetailsThird;

  @NonNull
  public final Guideline guideLineVehicleDetailsVerticalEnd;

  @NonNull
  public final Guideline guideLineVehicleDetailsVerticalStart;

  /**
   * A ConstraintLayout Group, found by id like the other views; setting its visibility applies
   * that visibility to the views it references in the layout.
   */
  @NonNull
  public final Group mileageGroup;

  @NonNull
  public final ConstraintLayout mileageLogo;

  @NonNull
  public final ImageView mileageLogoImage;

  @NonNull
  public final ConstraintLayout registrationLogo;

  @NonNull
  public final ImageView registrationLogoImage;

  @NonNull
  public final TextView saveButton;

  @NonNull
  public final TextView screenVehicleDetailsKm;

  @NonNull
  public final View underlineOne;

  @NonNull
  public final View underlineThree;

  @NonNull
  public final View underlineTwo;

  /**
   * Same instance as rootView: bind takes it from the root itself rather than from a lookup, so it
   * can never be reported as missing.
   */
  @NonNull
  public final ConstraintLayout vehicleDetailsRoot;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * the constructor stores them without further checks.
   */
  private FragmentVehicleDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull View backgroundView, @NonNull EditText carFriendlyNameLabel,
      @NonNull EditText carMileageLabel, @NonNull ConstraintLayout carModelLogo,
      @NonNull ImageView carModelLogoImage, @NonNull EditText carRegistrationLabel,
      @NonNull Guideline guideLineVehicleDetailsFiveth,
      @NonNull Guideline guideLineVehicleDetailsFourth,
      @NonNull Guideline guideLineVehicleDetailsSecond,
      @NonNull Guideline guideLineVehicleDetailsStart,
      @NonNull Guideline guideLineVehicleDetailsThird,
      @NonNull Guideline guideLineVehicleDetailsVerticalEnd,
      @NonNull Guideline guideLineVehicleDetailsVerticalStart, @NonNull Group mileageGroup,
      @NonNull ConstraintLayout mileageLogo, @NonNull ImageView mileageLogoImage,
      @NonNull ConstraintLayout registrationLogo, @NonNull ImageView registrationLogoImage,
      @NonNull TextView saveButton, @NonNull TextView screenVehicleDetailsKm,
      @NonNull View underlineOne, @NonNull View underlineThree, @NonNull View underlineTwo,
      @NonNull ConstraintLayout vehicleDetailsRoot) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.carFriendlyNameLabel = carFriendlyNameLabel;
    this.carMileageLabel = carMileageLabel;
    this.carModelLogo = carModelLogo;
    this.carModelLogoImage = carModelLogoImage;
    this.carRegistrationLabel = carRegistrationLabel;
    this.guideLineVehicleDetailsFiveth = guideLineVehicleDetailsFiveth;
    this.guideLineVehicleDetailsFourth = guideLineVehicleDetailsFourth;
    this.guideLineVehicleDetailsSecond = guideLineVehicleDetailsSecond;
    this.guideLineVehicleDetailsStart = guideLineVehicleDetailsStart;
    this.guideLineVehicleDetailsThird = guideLineVehicleDetailsThird;
    this.guideLineVehicleDetailsVerticalEnd = guideLineVehicleDetailsVerticalEnd;
    this.guideLineVehicleDetailsVerticalStart = guideLineVehicleDetailsVerticalStart;
    this.mileageGroup = mileageGroup;
    this.mileageLogo = mileageLogo;
    this.mileageLogoImage = mileageLogoImage;
    this.registrationLogo = registrationLogo;
    this.registrationLogoImage = registrationLogoImage;
    this.saveButton = saveButton;
    this.screenVehicleDetailsKm = screenVehicleDetailsKm;
    this.underlineOne = underlineOne;
    this.underlineThree = underlineThree;
    this.underlineTwo = underlineTwo;
    this.vehicleDetailsRoot = vehicleDetailsRoot;
  }

  /**
   * Returns the ConstraintLayout root, narrowing the View return type declared by
   * ViewBinding.getRoot.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so layout_ attributes on the root are not resolved against any
   * container, and the caller must add the returned root to a container itself.
   */
  @NonNull
  public static FragmentVehicleDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with true, parent.addView is called, so
   * a null parent throws NullPointerException.
   */
  @NonNull
  public static FragmentVehicleDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout's own root rather than the
    // parent, and the parent only supplies layout params; attaching happens separately below.
    View root = inflater.inflate(R.layout.fragment_vehicle_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths pass through bind, so a layout without one of the required ids fails here
    // with the exception thrown by bind.
    return bind(root);
  }

  /**
   * Finds each required view under rootView with findViewById, which also matches rootView itself;
   * the assignment to a typed local casts the result, so a view with the right id but the wrong
   * class throws ClassCastException.
   */
  @NonNull
  public static FragmentVehicleDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // The success path returns from inside this block, so the code after it runs only after a
    // break, and id then holds the failed view's id.
    missingId: {
      // Lookups run in alphabetical order of id, so when several views are missing the exception
      // names the first one in that order, for example backgroundView before saveButton.
      id = R.id.backgroundView;
      View backgroundView = rootView.findViewById(id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.carFriendlyNameLabel;
      EditText carFriendlyNameLabel = rootView.findViewById(id);
      if (carFriendlyNameLabel == null) {
        break missingId;
      }

      id = R.id.carMileageLabel;
      EditText carMileageLabel = rootView.findViewById(id);
      if (carMileageLabel == null) {
        break missingId;
      }

      id = R.id.carModelLogo;
      ConstraintLayout carModelLogo = rootView.findViewById(id);
      if (carModelLogo == null) {
        break missingId;
      }

      id = R.id.carModelLogoImage;
      ImageView carModelLogoImage = rootView.findViewById(id);
      if (carModelLogoImage == null) {
        break missingId;
      }

      id = R.id.carRegistrationLabel;
      EditText carRegistrationLabel = rootView.findViewById(id);
      if (carRegistrationLabel == null) {
        break missingId;
      }

      id = R.id.guideLineVehicleDetailsFiveth;
      Guideline guideLineVehicleDetailsFiveth = rootView.findViewById(id);
      if (guideLineVehicleDetailsFiveth == null) {
        break missingId;
      }

      id = R.id.guideLineVehicleDetailsFourth;
      Guideline guideLineVehicleDetailsFourth = rootView.findViewById(id);
      if (guideLineVehicleDetailsFourth == null) {
        break missingId;
      }

      id = R.id.guideLineVehicleDetailsSecond;
      Guideline guideLineVehicleDetailsSecond = rootView.findViewById(id);
      if (guideLineVehicleDetailsSecond == null) {
        break missingId;
      }

      id = R.id.guideLineVehicleDetailsStart;
      Guideline guideLineVehicleDetailsStart = rootView.findViewById(id);
      if (guideLineVehicleDetailsStart == null) {
        break missingId;
      }

      id = R.id.guideLineVehicleDetailsThird;
      Guideline guideLineVehicleDetailsThird = rootView.findViewById(id);
      if (guideLineVehicleDetailsThird == null) {
        break missingId;
      }

      id = R.id.guideLineVehicleDetailsVerticalEnd;
      Guideline guideLineVehicleDetailsVerticalEnd = rootView.findViewById(id);
      if (guideLineVehicleDetailsVerticalEnd == null) {
        break missingId;
      }

      id = R.id.guideLineVehicleDetailsVerticalStart;
      Guideline guideLineVehicleDetailsVerticalStart = rootView.findViewById(id);
      if (guideLineVehicleDetailsVerticalStart == null) {
        break missingId;
      }

      id = R.id.mileageGroup;
      Group mileageGroup = rootView.findViewById(id);
      if (mileageGroup == null) {
        break missingId;
      }

      id = R.id.mileageLogo;
      ConstraintLayout mileageLogo = rootView.findViewById(id);
      if (mileageLogo == null) {
        break missingId;
      }

      id = R.id.mileageLogoImage;
      ImageView mileageLogoImage = rootView.findViewById(id);
      if (mileageLogoImage == null) {
        break missingId;
      }

      id = R.id.registrationLogo;
      ConstraintLayout registrationLogo = rootView.findViewById(id);
      if (registrationLogo == null) {
        break missingId;
      }

      id = R.id.registrationLogoImage;
      ImageView registrationLogoImage = rootView.findViewById(id);
      if (registrationLogoImage == null) {
        break missingId;
      }

      id = R.id.saveButton;
      TextView saveButton = rootView.findViewById(id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.screenVehicleDetailsKm;
      TextView screenVehicleDetailsKm = rootView.findViewById(id);
      if (screenVehicleDetailsKm == null) {
        break missingId;
      }

      id = R.id.underlineOne;
      View underlineOne = rootView.findViewById(id);
      if (underlineOne == null) {
        break missingId;
      }

      id = R.id.underlineThree;
      View underlineThree = rootView.findViewById(id);
      if (underlineThree == null) {
        break missingId;
      }

      id = R.id.underlineTwo;
      View underlineTwo = rootView.findViewById(id);
      if (underlineTwo == null) {
        break missingId;
      }

      // The root needs no lookup; this cast throws ClassCastException when the passed view is not
      // a ConstraintLayout, before any binding is built.
      ConstraintLayout vehicleDetailsRoot = (ConstraintLayout) rootView;

      // Reached only when all 23 lookups above returned non-null views.
      return new FragmentVehicleDetailsBinding((ConstraintLayout) rootView, backgroundView,
          carFriendlyNameLabel, carMileageLabel, carModelLogo, carModelLogoImage,
          carRegistrationLabel, guideLineVehicleDetailsFiveth, guideLineVehicleDetailsFourth,
          guideLineVehicleDetailsSecond, guideLineVehicleDetailsStart,
          guideLineVehicleDetailsThird, guideLineVehicleDetailsVerticalEnd,
          guideLineVehicleDetailsVerticalStart, mileageGroup, mileageLogo, mileageLogoImage,
          registrationLogo, registrationLogoImage, saveButton, screenVehicleDetailsKm, underlineOne,
          underlineThree, underlineTwo, vehicleDetailsRoot);
    }
    // Turns the failing numeric id back into its resource name through the root's Resources;
    // getResourceName itself throws Resources.NotFoundException if those resources do not know the
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name in package:type/entry form, for example
    // com.veldevan.viper:id/saveButton when the save button is missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

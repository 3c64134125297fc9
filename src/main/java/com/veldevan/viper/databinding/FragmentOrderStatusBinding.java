/*
 * Binds an inflated view tree to typed fields. inflate builds the layout and hands its root to
 * bind. bind looks up every required view by id and either returns a binding that holds all of
 * them or throws, naming the first id it could not find. The binding keeps no state beyond these
 * references, which are set once at construction. Ids come from two R classes, so the layout must
 * carry the exact value each lookup uses. Callers reach the top view through getRoot once inflate
 * or bind has returned.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

/**
 * Every field is final and marked non-null because the only way to build an instance is through
 * bind, which returns only after each lookup has found its view.
 */
public final class FragmentOrderStatusBinding implements ViewBinding {
  /**
   * Held privately and handed out through getRoot; it is the same object bind received, narrowed
   * to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View blueTopContainer;

  @NonNull
  public final TextView carInfoLabel;

  @NonNull
  public final TextView carModel;

  @NonNull
  public final TextView carNumber;

  @NonNull
  public final TextView collectionOptionOneLabel;

  /**
   * The two SwitchCompat fields are found like the others; the binding attaches no listeners, so
   * any checked-change handling has to be added by whoever holds the binding.
   */
  @NonNull
  public final SwitchCompat collectionOptionSwitchOne;

  @NonNull
  public final SwitchCompat collectionOptionSwitchTwo;

  @NonNull
  public final TextView collectionOptionTwoLabel;

  @NonNull
  public final View firstDividerBlueTopContainer;

  /**
   * The four Guideline fields are found by id like any other view; Guideline has setters for its
   * begin, end and percent positions, so these references can be used to move a guide after
   * binding.
   */
  @NonNull
  public final Guideline guideline10;

  @NonNull
  public final Guideline guideline13;

  @NonNull
  public final Guideline guideline14;

  @NonNull
  public final Guideline guideline15;

  @NonNull
  public final TextView orderDateLabel;

  @NonNull
  public final TextView orderInfoLabel;

  @NonNull
  public final TextView orderNoLabel;

  @NonNull
  public final TextView orderNumber;

  @NonNull
  public final TextView orderTimeLabel;

  @NonNull
  public final View secondDividerBlueTopContainer;

  @NonNull
  public final AppCompatButton statusVehicleCollectionButton;

  @NonNull
  public final ImageView statusVehicleCollectionCarImage;

  @NonNull
  public final CardView statusVehicleCollectionCircle;

  @NonNull
  public final ImageView statusVehicleCollectionCircleIcon;

  @NonNull
  public final View statusVehicleCollectionCircleLink;

  @NonNull
  public final AppCompatButton statusVehicleCollectionConfirmButton;

  /**
   * A second ConstraintLayout found by id below the root; it is a different object from rootView,
   * which is what getRoot returns.
   */
  @NonNull
  public final ConstraintLayout statusVehicleCollectionContainer;

  @NonNull
  public final ProgressBar statusVehicleCollectionLoader;

  @NonNull
  public final TextView statusVehicleCollectionTitle;

  @NonNull
  public final CardView statusVehicleCompletedCircle;

  @NonNull
  public final ImageView statusVehicleCompletedCircleIcon;

  @NonNull
  public final TextView statusVehicleCompletedTitle;

  @NonNull
  public final TextView statusVehicleDispatchTitle;

  @NonNull
  public final CardView statusVehicleInDispatchCircle;

  @NonNull
  public final ImageView statusVehicleInDispatchCircleIcon;

  @NonNull
  public final View statusVehicleInDispatchCircleLink;

  @NonNull
  public final CardView statusVehicleInProductionCircle;

  @NonNull
  public final View statusVehicleInProductionCircleLink;

  @NonNull
  public final ImageView statusVehicleInProductionIcon;

  @NonNull
  public final CardView statusVehicleOrderedCircle;

  @NonNull
  public final View statusVehicleOrderedCircleLink;

  @NonNull
  public final TextView statusVehicleOrderedDate;

  @NonNull
  public final ImageView statusVehicleOrderedIcon;

  @NonNull
  public final TextView statusVehicleOrderedTitle;

  @NonNull
  public final TextView statusVehicleProductionTitle;

  /**
   * Private, so only bind creates bindings. Arguments are matched by position, and many neighbours
   * share a type such as TextView or View, so swapping two in the call from bind would still
   * compile but store views under the wrong fields; the call and this list must keep the same
   * order.
   */
  private FragmentOrderStatusBinding(@NonNull ConstraintLayout rootView, @NonNull View blueTopContainer,
      @NonNull TextView carInfoLabel, @NonNull TextView carModel, @NonNull TextView carNumber,
      @NonNull TextView collectionOptionOneLabel, @NonNull SwitchCompat collectionOptionSwitchOne,
      @NonNull SwitchCompat collectionOptionSwitchTwo, @NonNull TextView collectionOptionTwoLabel,
      @NonNull View firstDividerBlueTopContainer, @NonNull Guideline guideline10,
      @NonNull Guideline guideline13, @NonNull Guideline guideline14, @NonNull Guideline guideline15,
      @NonNull TextView orderDateLabel, @NonNull TextView orderInfoLabel,
      @NonNull TextView orderNoLabel, @NonNull TextView orderNumber,
      @NonNull TextView orderTimeLabel, @NonNull View secondDividerBlueTopContainer,
      @NonNull AppCompatButton statusVehicleCollectionButton,
      @NonNull ImageView statusVehicleCollectionCarImage,
      @NonNull CardView statusVehicleCollectionCircle,
      @NonNull ImageView statusVehicleCollectionCircleIcon,
      @NonNull View statusVehicleCollectionCircleLink,
      @NonNull AppCompatButton statusVehicleCollectionConfirmButton,
      @NonNull ConstraintLayout statusVehicleCollectionContainer,
      @NonNull ProgressBar statusVehicleCollectionLoader,
      @NonNull TextView statusVehicleCollectionTitle,
      @NonNull CardView statusVehicleCompletedCircle,
      @NonNull ImageView statusVehicleCompletedCircleIcon,
      @NonNull TextView statusVehicleCompletedTitle,
      @NonNull TextView statusVehicleDispatchTitle,
      @NonNull CardView statusVehicleInDispatchCircle,
      @NonNull ImageView statusVehicleInDispatchCircleIcon,
      @NonNull View statusVehicleInDispatchCircleLink,
      @NonNull CardView statusVehicleInProductionCircle,
      @NonNull View statusVehicleInProductionCircleLink,
      @NonNull ImageView statusVehicleInProductionIcon,
      @NonNull CardView statusVehicleOrderedCircle,
      @NonNull View statusVehicleOrderedCircleLink, @NonNull TextView statusVehicleOrderedDate,
      @NonNull ImageView statusVehicleOrderedIcon, @NonNull TextView statusVehicleOrderedTitle,
      @NonNull TextView statusVehicleProductionTitle) {
    // Each assignment stores the reference bind found; the views stay in the inflated hierarchy
    // and the binding only points at them.
    this.rootView = rootView;
    this.blueTopContainer = blueTopContainer;
    this.carInfoLabel = carInfoLabel;
    this.carModel = carModel;
    this.carNumber = carNumber;
    this.collectionOptionOneLabel = collectionOptionOneLabel;
    this.collectionOptionSwitchOne = collectionOptionSwitchOne;
    this.collectionOptionSwitchTwo = collectionOptionSwitchTwo;
    this.collectionOptionTwoLabel = collectionOptionTwoLabel;
    this.firstDividerBlueTopContainer = firstDividerBlueTopContainer;
    this.guideline10 = guideline10;
    this.guideline13 = guideline13;
    this.guideline14 = guideline14;
    this.guideline15 = guideline15;
    this.orderDateLabel = orderDateLabel;
    this.orderInfoLabel = orderInfoLabel;
    this.orderNoLabel = orderNoLabel;
    this.orderNumber = orderNumber;
    this.orderTimeLabel = orderTimeLabel;
    this.secondDividerBlueTopContainer = secondDividerBlueTopContainer;
    this.statusVehicleCollectionButton = statusVehicleCollectionButton;
    this.statusVehicleCollectionCarImage = statusVehicleCollectionCarImage;
    this.statusVehicleCollectionCircle = statusVehicleCollectionCircle;
    this.statusVehicleCollectionCircleIcon = statusVehicleCollectionCircleIcon;
    this.statusVehicleCollectionCircleLink = statusVehicleCollectionCircleLink;
    this.statusVehicleCollectionConfirmButton = statusVehicleCollectionConfirmButton;
    this.statusVehicleCollectionContainer = statusVehicleCollectionContainer;
    this.statusVehicleCollectionLoader = statusVehicleCollectionLoader;
    this.statusVehicleCollectionTitle = statusVehicleCollectionTitle;
    this.statusVehicleCompletedCircle = statusVehicleCompletedCircle;
    this.statusVehicleCompletedCircleIcon = statusVehicleCompletedCircleIcon;
    this.statusVehicleCompletedTitle = statusVehicleCompletedTitle;
    this.statusVehicleDispatchTitle = statusVehicleDispatchTitle;
    this.statusVehicleInDispatchCircle = statusVehicleInDispatchCircle;
    this.statusVehicleInDispatchCircleIcon = statusVehicleInDispatchCircleIcon;
    this.statusVehicleInDispatchCircleLink = statusVehicleInDispatchCircleLink;
    this.statusVehicleInProductionCircle = statusVehicleInProductionCircle;
    this.statusVehicleInProductionCircleLink = statusVehicleInProductionCircleLink;
    this.statusVehicleInProductionIcon = statusVehicleInProductionIcon;
    this.statusVehicleOrderedCircle = statusVehicleOrderedCircle;
    this.statusVehicleOrderedCircleLink = statusVehicleOrderedCircleLink;
    this.statusVehicleOrderedDate = statusVehicleOrderedDate;
    this.statusVehicleOrderedIcon = statusVehicleOrderedIcon;
    this.statusVehicleOrderedTitle = statusVehicleOrderedTitle;
    this.statusVehicleProductionTitle = statusVehicleProductionTitle;
  }

  /**
   * Overrides ViewBinding.getRoot with the narrower ConstraintLayout return type, which Java's
   * covariant returns allow, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view bind was given, so after inflate it is the freshly inflated layout root,
    // and if attachToParent was true it is already a child of that parent.
    return rootView;
  }

  @NonNull
  public static FragmentOrderStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has nothing to build layout params from, so the root's own
    // layout_ attributes are not applied until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params suited to
    // parent while leaving the adding to the step below.
    View root = inflater.inflate(R.layout.fragment_order_status, parent, false);
    // A true flag needs a non-null parent; with a null parent and true, addView throws
    // NullPointerException after inflation has already happened.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing view in the new tree makes bind throw, so inflate either returns a complete
    // binding or raises; when attachToParent was true the root stays added to parent even if bind
    // throws.
    return bind(root);
  }

  @NonNull
  public static FragmentOrderStatusBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // The labeled block lets any failed lookup leave with a single break; the only normal exit is
    // the return at its end, so code after the block runs only for a missing view.
    missingId: {
      id = R.id.blueTopContainer;
      // findViewById checks rootView and its descendants and returns null when no view has the id;
      // the result's type is taken from the assignment, so a view that exists under this id but is
      // not of the declared class raises ClassCastException here instead of reaching the null
      // check.
      View blueTopContainer = rootView.findViewById(id);
      if (blueTopContainer == null) {
        break missingId;
      }

      id = R.id.carInfoLabel;
      TextView carInfoLabel = rootView.findViewById(id);
      if (carInfoLabel == null) {
        break missingId;
      }

      // This id comes from com.veldevan.lifeDriveBLE.R rather than the module's own R. The layout's
      // view must carry the id value that class defines, or the lookup returns null and bind
      // throws. Other lookups below follow the same split, and each must keep the class its id is
      // declared in.
      id = com.veldevan.lifeDriveBLE.R.id.carModel;
      TextView carModel = rootView.findViewById(id);
      if (carModel == null) {
        break missingId;
      }

      id = R.id.carNumber;
      TextView carNumber = rootView.findViewById(id);
      if (carNumber == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.collectionOptionOneLabel;
      TextView collectionOptionOneLabel = rootView.findViewById(id);
      if (collectionOptionOneLabel == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.collectionOptionSwitchOne;
      SwitchCompat collectionOptionSwitchOne = rootView.findViewById(id);
      if (collectionOptionSwitchOne == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.collectionOptionSwitchTwo;
      SwitchCompat collectionOptionSwitchTwo = rootView.findViewById(id);
      if (collectionOptionSwitchTwo == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.collectionOptionTwoLabel;
      TextView collectionOptionTwoLabel = rootView.findViewById(id);
      if (collectionOptionTwoLabel == null) {
        break missingId;
      }

      id = R.id.firstDividerBlueTopContainer;
      View firstDividerBlueTopContainer = rootView.findViewById(id);
      if (firstDividerBlueTopContainer == null) {
        break missingId;
      }

      id = R.id.guideline10;
      // Guidelines are looked up and checked like visible views, so removing a guide from the
      // layout makes bind throw even though a Guideline draws nothing.
      Guideline guideline10 = rootView.findViewById(id);
      if (guideline10 == null) {
        break missingId;
      }

      id = R.id.guideline13;
      Guideline guideline13 = rootView.findViewById(id);
      if (guideline13 == null) {
        break missingId;
      }

      id = R.id.guideline14;
      Guideline guideline14 = rootView.findViewById(id);
      if (guideline14 == null) {
        break missingId;
      }

      id = R.id.guideline15;
      Guideline guideline15 = rootView.findViewById(id);
      if (guideline15 == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.orderDateLabel;
      TextView orderDateLabel = rootView.findViewById(id);
      if (orderDateLabel == null) {
        break missingId;
      }

      id = R.id.orderInfoLabel;
      TextView orderInfoLabel = rootView.findViewById(id);
      if (orderInfoLabel == null) {
        break missingId;
      }

      id = R.id.orderNoLabel;
      TextView orderNoLabel = rootView.findViewById(id);
      if (orderNoLabel == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.orderNumber;
      TextView orderNumber = rootView.findViewById(id);
      if (orderNumber == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.orderTimeLabel;
      TextView orderTimeLabel = rootView.findViewById(id);
      if (orderTimeLabel == null) {
        break missingId;
      }

      id = R.id.secondDividerBlueTopContainer;
      View secondDividerBlueTopContainer = rootView.findViewById(id);
      if (secondDividerBlueTopContainer == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.statusVehicleCollectionButton;
      AppCompatButton statusVehicleCollectionButton = rootView.findViewById(id);
      if (statusVehicleCollectionButton == null) {
        break missingId;
      }

      id = R.id.statusVehicleCollectionCarImage;
      ImageView statusVehicleCollectionCarImage = rootView.findViewById(id);
      if (statusVehicleCollectionCarImage == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.statusVehicleCollectionCircle;
      CardView statusVehicleCollectionCircle = rootView.findViewById(id);
      if (statusVehicleCollectionCircle == null) {
        break missingId;
      }

      id = R.id.statusVehicleCollectionCircleIcon;
      ImageView statusVehicleCollectionCircleIcon = rootView.findViewById(id);
      if (statusVehicleCollectionCircleIcon == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.statusVehicleCollectionCircleLink;
      View statusVehicleCollectionCircleLink = rootView.findViewById(id);
      if (statusVehicleCollectionCircleLink == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.statusVehicleCollectionConfirmButton;
      AppCompatButton statusVehicleCollectionConfirmButton = rootView.findViewById(id);
      if (statusVehicleCollectionConfirmButton == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.statusVehicleCollectionContainer;
      // The container is itself a ViewGroup inside the root; lookups after it still search from
      // rootView, so their order here does not depend on nesting in the layout.
      ConstraintLayout statusVehicleCollectionContainer = rootView.findViewById(id);
      if (statusVehicleCollectionContainer == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.statusVehicleCollectionLoader;
      // Assignment to ProgressBar accepts any subclass placed in the layout under this id, as well
      // as ProgressBar itself.
      ProgressBar statusVehicleCollectionLoader = rootView.findViewById(id);
      if (statusVehicleCollectionLoader == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.statusVehicleCollectionTitle;
      TextView statusVehicleCollectionTitle = rootView.findViewById(id);
      if (statusVehicleCollectionTitle == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.statusVehicleCompletedCircle;
      CardView statusVehicleCompletedCircle = rootView.findViewById(id);
      if (statusVehicleCompletedCircle == null) {
        break missingId;
      }

      id = R.id.statusVehicleCompletedCircleIcon;
      ImageView statusVehicleCompletedCircleIcon = rootView.findViewById(id);
      if (statusVehicleCompletedCircleIcon == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.statusVehicleCompletedTitle;
      TextView statusVehicleCompletedTitle = rootView.findViewById(id);
      if (statusVehicleCompletedTitle == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.statusVehicleDispatchTitle;
      TextView statusVehicleDispatchTitle = rootView.findViewById(id);
      if (statusVehicleDispatchTitle == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.statusVehicleInDispatchCircle;
      CardView statusVehicleInDispatchCircle = rootView.findViewById(id);
      if (statusVehicleInDispatchCircle == null) {
        break missingId;
      }

      id = R.id.statusVehicleInDispatchCircleIcon;
      ImageView statusVehicleInDispatchCircleIcon = rootView.findViewById(id);
      if (statusVehicleInDispatchCircleIcon == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.statusVehicleInDispatchCircleLink;
      View statusVehicleInDispatchCircleLink = rootView.findViewById(id);
      if (statusVehicleInDispatchCircleLink == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.statusVehicleInProductionCircle;
      CardView statusVehicleInProductionCircle = rootView.findViewById(id);
      if (statusVehicleInProductionCircle == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.statusVehicleInProductionCircleLink;
      View statusVehicleInProductionCircleLink = rootView.findViewById(id);
      if (statusVehicleInProductionCircleLink == null) {
        break missingId;
      }

      id = R.id.statusVehicleInProductionIcon;
      ImageView statusVehicleInProductionIcon = rootView.findViewById(id);
      if (statusVehicleInProductionIcon == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.statusVehicleOrderedCircle;
      CardView statusVehicleOrderedCircle = rootView.findViewById(id);
      if (statusVehicleOrderedCircle == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.statusVehicleOrderedCircleLink;
      View statusVehicleOrderedCircleLink = rootView.findViewById(id);
      if (statusVehicleOrderedCircleLink == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.statusVehicleOrderedDate;
      TextView statusVehicleOrderedDate = rootView.findViewById(id);
      // Lookups near the end run only if all earlier ones succeeded, so a missing view late in the
      // list stays hidden behind any earlier missing view until that one is restored.
      if (statusVehicleOrderedDate == null) {
        break missingId;
      }

      id = R.id.statusVehicleOrderedIcon;
      ImageView statusVehicleOrderedIcon = rootView.findViewById(id);
      if (statusVehicleOrderedIcon == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.statusVehicleOrderedTitle;
      TextView statusVehicleOrderedTitle = rootView.findViewById(id);
      if (statusVehicleOrderedTitle == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.statusVehicleProductionTitle;
      TextView statusVehicleProductionTitle = rootView.findViewById(id);
      if (statusVehicleProductionTitle == null) {
        break missingId;
      }

      // Reached only when every lookup found its view. rootView is cast to ConstraintLayout, so
      // the layout's top element must be one, or this throws ClassCastException after all lookups
      // have succeeded; arguments follow the constructor's order.
      return new FragmentOrderStatusBinding((ConstraintLayout) rootView, blueTopContainer,
          carInfoLabel, carModel, carNumber, collectionOptionOneLabel, collectionOptionSwitchOne,
          collectionOptionSwitchTwo, collectionOptionTwoLabel, firstDividerBlueTopContainer,
          guideline10, guideline13, guideline14, guideline15, orderDateLabel, orderInfoLabel,
          orderNoLabel, orderNumber, orderTimeLabel, secondDividerBlueTopContainer,
          statusVehicleCollectionButton, statusVehicleCollectionCarImage, statusVehicleCollectionCircle,
          statusVehicleCollectionCircleIcon, statusVehicleCollectionCircleLink,
          statusVehicleCollectionConfirmButton, statusVehicleCollectionContainer,
          statusVehicleCollectionLoader, statusVehicleCollectionTitle, statusVehicleCompletedCircle,
          statusVehicleCompletedCircleIcon, statusVehicleCompletedTitle,
          statusVehicleDispatchTitle, statusVehicleInDispatchCircle,
          statusVehicleInDispatchCircleIcon, statusVehicleInDispatchCircleLink,
          statusVehicleInProductionCircle, statusVehicleInProductionCircleLink,
          statusVehicleInProductionIcon, statusVehicleOrderedCircle,
          statusVehicleOrderedCircleLink, statusVehicleOrderedDate, statusVehicleOrderedIcon,
          statusVehicleOrderedTitle, statusVehicleProductionTitle);
    }
    // Only reached through a break, so id holds the id of the first view not found.
    // getResourceName returns the full package:type/entry name and throws
    // Resources.NotFoundException if the id has no resource entry. The local String shares the
    // label's name, which Java allows because labels live apart from variables.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never hold a binding with an unset field;
    // the message is the fixed prefix followed by that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

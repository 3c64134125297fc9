/*
 * Wraps an inflated notification filter screen in one object whose final fields point at its
 * containers, titles, arrows, expandable sections and switches, so callers use typed views instead
 * of their own id lookups. Control runs from either inflate overload into bind, and from bind into
 * the private constructor. Inflate builds the tree from the fragment_all_notifications_filter
 * layout. Bind walks that tree in a fixed order and stops with a NullPointerException at the first
 * absent id. The finished object has no mutable state, and getRoot hands back the ScrollView at
 * the top of the tree.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Binding for the all-notifications filter layout, which holds one final reference per view the
 * screen reads. The views come from two R classes, com.veldevan.lifeDriveBLE.R and com.veldevan.viper.R,
 * resolved against the same inflated tree. An id renamed in the layout must be renamed in the R
 * class that is actually queried below. Once built, every field is non-null because bind refuses
 * to construct an instance if any lookup fails.
 */
public final class FragmentAllNotificationsFilterBinding implements ViewBinding {
  /**
   * Private and typed as ScrollView; callers reach it only through getRoot, which is how the
   * ViewBinding contract is met.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Looked up through com.veldevan.lifeDriveBLE.R.id.acceleration_container. Every container here
   * comes from that class, except the three with the suffix 1, which use the viper R class.
   */
  @NonNull
  public final ConstraintLayout accelerationContainer;

  /**
   * Taken from lifeDriveBLE R under the camelCase name beaconsArrow, unlike the snake_case
   * container ids from that same class.
   */
  @NonNull
  public final ImageView beaconsArrow;

  /**
   * Found through com.veldevan.lifeDriveBLE.R.id.beacons_container. This is a different id from the
   * one behind beaconsContainer1, so the two fields are distinct views.
   */
  @NonNull
  public final ConstraintLayout beaconsContainer;

  /**
   * Found through com.veldevan.viper.R.id.beaconsContainer. The suffix 1 only keeps its field name
   * apart from beaconsContainer.
   */
  @NonNull
  public final ConstraintLayout beaconsContainer1;

  /**
   * Every TextView field, this one included, is resolved through com.veldevan.viper.R, while each
   * matching container comes from lifeDriveBLE R. A title and its row are therefore looked up by
   * ids from different R classes.
   */
  @NonNull
  public final TextView beaconsTitle;

  @NonNull
  public final ConstraintLayout brakingContainer;

  @NonNull
  public final ConstraintLayout commonBeaconContainer;

  @NonNull
  public final ConstraintLayout corneringContainer;

  /**
   * All four dividers are typed as plain View and come from the viper R class, so the lookup only
   * proves the id exists, not which widget class holds it.
   */
  @NonNull
  public final View dividerFour;

  @NonNull
  public final View dividerOne;

  @NonNull
  public final View dividerThree;

  @NonNull
  public final View dividerTwo;

  @NonNull
  public final ImageView drivingExceptionArrow;

  @NonNull
  public final TextView drivingExceptionTitle;

  /**
   * Found through com.veldevan.lifeDriveBLE.R.id.driving_exceptions_container, which is not the id
   * behind drivingExceptionsContainer1.
   */
  @NonNull
  public final ConstraintLayout drivingExceptionsContainer;

  /**
   * Found through com.veldevan.viper.R.id.drivingExceptionsContainer. The suffix 1 only avoids a
   * clash with drivingExceptionsContainer.
   */
  @NonNull
  public final ConstraintLayout drivingExceptionsContainer1;

  /**
   * The three ExpandableLayout fields come from lifeDriveBLE R snake_case ids. This class only
   * stores them beside the arrows and containers of the same names and wires no expand or collapse
   * behaviour between them.
   */
  @NonNull
  public final ExpandableLayout expandedBeacons;

  @NonNull
  public final ExpandableLayout expandedDrivingExceptions;

  @NonNull
  public final ExpandableLayout expandedSmartDrive;

  @NonNull
  public final ConstraintLayout gamificationContainer;

  @NonNull
  public final TextView gamificationTitle;

  @NonNull
  public final ConstraintLayout missingBeaconsContainer;

  @NonNull
  public final ConstraintLayout ooaNotificationContainer;

  @NonNull
  public final TextView ooaNotificationTitle;

  @NonNull
  public final ConstraintLayout parkingNotificationContainer;

  @NonNull
  public final TextView parkingNotificationTitle;

  @NonNull
  public final ConstraintLayout placeNotificationContainer;

  @NonNull
  public final TextView placeNotificationTitle;

  @NonNull
  public final ConstraintLayout pushNotificationContainer;

  @NonNull
  public final TextView pushNotificationsTitle;

  @NonNull
  public final ImageView smartDriveArrow;

  /**
   * Found through com.veldevan.lifeDriveBLE.R.id.smart_drive_container, which is not the id behind
   * smartDriveContainer1.
   */
  @NonNull
  public final ConstraintLayout smartDriveContainer;

  /**
   * Found through com.veldevan.viper.R.id.smartDriveContainer. The suffix 1 only avoids a clash with
   * smartDriveContainer.
   */
  @NonNull
  public final ConstraintLayout smartDriveContainer1;

  @NonNull
  public final TextView smartDriveTitle;

  /**
   * All fifteen SwitchCompat fields are found through lifeDriveBLE R snake_case ids. The binding
   * only holds them, so reading, setting or listening to their checked state is left to the
   * caller.
   */
  @NonNull
  public final SwitchCompat switchBeacons;

  @NonNull
  public final SwitchCompat switchCommonBeacon;

  @NonNull
  public final SwitchCompat switchDrivingAcceleration;

  @NonNull
  public final SwitchCompat switchDrivingBraking;

  @NonNull
  public final SwitchCompat switchDrivingCornering;

  @NonNull
  public final SwitchCompat switchDrivingExceptions;

  @NonNull
  public final SwitchCompat switchEndTrip;

  @NonNull
  public final SwitchCompat switchGamification;

  @NonNull
  public final SwitchCompat switchMissingBeacons;

  @NonNull
  public final SwitchCompat switchOoaNotifications;

  @NonNull
  public final SwitchCompat switchParkingNotifications;

  @NonNull
  public final SwitchCompat switchPlaceNotifications;

  @NonNull
  public final SwitchCompat switchPushNotifications;

  @NonNull
  public final SwitchCompat switchSmartDrive;

  @NonNull
  public final SwitchCompat switchStartTrip;

  /**
   * Resolved through com.veldevan.viper.R.id.textView; its lookup in bind carries its own note.
   */
  @NonNull
  public final TextView textView;

  /**
   * Both trip containers come from lifeDriveBLE R and are the last two lookups bind makes.
   */
  @NonNull
  public final ConstraintLayout tripEndContainer;

  @NonNull
  public final ConstraintLayout tripStartContainer;

  /**
   * Private, so bind is the only path that builds an instance, and it checks every view before
   * calling. Many parameters share a type, for example fifteen SwitchCompat and eighteen
   * ConstraintLayout. A swap of two such arguments at the call site would still compile but bind
   * the wrong view, so the parameter order must stay aligned with the argument list in bind.
   */
  private FragmentAllNotificationsFilterBinding(@NonNull ScrollView rootView,
      @NonNull ConstraintLayout accelerationContainer, @NonNull ImageView beaconsArrow,
      @NonNull ConstraintLayout beaconsContainer, @NonNull ConstraintLayout beaconsContainer1,
      @NonNull TextView beaconsTitle, @NonNull ConstraintLayout brakingContainer,
      @NonNull ConstraintLayout commonBeaconContainer,
      @NonNull ConstraintLayout corneringContainer, @NonNull View dividerFour,
      @NonNull View dividerOne, @NonNull View dividerThree, @NonNull View dividerTwo,
      @NonNull ImageView drivingExceptionArrow, @NonNull TextView drivingExceptionTitle,
      @NonNull ConstraintLayout drivingExceptionsContainer,
      @NonNull ConstraintLayout drivingExceptionsContainer1,
      @NonNull ExpandableLayout expandedBeacons,
      @NonNull ExpandableLayout expandedDrivingExceptions,
      @NonNull ExpandableLayout expandedSmartDrive,
      @NonNull ConstraintLayout gamificationContainer, @NonNull TextView gamificationTitle,
      @NonNull ConstraintLayout missingBeaconsContainer,
      @NonNull ConstraintLayout ooaNotificationContainer,
      @NonNull TextView ooaNotificationTitle,
      @NonNull ConstraintLayout parkingNotificationContainer,
      @NonNull TextView parkingNotificationTitle,
      @NonNull ConstraintLayout placeNotificationContainer,
      @NonNull TextView placeNotificationTitle,
      @NonNull ConstraintLayout pushNotificationContainer,
      @NonNull TextView pushNotificationsTitle, @NonNull ImageView smartDriveArrow,
      @NonNull ConstraintLayout smartDriveContainer,
      @NonNull ConstraintLayout smartDriveContainer1, @NonNull TextView smartDriveTitle,
      @NonNull SwitchCompat switchBeacons, @NonNull SwitchCompat switchCommonBeacon,
      @NonNull SwitchCompat switchDrivingAcceleration,
      @NonNull SwitchCompat switchDrivingBraking,
      @NonNull SwitchCompat switchDrivingCornering,
      @NonNull SwitchCompat switchDrivingExceptions, @NonNull SwitchCompat switchEndTrip,
      @NonNull SwitchCompat switchGamification,
      @NonNull SwitchCompat switchMissingBeacons,
      @NonNull SwitchCompat switchOoaNotifications,
      @NonNull SwitchCompat switchParkingNotifications,
      @NonNull SwitchCompat switchPlaceNotifications,
      @NonNull SwitchCompat switchPushNotifications,
      @NonNull SwitchCompat switchSmartDrive, @NonNull SwitchCompat switchStartTrip,
      @NonNull TextView textView, @NonNull ConstraintLayout tripEndContainer,
      @NonNull ConstraintLayout tripStartContainer) {
    this.rootView = rootView;
    this.accelerationContainer = accelerationContainer;
    this.beaconsArrow = beaconsArrow;
    this.beaconsContainer = beaconsContainer;
    this.beaconsContainer1 = beaconsContainer1;
    this.beaconsTitle = beaconsTitle;
    this.brakingContainer = brakingContainer;
    this.commonBeaconContainer = commonBeaconContainer;
    this.corneringContainer = corneringContainer;
    this.dividerFour = dividerFour;
    this.dividerOne = dividerOne;
    this.dividerThree = dividerThree;
    this.dividerTwo = dividerTwo;
    this.drivingExceptionArrow = drivingExceptionArrow;
    this.drivingExceptionTitle = drivingExceptionTitle;
    this.drivingExceptionsContainer = drivingExceptionsContainer;
    this.drivingExceptionsContainer1 = drivingExceptionsContainer1;
    this.expandedBeacons = expandedBeacons;
    this.expandedDrivingExceptions = expandedDrivingExceptions;
    this.expandedSmartDrive = expandedSmartDrive;
    this.gamificationContainer = gamificationContainer;
    this.gamificationTitle = gamificationTitle;
    this.missingBeaconsContainer = missingBeaconsContainer;
    this.ooaNotificationContainer = ooaNotificationContainer;
    this.ooaNotificationTitle = ooaNotificationTitle;
    this.parkingNotificationContainer = parkingNotificationContainer;
    this.parkingNotificationTitle = parkingNotificationTitle;
    this.placeNotificationContainer = placeNotificationContainer;
    this.placeNotificationTitle = placeNotificationTitle;
    this.pushNotificationContainer = pushNotificationContainer;
    this.pushNotificationsTitle = pushNotificationsTitle;
    this.smartDriveArrow = smartDriveArrow;
    this.smartDriveContainer = smartDriveContainer;
    this.smartDriveContainer1 = smartDriveContainer1;
    this.smartDriveTitle = smartDriveTitle;
    this.switchBeacons = switchBeacons;
    this.switchCommonBeacon = switchCommonBeacon;
    this.switchDrivingAcceleration = switchDrivingAcceleration;
    this.switchDrivingBraking = switchDrivingBraking;
    this.switchDrivingCornering = switchDrivingCornering;
    this.switchDrivingExceptions = switchDrivingExceptions;
    this.switchEndTrip = switchEndTrip;
    this.switchGamification = switchGamification;
    this.switchMissingBeacons = switchMissingBeacons;
    this.switchOoaNotifications = switchOoaNotifications;
    this.switchParkingNotifications = switchParkingNotifications;
    this.switchPlaceNotifications = switchPlaceNotifications;
    this.switchPushNotifications = switchPushNotifications;
    this.switchSmartDrive = switchSmartDrive;
    this.switchStartTrip = switchStartTrip;
    this.textView = textView;
    this.tripEndContainer = tripEndContainer;
    this.tripStartContainer = tripStartContainer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the ScrollView stored at construction, so repeated calls give the same instance and
    // never inflate again.
    return rootView;
  }

  @NonNull
  public static FragmentAllNotificationsFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching. With no parent, LayoutInflater cannot turn
    // the root's layout_width and layout_height attributes into layout params, so the root has
    // none until some container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAllNotificationsFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attaching is requested, so the returned
    // view is the layout's own root rather than parent. A non-null parent still lets the inflater
    // build layout params for that root.
    View root = inflater.inflate(R.layout.fragment_all_notifications_filter, parent, false);
    // Attaching is done by hand after inflation. A true flag needs a non-null parent, since
    // addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Bind runs after any addView. If an id is absent, the exception is thrown with root already
    // added to parent.
    return bind(root);
  }

  /**
   * Works on any already inflated tree, not only one from inflate. The root must be a ScrollView,
   * and every id below must be present somewhere in its subtree.
   */
  @NonNull
  public static FragmentAllNotificationsFilterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets each failed lookup jump past the constructor call to the error path
    // below. Because id is written before every findViewById, it still holds the id that came back
    // null at the jump. For example, if beaconsTitle is absent, id equals R.id.beaconsTitle when
    // control leaves the block, and the message names that resource.
    missingId: {
      // Lookups run in a fixed order and stop at the first miss, so one call reports only one
      // absent id. With both acceleration_container and switch_start_trip absent, only
      // acceleration_container appears in the exception, and the second shows up only after the
      // first is restored.
      id = com.veldevan.lifeDriveBLE.R.id.acceleration_container;
      ConstraintLayout accelerationContainer = rootView.findViewById(id);
      if (accelerationContainer == null) {
        break missingId;
      }

      // Each findViewById searches rootView and its descendants, the root included. The generic
      // result is cast to the declared local type on assignment, so a view of another class
      // carrying this id raises ClassCastException instead of taking the null path.
      id = com.veldevan.lifeDriveBLE.R.id.beaconsArrow;
      ImageView beaconsArrow = rootView.findViewById(id);
      if (beaconsArrow == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.beacons_container;
      ConstraintLayout beaconsContainer = rootView.findViewById(id);
      if (beaconsContainer == null) {
        break missingId;
      }

      // Unqualified R here is com.veldevan.viper.R from the import. This lookup is separate from
      // the lifeDriveBLE beacons_container check above, so both ids must resolve for bind to
      // succeed.
      id = R.id.beaconsContainer;
      ConstraintLayout beaconsContainer1 = rootView.findViewById(id);
      if (beaconsContainer1 == null) {
        break missingId;
      }

      id = R.id.beaconsTitle;
      TextView beaconsTitle = rootView.findViewById(id);
      if (beaconsTitle == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.braking_container;
      ConstraintLayout brakingContainer = rootView.findViewById(id);
      if (brakingContainer == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.common_beacon_container;
      ConstraintLayout commonBeaconContainer = rootView.findViewById(id);
      if (commonBeaconContainer == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.cornering_container;
      ConstraintLayout corneringContainer = rootView.findViewById(id);
      if (corneringContainer == null) {
        break missingId;
      }

      id = R.id.dividerFour;
      View dividerFour = rootView.findViewById(id);
      if (dividerFour == null) {
        break missingId;
      }

      id = R.id.dividerOne;
      View dividerOne = rootView.findViewById(id);
      if (dividerOne == null) {
        break missingId;
      }

      id = R.id.dividerThree;
      View dividerThree = rootView.findViewById(id);
      if (dividerThree == null) {
        break missingId;
      }

      id = R.id.dividerTwo;
      View dividerTwo = rootView.findViewById(id);
      if (dividerTwo == null) {
        break missingId;
      }

      // Like beaconsArrow, this camelCase id is taken from lifeDriveBLE R, not from the viper R
      // class used by the title lookup that follows.
      id = com.veldevan.lifeDriveBLE.R.id.drivingExceptionArrow;
      ImageView drivingExceptionArrow = rootView.findViewById(id);
      if (drivingExceptionArrow == null) {
        break missingId;
      }

      id = R.id.drivingExceptionTitle;
      TextView drivingExceptionTitle = rootView.findViewById(id);
      if (drivingExceptionTitle == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.driving_exceptions_container;
      ConstraintLayout drivingExceptionsContainer = rootView.findViewById(id);
      if (drivingExceptionsContainer == null) {
        break missingId;
      }

      id = R.id.drivingExceptionsContainer;
      ConstraintLayout drivingExceptionsContainer1 = rootView.findViewById(id);
      if (drivingExceptionsContainer1 == null) {
        break missingId;
      }

      // The expandable sections are checked only for presence. Their expanded or collapsed state
      // at this point is whatever the layout declared.
      id = com.veldevan.lifeDriveBLE.R.id.expanded_beacons;
      ExpandableLayout expandedBeacons = rootView.findViewById(id);
      if (expandedBeacons == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.expanded_driving_exceptions;
      ExpandableLayout expandedDrivingExceptions = rootView.findViewById(id);
      if (expandedDrivingExceptions == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.expanded_smart_drive;
      ExpandableLayout expandedSmartDrive = rootView.findViewById(id);
      if (expandedSmartDrive == null) {
        break missingId;
      }

      // Container and title lookups alternate between the two R classes from here on. A renamed id
      // must be changed in the class this line queries, or the lookup fails at runtime rather than
      // at compile time only if the old name still exists.
      id = com.veldevan.lifeDriveBLE.R.id.gamification_container;
      ConstraintLayout gamificationContainer = rootView.findViewById(id);
      if (gamificationContainer == null) {
        break missingId;
      }

      id = R.id.gamificationTitle;
      TextView gamificationTitle = rootView.findViewById(id);
      if (gamificationTitle == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.missing_beacons_container;
      ConstraintLayout missingBeaconsContainer = rootView.findViewById(id);
      if (missingBeaconsContainer == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.ooa_notification_container;
      ConstraintLayout ooaNotificationContainer = rootView.findViewById(id);
      if (ooaNotificationContainer == null) {
        break missingId;
      }

      id = R.id.ooaNotificationTitle;
      TextView ooaNotificationTitle = rootView.findViewById(id);
      if (ooaNotificationTitle == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.parking_notification_container;
      ConstraintLayout parkingNotificationContainer = rootView.findViewById(id);
      if (parkingNotificationContainer == null) {
        break missingId;
      }

      id = R.id.parkingNotificationTitle;
      TextView parkingNotificationTitle = rootView.findViewById(id);
      if (parkingNotificationTitle == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.place_notification_container;
      ConstraintLayout placeNotificationContainer = rootView.findViewById(id);
      if (placeNotificationContainer == null) {
        break missingId;
      }

      id = R.id.placeNotificationTitle;
      TextView placeNotificationTitle = rootView.findViewById(id);
      if (placeNotificationTitle == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.push_notification_container;
      ConstraintLayout pushNotificationContainer = rootView.findViewById(id);
      if (pushNotificationContainer == null) {
        break missingId;
      }

      id = R.id.pushNotificationsTitle;
      TextView pushNotificationsTitle = rootView.findViewById(id);
      if (pushNotificationsTitle == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.smartDriveArrow;
      ImageView smartDriveArrow = rootView.findViewById(id);
      if (smartDriveArrow == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.smart_drive_container;
      ConstraintLayout smartDriveContainer = rootView.findViewById(id);
      if (smartDriveContainer == null) {
        break missingId;
      }

      id = R.id.smartDriveContainer;
      ConstraintLayout smartDriveContainer1 = rootView.findViewById(id);
      if (smartDriveContainer1 == null) {
        break missingId;
      }

      id = R.id.smartDriveTitle;
      TextView smartDriveTitle = rootView.findViewById(id);
      if (smartDriveTitle == null) {
        break missingId;
      }

      // The checks follow the fields' alphabetical order. Reordering them changes only which id is
      // reported when several are absent, not whether bind succeeds.
      id = com.veldevan.lifeDriveBLE.R.id.switch_beacons;
      SwitchCompat switchBeacons = rootView.findViewById(id);
      if (switchBeacons == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.switch_common_beacon;
      SwitchCompat switchCommonBeacon = rootView.findViewById(id);
      if (switchCommonBeacon == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.switch_driving_acceleration;
      SwitchCompat switchDrivingAcceleration = rootView.findViewById(id);
      if (switchDrivingAcceleration == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.switch_driving_braking;
      SwitchCompat switchDrivingBraking = rootView.findViewById(id);
      if (switchDrivingBraking == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.switch_driving_cornering;
      SwitchCompat switchDrivingCornering = rootView.findViewById(id);
      if (switchDrivingCornering == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.switch_driving_exceptions;
      SwitchCompat switchDrivingExceptions = rootView.findViewById(id);
      if (switchDrivingExceptions == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.switch_end_trip;
      SwitchCompat switchEndTrip = rootView.findViewById(id);
      if (switchEndTrip == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.switch_gamification;
      SwitchCompat switchGamification = rootView.findViewById(id);
      if (switchGamification == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.switch_missing_beacons;
      SwitchCompat switchMissingBeacons = rootView.findViewById(id);
      if (switchMissingBeacons == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.switch_ooa_notifications;
      SwitchCompat switchOoaNotifications = rootView.findViewById(id);
      if (switchOoaNotifications == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.switch_parking_notifications;
      SwitchCompat switchParkingNotifications = rootView.findViewById(id);
      if (switchParkingNotifications == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.switch_place_notifications;
      SwitchCompat switchPlaceNotifications = rootView.findViewById(id);
      if (switchPlaceNotifications == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.switch_push_notifications;
      SwitchCompat switchPushNotifications = rootView.findViewById(id);
      if (switchPushNotifications == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.switch_smart_drive;
      SwitchCompat switchSmartDrive = rootView.findViewById(id);
      if (switchSmartDrive == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.switch_start_trip;
      SwitchCompat switchStartTrip = rootView.findViewById(id);
      if (switchStartTrip == null) {
        break missingId;
      }

      // This view is found through com.veldevan.viper.R.id.textView. A view with that id elsewhere in
      // the tree would also satisfy the check, because findViewById returns the first match it
      // meets.
      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      // Reached only after every earlier lookup has succeeded, so a fault here means all other ids
      // were found.
      id = com.veldevan.lifeDriveBLE.R.id.trip_end_container;
      ConstraintLayout tripEndContainer = rootView.findViewById(id);
      if (tripEndContainer == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.trip_start_container;
      ConstraintLayout tripStartContainer = rootView.findViewById(id);
      if (tripStartContainer == null) {
        break missingId;
      }

      // The ScrollView cast runs only after every child lookup succeeds. A root of another type
      // therefore yields a ClassCastException instead of the missing-id error, and only when all
      // ids are present. The positional arguments must line up one for one with the constructor
      // parameters.
      return new FragmentAllNotificationsFilterBinding((ScrollView) rootView,
          accelerationContainer, beaconsArrow, beaconsContainer, beaconsContainer1, beaconsTitle,
          brakingContainer, commonBeaconContainer, corneringContainer, dividerFour, dividerOne,
          dividerThree, dividerTwo, drivingExceptionArrow, drivingExceptionTitle,
          drivingExceptionsContainer, drivingExceptionsContainer1, expandedBeacons,
          expandedDrivingExceptions, expandedSmartDrive, gamificationContainer, gamificationTitle,
          missingBeaconsContainer, ooaNotificationContainer, ooaNotificationTitle,
          parkingNotificationContainer, parkingNotificationTitle, placeNotificationContainer,
          placeNotificationTitle, pushNotificationContainer, pushNotificationsTitle,
          smartDriveArrow, smartDriveContainer, smartDriveContainer1, smartDriveTitle,
          switchBeacons, switchCommonBeacon, switchDrivingAcceleration, switchDrivingBraking,
          switchDrivingCornering, switchDrivingExceptions, switchEndTrip, switchGamification,
          switchMissingBeacons, switchOoaNotifications, switchParkingNotifications,
          switchPlaceNotifications, switchPushNotifications, switchSmartDrive, switchStartTrip,
          textView, tripEndContainer, tripStartContainer);
    }
    // Reached only through a break, with id holding the lookup that failed.
    // getResources().getResourceName turns the integer into its full package:type/entry name, so
    // the message identifies the exact id in either R class.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind and both inflate overloads never
    // receive a partial binding and need no null check. concat places the resource name after the
    // fixed prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the fragment_image_recognition_camera layout so callers
 * reach them as fields instead of repeated findViewById calls. The usual path is one of the
 * inflate methods, which inflates the layout and hands its root to bind; bind can also be called
 * directly on a view tree that already exists. bind looks up every required id under the root in a
 * fixed order and builds the instance through the private constructor only when all of them are
 * found. If any id is missing it throws a NullPointerException naming the first one, so a finished
 * binding has no null fields.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.github.florent37.shapeofview.shapes.TriangleView;
import com.veldevan.viper.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Implementing ViewBinding lets generic code call getRoot without knowing which layout this is.
 */
public final class FragmentImageRecognitionCameraBinding implements ViewBinding {
  /**
   * Same object as imageRecognitionRoot, because bind passes the root view for both, cast to
   * ConstraintLayout each time.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Back through RightShadow pair each CircleImageView with a TriangleView whose name adds a
   * Shadow suffix. Every one of them is a required id, so a layout that drops any of them makes
   * bind throw.
   */
  @NonNull
  public final CircleImageView Back;

  @NonNull
  public final CircleImageView BackLeft;

  @NonNull
  public final TriangleView BackLeftShadow;

  @NonNull
  public final CircleImageView BackRight;

  @NonNull
  public final TriangleView BackRightShadow;

  @NonNull
  public final TriangleView BackShadow;

  @NonNull
  public final CircleImageView Front;

  @NonNull
  public final CircleImageView FrontLeft;

  @NonNull
  public final TriangleView FrontLeftShadow;

  @NonNull
  public final CircleImageView FrontRight;

  @NonNull
  public final TriangleView FrontRightShadow;

  @NonNull
  public final TriangleView FrontShadow;

  @NonNull
  public final CircleImageView Left;

  @NonNull
  public final TriangleView LeftShadow;

  @NonNull
  public final CircleImageView Right;

  @NonNull
  public final TriangleView RightShadow;

  @NonNull
  public final ConstraintLayout bottomController;

  @NonNull
  public final Guideline bottomGuideline;

  @NonNull
  public final ProgressBar cameraProgressBar;

  /**
   * The lookup is typed, so only a TextureView satisfies this id. A different view class under the
   * same id fails with ClassCastException in bind rather than with the missing-view message.
   */
  @NonNull
  public final TextureView cameraTextureView;

  /**
   * Declared as plain View, so whatever view class the layout uses for this id is accepted.
   */
  @NonNull
  public final View carSideContainerSeparator;

  @NonNull
  public final ConstraintLayout carSideController;

  @NonNull
  public final TextView carSideModeLabel;

  @NonNull
  public final ImageView carSideModeVehicle;

  /**
   * Not looked up by id: it is the root view itself, the same reference as rootView.
   */
  @NonNull
  public final ConstraintLayout imageRecognitionRoot;

  @NonNull
  public final ConstraintLayout manualModeContainer;

  @NonNull
  public final SwitchCompat manualModeSwitch;

  @NonNull
  public final ImageView manualModeTakePhotoButton;

  @NonNull
  public final TextView manualModeTakePhotoLabel;

  @NonNull
  public final TextView manualModeText;

  /**
   * The session layout binds the same R.id.menuButton constant as an ImageView. The type here
   * holds only for this layout, so changing the view class in one layout does not change the other
   * binding.
   */
  @NonNull
  public final ConstraintLayout menuButton;

  @NonNull
  public final TextView sessionDoneButton;

  @NonNull
  public final ConstraintLayout topController;

  @NonNull
  public final Guideline topGuideline;

  /**
   * Private, so bind is the only way an instance is made. That gives the guarantee that every
   * field was found and is non-null.
   */
  private FragmentImageRecognitionCameraBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView Back, @NonNull CircleImageView BackLeft,
      @NonNull TriangleView BackLeftShadow, @NonNull CircleImageView BackRight,
      @NonNull TriangleView BackRightShadow, @NonNull TriangleView BackShadow,
      @NonNull CircleImageView Front, @NonNull CircleImageView FrontLeft,
      @NonNull TriangleView FrontLeftShadow, @NonNull CircleImageView FrontRight,
      @NonNull TriangleView FrontRightShadow, @NonNull TriangleView FrontShadow,
      @NonNull CircleImageView Left, @NonNull TriangleView LeftShadow,
      @NonNull CircleImageView Right, @NonNull TriangleView RightShadow,
      @NonNull ConstraintLayout bottomController, @NonNull Guideline bottomGuideline,
      @NonNull ProgressBar cameraProgressBar, @NonNull TextureView cameraTextureView,
      @NonNull View carSideContainerSeparator, @NonNull ConstraintLayout carSideController,
      @NonNull TextView carSideModeLabel, @NonNull ImageView carSideModeVehicle,
      @NonNull ConstraintLayout imageRecognitionRoot,
      @NonNull ConstraintLayout manualModeContainer, @NonNull SwitchCompat manualModeSwitch,
      @NonNull ImageView manualModeTakePhotoButton, @NonNull TextView manualModeTakePhotoLabel,
      @NonNull TextView manualModeText, @NonNull ConstraintLayout menuButton,
      @NonNull TextView sessionDoneButton, @NonNull ConstraintLayout topController,
      @NonNull Guideline topGuideline) {
    // Plain assignments with no checks; the non-null guarantee comes entirely from bind having
    // checked each lookup first.
    this.rootView = rootView;
    this.Back = Back;
    this.BackLeft = BackLeft;
    this.BackLeftShadow = BackLeftShadow;
    this.BackRight = BackRight;
    this.BackRightShadow = BackRightShadow;
    this.BackShadow = BackShadow;
    this.Front = Front;
    this.FrontLeft = FrontLeft;
    this.FrontLeftShadow = FrontLeftShadow;
    this.FrontRight = FrontRight;
    this.FrontRightShadow = FrontRightShadow;
    this.FrontShadow = FrontShadow;
    this.Left = Left;
    this.LeftShadow = LeftShadow;
    this.Right = Right;
    this.RightShadow = RightShadow;
    this.bottomController = bottomController;
    this.bottomGuideline = bottomGuideline;
    this.cameraProgressBar = cameraProgressBar;
    this.cameraTextureView = cameraTextureView;
    this.carSideContainerSeparator = carSideContainerSeparator;
    this.carSideController = carSideController;
    this.carSideModeLabel = carSideModeLabel;
    this.carSideModeVehicle = carSideModeVehicle;
    this.imageRecognitionRoot = imageRecognitionRoot;
    this.manualModeContainer = manualModeContainer;
    this.manualModeSwitch = manualModeSwitch;
    this.manualModeTakePhotoButton = manualModeTakePhotoButton;
    this.manualModeTakePhotoLabel = manualModeTakePhotoLabel;
    this.manualModeText = manualModeText;
    this.menuButton = menuButton;
    this.sessionDoneButton = sessionDoneButton;
    this.topController = topController;
    this.topGuideline = topGuideline;
  }

  /**
   * Returns the same root that was given to bind. Holding this binding keeps that root and every
   * referenced view reachable.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching. With a null parent, LayoutInflater
   * creates no layout params for the root, so any layout_ attributes on the root element have no
   * effect until the caller adds it somewhere.
   */
  @NonNull
  public static FragmentImageRecognitionCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent here is used only to create the root's layout params, because inflation
   * always passes false for attaching. Attaching is done afterwards with addView so that bind
   * receives the inflated root, since LayoutInflater returns the parent instead when it attaches
   * itself. Passing true with a null parent throws NullPointerException at addView.
   */
  @NonNull
  public static FragmentImageRecognitionCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_image_recognition_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches rootView and its descendants for each id in the order written, so the exception
   * always names the first missing view in that order, not every missing one.
   */
  @NonNull
  public static FragmentImageRecognitionCameraBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view so that its id can be reported.
    int id;
    // Each failed check breaks out of this labelled block with id still holding the id that
    // failed. The only way to finish the block normally is the return at its end, so the code
    // after the block runs only when a view is missing.
    missingId: {
      id = R.id.Back;
      // findViewById infers its return type from this variable. If the view under this id is of
      // another class, the inserted cast throws ClassCastException here and no missing-view
      // message is produced.
      CircleImageView Back = rootView.findViewById(id);
      if (Back == null) {
        break missingId;
      }

      id = R.id.BackLeft;
      CircleImageView BackLeft = rootView.findViewById(id);
      if (BackLeft == null) {
        break missingId;
      }

      id = R.id.BackLeftShadow;
      TriangleView BackLeftShadow = rootView.findViewById(id);
      if (BackLeftShadow == null) {
        break missingId;
      }

      id = R.id.BackRight;
      CircleImageView BackRight = rootView.findViewById(id);
      if (BackRight == null) {
        break missingId;
      }

      id = R.id.BackRightShadow;
      TriangleView BackRightShadow = rootView.findViewById(id);
      if (BackRightShadow == null) {
        break missingId;
      }

      id = R.id.BackShadow;
      TriangleView BackShadow = rootView.findViewById(id);
      if (BackShadow == null) {
        break missingId;
      }

      id = R.id.Front;
      CircleImageView Front = rootView.findViewById(id);
      if (Front == null) {
        break missingId;
      }

      id = R.id.FrontLeft;
      CircleImageView FrontLeft = rootView.findViewById(id);
      if (FrontLeft == null) {
        break missingId;
      }

      id = R.id.FrontLeftShadow;
      TriangleView FrontLeftShadow = rootView.findViewById(id);
      if (FrontLeftShadow == null) {
        break missingId;
      }

      id = R.id.FrontRight;
      CircleImageView FrontRight = rootView.findViewById(id);
      if (FrontRight == null) {
        break missingId;
      }

      id = R.id.FrontRightShadow;
      TriangleView FrontRightShadow = rootView.findViewById(id);
      if (FrontRightShadow == null) {
        break missingId;
      }

      id = R.id.FrontShadow;
      TriangleView FrontShadow = rootView.findViewById(id);
      if (FrontShadow == null) {
        break missingId;
      }

      id = R.id.Left;
      CircleImageView Left = rootView.findViewById(id);
      if (Left == null) {
        break missingId;
      }

      id = R.id.LeftShadow;
      TriangleView LeftShadow = rootView.findViewById(id);
      if (LeftShadow == null) {
        break missingId;
      }

      id = R.id.Right;
      CircleImageView Right = rootView.findViewById(id);
      if (Right == null) {
        break missingId;
      }

      id = R.id.RightShadow;
      TriangleView RightShadow = rootView.findViewById(id);
      if (RightShadow == null) {
        break missingId;
      }

      id = R.id.bottomController;
      ConstraintLayout bottomController = rootView.findViewById(id);
      if (bottomController == null) {
        break missingId;
      }

      id = R.id.bottomGuideline;
      Guideline bottomGuideline = rootView.findViewById(id);
      if (bottomGuideline == null) {
        break missingId;
      }

      id = R.id.cameraProgressBar;
      ProgressBar cameraProgressBar = rootView.findViewById(id);
      if (cameraProgressBar == null) {
        break missingId;
      }

      id = R.id.cameraTextureView;
      TextureView cameraTextureView = rootView.findViewById(id);
      if (cameraTextureView == null) {
        break missingId;
      }

      id = R.id.carSideContainerSeparator;
      View carSideContainerSeparator = rootView.findViewById(id);
      if (carSideContainerSeparator == null) {
        break missingId;
      }

      id = R.id.carSideController;
      ConstraintLayout carSideController = rootView.findViewById(id);
      if (carSideController == null) {
        break missingId;
      }

      id = R.id.carSideModeLabel;
      TextView carSideModeLabel = rootView.findViewById(id);
      if (carSideModeLabel == null) {
        break missingId;
      }

      id = R.id.carSideModeVehicle;
      ImageView carSideModeVehicle = rootView.findViewById(id);
      if (carSideModeVehicle == null) {
        break missingId;
      }

      // The cast sits between the lookups. It runs only after the 24 lookups above have succeeded,
      // so a root that is not a ConstraintLayout throws ClassCastException here, before the
      // remaining ids are checked.
      ConstraintLayout imageRecognitionRoot = (ConstraintLayout) rootView;

      id = R.id.manualModeContainer;
      ConstraintLayout manualModeContainer = rootView.findViewById(id);
      if (manualModeContainer == null) {
        break missingId;
      }

      id = R.id.manualModeSwitch;
      SwitchCompat manualModeSwitch = rootView.findViewById(id);
      if (manualModeSwitch == null) {
        break missingId;
      }

      id = R.id.manualModeTakePhotoButton;
      ImageView manualModeTakePhotoButton = rootView.findViewById(id);
      if (manualModeTakePhotoButton == null) {
        break missingId;
      }

      id = R.id.manualModeTakePhotoLabel;
      TextView manualModeTakePhotoLabel = rootView.findViewById(id);
      if (manualModeTakePhotoLabel == null) {
        break missingId;
      }

      id = R.id.manualModeText;
      TextView manualModeText = rootView.findViewById(id);
      if (manualModeText == null) {
        break missingId;
      }

      id = R.id.menuButton;
      ConstraintLayout menuButton = rootView.findViewById(id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.sessionDoneButton;
      TextView sessionDoneButton = rootView.findViewById(id);
      if (sessionDoneButton == null) {
        break missingId;
      }

      id = R.id.topController;
      ConstraintLayout topController = rootView.findViewById(id);
      if (topController == null) {
        break missingId;
      }

      id = R.id.topGuideline;
      Guideline topGuideline = rootView.findViewById(id);
      if (topGuideline == null) {
        break missingId;
      }

      // The root is cast again for the rootView parameter. It is the same reference as
      // imageRecognitionRoot, so both fields always point to one object.
      return new FragmentImageRecognitionCameraBinding((ConstraintLayout) rootView, Back, BackLeft,
          BackLeftShadow, BackRight, BackRightShadow, BackShadow, Front, FrontLeft,
          FrontLeftShadow, FrontRight, FrontRightShadow, FrontShadow, Left, LeftShadow, Right,
          RightShadow, bottomController, bottomGuideline, cameraProgressBar, cameraTextureView,
          carSideContainerSeparator, carSideController, carSideModeLabel, carSideModeVehicle,
          imageRecognitionRoot, manualModeContainer, manualModeSwitch, manualModeTakePhotoButton,
          manualModeTakePhotoLabel, manualModeText, menuButton, sessionDoneButton, topController,
          topGuideline);
    }
    // Turns the failing id into its full resource name, of the form package:id/entry. For example,
    // if R.id.Back is the first lookup to return null, the name ends in id/Back. That name goes
    // into the message, not the number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so a caller that wants to tell a layout mismatch apart from
    // other failures has to catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

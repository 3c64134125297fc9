/*
 * Wraps the view tree inflated from R.layout.dialog_coupon_details and exposes twenty-three of its
 * child views as public final fields, so callers reach them without their own lookups. Callers get
 * an instance from inflate, which inflates the layout and hands the root to bind, or from bind on
 * a root they already hold. bind resolves every child by id in a fixed order and builds the object
 * only when all are found; otherwise it throws, naming the first absent id. The root must be a
 * FrameLayout, and because every field is final the references never change after construction.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class DialogCouponDetailsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout bottomContainer;

  @NonNull
  public final Button buyButton;

  @NonNull
  public final TextView buyCancelButton;

  @NonNull
  public final Button buyConfirmButton;

  @NonNull
  public final TextView buyConfirmDescView;

  /**
   * A ConstraintLayout Group applies its visibility to the views it references, so a set of views
   * can be shown or hidden together; codeGroup and lockedGroup work the same way.
   */
  @NonNull
  public final Group buyConfirmGroup;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView codeDescView;

  @NonNull
  public final Group codeGroup;

  @NonNull
  public final ImageView codeImageView;

  @NonNull
  public final TextView codeView;

  @NonNull
  public final TextView descriptionView;

  @NonNull
  public final TextView lockedDescView;

  @NonNull
  public final Group lockedGroup;

  @NonNull
  public final ImageView lockedIconView;

  @NonNull
  public final LinearLayout logoContainer;

  @NonNull
  public final ImageView logoView;

  @NonNull
  public final TextView priceView;

  @NonNull
  public final FrameLayout progressView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final ImageView topImageView;

  @NonNull
  public final ImageView walletImageView;

  @NonNull
  public final TextView walletTextView;

  /**
   * Private so that instances come only from bind, whose null checks ensure that none of these
   * references is null; the constructor just stores the arguments.
   */
  private DialogCouponDetailsBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout bottomContainer, @NonNull Button buyButton,
      @NonNull TextView buyCancelButton, @NonNull Button buyConfirmButton,
      @NonNull TextView buyConfirmDescView, @NonNull Group buyConfirmGroup,
      @NonNull ImageView closeButton, @NonNull TextView codeDescView,
      @NonNull Group codeGroup, @NonNull ImageView codeImageView, @NonNull TextView codeView,
      @NonNull TextView descriptionView, @NonNull TextView lockedDescView,
      @NonNull Group lockedGroup, @NonNull ImageView lockedIconView,
      @NonNull LinearLayout logoContainer, @NonNull ImageView logoView,
      @NonNull TextView priceView, @NonNull FrameLayout progressView, @NonNull TextView titleView,
      @NonNull ImageView topImageView, @NonNull ImageView walletImageView,
      @NonNull TextView walletTextView) {
    this.rootView = rootView;
    this.bottomContainer = bottomContainer;
    this.buyButton = buyButton;
    this.buyCancelButton = buyCancelButton;
    this.buyConfirmButton = buyConfirmButton;
    this.buyConfirmDescView = buyConfirmDescView;
    this.buyConfirmGroup = buyConfirmGroup;
    this.closeButton = closeButton;
    this.codeDescView = codeDescView;
    this.codeGroup = codeGroup;
    this.codeImageView = codeImageView;
    this.codeView = codeView;
    this.descriptionView = descriptionView;
    this.lockedDescView = lockedDescView;
    this.lockedGroup = lockedGroup;
    this.lockedIconView = lockedIconView;
    this.logoContainer = logoContainer;
    this.logoView = logoView;
    this.priceView = priceView;
    this.progressView = progressView;
    this.titleView = titleView;
    this.topImageView = topImageView;
    this.walletImageView = walletImageView;
    this.walletTextView = walletTextView;
  }

  /**
   * Returns the root passed to bind, which is the view that contains every field below it in the
   * tree.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to build layout params for the root, so the
   * layout's width and height attributes on the root stay unused until some parent supplies
   * params.
   */
  @NonNull
  public static DialogCouponDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent lets the inflater build layout params for the root from the parent's type,
   * while attaching is done separately here; if attachToParent is true, parent must be non-null or
   * addView throws a NullPointerException.
   */
  @NonNull
  public static DialogCouponDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root instead of parent; bind
    // needs that root to find the children and to cast it.
    View root = inflater.inflate(R.layout.dialog_coupon_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing child makes bind throw after inflation and, when attachToParent is true, after the
    // root has already been added to parent.
    return bind(root);
  }

  /**
   * Works on any view that already holds this layout's children, such as one inflated elsewhere;
   * findViewById searches rootView itself and its descendants.
   */
  @NonNull
  public static DialogCouponDetailsBinding bind(@NonNull View rootView) {
    // Look up each required child view; on the first one missing, report its id.
    int id;
    // The labeled block lets each failed lookup jump straight to the error path with id still
    // holding the value that failed, and reaching the return skips that path. Example: if the tree
    // lacks codeDescView, the first seven lookups succeed, the eighth breaks out, and the message
    // names R.id.codeDescView.
    missingId: {
      // Ids are read from either com.veldevan.lifeDriveBLE.R or this package's R. A lookup succeeds
      // only when the constant's value matches an id set in the inflated layout.
      id = com.veldevan.lifeDriveBLE.R.id.bottomContainer;
      // findViewById casts to the declared type, so a view with this id but of another class
      // throws ClassCastException here instead of breaking out.
      LinearLayout bottomContainer = rootView.findViewById(id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.buyButton;
      Button buyButton = rootView.findViewById(id);
      if (buyButton == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.buyCancelButton;
      TextView buyCancelButton = rootView.findViewById(id);
      if (buyCancelButton == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.buyConfirmButton;
      Button buyConfirmButton = rootView.findViewById(id);
      if (buyConfirmButton == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.buyConfirmDescView;
      TextView buyConfirmDescView = rootView.findViewById(id);
      if (buyConfirmDescView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.buyConfirmGroup;
      Group buyConfirmGroup = rootView.findViewById(id);
      if (buyConfirmGroup == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.closeButton;
      ImageView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.codeDescView;
      TextView codeDescView = rootView.findViewById(id);
      if (codeDescView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.codeGroup;
      Group codeGroup = rootView.findViewById(id);
      if (codeGroup == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.codeImageView;
      ImageView codeImageView = rootView.findViewById(id);
      if (codeImageView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.codeView;
      TextView codeView = rootView.findViewById(id);
      if (codeView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.descriptionView;
      TextView descriptionView = rootView.findViewById(id);
      if (descriptionView == null) {
        break missingId;
      }

      id = R.id.lockedDescView;
      TextView lockedDescView = rootView.findViewById(id);
      if (lockedDescView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.lockedGroup;
      Group lockedGroup = rootView.findViewById(id);
      if (lockedGroup == null) {
        break missingId;
      }

      id = R.id.lockedIconView;
      ImageView lockedIconView = rootView.findViewById(id);
      if (lockedIconView == null) {
        break missingId;
      }

      id = R.id.logoContainer;
      LinearLayout logoContainer = rootView.findViewById(id);
      if (logoContainer == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.logoView;
      ImageView logoView = rootView.findViewById(id);
      if (logoView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.priceView;
      TextView priceView = rootView.findViewById(id);
      if (priceView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.progressView;
      FrameLayout progressView = rootView.findViewById(id);
      if (progressView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.titleView;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.topImageView;
      ImageView topImageView = rootView.findViewById(id);
      if (topImageView == null) {
        break missingId;
      }

      id = R.id.walletImageView;
      ImageView walletImageView = rootView.findViewById(id);
      if (walletImageView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.walletTextView;
      TextView walletTextView = rootView.findViewById(id);
      if (walletTextView == null) {
        break missingId;
      }

      // All twenty-three views were found. The cast still requires the root itself to be a
      // FrameLayout and throws ClassCastException otherwise, even though every child was present.
      return new DialogCouponDetailsBinding((FrameLayout) rootView, bottomContainer, buyButton,
          buyCancelButton, buyConfirmButton, buyConfirmDescView, buyConfirmGroup, closeButton,
          codeDescView, codeGroup, codeImageView, codeView, descriptionView, lockedDescView,
          lockedGroup, lockedIconView, logoContainer, logoView, priceView, progressView, titleView,
          topImageView, walletImageView, walletTextView);
    }
    // getResourceName gives the full name in the form package:type/entry, so the message names the
    // exact missing id including its package.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is thrown rather than null being returned, so no caller ever receives a
    // binding with an absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

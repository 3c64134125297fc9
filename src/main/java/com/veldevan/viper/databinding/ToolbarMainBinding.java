package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

/**
 * The type Toolbar main binding.
 */
public final class ToolbarMainBinding implements ViewBinding {
  /**
   * Same object as toolbarViewRoot, since bind passes the root view for both fields.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView toolbarLogo;

  @NonNull
  public final RelativeLayout toolbarViewRoot;

  @NonNull
  public final AppCompatButton vehiclePickerButton;

  @NonNull
  public final FrameLayout vehiclePickerContainer;

  private ToolbarMainBinding(@NonNull RelativeLayout rootView, @NonNull TextView headerTitle,
                  @NonNull Toolbar toolbar, @NonNull ImageView toolbarLogo,
                  @NonNull RelativeLayout toolbarViewRoot,
                  @NonNull AppCompatButton vehiclePickerButton,
                  @NonNull FrameLayout vehiclePickerContainer) {
    this.rootView = rootView;
    this.headerTitle = headerTitle;
    this.toolbar = toolbar;
    this.toolbarLogo = toolbarLogo;
    this.toolbarViewRoot = toolbarViewRoot;
    this.vehiclePickerButton = vehiclePickerButton;
    this.vehiclePickerContainer = vehiclePickerContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate toolbar main binding.
   *
   * @param inflater the inflater
   * @return toolbar main binding
   */
  @NonNull
  public static ToolbarMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflate toolbar main binding.
   *
   * @param inflater the inflater
   * @param parent the parent
   * @param attachToParent the attach to parent
   * @return toolbar main binding
   */
  @NonNull
  public static ToolbarMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false still lets the parent supply layout params, while the inflater returns the
    // inflated root rather than the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.toolbar_main, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind toolbar main binding.
   *
   * @param rootView the root view
   * @return toolbar main binding
   */
  @NonNull
  public static ToolbarMainBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    // Lookups run in this order, and only the first missing view is reported.
    missingId: {
      // This id comes from com.veldevan.lifeDriveBLE.R, so the view must carry that exact id to be
      // found.
      id = com.veldevan.lifeDriveBLE.R.id.headerTitle;
      TextView headerTitle = rootView.findViewById(id);
      if (headerTitle == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.toolbarLogo;
      ImageView toolbarLogo = rootView.findViewById(id);
      if (toolbarLogo == null) {
        break missingId;
      }

      // There is no lookup because the root is this view. A root that is not a RelativeLayout
      // throws ClassCastException, not the missing-view error.
      RelativeLayout toolbarViewRoot = (RelativeLayout) rootView;

      id = com.veldevan.lifeDriveBLE.R.id.vehiclePickerButton;
      AppCompatButton vehiclePickerButton = rootView.findViewById(id);
      if (vehiclePickerButton == null) {
        break missingId;
      }

      // This id is taken from this package's R, unlike the lookups above.
      id = R.id.vehiclePickerContainer;
      FrameLayout vehiclePickerContainer = rootView.findViewById(id);
      if (vehiclePickerContainer == null) {
        break missingId;
      }

      return new ToolbarMainBinding((RelativeLayout) rootView, headerTitle, toolbar, toolbarLogo,
          toolbarViewRoot, vehiclePickerButton, vehiclePickerContainer);
    }
    // id still holds the value whose lookup broke out, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

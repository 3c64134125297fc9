/*
 * Binds the beacon_wizard_list_item layout into final fields: a ConstraintLayout root holding a
 * card, a button, a logo container with its image, and two text views. The inflate overloads
 * inflate the layout and hand the root to bind, which finds the six children in a fixed order. The
 * first absent child stops the lookups and produces a NullPointerException naming its resource.
 * The constructor is private, so a binding is only obtained through bind or inflate, with every
 * field set once.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class BeaconWizardListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView beaconView;

  @NonNull
  public final AppCompatButton button;

  @NonNull
  public final ConstraintLayout logoContainer;

  @NonNull
  public final ImageView logoImageView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView vehicleView;

  private BeaconWizardListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView beaconView, @NonNull AppCompatButton button,
      @NonNull ConstraintLayout logoContainer, @NonNull ImageView logoImageView,
      @NonNull TextView titleView, @NonNull TextView vehicleView) {
    this.rootView = rootView;
    this.beaconView = beaconView;
    this.button = button;
    this.logoContainer = logoContainer;
    this.logoImageView = logoImageView;
    this.titleView = titleView;
    this.vehicleView = vehicleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BeaconWizardListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form passes no parent, so the root gets no layout params from a parent and
    // is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BeaconWizardListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only for layout params, and false means the view is attached only by the
    // addView below. attachToParent true with a null parent therefore throws at addView.
    View root = inflater.inflate(R.layout.beacon_wizard_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BeaconWizardListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.beaconView;
      // findViewById searches the root and all its descendants, so the matching view may be the
      // root itself or any nested child.
      CardView beaconView = rootView.findViewById(id);
      if (beaconView == null) {
        break missingId;
      }

      id = R.id.button;
      AppCompatButton button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = R.id.logoContainer;
      ConstraintLayout logoContainer = rootView.findViewById(id);
      if (logoContainer == null) {
        break missingId;
      }

      id = R.id.logoImageView;
      ImageView logoImageView = rootView.findViewById(id);
      if (logoImageView == null) {
        break missingId;
      }

      // This id comes from com.veldevan.lifeDriveBLE.R, so the layout's view must carry that resource
      // id, not one from this module's R.
      id = com.veldevan.lifeDriveBLE.R.id.titleView;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.vehicleView;
      TextView vehicleView = rootView.findViewById(id);
      if (vehicleView == null) {
        break missingId;
      }

      return new BeaconWizardListItemBinding((ConstraintLayout) rootView, beaconView, button,
          logoContainer, logoImageView, titleView, vehicleView);
    }
    // Because id is reassigned before each lookup, it holds the failing id here. For example, if
    // logoImageView is absent, id is R.id.logoImageView and the message ends with that resource's
    // full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

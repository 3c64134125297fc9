/*
 * Wraps the views of the view_dashboard_gamification_item layout, which is inflated straight into
 * a caller-supplied parent rather than into a detached root. inflate adds the layout's views to
 * that parent and then hands the parent to bind. bind finds seven required child views by id and
 * passes them, with the root, to the private constructor. Every field is final, so a binding
 * always points at the views found at bind time, and getRoot returns the parent itself.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.github.florent37.shapeofview.shapes.RoundRectView;
import com.veldevan.viper.R;

import java.util.Objects;

public final class ViewDashboardGamificationItemBinding implements ViewBinding {
  /**
   * Holds whatever view bind was given; after inflate this is the caller's parent, not a view
   * created by the inflater.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView currencyLogoView;

  @NonNull
  public final TextView currencyView;

  @NonNull
  public final ImageView experienceLogoView;

  @NonNull
  public final TextView experienceView;

  @NonNull
  public final RoundRectView imageLayout;

  @NonNull
  public final TextView levelLabelView;

  @NonNull
  public final ImageView levelLogoView;

  private ViewDashboardGamificationItemBinding(@NonNull View rootView,
      @NonNull ImageView currencyLogoView, @NonNull TextView currencyView,
      @NonNull ImageView experienceLogoView, @NonNull TextView experienceView,
      @NonNull RoundRectView imageLayout, @NonNull TextView levelLabelView,
      @NonNull ImageView levelLogoView) {
    this.rootView = rootView;
    this.currencyLogoView = currencyLogoView;
    this.currencyView = currencyView;
    this.experienceLogoView = experienceLogoView;
    this.experienceView = experienceView;
    this.imageLayout = imageLayout;
    this.levelLabelView = levelLabelView;
    this.levelLogoView = levelLogoView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDashboardGamificationItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with a NullPointerException whose message is "parent", before
    // anything is inflated; this class offers no detached inflate.
    Objects.requireNonNull(parent, "parent");
    // With a non-null root this call attaches the inflated views to parent, and its return value
    // is ignored because bind searches from parent instead.
    inflater.inflate(R.layout.view_dashboard_gamification_item, parent);
    // findViewById searches the whole subtree of parent, so if parent already holds views with
    // these ids, those may be bound instead of the new ones.
    return bind(parent);
  }

  @NonNull
  public static ViewDashboardGamificationItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before its lookup, so a break leaves id naming the first view not
    // found, and the views after it are never checked.
    missingId: {
      id = R.id.currencyLogoView;
      ImageView currencyLogoView = rootView.findViewById(R.id.currencyLogoView);
      if (currencyLogoView == null) {
        break missingId;
      }

      // This id comes from com.veldevan.lifeDriveBLE.R, not this module's R; the layout must carry
      // the view under that id.
      id = com.veldevan.lifeDriveBLE.R.id.currencyView;
      TextView currencyView = rootView.findViewById(com.veldevan.lifeDriveBLE.R.id.currencyView);
      if (currencyView == null) {
        break missingId;
      }

      id = R.id.experienceLogoView;
      ImageView experienceLogoView = rootView.findViewById(R.id.experienceLogoView);
      if (experienceLogoView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.experienceView;
      TextView experienceView = rootView.findViewById(com.veldevan.lifeDriveBLE.R.id.experienceView);
      if (experienceView == null) {
        break missingId;
      }

      id = R.id.imageLayout;
      RoundRectView imageLayout = rootView.findViewById(R.id.imageLayout);
      if (imageLayout == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.levelLabelView;
      TextView levelLabelView = rootView.findViewById(com.veldevan.lifeDriveBLE.R.id.levelLabelView);
      if (levelLabelView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.levelLogoView;
      ImageView levelLogoView = rootView.findViewById(com.veldevan.lifeDriveBLE.R.id.levelLogoView);
      if (levelLogoView == null) {
        break missingId;
      }

      return new ViewDashboardGamificationItemBinding(rootView, currencyLogoView, currencyView,
          experienceLogoView, experienceView, imageLayout, levelLabelView, levelLogoView);
    }
    // Reached only by a break. For example, if experienceLogoView is absent, id still holds
    // R.id.experienceLogoView and the message ends with that id's full package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

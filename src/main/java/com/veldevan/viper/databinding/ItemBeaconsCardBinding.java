/*
 * Binds the views of the item_beacons_card layout to typed fields, so callers reach each child
 * view without their own lookups. Either inflate overload builds the view tree and passes its root
 * to bind. bind looks up the seven child views by ID in a fixed order and builds the binding only
 * if every one is found; otherwise it throws, naming the first ID it could not find. All fields
 * are final and set once in the private constructor, so a binding always points at the tree it was
 * bound to.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

/**
 * A view Binding object can inflate XML layout
 * files into their corresponding binding class.
 */
public final class ItemBeaconsCardBinding implements ViewBinding {
  /**
   * Exposed through getRoot. bind passes the root view itself here and also as beaconEditCardRoot,
   * so both fields hold the same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout beaconEditCardRoot;

  @NonNull
  public final TextView itemBeaconInRange;

  @NonNull
  public final TextView itemBeaconsButton;

  @NonNull
  public final TextView itemBeaconsId;

  @NonNull
  public final ConstraintLayout itemBeaconsLogo;

  @NonNull
  public final ImageView itemBeaconsLogoImage;

  @NonNull
  public final TextView itemBeaconsTitle;

  @NonNull
  public final TextView itemBeaconsTripStatusInfo;

  // 构造函数
  private ItemBeaconsCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout beaconEditCardRoot, @NonNull TextView itemBeaconInRange,
      @NonNull TextView itemBeaconsButton, @NonNull TextView itemBeaconsId,
      @NonNull ConstraintLayout itemBeaconsLogo, @NonNull ImageView itemBeaconsLogoImage,
      @NonNull TextView itemBeaconsTitle, @NonNull TextView itemBeaconsTripStatusInfo) {
    this.rootView = rootView;
    this.beaconEditCardRoot = beaconEditCardRoot;
    this.itemBeaconInRange = itemBeaconInRange;
    this.itemBeaconsButton = itemBeaconsButton;
    this.itemBeaconsId = itemBeaconsId;
    this.itemBeaconsLogo = itemBeaconsLogo;
    this.itemBeaconsLogoImage = itemBeaconsLogoImage;
    this.itemBeaconsTitle = itemBeaconsTitle;
    this.itemBeaconsTripStatusInfo = itemBeaconsTripStatusInfo;
  }

  // getRoot: 必须实现的方法, 以让您可以轻松引用整个布局的根视图(在这种情况下是rootView)
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBeaconsCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is attached nowhere and gets no layout parameters from
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBeaconsCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout parameters
    // from parent, while attachment is left to the explicit addView below. A true attachToParent
    // therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.item_beacons_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBeaconsCardBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup stores its ID in id and breaks out of this labeled block, skipping the
    // return, so id is always assigned before it is read below. For example, if itemBeaconInRange
    // is found but itemBeaconsButton is not, the later lookups never run and the message names
    // itemBeaconsButton.
    missingId: {
      // The root doubles as beaconEditCardRoot. A root that is not a ConstraintLayout fails here
      // with ClassCastException, before any child lookup runs.
      ConstraintLayout beaconEditCardRoot = (ConstraintLayout) rootView;

      // View::findViewById(): 返回与特定ID相关联的视图，若该视图不存在, 则为空
      TextView itemBeaconInRange = rootView.findViewById(R.id.itemBeaconInRange);
      if (itemBeaconInRange == null) {
        id = R.id.itemBeaconInRange;
        break missingId;
      }

      TextView itemBeaconsButton = rootView.findViewById(R.id.itemBeaconsButton);
      if (itemBeaconsButton == null) {
        id = R.id.itemBeaconsButton;
        break missingId;
      }

      TextView itemBeaconsId = rootView.findViewById(R.id.itemBeaconsId);
      if (itemBeaconsId == null) {
        id = R.id.itemBeaconsId;
        break missingId;
      }

      ConstraintLayout itemBeaconsLogo = rootView.findViewById(R.id.itemBeaconsLogo);
      if (itemBeaconsLogo == null) {
        id = R.id.itemBeaconsLogo;
        break missingId;
      }

      ImageView itemBeaconsLogoImage = rootView.findViewById(R.id.itemBeaconsLogoImage);
      if (itemBeaconsLogoImage == null) {
        id = R.id.itemBeaconsLogoImage;
        break missingId;
      }

      TextView itemBeaconsTitle = rootView.findViewById(R.id.itemBeaconsTitle);
      if (itemBeaconsTitle == null) {
        id = R.id.itemBeaconsTitle;
        break missingId;
      }

      TextView itemBeaconsTripStatusInfo = rootView.findViewById(R.id.itemBeaconsTripStatusInfo);
      if (itemBeaconsTripStatusInfo == null) {
        id = R.id.itemBeaconsTripStatusInfo;
        break missingId;
      }

      return new ItemBeaconsCardBinding((ConstraintLayout) rootView, beaconEditCardRoot,
          itemBeaconInRange, itemBeaconsButton, itemBeaconsId, itemBeaconsLogo, itemBeaconsLogoImage,
          itemBeaconsTitle, itemBeaconsTripStatusInfo);
    }
    // getResourceName turns the numeric ID into its package:type/entry name to make the message
    // readable. The exception type is NullPointerException whichever view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds R.layout.dialog_rule_options, a LinearLayout holding rule and location text, edit and
 * delete icons, a close button and an assign-to-other-vehicle button. inflate() creates the tree
 * detached, attaches it by addView only when asked, and passes the layout root to bind(). bind()
 * resolves the six children in field order and returns a binding holding them. If one is not
 * found, it throws a NullPointerException naming that id. The binding keeps only these view
 * references.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class DialogRuleOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton assignToOtherVehicleBtn;

  @NonNull
  public final ImageButton closeBtn;

  /**
   * deleteBtn and editBtn are typed as ImageView, unlike the ImageButton closeBtn, so bind()
   * accepts any ImageView-compatible view at those ids; any other class throws ClassCastException
   * on assignment.
   */
  @NonNull
  public final ImageView deleteBtn;

  @NonNull
  public final ImageView editBtn;

  @NonNull
  public final TextView locationView;

  @NonNull
  public final TextView ruleView;

  /**
   * Private, so every instance comes from bind() with all six views present.
   */
  private DialogRuleOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton assignToOtherVehicleBtn, @NonNull ImageButton closeBtn,
      @NonNull ImageView deleteBtn, @NonNull ImageView editBtn, @NonNull TextView locationView,
      @NonNull TextView ruleView) {
    this.rootView = rootView;
    this.assignToOtherVehicleBtn = assignToOtherVehicleBtn;
    this.closeBtn = closeBtn;
    this.deleteBtn = deleteBtn;
    this.editBtn = editBtn;
    this.locationView = locationView;
    this.ruleView = ruleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRuleOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: null parent and no attaching, so the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRuleOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the layout root for bind(), not the parent.
    View root = inflater.inflate(R.layout.dialog_rule_options, parent, false);
    // Requires a non-null parent when true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRuleOptionsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // All six ids come from com.veldevan.lifeDriveBLE.R and are checked in field order. The first
      // one not found stops the search, and the id variable then names it in the exception. The
      // root must be a LinearLayout for the final cast.
      id = com.veldevan.lifeDriveBLE.R.id.assignToOtherVehicleBtn;
      AppCompatButton assignToOtherVehicleBtn = rootView.findViewById(id);
      if (assignToOtherVehicleBtn == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.closeBtn;
      ImageButton closeBtn = rootView.findViewById(id);
      if (closeBtn == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.deleteBtn;
      ImageView deleteBtn = rootView.findViewById(id);
      if (deleteBtn == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.editBtn;
      ImageView editBtn = rootView.findViewById(id);
      if (editBtn == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.locationView;
      TextView locationView = rootView.findViewById(id);
      if (locationView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.ruleView;
      TextView ruleView = rootView.findViewById(id);
      if (ruleView == null) {
        break missingId;
      }

      return new DialogRuleOptionsBinding((LinearLayout) rootView, assignToOtherVehicleBtn,
          closeBtn, deleteBtn, editBtn, locationView, ruleView);
    }
    // For example, if editBtn is found but locationView is not, id holds locationView's id and its
    // resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

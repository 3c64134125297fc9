/*
 * Binds a dialog layout with a title, a message and an OK button. inflate() creates
 * R.layout.dialog_info detached and attaches it only when asked. bind() resolves the three child
 * views and returns a binding, or throws a NullPointerException that names the first id not found.
 * The root is held as a LinearLayout.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class DialogInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView msgView;

  @NonNull
  public final AppCompatButton okBtn;

  @NonNull
  public final TextView titleView;

  private DialogInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView msgView,
      @NonNull AppCompatButton okBtn, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.msgView = msgView;
    this.okBtn = okBtn;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so root is the layout root itself and not the parent, which
    // is what bind() expects.
    View root = inflater.inflate(R.layout.dialog_info, parent, false);
    // A true flag requires a non-null parent, or addView fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // All three ids come from com.veldevan.lifeDriveBLE.R. Each miss ends the search, and the id
      // set last is the one reported.
      id = com.veldevan.lifeDriveBLE.R.id.msgView;
      TextView msgView = rootView.findViewById(id);
      if (msgView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.okBtn;
      AppCompatButton okBtn = rootView.findViewById(id);
      if (okBtn == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.titleView;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the cast throws ClassCastException if the
      // layout root is not a LinearLayout.
      return new DialogInfoBinding((LinearLayout) rootView, msgView, okBtn, titleView);
    }
    // Runs only after a break. getResourceName throws Resources.NotFoundException instead if the
    // id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

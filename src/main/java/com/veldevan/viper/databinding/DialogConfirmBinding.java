/*
 * Binds the dialog_confirm layout, a LinearLayout root with a message text, no and yes buttons and
 * a title text, exposing each as a final field. inflate passes the new root to bind, which finds
 * the four children by id before the private constructor stores them.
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

public final class DialogConfirmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView msgView;

  @NonNull
  public final AppCompatButton noBtn;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final AppCompatButton yesBtn;

  private DialogConfirmBinding(@NonNull LinearLayout rootView, @NonNull TextView msgView,
      @NonNull AppCompatButton noBtn, @NonNull TextView titleView, @NonNull AppCompatButton yesBtn) {
    this.rootView = rootView;
    this.msgView = msgView;
    this.noBtn = noBtn;
    this.titleView = titleView;
    this.yesBtn = yesBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated detached and with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. Attaching happens through addView and so requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConfirmBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every id here comes from com.veldevan.lifeDriveBLE.R. Lookups stop at the first missing view,
    // and id names it in the exception.
    missingId: {
      id = com.veldevan.lifeDriveBLE.R.id.msgView;
      TextView msgView = rootView.findViewById(id);
      if (msgView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.noBtn;
      AppCompatButton noBtn = rootView.findViewById(id);
      if (noBtn == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.titleView;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.yesBtn;
      AppCompatButton yesBtn = rootView.findViewById(id);
      if (yesBtn == null) {
        break missingId;
      }

      // The cast follows all four successful lookups, so a root of another type raises
      // ClassCastException here.
      return new DialogConfirmBinding((LinearLayout) rootView, msgView, noBtn, titleView, yesBtn);
    }
    // For example, if only yesBtn is missing, the three earlier lookups succeed and id holds
    // com.veldevan.lifeDriveBLE.R.id.yesBtn when the break lands here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

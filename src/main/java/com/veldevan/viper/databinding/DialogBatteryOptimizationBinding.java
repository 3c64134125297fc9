/*
 * Binds the dialog_battery_optimization layout: a LinearLayout root with a CheckBox, a message
 * text, an OK button and a title text. inflate creates the root and passes it to bind, which
 * resolves the four children in order. Only when all four are found does the private constructor
 * store them in final fields for callers to read.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class DialogBatteryOptimizationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final TextView msgView;

  @NonNull
  public final AppCompatButton okBtn;

  @NonNull
  public final TextView titleView;

  private DialogBatteryOptimizationBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkBox, @NonNull TextView msgView, @NonNull AppCompatButton okBtn,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.checkBox = checkBox;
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
  public static DialogBatteryOptimizationBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is inflated detached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBatteryOptimizationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only so the inflater can derive layout params. The view is attached
    // afterward by addView when requested, so attachToParent true must come with a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_battery_optimization, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBatteryOptimizationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every id in this method comes from com.veldevan.lifeDriveBLE.R, so the layout's views must
    // carry those resource ids. Lookups stop at the first missing view, and id names it in the
    // exception.
    missingId: {
      id = com.veldevan.lifeDriveBLE.R.id.checkBox;
      CheckBox checkBox = rootView.findViewById(id);
      if (checkBox == null) {
        break missingId;
      }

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

      // Reached only when all four lookups succeed; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new DialogBatteryOptimizationBinding((LinearLayout) rootView, checkBox, msgView, okBtn,
          titleView);
    }
    // getResourceName turns the failing numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

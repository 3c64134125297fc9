/*
 * Wraps the slider settings dialog layout, whose root is a LinearLayout, and exposes its five
 * required children as typed final fields. Both inflate methods turn the layout resource into a
 * view tree and pass it to bind. bind can also be called on a tree inflated elsewhere. It looks
 * the children up by id in a fixed order and constructs the binding only when every one is found,
 * so an instance never carries a null view.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;
import com.veldevan.viper.view.TrackingSeekBar;

public final class DialogSettingsSliderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView cancelButton;

  @NonNull
  public final TextView msgView;

  @NonNull
  public final AppCompatButton saveButton;

  @NonNull
  public final TrackingSeekBar seekbar;

  @NonNull
  public final TextView timeTextView;

  /**
   * Private, so bind is the only way to get an instance, and its null checks always run first.
   */
  private DialogSettingsSliderBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView cancelButton, @NonNull TextView msgView,
      @NonNull AppCompatButton saveButton, @NonNull TrackingSeekBar seekbar,
      @NonNull TextView timeTextView) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.msgView = msgView;
    this.saveButton = saveButton;
    this.seekbar = seekbar;
    this.timeTextView = timeTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSettingsSliderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater only so the root gets layout parameters that suit it;
   * attaching happens separately below, so a true attachToParent requires a non-null parent.
   */
  @NonNull
  public static DialogSettingsSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_settings_slider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSettingsSliderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.cancelButton;
      ImageView cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.msgView;
      TextView msgView = rootView.findViewById(id);
      if (msgView == null) {
        break missingId;
      }

      id = R.id.saveButton;
      AppCompatButton saveButton = rootView.findViewById(id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.seekbar;
      TrackingSeekBar seekbar = rootView.findViewById(id);
      if (seekbar == null) {
        break missingId;
      }

      id = R.id.timeTextView;
      TextView timeTextView = rootView.findViewById(id);
      if (timeTextView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a tree whose root is another view type fails here
      // with ClassCastException.
      return new DialogSettingsSliderBinding((LinearLayout) rootView, cancelButton, msgView,
          saveButton, seekbar, timeTextView);
    }
    // For example, if cancelButton and msgView exist but saveButton does not, id still holds
    // R.id.saveButton, so the message ends with that entry's full resource name, and seekbar and
    // timeTextView are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

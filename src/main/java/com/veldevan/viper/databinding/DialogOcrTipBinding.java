/*
 * Inflates R.layout.dialog_ocr_tip and binds its image, message and button. inflate() creates the
 * tree without attaching it, adds it to the parent only when attachToParent is true, and hands the
 * root to bind(). bind() looks up iv, tv_got_it and tv_msg in that order and fails on the first
 * one it cannot find.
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

/**
 * Binds the image, message and "got it" button of R.layout.dialog_ocr_tip. Its ids all come from
 * com.veldevan.viper.R.
 */
public final class DialogOcrTipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iv;

  /**
   * Typed as AppCompatButton. bind() assigns the view found at tv_got_it straight to this type, so
   * a different view class at that id throws ClassCastException.
   */
  @NonNull
  public final AppCompatButton tvGotIt;

  @NonNull
  public final TextView tvMsg;

  private DialogOcrTipBinding(@NonNull LinearLayout rootView, @NonNull ImageView iv,
      @NonNull AppCompatButton tvGotIt, @NonNull TextView tvMsg) {
    this.rootView = rootView;
    this.iv = iv;
    this.tvGotIt = tvGotIt;
    this.tvMsg = tvMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOcrTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOcrTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, so the inflater returns the layout root and not the
    // parent.
    View root = inflater.inflate(R.layout.dialog_ocr_tip, parent, false);
    // attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOcrTipBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv;
      ImageView iv = rootView.findViewById(id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.tv_got_it;
      AppCompatButton tvGotIt = rootView.findViewById(id);
      if (tvGotIt == null) {
        break missingId;
      }

      id = R.id.tv_msg;
      TextView tvMsg = rootView.findViewById(id);
      if (tvMsg == null) {
        break missingId;
      }

      // Reached only with all three views found; the root must be a LinearLayout for the cast.
      return new DialogOcrTipBinding((LinearLayout) rootView, iv, tvGotIt, tvMsg);
    }
    // id still holds the lookup that failed, so the message names that view's resource, e.g. the
    // tv_msg entry when only the message view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

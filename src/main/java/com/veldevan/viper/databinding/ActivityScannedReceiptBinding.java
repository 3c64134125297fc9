/*
 * Binds the scanned receipt layout: a RelativeLayout root holding a PhotoView, a
 * WizardStepIndicator, back and next buttons, an EditText, a name TextView, a divider and three
 * container layouts. inflate builds the tree and hands it to bind, which resolves all ten child
 * views before constructing the binding, or throws naming the first one it could not find.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.github.chrisbanes.photoview.PhotoView;
import com.veldevan.viper.R;
import com.veldevan.viper.view.WizardStepIndicator;

public final class ActivityScannedReceiptBinding implements ViewBinding {
  /**
   * Declared RelativeLayout because bind casts the root to that type; getRoot exposes it with the
   * same type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnBack;

  @NonNull
  public final AppCompatButton btnNext;

  /**
   * Kept as a plain View, so no cast is applied to it and any widget class under that id passes.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final EditText etextValue;

  @NonNull
  public final WizardStepIndicator indicator;

  @NonNull
  public final PhotoView ivPhoto;

  @NonNull
  public final RelativeLayout layoutProgress;

  @NonNull
  public final LinearLayout layoutValue;

  @NonNull
  public final RelativeLayout layoutWizard;

  @NonNull
  public final TextView tvName;

  private ActivityScannedReceiptBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnBack, @NonNull AppCompatButton btnNext, @NonNull View divider,
      @NonNull EditText etextValue, @NonNull WizardStepIndicator indicator,
      @NonNull PhotoView ivPhoto, @NonNull RelativeLayout layoutProgress,
      @NonNull LinearLayout layoutValue, @NonNull RelativeLayout layoutWizard,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnNext = btnNext;
    this.divider = divider;
    this.etextValue = etextValue;
    this.indicator = indicator;
    this.ivPhoto = ivPhoto;
    this.layoutProgress = layoutProgress;
    this.layoutValue = layoutValue;
    this.layoutWizard = layoutWizard;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScannedReceiptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, since the view is added to it by a direct
   * addView call after inflation.
   */
  @NonNull
  public static ActivityScannedReceiptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the parent here only shapes the root's LayoutParams;
    // attaching happens explicitly below.
    View root = inflater.inflate(R.layout.activity_scanned_receipt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each cast is applied to the findViewById result before its null check; a null passes the cast,
   * but a view of the wrong class throws ClassCastException at its lookup line before the check
   * runs.
   */
  @NonNull
  public static ActivityScannedReceiptBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = com.veldevan.lifeDriveBLE.R.id.btn_back;
      AppCompatButton btnBack = (AppCompatButton) rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.btn_next;
      AppCompatButton btnNext = (AppCompatButton) rootView.findViewById(id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.etext_value;
      EditText etextValue = (EditText) rootView.findViewById(id);
      if (etextValue == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.indicator;
      WizardStepIndicator indicator = (WizardStepIndicator) rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.iv_photo;
      PhotoView ivPhoto = (PhotoView) rootView.findViewById(id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.layout_progress;
      RelativeLayout layoutProgress = (RelativeLayout) rootView.findViewById(id);
      if (layoutProgress == null) {
        break missingId;
      }

      id = R.id.layout_value;
      LinearLayout layoutValue = (LinearLayout) rootView.findViewById(id);
      if (layoutValue == null) {
        break missingId;
      }

      id = R.id.layout_wizard;
      RelativeLayout layoutWizard = (RelativeLayout) rootView.findViewById(id);
      if (layoutWizard == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.tv_name;
      TextView tvName = (TextView) rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // All ten lookups succeeded here; the root is cast last, so a root that is not a
      // RelativeLayout surfaces as a ClassCastException.
      return new ActivityScannedReceiptBinding((RelativeLayout) rootView, btnBack, btnNext, divider,
          etextValue, indicator, ivPhoto, layoutProgress, layoutValue, layoutWizard, tvName);
    }
    // If, say, btn_next is absent, btn_back already succeeded, id holds the btn_next id, and the
    // message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

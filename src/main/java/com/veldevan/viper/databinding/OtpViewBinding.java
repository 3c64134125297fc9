/*
 * Binds the otp_view layout into a parent supplied by the caller: six TextViews, digitView1 to
 * digitView6, plus an EditText. Unlike the single-view bindings, inflate requires a parent and
 * attaches the layout's content straight into it. It then binds against the parent itself, so
 * getRoot returns that parent, not a newly inflated view. bind resolves the seven views in order
 * and throws for the first one it cannot find.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class OtpViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView digitView1;

  @NonNull
  public final TextView digitView2;

  @NonNull
  public final TextView digitView3;

  @NonNull
  public final TextView digitView4;

  @NonNull
  public final TextView digitView5;

  @NonNull
  public final TextView digitView6;

  @NonNull
  public final EditText editText;

  private OtpViewBinding(@NonNull View rootView, @NonNull TextView digitView1,
      @NonNull TextView digitView2, @NonNull TextView digitView3, @NonNull TextView digitView4,
      @NonNull TextView digitView5, @NonNull TextView digitView6, @NonNull EditText editText) {
    this.rootView = rootView;
    this.digitView1 = digitView1;
    this.digitView2 = digitView2;
    this.digitView3 = digitView3;
    this.digitView4 = digitView4;
    this.digitView5 = digitView5;
    this.digitView6 = digitView6;
    this.editText = editText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static OtpViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // With no parent there is nothing to inflate into or bind against, so a null parent is
    // rejected before any inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent and its return value is ignored. bind receives
    // parent because the inflated views now live inside it. If parent already held a view with one
    // of these ids, the first match in its tree is the one bound.
    inflater.inflate(R.layout.otp_view, parent);
    return bind(parent);
  }

  @NonNull
  public static OtpViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // These ids come from com.veldevan.lifeDriveBLE.R. The layout must declare views with matching
      // ids, or binding fails at the first one missing.
      id = com.veldevan.lifeDriveBLE.R.id.digitView1;
      TextView digitView1 = rootView.findViewById(id);
      if (digitView1 == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.digitView2;
      TextView digitView2 = rootView.findViewById(id);
      if (digitView2 == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.digitView3;
      TextView digitView3 = rootView.findViewById(id);
      if (digitView3 == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.digitView4;
      TextView digitView4 = rootView.findViewById(id);
      if (digitView4 == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.digitView5;
      TextView digitView5 = rootView.findViewById(id);
      if (digitView5 == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.digitView6;
      TextView digitView6 = rootView.findViewById(id);
      if (digitView6 == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.editText;
      EditText editText = rootView.findViewById(id);
      if (editText == null) {
        break missingId;
      }

      // rootView is stored without a cast, so any View type works as the root here, unlike the
      // ConstraintLayout and LinearLayout casts in the other bindings.
      return new OtpViewBinding(rootView, digitView1, digitView2, digitView3, digitView4,
          digitView5, digitView6, editText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

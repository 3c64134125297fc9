/*
 * Wraps the diagnostics layout, whose root view is itself the only bound widget, a RecyclerView.
 * Both inflate overloads end in bind, which is also the entry point for a view tree that already
 * exists.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class FragmentDiagnosticsBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView diagnosticsRecyclerView;

  private FragmentDiagnosticsBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView diagnosticsRecyclerView) {
    this.rootView = rootView;
    this.diagnosticsRecyclerView = diagnosticsRecyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDiagnosticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDiagnosticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout parameters without attaching the view. Attaching
    // happens just below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_diagnostics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiagnosticsBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is cast rather than searched for, so a root that is not a RecyclerView fails here
    // with a ClassCastException.
    RecyclerView diagnosticsRecyclerView = (RecyclerView) rootView;

    return new FragmentDiagnosticsBinding((RecyclerView) rootView, diagnosticsRecyclerView);
  }
}

/*
 * Binds the web view layout, whose FrameLayout root holds a loader FrameLayout and a WebView;
 * inflate routes to bind, which checks both views and fails on the first one it cannot find.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

public final class FragmentBaseWebviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout loaderView;

  @NonNull
  public final WebView webView;

  private FragmentBaseWebviewBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout loaderView, @NonNull WebView webView) {
    this.rootView = rootView;
    this.loaderView = loaderView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBaseWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBaseWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters during inflation; addView attaches the view
    // afterwards when asked.
    View root = inflater.inflate(R.layout.fragment_base_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBaseWebviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order, loaderView then webView, and id always records the one being
      // tried so the exception below can name it.
      id = com.veldevan.lifeDriveBLE.R.id.loaderView;
      FrameLayout loaderView = rootView.findViewById(id);
      if (loaderView == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.webView;
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // The root is cast to FrameLayout without a check, so bind expects a view inflated from this
      // layout or one with the same root type; any other type fails with ClassCastException.
      return new FragmentBaseWebviewBinding((FrameLayout) rootView, loaderView, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds references to the views of the upcoming_service_list_item layout. These are a
 * RelativeLayout root with a name, a type and its label, an expand image, and an ExpandableLayout
 * from net.cachapa.expandablelayout, plus a content area, a loader, an error text and a quotes
 * container. The inflate methods create the hierarchy and pass the root to bind, which looks up
 * each view by id and stores them in final fields. Nothing here toggles expansion or fills in
 * content; that is left to the holder of the binding.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

import net.cachapa.expandablelayout.ExpandableLayout;

public final class UpcomingServiceListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView expandImage;

  /**
   * Typed as the library's ExpandableLayout, so a view with this id but of another class fails the
   * assignment cast in bind.
   */
  @NonNull
  public final ExpandableLayout expandableContainer;

  /**
   * Same RelativeLayout class as the root but a separate field found by id. The root is reached
   * only through getRoot.
   */
  @NonNull
  public final RelativeLayout expandableContentView;

  @NonNull
  public final TextView expandableErrorView;

  @NonNull
  public final ProgressBar expandableLoaderView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final LinearLayout quotesContainer;

  @NonNull
  public final TextView typeLabelView;

  @NonNull
  public final TextView typeView;

  private UpcomingServiceListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView expandImage, @NonNull ExpandableLayout expandableContainer,
      @NonNull RelativeLayout expandableContentView, @NonNull TextView expandableErrorView,
      @NonNull ProgressBar expandableLoaderView, @NonNull TextView nameView,
      @NonNull LinearLayout quotesContainer, @NonNull TextView typeLabelView,
      @NonNull TextView typeView) {
    this.rootView = rootView;
    this.expandImage = expandImage;
    this.expandableContainer = expandableContainer;
    this.expandableContentView = expandableContentView;
    this.expandableErrorView = expandableErrorView;
    this.expandableLoaderView = expandableLoaderView;
    this.nameView = nameView;
    this.quotesContainer = quotesContainer;
    this.typeLabelView = typeLabelView;
    this.typeView = typeView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpcomingServiceListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes produce no LayoutParams. If the row is later
    // added to a container, passing that container as parent to the other inflate keeps them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpcomingServiceListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the RelativeLayout root is what bind receives. Attaching, if
    // asked, happens in the next step and needs a non-null parent.
    View root = inflater.inflate(R.layout.upcoming_service_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpcomingServiceListItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.expandImage;
      ImageView expandImage = rootView.findViewById(id);
      if (expandImage == null) {
        break missingId;
      }

      id = R.id.expandableContainer;
      ExpandableLayout expandableContainer = rootView.findViewById(id);
      if (expandableContainer == null) {
        break missingId;
      }

      id = R.id.expandableContentView;
      RelativeLayout expandableContentView = rootView.findViewById(id);
      if (expandableContentView == null) {
        break missingId;
      }

      id = R.id.expandableErrorView;
      TextView expandableErrorView = rootView.findViewById(id);
      if (expandableErrorView == null) {
        break missingId;
      }

      id = R.id.expandableLoaderView;
      ProgressBar expandableLoaderView = rootView.findViewById(id);
      if (expandableLoaderView == null) {
        break missingId;
      }

      // nameView's id comes from com.veldevan.lifeDriveBLE.R rather than this package's R. The view
      // must carry that constant's value.
      id = com.veldevan.lifeDriveBLE.R.id.nameView;
      TextView nameView = rootView.findViewById(id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.quotesContainer;
      LinearLayout quotesContainer = rootView.findViewById(id);
      if (quotesContainer == null) {
        break missingId;
      }

      id = R.id.typeLabelView;
      TextView typeLabelView = rootView.findViewById(id);
      if (typeLabelView == null) {
        break missingId;
      }

      id = R.id.typeView;
      TextView typeView = rootView.findViewById(id);
      if (typeView == null) {
        break missingId;
      }

      // Requires the root to be a RelativeLayout. The cast is checked only after all nine lookups
      // succeed.
      return new UpcomingServiceListItemBinding((RelativeLayout) rootView, expandImage,
          expandableContainer, expandableContentView, expandableErrorView, expandableLoaderView,
          nameView, quotesContainer, typeLabelView, typeView);
    }
    // Example: a layout lacking quotesContainer passes the first six lookups and breaks with id
    // set to R.id.quotesContainer, so the message ends with id/quotesContainer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

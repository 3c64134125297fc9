/*
 * Holds typed references to the views of the fragment_location layout so callers can use them
 * without repeated lookups. A caller either inflates the layout through one of the inflate
 * overloads, which both end in bind, or passes an already inflated root straight to bind. bind
 * looks up sixteen child views by id in a fixed order and calls the private constructor only when
 * every lookup succeeds, so a built instance never holds a null field. The first view that cannot
 * be found stops the lookups and raises a NullPointerException naming that view's resource.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SearchView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.veldevan.viper.R;
import com.veldevan.viper.features.location.MaxHeightRecyclerView;

public final class FragmentLocationBinding implements ViewBinding {
  /**
   * The layout's top-level view, reachable only through getRoot; bind casts the root it receives
   * to RelativeLayout, so the layout's root must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout arLayer;

  @NonNull
  public final LinearLayout buttonsContainer;

  @NonNull
  public final FrameLayout clickableOverlay;

  @NonNull
  public final FloatingActionButton layersButton;

  @NonNull
  public final LinearLayout layersView;

  @NonNull
  public final FrameLayout map;

  @NonNull
  public final LinearLayout mapLayer;

  @NonNull
  public final FloatingActionButton myLocationButton;

  @NonNull
  public final LinearLayout optionsMenu;

  @NonNull
  public final AppCompatButton optionsMenuAr;

  @NonNull
  public final AppCompatButton optionsMenuCancel;

  @NonNull
  public final AppCompatButton optionsMenuNavigation;

  @NonNull
  public final FrameLayout progress;

  @NonNull
  public final MaxHeightRecyclerView recyclerView;

  @NonNull
  public final LinearLayout satelliteLayer;

  @NonNull
  public final SearchView searchView;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null before calling here.
   */
  private FragmentLocationBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout arLayer,
      @NonNull LinearLayout buttonsContainer, @NonNull FrameLayout clickableOverlay,
      @NonNull FloatingActionButton layersButton, @NonNull LinearLayout layersView,
      @NonNull FrameLayout map, @NonNull LinearLayout mapLayer,
      @NonNull FloatingActionButton myLocationButton, @NonNull LinearLayout optionsMenu,
      @NonNull AppCompatButton optionsMenuAr, @NonNull AppCompatButton optionsMenuCancel,
      @NonNull AppCompatButton optionsMenuNavigation, @NonNull FrameLayout progress,
      @NonNull MaxHeightRecyclerView recyclerView, @NonNull LinearLayout satelliteLayer,
      @NonNull SearchView searchView) {
    this.rootView = rootView;
    this.arLayer = arLayer;
    this.buttonsContainer = buttonsContainer;
    this.clickableOverlay = clickableOverlay;
    this.layersButton = layersButton;
    this.layersView = layersView;
    this.map = map;
    this.mapLayer = mapLayer;
    this.myLocationButton = myLocationButton;
    this.optionsMenu = optionsMenu;
    this.optionsMenuAr = optionsMenuAr;
    this.optionsMenuCancel = optionsMenuCancel;
    this.optionsMenuNavigation = optionsMenuNavigation;
    this.progress = progress;
    this.recyclerView = recyclerView;
    this.satelliteLayer = satelliteLayer;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere; the caller must add it to a hierarchy itself.
   */
  @NonNull
  public static FragmentLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater but always with attachToRoot false, so it is used only to
   * build the root's layout params. The root is added to parent afterwards only when
   * attachToParent is true, and then parent must be non-null because addView is called on it.
   */
  @NonNull
  public static FragmentLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end here, so they share the same lookups and null checks as a direct call
    // to bind.
    return bind(root);
  }

  @NonNull
  public static FragmentLocationBinding bind(@NonNull View rootView) {
    // id is written before each lookup and read after the labeled block, so after a break it still
    // holds the id whose view was not found. For example, if map is absent, id equals R.id.map
    // when the throw below runs.
    int id;
    // Each failed lookup breaks out of this block, skipping the constructor and falling through to
    // the throw. The lookups run top to bottom, so when several views are absent only the first
    // one in this order is reported.
    missingId: {
      id = R.id.ar_layer;
      // findViewById searches rootView and its descendants, and the result is assigned to the
      // declared type without an explicit check, so a view of another class under this id fails
      // with a ClassCastException instead of reaching the null branch.
      LinearLayout arLayer = rootView.findViewById(id);
      if (arLayer == null) {
        break missingId;
      }

      id = R.id.buttons_container;
      LinearLayout buttonsContainer = rootView.findViewById(id);
      if (buttonsContainer == null) {
        break missingId;
      }

      id = R.id.clickable_overlay;
      FrameLayout clickableOverlay = rootView.findViewById(id);
      if (clickableOverlay == null) {
        break missingId;
      }

      id = R.id.layers_button;
      FloatingActionButton layersButton = rootView.findViewById(id);
      if (layersButton == null) {
        break missingId;
      }

      id = R.id.layers_view;
      LinearLayout layersView = rootView.findViewById(id);
      if (layersView == null) {
        break missingId;
      }

      id = R.id.map;
      FrameLayout map = rootView.findViewById(id);
      if (map == null) {
        break missingId;
      }

      id = R.id.map_layer;
      LinearLayout mapLayer = rootView.findViewById(id);
      if (mapLayer == null) {
        break missingId;
      }

      id = R.id.my_location_button;
      FloatingActionButton myLocationButton = rootView.findViewById(id);
      if (myLocationButton == null) {
        break missingId;
      }

      id = R.id.options_menu;
      LinearLayout optionsMenu = rootView.findViewById(id);
      if (optionsMenu == null) {
        break missingId;
      }

      id = R.id.options_menu_ar;
      AppCompatButton optionsMenuAr = rootView.findViewById(id);
      if (optionsMenuAr == null) {
        break missingId;
      }

      id = R.id.options_menu_cancel;
      AppCompatButton optionsMenuCancel = rootView.findViewById(id);
      if (optionsMenuCancel == null) {
        break missingId;
      }

      id = R.id.options_menu_navigation;
      AppCompatButton optionsMenuNavigation = rootView.findViewById(id);
      if (optionsMenuNavigation == null) {
        break missingId;
      }

      // This id is read from com.veldevan.lifeDriveBLE.R. The lookup succeeds only if the layout's
      // view carries that same id value.
      id = com.veldevan.lifeDriveBLE.R.id.progress;
      FrameLayout progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      // The view found under recycler_view must be a MaxHeightRecyclerView for this assignment to
      // succeed.
      MaxHeightRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.satellite_layer;
      LinearLayout satelliteLayer = rootView.findViewById(id);
      if (satelliteLayer == null) {
        break missingId;
      }

      id = R.id.search_view;
      SearchView searchView = rootView.findViewById(id);
      if (searchView == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, after all sixteen children have been found;
      // a root of another type throws ClassCastException at this point.
      return new FragmentLocationBinding((RelativeLayout) rootView, arLayer, buttonsContainer,
          clickableOverlay, layersButton, layersView, map, mapLayer, myLocationButton, optionsMenu,
          optionsMenuAr, optionsMenuCancel, optionsMenuNavigation, progress, recyclerView,
          satelliteLayer, searchView);
    }
    // getResourceName turns the numeric id into its full resource name, so the message names the
    // missing view rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

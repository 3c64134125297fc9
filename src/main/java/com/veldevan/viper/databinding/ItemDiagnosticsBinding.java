/*
 * Binds the item_diagnostics layout, a ConstraintLayout root with ten required children, to typed
 * fields. inflate creates the tree, optionally attaches it to a parent, and passes the root to
 * bind. bind looks each child up by ID and throws a NullPointerException naming the first missing
 * ID. Only after all ten are found does it cast the root and build the binding.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.veldevan.viper.R;

/**
 * A view Binding object can inflate XML layout
 * files into their corresponding binding class.
 */
public final class ItemDiagnosticsBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is cast to ConstraintLayout in bind only after every child lookup has
   * succeeded.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView actionTextView;

  /**
   * Typed as ProgressBar, so bind's generic lookup throws ClassCastException if the view under
   * this ID is of another class.
   */
  @NonNull
  public final ProgressBar activityIndicator;

  @NonNull
  public final LinearLayout descriptionLayout;

  @NonNull
  public final TextView fixItButton;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final TextView infoTextView;

  @NonNull
  public final LinearLayout statusLayout;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final ImageView validationCheckbox;

  /**
   * Declared as plain View, so any view class matches. This binding only requires that a view with
   * the ID exists.
   */
  @NonNull
  public final View view;

  private ItemDiagnosticsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView actionTextView, @NonNull ProgressBar activityIndicator,
      @NonNull LinearLayout descriptionLayout, @NonNull TextView fixItButton,
      @NonNull ImageView iconImageView, @NonNull TextView infoTextView,
      @NonNull LinearLayout statusLayout, @NonNull TextView titleTextView,
      @NonNull ImageView validationCheckbox, @NonNull View view) {
    this.rootView = rootView;
    this.actionTextView = actionTextView;
    this.activityIndicator = activityIndicator;
    this.descriptionLayout = descriptionLayout;
    this.fixItButton = fixItButton;
    this.iconImageView = iconImageView;
    this.infoTextView = infoTextView;
    this.statusLayout = statusLayout;
    this.titleTextView = titleTextView;
    this.validationCheckbox = validationCheckbox;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDiagnosticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDiagnosticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. Attachment is left to the addView call below,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_diagnostics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDiagnosticsBinding bind(@NonNull View rootView) {
    int id;
    // Each check stores its ID and breaks out on a miss. The success path returns inside the
    // block, so the throw below runs only when a view is absent, with id already set.
    missingId: {
      // The resource IDs use underscores, such as action_textView, while the fields are camelCase.
      // Lookup goes by R.id, so the field names do not affect which view is found.
      TextView actionTextView = rootView.findViewById(R.id.action_textView);
      if (actionTextView == null) {
        id = R.id.action_textView;
        break missingId;
      }

      ProgressBar activityIndicator = rootView.findViewById(R.id.activityIndicator);
      if (activityIndicator == null) {
        id = R.id.activityIndicator;
        break missingId;
      }

      LinearLayout descriptionLayout = rootView.findViewById(R.id.description_layout);
      if (descriptionLayout == null) {
        id = R.id.description_layout;
        break missingId;
      }

      TextView fixItButton = rootView.findViewById(R.id.fixIt_button);
      if (fixItButton == null) {
        id = R.id.fixIt_button;
        break missingId;
      }

      ImageView iconImageView = rootView.findViewById(R.id.icon_imageView);
      if (iconImageView == null) {
        id = R.id.icon_imageView;
        break missingId;
      }

      TextView infoTextView = rootView.findViewById(R.id.info_textView);
      if (infoTextView == null) {
        id = R.id.info_textView;
        break missingId;
      }

      LinearLayout statusLayout = rootView.findViewById(R.id.status_layout);
      if (statusLayout == null) {
        id = R.id.status_layout;
        break missingId;
      }

      // title_textView is the same ID name that the diagnostics header binding looks up, so both
      // layouts may define it independently.
      TextView titleTextView = rootView.findViewById(R.id.title_textView);
      if (titleTextView == null) {
        id = R.id.title_textView;
        break missingId;
      }

      ImageView validationCheckbox = rootView.findViewById(R.id.validation_checkbox);
      if (validationCheckbox == null) {
        id = R.id.validation_checkbox;
        break missingId;
      }

      View view = rootView.findViewById(R.id.view);
      if (view == null) {
        id = R.id.view;
        break missingId;
      }

      // The root is cast only after all ten lookups succeed, so a missing child is always reported
      // before a wrong root type would be.
      return new ItemDiagnosticsBinding((ConstraintLayout) rootView, actionTextView,
          activityIndicator, descriptionLayout, fixItButton, iconImageView, infoTextView,
          statusLayout, titleTextView, validationCheckbox, view);
    }
    // Converts the numeric ID into its package:type/entry name, so the message shows which of the
    // ten views is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

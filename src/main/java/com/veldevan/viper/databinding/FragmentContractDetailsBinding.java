/*
 * Wraps the view tree of the contract details layout so callers reach its edit texts, loader,
 * title, scroll view and text input layouts through typed final fields instead of repeated
 * lookups. Control runs from the one-argument inflate to the three-argument inflate, which
 * inflates the layout and hands its root to bind. bind finds each required view by id in a fixed
 * order and only then calls the private constructor, which stores the references unchanged. A
 * binding is therefore either complete, with every field non-null, or never built, because bind
 * throws on the first view it cannot find.
 */
package com.veldevan.viper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.veldevan.viper.R;

/**
 * Every public field is final and set once by the constructor, so a binding never changes which
 * views it points at after bind returns.
 */
public final class FragmentContractDetailsBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and reached through getRoot; it is typed
   * ConstraintLayout because bind casts the root to that type before construction.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText accessoriesEditText;

  @NonNull
  public final TextInputEditText colorEditText;

  @NonNull
  public final ProgressBar contractDetailsLoader;

  @NonNull
  public final TextView contractDetailsTitle;

  @NonNull
  public final TextInputEditText contractTypeEditText;

  @NonNull
  public final TextInputEditText customerNameEditText;

  @NonNull
  public final TextInputEditText modelEditText;

  @NonNull
  public final TextInputEditText registerNumberEditText;

  @NonNull
  public final ScrollView scrollView2;

  @NonNull
  public final TextInputLayout textInputLayout;

  @NonNull
  public final TextInputLayout textInputLayout10;

  @NonNull
  public final TextInputLayout textInputLayout2;

  @NonNull
  public final TextInputLayout textInputLayout7;

  @NonNull
  public final TextInputLayout textInputLayout78;

  @NonNull
  public final TextInputLayout textInputLayout8;

  @NonNull
  public final TextInputLayout textInputLayout9;

  @NonNull
  public final TextInputEditText vinEditText;

  /**
   * Private, so instances come only from bind after all seventeen lookups have succeeded; it
   * stores each argument as given and does no checks of its own.
   */
  private FragmentContractDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText accessoriesEditText, @NonNull TextInputEditText colorEditText,
      @NonNull ProgressBar contractDetailsLoader, @NonNull TextView contractDetailsTitle,
      @NonNull TextInputEditText contractTypeEditText,
      @NonNull TextInputEditText customerNameEditText, @NonNull TextInputEditText modelEditText,
      @NonNull TextInputEditText registerNumberEditText, @NonNull ScrollView scrollView2,
      @NonNull TextInputLayout textInputLayout, @NonNull TextInputLayout textInputLayout10,
      @NonNull TextInputLayout textInputLayout2, @NonNull TextInputLayout textInputLayout7,
      @NonNull TextInputLayout textInputLayout78, @NonNull TextInputLayout textInputLayout8,
      @NonNull TextInputLayout textInputLayout9, @NonNull TextInputEditText vinEditText) {
    this.rootView = rootView;
    this.accessoriesEditText = accessoriesEditText;
    this.colorEditText = colorEditText;
    this.contractDetailsLoader = contractDetailsLoader;
    this.contractDetailsTitle = contractDetailsTitle;
    this.contractTypeEditText = contractTypeEditText;
    this.customerNameEditText = customerNameEditText;
    this.modelEditText = modelEditText;
    this.registerNumberEditText = registerNumberEditText;
    this.scrollView2 = scrollView2;
    this.textInputLayout = textInputLayout;
    this.textInputLayout10 = textInputLayout10;
    this.textInputLayout2 = textInputLayout2;
    this.textInputLayout7 = textInputLayout7;
    this.textInputLayout78 = textInputLayout78;
    this.textInputLayout8 = textInputLayout8;
    this.textInputLayout9 = textInputLayout9;
    this.vinEditText = vinEditText;
  }

  /**
   * The ConstraintLayout return type narrows ViewBinding's View return type, which Java allows for
   * an overriding method, so callers get the concrete layout without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static FragmentContractDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContractDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while telling the inflater not to attach lets it build layout params for the
    // root from parent's type; the returned view is the layout's own root, never parent.
    View root = inflater.inflate(R.layout.fragment_contract_details, parent, false);
    // With attachToParent true, parent must be non-null, otherwise addView is called on null and
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the add, so a root that lacks a required view is already inside parent when
    // bind throws.
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first absent view in lookup order, or
   * ClassCastException if the root is not a ConstraintLayout. Ids come from two R classes,
   * com.veldevan.lifeDriveBLE.R and this package's R. A view is found only if the id held by that
   * class matches the id in the inflated tree.
   */
  @NonNull
  public static FragmentContractDetailsBinding bind(@NonNull View rootView) {
    // Look up each required view; the first one missing ends the block and is reported.
    int id;
    missingId: {
      // Each step stores the id before looking it up, so at any break id holds exactly the id that
      // failed; for example, if accessoriesEditText is found but colorEditText is not, the message
      // names colorEditText's resource.
      id = com.veldevan.lifeDriveBLE.R.id.accessoriesEditText;
      TextInputEditText accessoriesEditText = rootView.findViewById(id);
      if (accessoriesEditText == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.colorEditText;
      TextInputEditText colorEditText = rootView.findViewById(id);
      if (colorEditText == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.contractDetailsLoader;
      ProgressBar contractDetailsLoader = rootView.findViewById(id);
      if (contractDetailsLoader == null) {
        break missingId;
      }

      // Unlike the edit texts around it, the title's id is taken from this package's R.
      id = R.id.contractDetailsTitle;
      TextView contractDetailsTitle = rootView.findViewById(id);
      if (contractDetailsTitle == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.contractTypeEditText;
      TextInputEditText contractTypeEditText = rootView.findViewById(id);
      if (contractTypeEditText == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.customerNameEditText;
      TextInputEditText customerNameEditText = rootView.findViewById(id);
      if (customerNameEditText == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.modelEditText;
      TextInputEditText modelEditText = rootView.findViewById(id);
      if (modelEditText == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.registerNumberEditText;
      TextInputEditText registerNumberEditText = rootView.findViewById(id);
      if (registerNumberEditText == null) {
        break missingId;
      }

      // scrollView2 is the other lookup that uses this package's R rather than the other R class.
      id = R.id.scrollView2;
      ScrollView scrollView2 = rootView.findViewById(id);
      if (scrollView2 == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.textInputLayout;
      TextInputLayout textInputLayout = rootView.findViewById(id);
      if (textInputLayout == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.textInputLayout10;
      TextInputLayout textInputLayout10 = rootView.findViewById(id);
      if (textInputLayout10 == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.textInputLayout2;
      TextInputLayout textInputLayout2 = rootView.findViewById(id);
      if (textInputLayout2 == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.textInputLayout7;
      TextInputLayout textInputLayout7 = rootView.findViewById(id);
      if (textInputLayout7 == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.textInputLayout78;
      TextInputLayout textInputLayout78 = rootView.findViewById(id);
      if (textInputLayout78 == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.textInputLayout8;
      TextInputLayout textInputLayout8 = rootView.findViewById(id);
      if (textInputLayout8 == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.textInputLayout9;
      TextInputLayout textInputLayout9 = rootView.findViewById(id);
      if (textInputLayout9 == null) {
        break missingId;
      }

      id = com.veldevan.lifeDriveBLE.R.id.vinEditText;
      TextInputEditText vinEditText = rootView.findViewById(id);
      if (vinEditText == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups return non-null; the cast runs after them, so an
      // absent view is reported before a wrong root type.
      return new FragmentContractDetailsBinding((ConstraintLayout) rootView, accessoriesEditText,
          colorEditText, contractDetailsLoader, contractDetailsTitle, contractTypeEditText,
          customerNameEditText, modelEditText, registerNumberEditText, scrollView2, textInputLayout,
          textInputLayout10, textInputLayout2, textInputLayout7, textInputLayout78, textInputLayout8,
          textInputLayout9, vinEditText);
    }
    // Reached only through a break; getResourceName turns the failing id into its
    // package:type/entry name, and itself throws Resources.NotFoundException if the id is unknown
    // to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // The label and this local share the name missingId without conflict, because Java keeps
    // statement labels in a separate namespace from variables.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
